/*
 * Shows whichever layout the launching intent names under BUNDLE_LAYOUT_RES_ID as the whole
 * content view, and falls back to a default layout when no id is given.
 */
package com.talterio.android.hktvmall.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.talterio.android.hktvmall.R;

public class AndroidTestActivity extends FragmentActivity {

    /*****************
     * Constant
     *****************/

    public static final String BUNDLE_LAYOUT_RES_ID = "layout_res_id";

    /*****************
     * Activity
     *****************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        int layoutId = i.getIntExtra(AndroidTestActivity.BUNDLE_LAYOUT_RES_ID, 0);

        // getIntExtra returns the default 0 when the extra is absent, and 0 is never a valid
        // resource id, so it means "no layout requested".
        if (layoutId == 0) {
            setContentView(R.layout.activity_android_test_default);
            return;
        }

        setContentView(layoutId);
    }
}
