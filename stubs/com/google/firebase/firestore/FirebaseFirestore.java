// Stand-in for Firebase Firestore's FirebaseFirestore (not served here): a local database read from the JSON file named by the system property "firestore.data".
package com.google.firebase.firestore;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {

    /** System property holding the path of the JSON data file. */
    public static final String DATA_PROPERTY = "firestore.data";

    /** Maps a document's fields by name onto classes (Kotlin data classes with defaults). */
    static final Moshi MOSHI = new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build();

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    /**
     * Reads the data file afresh and returns the documents of one collection (id to fields, in
     * file order); a collection missing from the file is empty. Any problem is an IOException.
     */
    static Map<String, Map<String, Object>> readCollection(String collection) throws IOException {
        String path = System.getProperty(DATA_PROPERTY);
        if (path == null || path.isEmpty()) {
            throw new IOException("Firestore unavailable: system property " + DATA_PROPERTY + " is not set");
        }
        Object root;
        try {
            root = MOSHI.adapter(Object.class).fromJson(Files.readString(Path.of(path)));
        } catch (IOException | RuntimeException e) {
            throw new IOException("Firestore unavailable: cannot read " + path, e);
        }
        if (!(root instanceof Map)) {
            throw new IOException("Firestore data file " + path + " is not a JSON object");
        }
        Object docs = ((Map<?, ?>) root).get(collection);
        Map<String, Map<String, Object>> result = new LinkedHashMap<>();
        if (docs == null && !((Map<?, ?>) root).containsKey(collection)) {
            return result;
        }
        if (!(docs instanceof Map)) {
            throw new IOException("Firestore collection " + collection + " is not a JSON object");
        }
        for (Map.Entry<?, ?> doc : ((Map<?, ?>) docs).entrySet()) {
            if (!(doc.getValue() instanceof Map)) {
                throw new IOException("Firestore document " + collection + "/" + doc.getKey() + " is not a JSON object");
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> fields = (Map<String, Object>) doc.getValue();
            result.put((String) doc.getKey(), fields);
        }
        return result;
    }
}
