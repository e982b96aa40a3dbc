// Stand-in for Firebase's task implementation: a finished task.
package unnamed;

import java.util.concurrent.Executor;

public class TaskImpl<T> extends Task<T> {
    private final T result;
    private final Exception exception;

    public TaskImpl(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    @Override
    public boolean n() {
        return exception == null;
    }

    @Override
    public T j() {
        return result;
    }

    public Task<T> c(Executor executor, final OnCompleteListener<T> listener) {
        executor.execute(() -> listener.onComplete(this));
        return this;
    }
}
