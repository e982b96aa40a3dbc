/*
 * Shows the package list for the chosen exam category and handles opening, browsing and buying
 * packages. onCreate greets the user, builds the adapter over a shared list and calls
 * loadPackages, which reads the category's Firestore document, rebuilds the list in the order
 * given by package_sequence and dismisses the loading dialog. It may also open saved package
 * fragments when ExamState flags ask for it. The two category buttons swap the highlight and
 * reload the list. openPackage and loadPackageFragments stack fragments in layout_holder, and
 * onBackPressed and the bottom bar unwind them. purchasePackage confirms the purchase, posts a
 * payment order request and, on success, rereads the user's my_packages document.
 */
package com.talbedor.examonline_cat_mat;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import unnamed.ConfirmDialog;
import unnamed.ConfirmListener;
import unnamed.ExamState;
import unnamed.ExitConfirmation;
import unnamed.LoadingDialog;
import unnamed.MyPackagesListener;
import unnamed.PackageActions;
import unnamed.PackageAdapter;
import unnamed.PackageContentFragment;
import unnamed.PackageInfoFragment;
import unnamed.PackageItem;
import unnamed.PaymentError;
import unnamed.PaymentSession;
import unnamed.PaymentSuccess;
import unnamed.ResultDialog;

public class HomeScreen extends AppCompatActivity implements PackageActions {
    public static final int HOME_TAB = 0;
    public PackageAdapter adapter;
    /**
     * The list the adapter was built over. It is cleared and refilled in place and followed by
     * notifyDataSetChanged, so the ListView follows every change.
     */
    public ArrayList<PackageItem> packages = new ArrayList<>();
    public ListView packageListView;
    public Button materialButton;
    public Button categoryButton;
    public BottomNavigationView bottomNav;
    /**
     * Reassigned on each category tap. When loadPackages completes, it dismisses whichever dialog
     * this field holds at that moment, and purchasePackage shows it again after a payment
     * succeeds.
     */
    public LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        TextView userName=(TextView)findViewById(R.id.user_name);
        packageListView=(ListView)findViewById(R.id.listView);
        materialButton=(Button)findViewById(R.id.btn_mat);
        categoryButton=(Button)findViewById(R.id.btn_cat);
        bottomNav=(BottomNavigationView)findViewById(R.id.bottom_layout);

