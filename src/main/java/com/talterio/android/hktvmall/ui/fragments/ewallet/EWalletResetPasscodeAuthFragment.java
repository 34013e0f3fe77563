/*
 * First step of the forgot-passcode flow: it confirms the device screen lock before opening the
 * reset-passcode screen in the same container this fragment occupies. On a resume with no pending
 * result, a device without a screen lock skips straight to the reset screen. Otherwise Next
 * launches the credential confirmation, and a successful result posts navigation after 500 ms,
 * which onStop cancels if still pending. Back press and the close button ask for confirmation
 * before leaving, while the overlay back button leaves at once.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class EWalletResetPasscodeAuthFragment extends BaseWalletFragment {

    private static final String TAG = "EWalletResetPasscodeAuthFragment";

    private static final long NEXT_PAGE_THRESHOLD_AFTER_CONFIRM_CREDENTIAL = 500L;
    private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIAL = 1;

    private Handler mNextPageHandler;
    private boolean mOnActivityResult;

    private Runnable mNextPageRunnable = new Runnable() {
        @Override
        public void run() {
            goToNextPage();
        }
    };

    private void goToNextPage() {
        // Looks up the container this fragment was added to, so the reset screen goes into the
        // same place; if the lookup returns null, an error dialog is shown and dismissing it
        // closes the wallet.
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle != null) {
            EWalletResetPasscodeFragment fragment = new EWalletResetPasscodeFragment();
            FragmentUtils.transaction(getFragmentManager(), bundle.getContainer(), bundle.getContainerResid(), fragment, true, true,
                    R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            // Removes this authentication step once the reset screen has been added.
            finishSelf();
        } else {
            showUnexpectedErrorDialog(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeWallet();
                }
            });
        }
    }

    private boolean hasScreenLockSetting() {
        KeyguardManager keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        // Only the null check matters here, since a null intent means no screen lock, so no title
        // is given.
        Intent screenLockIntent = keyguardManager.createConfirmDeviceCredentialIntent(null, null);
        return screenLockIntent != null;
    }

    private void showLeaveConfirmationDialog() {
        // The confirmed leave finishes only this step, not the whole wallet.
        showConfirmLeaveDialog(null, null, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishSelf();
            }
        });
    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Set for any result so the following onResume skips the screen-lock check once.
        mOnActivityResult = true;
        if ((requestCode == REQUEST_CODE_CONFIRM_DEVICE_CREDENTIAL) && (resultCode == Activity.RESULT_OK)) {
            // Go to the next page shortly after the credential screen has closed
            if (mNextPageHandler == null) {
                // Created lazily on the first successful result and bound to the current thread's
                // looper.
                mNextPageHandler = new Handler();
            }
            mNextPageHandler.postDelayed(mNextPageRunnable, NEXT_PAGE_THRESHOLD_AFTER_CONFIRM_CREDENTIAL);
        }
    }

    @Override
    public boolean onBackPress() {
        if (HKTVmall.getClickEventDetector().onEvent(null)) {
            showLeaveConfirmationDialog();
        }
        // Consumes the back press in every case, even when the click detector rejects the event
        // and no dialog opens.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallet_reset_passcode_auth, container, false);

        OverlayBackButton btnOverlayBack = (OverlayBackButton) rootView.findViewById(R.id.btnOverlayBack);
        OverlayCloseButton btnOverlayClose = (OverlayCloseButton) rootView.findViewById(R.id.btnOverlayClose);
        Button btnNext = (Button) rootView.findViewById(R.id.btnNext);

        btnOverlayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    finishSelf();
                }
            }
        });
        btnOverlayClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    showLeaveConfirmationDialog();
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    KeyguardManager keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
                    // The intent is built at click time, with the button label as the credential
                    // screen's title.
                    Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.wallet_reset_passcode_auth_button), null);
                    startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIAL);
                    GTMUtils.pingEvent(getActivity(), "e-wallet", "payment_forget_pin_unlock", null, 0L);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flag set: the else branch clears it and stays. Flag clear with a screen lock: it stays
        // and waits for Next. Flag clear without a screen lock: it navigates immediately.
        if (!mOnActivityResult && (!hasScreenLockSetting())) {
            goToNextPage();
        } else {
            mOnActivityResult = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mNextPageHandler != null) {
            // Drops a navigation still waiting out its delay so it cannot run after the fragment
            // has stopped.
            mNextPageHandler.removeCallbacks(mNextPageRunnable);
        }
    }
}
