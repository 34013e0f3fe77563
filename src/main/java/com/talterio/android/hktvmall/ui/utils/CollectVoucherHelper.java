/*
 * Collects a store voucher for the user, signing them in first when needed. initialVoucherHelper
 * must run first: it builds the request and its parser around one shared bundle, then starts
 * collection. A logged-in user's code is posted straight away; otherwise a login screen opens, and
 * after login the zone's voucher list is shown and collection is retried. A successful response
 * opens the voucher screen with the server's message, and failures are ignored. The activity is
 * held weakly, so screens are skipped once it is gone.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.PostCollectStoreVoucherCaller;
import com.talterio.android.hktvlib.bg.parser.occ.PostCollectStoreVoucherParser;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.more.VoucherFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.SelectedVoucherListFragment;

import java.lang.ref.WeakReference;

public class CollectVoucherHelper implements HKTVCaller.CallerCallback {
    /**
     * A weak reference does not keep the activity from being collected, so each use checks for
     * null.
     */
    private WeakReference<Activity> mActivity;
    private PostCollectStoreVoucherCaller mPostCollectStoreVoucherCaller;
    private PostCollectStoreVoucherParser mPostCollectStoreVoucherParser;
    private Bundle mBundle;

    private CollectVoucherListener mCollectVoucherListener;

    /**
     * For Activity
     */
    public CollectVoucherHelper(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    /**
     * Does nothing before setupAPI has built the caller, or when the code is empty, so such calls
     * end silently.
     */
    private void callCollectVoucher(String voucherCode) {
        if (mPostCollectStoreVoucherCaller == null) {
            return;
        }
        if (TextUtils.isEmpty(voucherCode)) {
            return;
        }
        mPostCollectStoreVoucherCaller.fetch(voucherCode);
    }

    private void collectVoucher(String voucherCode, final String zone) {
        if (HKTVLib.isLoggedIn()) {
            callCollectVoucher(voucherCode);
        } else {
            requestLogin(voucherCode, zone);
        }
    }

    /**
     * With no live activity, no login screen appears and the voucher is not collected.
     */
    private void requestLogin(final String voucherCode, final String zone) {
        final Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }

        LoginFragment loginFragment = new LoginFragment();

        loginFragment.setMode(22);
        loginFragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onCancel() {
                // Cancelling closes the login screen without collecting the voucher.
                ContainerUtils.S_LOGON_CONTAINER.close();
            }

            @Override
            public void onExit() {

            }

            @Override
            public void onLoggedIn() {
                // Closes the login container and pushes the voucher list for the zone before
                // retrying; now that the user is logged in, collectVoucher posts the code instead
                // of asking again.
                ContainerUtils.S_LOGON_CONTAINER.close();

                SelectedVoucherListFragment voucherListFragment = new SelectedVoucherListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("selected_voucher_list_zone", zone);
                voucherListFragment.setArguments(bundle);

                FragmentUtils.transaction(
                        activity.getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        voucherListFragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);

                collectVoucher(voucherCode, zone);
            }
        });

        FragmentUtils.transaction(
                activity.getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                loginFragment,
                true,
                true,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom);
    }

    private void setupAPI() {
        mBundle = new Bundle();

        mPostCollectStoreVoucherCaller = new PostCollectStoreVoucherCaller(mBundle);
        mPostCollectStoreVoucherCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onFailure(HKTVCaller hktvCaller, Exception e) {
            }

            @Override
            public void onSuccess(HKTVCaller hktvCaller) {
                // Only this helper's current request leads to parsing the shared bundle.
                if (hktvCaller == mPostCollectStoreVoucherCaller) {
                    mPostCollectStoreVoucherParser.parseAll(mBundle);
                }
            }
        });

        mPostCollectStoreVoucherParser = new PostCollectStoreVoucherParser();
        mPostCollectStoreVoucherParser.setCallback(new PostCollectStoreVoucherParser.Callback() {
            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onSuccess(String status, String customMessage) {
                Activity activity = mActivity != null ? mActivity.get() : null;
                if (activity != null) {
                    VoucherFragment voucherFragment = new VoucherFragment();
                    // customMessage is handed to the voucher screen; status is not read here.
                    voucherFragment.setMessageIfRequire(customMessage);
                    FragmentUtils.transaction(
                            activity.getFragmentManager(),
                            ContainerUtils.S_MENUOVERLAY_CONTAINER,
                            ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                            voucherFragment,
                            true,
                            false,
                            R.anim.slide_in_from_bottom,
                            R.anim.slide_out_to_bottom);
                }
            }
        });
    }

    public void initialVoucherHelper(String zone, String voucherCode) {

        // Each call rebuilds the bundle, caller and parser; a reply to an earlier request then
        // fails the identity check in the callback and is dropped.
        setupAPI();

        collectVoucher(voucherCode, zone);
    }

    @Override
    public void onFailure(HKTVCaller hktvCaller, Exception e) {

    }

    @Override
    public void onSuccess(HKTVCaller hktvCaller) {
        if (hktvCaller == mPostCollectStoreVoucherCaller) {
            mPostCollectStoreVoucherParser.parseAll(mBundle);
        }
    }

    public void setCollectVoucherListener(CollectVoucherListener listener) {
        mCollectVoucherListener = listener;
    }

    public interface CollectVoucherListener {
        void onCollectStatusChange(String voucherCode, String status);

        void onError();
    }

}
