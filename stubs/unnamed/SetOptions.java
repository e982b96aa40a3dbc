// Stand-in for Firestore's SetOptions: c is merge.
package unnamed;

public final class SetOptions {
    public static final SetOptions c = new SetOptions();

    private SetOptions() {
    }
}
