/*
 * List adapter that fills package_row views with each PackageItem's name, validity text and price
 * label. It reuses recycled rows and sends row taps to HomeScreen.openPackage.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talbedor.examonline_cat_mat.HomeScreen;
import com.talbedor.examonline_cat_mat.R;

import java.util.ArrayList;

public class PackageAdapter extends ArrayAdapter<PackageItem> {
    private final HomeScreen screen;

    public PackageAdapter(HomeScreen screen, ArrayList<PackageItem> packages) {
        super(screen, R.layout.package_row, packages);
        this.screen = screen;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(screen).inflate(R.layout.package_row, parent, false);
        }
        final PackageItem item = getItem(position);
        ((TextView) row.findViewById(R.id.package_name)).setText(item.name);
        ((TextView) row.findViewById(R.id.package_validity)).setText(item.validityDisplay);
        ((TextView) row.findViewById(R.id.package_price)).setText(price(item));
        // ExamState.selectedCategory is read when the row is tapped, not when the row was bound.
        row.setOnClickListener(view -> screen.openPackage(item.id, item.name, ExamState.selectedCategory));
        return row;
    }

    /**
     * The free flag is a string compared without case: "TRUE" gives "Free", and anything else,
     * null included, gives "Rs. " plus the raw price, so "499" becomes "Rs. 499".
     */
    static String price(PackageItem item) {
        return "true".equalsIgnoreCase(item.free) ? "Free" : "Rs. " + item.price;
    }
}
