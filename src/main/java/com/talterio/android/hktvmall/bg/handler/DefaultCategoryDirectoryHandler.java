/*
 * Runnable that opens the category directory screen by pushing a new CategoryDirectoryFragment
 * into the ninja overlay container with slide-from-bottom animations.
 */
package com.talterio.android.hktvmall.bg.handler;

import android.app.Activity;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.categorydirectory.CategoryDirectoryFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

public class DefaultCategoryDirectoryHandler implements Runnable {

    // ATTRIBUTEs --
    private Activity mActivity;

    // CONSTRUCTOR --
    public DefaultCategoryDirectoryHandler(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void run() {
        // Each run creates a new fragment instance; no existing directory screen is reused.
        CategoryDirectoryFragment categoryDirectoryFragment = new CategoryDirectoryFragment();
        FragmentUtils.transaction(mActivity.getFragmentManager(),
                ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, categoryDirectoryFragment, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }
}
