// Stand-in for Firebase's Task: the outcome of a store call.
package unnamed;

public abstract class Task<T> {
    /** Whether the call succeeded. */
    public abstract boolean n();

    /** The result. */
    public abstract T j();
}
