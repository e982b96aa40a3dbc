/*
 * Writes one fixed debug line to the Android log and does nothing else.
 */
package com.talbedor.examonline_cat_mat;

import android.util.Log;

public class BackPressLog {
    public static void onList() {
        Log.d("***************>", "onBackPressed: list");
    }
}
