/*
 * Handles the read of the user's my_packages/package_list document. On failure it closes the
 * screen's progress dialog and shows a Fail alert. On success it appends ExamState's current
 * package to package_sequence, stores the package's id, name and type under its id, writes the map
 * back with merge, sets hasPendingPackage and reloads the screen's list for the selected category.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.talbedor.examonline_cat_mat.HomeScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPackagesListener implements OnCompleteListener<DocumentSnapshot> {
    private final HomeScreen screen;

    public MyPackagesListener(HomeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        if (!task.isSuccessful()) {
            screen.progressDialog.dismiss();
            new ResultDialog(screen, "Fail", "Your packages could not be read. Please try again.").show();
            return;
        }
        // A missing document starts from an empty map, so the first package added creates the
        // document.
        Map<String, Object> myPackages = task.getResult().exists()
                ? task.getResult().getData(DocumentSnapshot.ServerTimestampBehavior.NONE) : new HashMap<>();
        List<String> sequence = (List<String>) myPackages.get("package_sequence");
        if (sequence == null) {
            sequence = new ArrayList<>();
            myPackages.put("package_sequence", sequence);
        }
        // The contains check keeps the sequence free of duplicates, so adding the same package
        // twice leaves a single entry.
        if (!sequence.contains(ExamState.packageId)) {
            sequence.add(ExamState.packageId);
        }
        Map<String, Object> item = new HashMap<>();
        item.put("package_id", ExamState.packageId);
        item.put("package_name", ExamState.packageHeading);
        item.put("package_type", ExamState.packageType);
        myPackages.put(ExamState.packageId, item);

        // The write is not awaited, so the flag and the list reload below run whether or not it
        // succeeds.
        FirebaseFirestore.getInstance().collection("users").document(ExamState.userId).collection("my_packages").document("package_list").set(myPackages, SetOptions.merge());
        ExamState.hasPendingPackage = true;
        screen.loadPackages(ExamState.selectedCategory);
    }
}
