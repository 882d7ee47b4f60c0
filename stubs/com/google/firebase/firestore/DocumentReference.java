// Stand-in for Firebase Firestore's DocumentReference (not served here): names one document of the local data file.
package com.google.firebase.firestore;

import java.io.IOException;

public class DocumentReference {

    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    /** Reads this document now; the snapshot may say it does not exist (used by the RxFirestore stand-in). */
    public DocumentSnapshot read() throws IOException {
        return new DocumentSnapshot(id, FirebaseFirestore.readCollection(collection).get(id));
    }
}
