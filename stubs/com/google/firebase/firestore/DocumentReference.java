// Stand-in for Firestore's DocumentReference: one document of the in-memory store.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

import unnamed.DocumentSnapshot;
import unnamed.SetOptions;
import unnamed.Task;
import unnamed.TaskImpl;

public class DocumentReference {
    private final Map<String, Map<String, Object>> documents = FirebaseFirestore.c().documents;
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public CollectionReference a(String collection) {
        return new CollectionReference(FirebaseFirestore.join(path, collection));
    }

    public Task<DocumentSnapshot> b() {
        Map<String, Object> data = path == null ? null : documents.get(path);
        return new TaskImpl<>(new DocumentSnapshot(data == null ? null : new HashMap<>(data)), error());
    }

    public Task<Void> c(Map<String, Object> data, SetOptions options) {
        Map<String, Object> stored = path == null ? null : documents.get(path);
        if (options == SetOptions.c && stored != null) {
            stored.putAll(data);
        } else if (path != null) {
            documents.put(path, new HashMap<>(data));
        }
        return new TaskImpl<>(null, error());
    }

    private Exception error() {
        return path == null ? new IllegalArgumentException("Invalid document path") : null;
    }
}
