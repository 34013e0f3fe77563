/*
 * Opens the customer-service help web page as the root page of a web view, sliding it in from the
 * right over the main content. If the configured help URL is empty, run() does nothing.
 */
package com.talterio.android.hktvmall.bg.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.webview.CsHelpIVRWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

public class DefaultLiveChatHandler implements Runnable {

    private Activity mActivity;

    public DefaultLiveChatHandler(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {

        // With an empty URL no fragment is created and nothing is added to the container.
        if (!TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_CS_HELP_IVR)) {
            CsHelpIVRWebViewFragment fragment = new CsHelpIVRWebViewFragment();
            fragment.setWebViewMode(CsHelpIVRWebViewFragment.WEB_MODE_ROOT);
            // The link is set on the fragment before it is handed to the transaction.
            fragment.setLink(HKTVmallHostConfig.WEBVIEW_CS_HELP_IVR, false, false);

            FragmentUtils.transaction(mActivity.getFragmentManager(),
                    ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    fragment,
                    true,
                    true,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right);
        }
    }
}
