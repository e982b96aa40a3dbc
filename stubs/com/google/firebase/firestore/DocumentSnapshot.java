// Stand-in for Firestore's DocumentSnapshot: one document as read.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    public enum ServerTimestampBehavior { NONE }

    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /**
     * The behavior argument is ignored, unlike in Firestore.
     */
    public Map<String, Object> getData(ServerTimestampBehavior behavior) {
        return data;
    }
}
