// Stand-in for Firestore's DocumentReference: one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final Map<String, Map<String, Object>> documents = FirebaseFirestore.getInstance().documents;
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public CollectionReference collection(String collection) {
        return new CollectionReference(FirebaseFirestore.join(path, collection));
    }

    public Task<DocumentSnapshot> get() {
        Map<String, Object> data = path == null ? null : documents.get(path);
        return result(new DocumentSnapshot(data == null ? null : new HashMap<>(data)));
    }

    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        Map<String, Object> stored = path == null ? null : documents.get(path);
        // Merging here is a shallow putAll, so a nested map in data replaces the stored map whole,
        // while Firestore's merge combines nested map fields.
        if (options == SetOptions.merge() && stored != null) {
            stored.putAll(data);
        } else if (path != null) {
            documents.put(path, new HashMap<>(data));
        }
        return result(null);
    }

    private <T> Task<T> result(T value) {
        return path == null ? Tasks.forException(new IllegalArgumentException("Invalid document path")) : Tasks.forResult(value);
    }
}
