// Stand-in for Firebase Firestore's QuerySnapshot (not served here): the documents of one collection read.
package com.google.firebase.firestore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {

    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    public <T> List<T> toObjects(Class<T> clazz) throws IOException {
        List<T> result = new ArrayList<>(documents.size());
        for (DocumentSnapshot doc : documents) {
            result.add(doc.toObject(clazz));
        }
        return result;
    }
}
