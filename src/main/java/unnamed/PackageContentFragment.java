/*
 * Shows a list of strings read from Firestore. The fragment's "type" argument names the collection
 * and its "id" argument names the document. Once the read finishes, the document's "content" array
 * becomes a simple list adapter.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.talbedor.examonline_cat_mat.R;

import java.util.List;

public class PackageContentFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView view = (ListView) inflater.inflate(R.layout.fragment_package_content, container, false);
        Task<DocumentSnapshot> contentTask = FirebaseFirestore.getInstance().collection(getArguments().getString("type"))
                .document(getArguments().getString("id")).get();
        // The listener is posted to the main thread, so it can set the adapter on the ListView
        // directly.
        contentTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, task -> {
            // A failed read, a missing document or a fragment that is no longer attached
            // (getActivity null) leaves the list empty, since the adapter needs the activity as
            // its context.
            if (task.isSuccessful() && task.getResult().exists() && getActivity() != null) {
                List<String> content = (List<String>) task.getResult().getData(DocumentSnapshot.ServerTimestampBehavior.NONE).get("content");
                // A document without a content field also leaves the list empty.
                if (content != null) {
                    view.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, content));
                }
            }
        });
        return view;
    }
}
