/*
 * Fragments that need the network check it when attached: onAttach calls the onAttachActivity hook
 * and then, if no network is available, places an ErrorInternetFragment in the fragment's
 * container and reports a network error under the fragment's screen name.
 */
package com.talterio.android.hktvmall.ui.fragments;

import android.app.Activity;
import android.app.FragmentManager;

import com.talterio.android.hktvlib.bg.utils.commons.Reachability;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

public abstract class HKTVInternetFragment extends HKTVFragment {

    private void checkInternetRequire() {
        if (Reachability.getInstance().networkAvailable()) {
            return;
        }

        FragmentUtils.FragmentBundle bnc =
                FragmentUtils.findFragmentBundle(this);

        // Without a recorded container the check stops and shows nothing.
        if (bnc == null) {
            return;
        }

        ErrorInternetFragment eif = new ErrorInternetFragment();

        FragmentContainer container = bnc.getContainer();
        int resId = bnc.getContainerResid();
        // Overlay containers send the error page to the dedicated error container instead of
        // covering the overlay itself.
        if (container != null && container.isOverlay()) {
            container = ContainerUtils.S_ERROR_CONTAINER;
            resId = ContainerUtils.S_ERROR_CONTAINER_RESID;
        }

        FragmentManager manager = getFragmentManager();
        FragmentUtils.transaction(
                manager,
                container,
                resId,
                eif,
                false,
                false,
                R.anim.internet_error_in,
                R.anim.internet_error_out
        );

        eif.pingGANetworkError(getGAScreenName());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        onAttachActivity(activity);

        // Runs after the subclass hook, so onAttachActivity sees the fragment before any error
        // page is placed.
        checkInternetRequire();
    }

    public void onAttachActivity(Activity activity) {

    }

}
