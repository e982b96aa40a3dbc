/*
 * Fills the info view for the package whose id is in the "packageID" argument, looking it up in
 * the host HomeScreen's loaded package list. A free package gets an Open button, which records its
 * type and loads the package fragments. Any other package gets a Buy button, which starts a
 * purchase through the screen.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbedor.examonline_cat_mat.HomeScreen;
import com.talbedor.examonline_cat_mat.R;

public class PackageInfoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_package_info, container, false);
        // The host must be a HomeScreen; any other activity makes this cast throw
        // ClassCastException.
        final HomeScreen screen = (HomeScreen) getActivity();
        ((TextView) view.findViewById(R.id.info_heading)).setText(getArguments().getString("heading"));
        Button action = (Button) view.findViewById(R.id.info_action);
        // If no loaded package matches the id, only the heading is filled and the action button
        // keeps the visibility set in its layout.
        for (final PackageItem item : screen.packages) {
            if (item.id.equals(getArguments().getString("packageID"))) {
                ((TextView) view.findViewById(R.id.info_description)).setText(item.description);
                ((TextView) view.findViewById(R.id.info_validity)).setText(item.validityDisplay);
                ((TextView) view.findViewById(R.id.info_price)).setText(PackageAdapter.price(item));
                action.setVisibility(View.VISIBLE);
                // This uses the same case-insensitive "true" test as the price label, so the label
                // and the button always agree.
                if ("true".equalsIgnoreCase(item.free)) {
                    action.setText("Open");
                    action.setOnClickListener(v -> {
                        ExamState.packageType = item.type;
                        HomeScreen.loadPackageFragments(screen);
                    });
                } else {
                    action.setText("Buy");
                    action.setOnClickListener(v -> screen.purchasePackage(item));
                }
            }
        }
        return view;
    }
}
