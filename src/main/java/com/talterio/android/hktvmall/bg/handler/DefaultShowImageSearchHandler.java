/*
 * Opens the image search page from the bottom of the screen with the menu bar hidden, then logs a
 * landing event for it.
 */
package com.talterio.android.hktvmall.bg.handler;

import android.app.Activity;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.ImageSearchContainFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;

public class DefaultShowImageSearchHandler implements Runnable {

    private Activity mActivity;

    public DefaultShowImageSearchHandler(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        HKTVFragment fragment = new ImageSearchContainFragment();
        // Set on the new fragment before it is handed to the transaction.
        fragment.requestHideMenubar();
        FragmentUtils.transaction(mActivity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom);

        // Sent right after the transaction is requested, with 0L and an empty string as the last
        // two arguments.
        KafkaUtils.pingGenericEvent(mActivity, "header","image_search","landing",0L,"");
    }
}
