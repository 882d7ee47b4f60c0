// Stand-in for Firebase Firestore's CollectionReference (not served here): names one collection of the local data file.
package com.google.firebase.firestore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionReference {

    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(path, documentPath);
    }

    /** Reads all documents of this collection now, in file order (used by the RxFirestore stand-in). */
    public QuerySnapshot read() throws IOException {
        List<DocumentSnapshot> docs = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : FirebaseFirestore.readCollection(path).entrySet()) {
            docs.add(new DocumentSnapshot(e.getKey(), e.getValue()));
        }
        return new QuerySnapshot(docs);
    }
}
