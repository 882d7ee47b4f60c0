// Stand-in for Firebase Firestore's DocumentSnapshot (not served here): one document's id and fields, mapped onto classes with Moshi.
package com.google.firebase.firestore;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> fields; // null when the document does not exist

    DocumentSnapshot(String id, Map<String, Object> fields) {
        this.id = id;
        this.fields = fields;
    }

    /** Maps the fields by name onto valueType, or returns null when the document does not exist. */
    public <T> T toObject(Class<T> valueType) throws IOException {
        if (fields == null) {
            return null;
        }
        T value;
        try {
            value = FirebaseFirestore.MOSHI.adapter(valueType).fromJsonValue(fields);
        } catch (RuntimeException e) {
            throw new IOException("Cannot map document " + id + " to " + valueType.getName(), e);
        }
        if (value == null) {
            throw new IOException("Document " + id + " mapped to null");
        }
        setDocumentId(value);
        return value;
    }

    private void setDocumentId(Object value) throws IOException {
        for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(DocumentId.class)) {
                    try {
                        f.setAccessible(true);
                        f.set(value, id);
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        throw new IOException("Cannot set @DocumentId field " + f.getName(), e);
                    }
                    return;
                }
            }
        }
    }
}
