/*
 * Tells a qualified user they can use the wallet and leads to transaction passcode setup, first
 * asking for device screen-lock confirmation when the device has a screen lock. Each ordinary
 * onResume checks KeyguardManager and rewires the Next button: with no screen lock it goes
 * straight to setup, otherwise it launches the credential confirmation screen. onActivityResult
 * sets a flag so the resume that follows the credential screen skips the check, and a successful
 * result posts goToNextPage after 500 ms, which onStop cancels if still pending. Taps on legal
 * links in the disclaimer are also sent as analytics events.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.parser.wallet.CheckAccountQualificationParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class EWalletQualifiedToUseFragment extends BaseWalletFragment {

    private static final String TAG = "EWalletQualifiedToUseFragment";

    /**
     * Delay in milliseconds between returning from the credential screen and opening the setup
     * page.
     */
    private static final long NEXT_PAGE_THRESHOLD_AFTER_CONFIRM_CREDENTIAL = 500L;
    /**
     * Matched in onActivityResult to recognise the credential confirmation result.
     */
    private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIAL = 1;

    /**
     * Refreshed on every checking onResume; the unlock button launches this intent.
     */
    private Intent mScreenLockIntent;
    private Handler mNextPageHandler;
    /**
     * Android delivers onActivityResult before onResume, so setting this there lets the very next
     * onResume skip the check once, and that resume clears it again.
     */
    private boolean mOnActivityResult;

    private TextView mMessageTextView;
    private Button mNextButton;
    private TextView mDisclaimerTextView;

    /**
     * Kept as a field so the same instance that is posted can be removed in onStop.
     */
    private Runnable mNextPageRunnable = new Runnable() {
        @Override
        public void run() {
            goToNextPage();
        }
    };

    private void checkScreenLockSettingAndUpdateLayout() {
        KeyguardManager keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        // The unlock button label is passed as the credential screen's title.
        mScreenLockIntent = keyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.wallet_qualified_to_use_btn_unlock), null);
        if (mScreenLockIntent == null) {
            // createConfirmDeviceCredentialIntent() returns null if device has no screen lock setting

            mMessageTextView.setVisibility(View.GONE);
            mNextButton.setText(R.string.wallet_qualified_to_use_btn_activate_now);
            mNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (HKTVmall.getClickEventDetector().onEvent(null)) {
                        goToNextPage();
                        // The analytics event is sent after navigation has been started.
                        GTMUtils.pingEvent(getActivity(), "e-wallet", "registration_activate", null, 0L);
                    }
                }
            });
        } else {
            // Device has screen lock setting

            mMessageTextView.setText(R.string.wallet_qualified_to_use_messgae_unlock);
            mMessageTextView.setVisibility(View.VISIBLE);
            mNextButton.setText(R.string.wallet_qualified_to_use_btn_unlock);
            mNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (HKTVmall.getClickEventDetector().onEvent(null)) {
                        // The result comes back through onActivityResult with
                        // REQUEST_CODE_CONFIRM_DEVICE_CREDENTIAL.
                        startActivityForResult(mScreenLockIntent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIAL);
                        GTMUtils.pingEvent(getActivity(), "e-wallet", "registration_unlock", null, 0L);
                    }
                }
            });
        }
    }

    private void goToNextPage() {
        EWalletSetupTransPasscodeFragment fragment = new EWalletSetupTransPasscodeFragment();
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true,
                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        finishSelf();
    }

    @Override
    public String getGAScreenName() {
        return "e-wallet_activate_qualified";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Set for every result, cancelled or otherwise, so a cancelled confirmation leaves the
        // layout as it was on the following resume.
        mOnActivityResult = true;
        if ((requestCode == REQUEST_CODE_CONFIRM_DEVICE_CREDENTIAL) && (resultCode == Activity.RESULT_OK)) {
            // Go to the next page shortly after the credential screen has closed
            if (mNextPageHandler == null) {
                // Created lazily on the first successful result; new Handler() binds to the
                // current thread's looper, here the main thread.
                mNextPageHandler = new Handler();
            }
            mNextPageHandler.postDelayed(mNextPageRunnable, NEXT_PAGE_THRESHOLD_AFTER_CONFIRM_CREDENTIAL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallet_qualified_to_use, container, false);

        OverlayCloseButton btnOverlayClose = (OverlayCloseButton) rootView.findViewById(R.id.btnOverlayClose);
        mMessageTextView = (TextView) rootView.findViewById(R.id.tvMessage);
        mNextButton = (Button) rootView.findViewById(R.id.btnNext);
        mDisclaimerTextView = (TextView) rootView.findViewById(R.id.tvDisclaimer);

        btnOverlayClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    closeWallet();
                }
            }
        });

        GTMUtils.pingScreen(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The disclaimer text comes from a static cache on the qualification parser.
        initLegalAgreementTextView(mDisclaimerTextView, CheckAccountQualificationParser.disclaimerTextCache);
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, a user who leaves to add a screen lock and comes back gets a fresh check,
        // and the button switches from activate to unlock.
        if (!mOnActivityResult) {
            checkScreenLockSettingAndUpdateLayout();
        } else {
            mOnActivityResult = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mNextPageHandler != null) {
            // Cancels a navigation still waiting out its 500 ms delay, so no fragment transaction
            // runs after the fragment has stopped.
            mNextPageHandler.removeCallbacks(mNextPageRunnable);
        }
    }

    @Override
    protected void openLegalAgreementWebView(String url, CharSequence text) {
        super.openLegalAgreementWebView(url, text);

        // The event label is built from the link's last path segment; a URL whose path ends in
        // /terms gives "registration_terms".
        String label = "registration_" + Uri.parse(url).getLastPathSegment();
        GTMUtils.pingEvent(getActivity(), "e-wallet", label, null, 0L);
    }
}
