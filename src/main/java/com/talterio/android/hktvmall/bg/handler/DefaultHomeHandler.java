/*
 * Runnable that takes the user home, acting only when hosted by MainActivity and the content
 * container exists. Users in the customer group configured by HOME_REVAMP_PAT_GROUP get the
 * content menu bar switched and a new HomeFragment faded into the content container. All other
 * users get MainActivity's zone screen toggled on instead.
 */
package com.talterio.android.hktvmall.bg.handler;

import android.app.Activity;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.fragments.home.HomeFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;

public class DefaultHomeHandler implements Runnable {

    // ATTRIBUTEs --
    private Activity mActivity;

    // CONSTRUCTOR --
    public DefaultHomeHandler(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void run() {
        if (mActivity instanceof MainActivity &&
                ContainerUtils.S_CONTENT_CONTAINER != null) {

            // Static group check on the token package; it decides between the new home screen and
            // the zone screen.
            if (TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVmallHostConfig.HOME_REVAMP_PAT_GROUP)) {

                ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                // The menu bar switch is skipped when the container has no menu bar; the fragment
                // is still shown.
                if (contentMenuBar != null) {
                    contentMenuBar.switchMode(105, 221);
                }

                HomeFragment homeFragment = new HomeFragment();
                // The default duplicate rule is set to cancel and then overridden to replace, both
                // before the transaction they apply to.
                FragmentUtils.setPreventDuplicateBehaviour(FragmentUtils.PREVENT_DUPLICATE_CANCEL);
                FragmentUtils.overridePreventDuplicateBehaviour(FragmentUtils.PREVENT_DUPLICATE_REPLACE);

                FragmentUtils.transaction(mActivity.getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        homeFragment, true, true, R.anim.fade_in_fast, R.anim.fade_out_fast);
            } else {
                ((MainActivity)mActivity).toggleZoneScreen(true);
            }

        }
    }
}
