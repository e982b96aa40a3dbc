/*
 * Routes the result of the profile write. Success goes to ProfileCallback, using the activity held
 * by the failure handler, so both branches act on that one activity. Failure goes to
 * ProfileFailureHandler.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class ProfileSaveListener implements OnCompleteListener<Void> {
    private final ProfileCallback callback;
    private final ProfileFailureHandler failureHandler;

    public ProfileSaveListener(ProfileCallback callback, ProfileFailureHandler failureHandler) {
        this.callback = callback;
        this.failureHandler = failureHandler;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            callback.onSuccess(failureHandler.activity);
        } else {
            failureHandler.onFailure();
        }
    }
}
