// Stand-in for Firestore's CollectionReference.
package com.google.firebase.firestore;

/**
 * Builds each document reference from this collection's stored path and the given name.
 */
public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public DocumentReference document(String document) {
        return new DocumentReference(FirebaseFirestore.join(path, document));
    }
}
