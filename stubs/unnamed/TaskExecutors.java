// Stand-in for Firebase's TaskExecutors: a posts to the main looper.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor a = runnable -> new Handler(Looper.getMainLooper()).post(runnable);
}