        // Show the user's name with each word capitalized
        String name = ExamState.name;
        String displayName;
        if (name == null) {
            displayName = "";
        } else {
            StringBuilder builder = new StringBuilder(name);
            int length = builder.length();
            boolean capitalizeNext = true;
            // Worked case: "jOHN  doe" becomes "John  Doe". The first non-space character after
            // whitespace goes to title case and every other letter goes to lower case. Leading
            // spaces keep capitalizeNext set, so the first real letter is still capitalized.
            for (int i = 0; i < length; i++) {
                char c = builder.charAt(i);
                if (capitalizeNext) {
                    if (!Character.isWhitespace(c)) {
                        builder.setCharAt(i, Character.toTitleCase(c));
                        capitalizeNext = false;
                    }
                } else if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                } else {
                    builder.setCharAt(i, Character.toLowerCase(c));
                }
            }
            displayName = builder.toString();
        }
        userName.setText(displayName);
        // Colours the buttons from ExamState.selectedCategory before any load, so the last chosen
        // category is highlighted as soon as the screen opens.
        updateTabHighlight();

        adapter = new PackageAdapter(this, packages);
        packageListView.setAdapter(adapter);

        progressDialog=new LoadingDialog(this,"Reading package data....");
        progressDialog.show();

        // Loads whatever category ExamState already holds, rather than a fixed one.
        loadPackages(ExamState.selectedCategory);

        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightTab(HomeScreen.this, 1);
                progressDialog = new LoadingDialog(HomeScreen.this, "Reading CAT data....");
                progressDialog.show();

                if (packages != null) {
                    // The old rows are emptied and the adapter told at once, so the previous
                    // category's packages vanish while the new ones load.
                    packages.clear();
                } else {
                    packages = new ArrayList<>();
                }
                adapter.notifyDataSetChanged();
                // Passes the lower-cased CAT string; loadPackages uses it both as the Firestore
                // document id and as the new ExamState.selectedCategory.
                loadPackages(getString(R.string.cat).toLowerCase());
            }
        });

        materialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightTab(HomeScreen.this, 2);
                progressDialog = new LoadingDialog(HomeScreen.this, "Reading MAT data....");
                progressDialog.show();

                if (packages != null) {
                    packages.clear();
                } else {
                    packages = new ArrayList<>();
                }
                adapter.notifyDataSetChanged();
                // Same steps as the CAT button, but for the MAT category document.
                loadPackages(getString(R.string.mat).toLowerCase());
            }
        });

        // Selecting home here runs before the listener is attached, so it does not trigger the
        // stack clearing below.
        bottomNav.setSelectedItemId(R.id.home);
        bottomNav.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                if(item.getItemId()==R.id.home){
                    // Going home drops every stacked fragment and re-derives the highlight from
                    // the stored category. Help and more only log; returning true still marks the
                    // tapped item as selected.
                    clearFragmentStack();
                    updateTabHighlight();
                }else if(item.getItemId()==R.id.help){
                    Log.d(">",": HELP");
                }else if(item.getItemId()==R.id.more){
                    Log.d(">",": More");
                }
                return true;
            }
        });
    }

    public void updateTabHighlight(){
        try {
            // equalsIgnoreCase matches the stored lower-case value against the CAT string. Any
            // other value, MAT included, highlights the material button. A null category throws
            // inside the try and leaves the colours as they were.
            if(ExamState.selectedCategory.equalsIgnoreCase(getString(R.string.cat))){
                categoryButton.setBackgroundColor(ContextCompat.getColor(this,R.color.SelectCategory));
                categoryButton.setTextColor(ContextCompat.getColor(this,R.color.white));
                materialButton.setBackground(getDrawable(android.R.drawable.btn_default));
                materialButton.setTextColor(ContextCompat.getColor(this,R.color.black));

            }else{
                materialButton.setBackgroundColor(ContextCompat.getColor(this,R.color.SelectCategory));
                materialButton.setTextColor(ContextCompat.getColor(this,R.color.white));
                categoryButton.setBackground(getDrawable(android.R.drawable.btn_default));
                categoryButton.setTextColor(ContextCompat.getColor(this,R.color.black));
            }
        }catch (Exception e){e.printStackTrace();}
    }

    public final void clearFragmentStack(){
        FragmentManager m = getSupportFragmentManager();
        // popBackStack only queues a pop to run later, so the count read in the condition does not
        // fall during the loop and one pop is requested per entry.
        for(int i=0;i<m.getBackStackEntryCount();i++){
            m.popBackStack();
        }
    }

    /**
     * Unlike updateTabHighlight, this colours by an explicit choice rather than the stored
     * category: 1 highlights the category button and any other number highlights the material
     * button.
     */
    public static void highlightTab(HomeScreen screen, int choice){
        try {
            if(choice == 1){
                screen.categoryButton.setBackgroundColor(ContextCompat.getColor(screen,R.color.SelectCategory));
                screen.categoryButton.setTextColor(ContextCompat.getColor(screen,R.color.white));
                screen.materialButton.setBackground(screen.getDrawable(android.R.drawable.btn_default));
                screen.materialButton.setTextColor(ContextCompat.getColor(screen,R.color.black));

            }else{
                screen.materialButton.setBackgroundColor(ContextCompat.getColor(screen,R.color.SelectCategory));
                screen.materialButton.setTextColor(ContextCompat.getColor(screen,R.color.white));
                screen.categoryButton.setBackground(screen.getDrawable(android.R.drawable.btn_default));
                screen.categoryButton.setTextColor(ContextCompat.getColor(screen,R.color.black));

            }
        }catch (Exception e){e.printStackTrace();}
    }


    @Override
    public void onBackPressed() {
        FragmentManager fm=getSupportFragmentManager();
        // With nothing stacked, back asks whether to leave the app instead of closing the activity
        // at once.
        if(fm.getBackStackEntryCount()==0){
            BackPressLog.onList();
            ExitConfirmation confirmDialog=new ExitConfirmation(this);
            confirmDialog.show();
        }else{
            // Popping the last entry returns to the bare list, so the exit prompt is shown and the
            // tab colours are restored to match the stored category.
            if(fm.getBackStackEntryCount()==1){
                ExitConfirmation confirmDialog=new ExitConfirmation(this);
                confirmDialog.show();
                Log.d("***************>","onBackPressed: ");
                updateTabHighlight();
            }
            fm.popBackStack();
        }
    }

    @Override
    public final void openPackage(String packageID, String heading, String category) {
        Bundle bundle;
        FragmentManager fm;
        FragmentTransaction pageInfo;

        // Only CAT and MAT categories open anything, and both branches do the same thing; any
        // other category leaves the screen unchanged.
        if(category.equalsIgnoreCase(getString(R.string.cat))){
            // The chosen package is kept in ExamState so loadPackageFragments can reopen it later.
            // packageType is not set here.
            ExamState.packageId = packageID;
            ExamState.packageHeading = heading;
            ExamState.packageCategory = category;

            // Clearing first means at most this one info fragment sits over the list after the
            // commit.
            clearFragmentStack();
            bundle = new Bundle();
            bundle.putString("packageID",packageID);
            bundle.putString("heading",heading);

            Fragment packageInfoFragment=new PackageInfoFragment();
            fm=getSupportFragmentManager();
            packageInfoFragment.setArguments(bundle);

            pageInfo = fm.beginTransaction();
            // add, rather than replace, keeps the list under the fragment. The back-stack entry
            // lets onBackPressed pop back to the list.
            pageInfo.add(R.id.layout_holder, packageInfoFragment, "a1");
            pageInfo.addToBackStack(null);
            pageInfo.commit();

        }else if(category.equalsIgnoreCase(getString(R.string.mat))){
            ExamState.packageId = packageID;
            ExamState.packageHeading = heading;
            ExamState.packageCategory = category;

            clearFragmentStack();
            bundle = new Bundle();
            bundle.putString("packageID",packageID);
            bundle.putString("heading",heading);

            Fragment packageInfoFragment=new PackageInfoFragment();
            fm=getSupportFragmentManager();
            packageInfoFragment.setArguments(bundle);

            pageInfo = fm.beginTransaction();
            pageInfo.add(R.id.layout_holder, packageInfoFragment, "a1");
            pageInfo.addToBackStack(null);
            pageInfo.commit();
        }
    }

    public final void loadPackages(String category){
        // The category is stored before the request goes out, so updateTabHighlight reflects the
        // new choice even if the read fails.
        ExamState.selectedCategory = category;
        Task<DocumentSnapshot> packageTask = FirebaseFirestore.getInstance().collection("package_list").document(category).get();
        packageTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<DocumentSnapshot>() {

            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if(task.isSuccessful()){
                    if(task.getResult()!=null){
                        if (task.getResult().exists()) {
                            DocumentSnapshot d = task.getResult();
                            // ServerTimestampBehavior.NONE returns any pending server timestamps
                            // as null instead of estimating them.
                            Map<String,Object> map = d.getData(DocumentSnapshot.ServerTimestampBehavior.NONE);

                            if(map!=null){
                                if(map.size()>0){
                                    // package_sequence lists the keys of the package entries in
                                    // display order; each key names a nested map in the same
                                    // document.
                                    List<String> list = (List<String>)map.get("package_sequence");
                                    if(list!=null){
                                        if(list.size()>0){
                                            if(packages!=null){
                                                packages.clear();
                                            }else {
                                                packages=new ArrayList<>();
                                            }

                                            // A key with no matching map is skipped. Worked case:
                                            // a sequence of [p1, p2, p3] where p2 has no map
                                            // yields two rows, in p1, p3 order.
                                            for(String key:list){
                                                Map<String,Object> item =(Map<String,Object>)map.get(key);
                                                if(item!=null){
                                                    // Each field is cast to String, so the document
                                                    // stores price, validity and the free flag as text.
                                                    String free =(String)item.get("is_free_package");
                                                    String description =(String)item.get("package_description");
                                                    String id =(String)item.get("package_id");
                                                    String name =(String)item.get("package_name");
                                                    String price =(String)item.get("package_price");
                                                    String validity =(String)item.get("validity");
                                                    String validityDisplay =(String)item.get("validity_display");
                                                    String type=(String) item.get("package_type");

                                                    PackageItem pk = new PackageItem(id,name,price,validity,validityDisplay,description,free,type);
                                                    packages.add(pk);
                                                    // The adapter is notified after each added item, not
                                                    // just once after the loop.
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }

                                            // This is the only path that can restore a saved
                                            // package view. Either pending flag leads to the same
                                            // call, and both flags are cleared first, so it runs
                                            // once per request.
                                            if(getBaseContext() != null) {
                                                progressDialog.dismiss();
                                                if (ExamState.hasPendingPackage) {
                                                    progressDialog.dismiss();
                                                    ExamState.hasPendingPackage=false;
                                                    ExamState.hasPendingOpen=false;
                                                    loadPackageFragments(HomeScreen.this);
                                                }

                                                else if (ExamState.hasPendingOpen) {
                                                    progressDialog.dismiss();
                                                    ExamState.hasPendingPackage=false;
                                                    ExamState.hasPendingOpen=false;
                                                    loadPackageFragments(HomeScreen.this);
                                                }
                                            }

                                        }else {
                                            // Every failing or empty branch below ends by
                                            // dismissing the dialog, so the loading dialog never
                                            // stays up after a read completes.
                                            if(getBaseContext() != null) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    }else {
                                        if(getBaseContext() != null) {
                                            progressDialog.dismiss();
                                        }
                                    }

                                }else{
                                    if(getBaseContext() != null) {
                                        progressDialog.dismiss();
                                        Log.d("============>", "onComplete: map null data found");
                                    }
                                }
                            }else{
                                if(getBaseContext() != null) {
                                    progressDialog.dismiss();
                                    Log.d("============>", "onComplete: map null data found");
                                }
                            }
                        }else {
                            if(getBaseContext() != null) {
                                progressDialog.dismiss();
                                Log.d("============>", "onComplete: no data found");
                            }
                        }
                    }else {
                        if(getBaseContext() != null) {
                            progressDialog.dismiss();
                            Log.d("============>", "onComplete: no data found");
                        }
                    }
                }else {
                    if(getBaseContext() != null) {
                        progressDialog.dismiss();
                        Log.d("============>", "onComplete: task fail");
                    }
                }
            }
        });
    }

    /**
     * Does nothing unless packageId, packageHeading and packageType are all non-null and
     * non-empty.
     */
    public static void loadPackageFragments(HomeScreen screen){
        if(ExamState.packageId!=null){
            if(ExamState.packageId.length()>0){
                if(ExamState.packageHeading!=null){
                    if(ExamState.packageHeading.length()>0){
                        if(ExamState.packageType!=null){
                            if(ExamState.packageType.length()>0){

                                screen.clearFragmentStack();
                                Bundle bundle = new Bundle();
                                bundle.putString("packageID",ExamState.packageId);
                                bundle.putString("heading",ExamState.packageHeading);

                                Fragment packageInfoFragment=new PackageInfoFragment();
                                FragmentManager fm=screen.getSupportFragmentManager();
                                packageInfoFragment.setArguments(bundle);

                                FragmentTransaction pageInfo = fm.beginTransaction();
                                pageInfo.add(R.id.layout_holder, packageInfoFragment, "a1");
                                pageInfo.addToBackStack(null);
                                pageInfo.commit();


                                // The content fragment is committed in a second transaction on top
                                // of the info fragment. That makes two back-stack entries, so back
                                // first shows the info page and then the list.
                                Fragment packageContentFragment = new PackageContentFragment();
                                bundle=new Bundle();
                                bundle.putString("type",ExamState.packageType);
                                bundle.putString("id",ExamState.packageId);
                                packageContentFragment.setArguments(bundle);

                                FragmentTransaction pageContent=fm.beginTransaction();
                                pageContent.add(R.id.layout_holder, packageContentFragment, "b1");
                                pageContent.addToBackStack(null);
                                pageContent.commit();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void purchasePackage(final PackageItem item) {
        // Nothing happens until the user confirms; onCancel does nothing.
        ConfirmDialog alert = new ConfirmDialog();
        alert.show(this, "Purchase Package", "Want to buy " + item.name + "?", new ConfirmListener() {
            @Override
            public void onConfirm() {

                PaymentSession session = new PaymentSession();
                session.activity = HomeScreen.this;
                session.callback = new PaymentSession.PaymentCallback() {
                    @Override
                    public void onSuccess() {
                        // After payment succeeds, the user's my_packages/package_list document is
                        // reread, and MyPackagesListener handles it on the main thread.
                        if (getBaseContext() != null) {
                            progressDialog.show();
                            if (progressDialog.dialog != null) {
                                progressDialog.messageView.setText("Please Wait...");
                            }
                            Task<DocumentSnapshot> myPackagesTask = FirebaseFirestore.getInstance().collection("users").document(ExamState.userId).collection("my_packages").document("package_list").get();
                            myPackagesTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new MyPackagesListener(HomeScreen.this));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // The gateway's failure message is shown in a result dialog after the
                        // shared loading dialog is dismissed.
                        if (getBaseContext() != null) {
                            progressDialog.dismiss();
                            ResultDialog resultDialog = new ResultDialog(HomeScreen.this, "Fail", message);
                            resultDialog.show();
                        }

                    }
                };
                // The session's own dialog covers the order request. The screen's progressDialog
                // is only shown again once payment succeeds.
                session.progressDialog = new LoadingDialog(HomeScreen.this, "Please Wait");
                session.progressDialog.show();

                // Order id: day, month, year, time down to milliseconds, then three random digits
                Calendar now = Calendar.getInstance();
                String day = String.format(Locale.getDefault(), "%02d", now.get(Calendar.DAY_OF_MONTH));
                // Calendar.MONTH is zero-based, so one is added; the third month gives index 2 and
                // becomes "03".
                String month = String.format(Locale.getDefault(), "%02d", now.get(Calendar.MONTH) + 1);
                String year = String.valueOf(now.get(Calendar.YEAR));
                String hour = String.format(Locale.getDefault(), "%02d", now.get(Calendar.HOUR_OF_DAY));
                String minute = String.format(Locale.getDefault(), "%02d", now.get(Calendar.MINUTE));
                String second = String.format(Locale.getDefault(), "%02d", now.get(Calendar.SECOND));
                // Milliseconds are padded to four digits, so 45 becomes "0045". With a four-digit
                // year, the id has 2+2+4+2+2+2+4+3 = 21 digits.
                String millis = String.format(Locale.getDefault(), "%04d", now.get(Calendar.MILLISECOND));
                Random random = new Random();
                // nextInt(1000) gives 0..999, padded to three digits, so 7 becomes "007". This
                // separates orders made in the same millisecond unless the random digits also
                // match.
                String suffix = String.format(Locale.getDefault(), "%03d", random.nextInt(1000));
                String orderId = day + month + year + hour + minute + second + millis + suffix;

                Map<String, Object> params = new HashMap<>();
                params.put("code", "12345");
                params.put("MID", "YOUR_MERCHANT_ID");
                params.put("ORDER_ID", orderId);
                // AMOUNT is the package's price text exactly as read from Firestore in
                // loadPackages.
                params.put("AMOUNT", item.price);
                params.put("CUST_ID", ExamState.utag);
                // The callback address carries the same orderId that is sent as ORDER_ID and
                // passed to PaymentSuccess.
                params.put("CALL_BACK", "https://securegw.paytm.in/" + "theia/paytmCallback?ORDER_ID=" + orderId);
                JSONObject body = new JSONObject(params);

                // PaymentSuccess receives the order id, price, name, id and type of the package.
                // PaymentError receives the session and its callback, so a failure can reach
                // onFailure above.
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://payments.example/paytm_beta/jn.php", body,
                        new PaymentSuccess(session, orderId, item.price, item.name, item.id, item.type),
                        new PaymentError(session, HomeScreen.this, session.callback));
                Volley.newRequestQueue(HomeScreen.this).add(request);
            }

            @Override
            public void onCancel() {

            }
        });
    }

}
