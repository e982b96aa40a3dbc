// Stand-in for Firebase's OnCompleteListener.
package unnamed;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
