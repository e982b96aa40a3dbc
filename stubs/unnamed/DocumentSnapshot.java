// Stand-in for Firestore's DocumentSnapshot: one document as read.
package unnamed;

import java.util.Map;

public class DocumentSnapshot {
    public enum ServerTimestampBehavior { NONE }

    private final Map<String, Object> data;

    public DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    /** Whether the document exists. */
    public boolean a() {
        return data != null;
    }

    public Map<String, Object> getData(ServerTimestampBehavior behavior) {
        return data;
    }
}
