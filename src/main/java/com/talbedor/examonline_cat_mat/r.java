package com.talbedor.examonline_cat_mat;

import android.util.Log;

public class r {
    public static void a() {
        Log.d("***************>", "onBackPressed: list");
    }
}
