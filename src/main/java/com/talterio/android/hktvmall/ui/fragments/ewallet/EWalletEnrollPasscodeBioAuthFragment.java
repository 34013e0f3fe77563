/*
 * Offers a user who has just set a six-character wallet passcode the choice to unlock with a
 * fingerprint or to skip straight to EWalletScannerFragment. Enabling shows a fingerprint dialog
 * built around an encrypting CryptoObject. Once it authenticates, the passcode is encrypted with
 * that cipher, stored through WalletClientUtils, and the bio-auth settings change is sent to the
 * server. The caller writes its response into a Bundle that the parser then reads, and every
 * callback of both ends by navigating with the alert. onPostCreate must read the passcode and run
 * setupApi before the enable button can work, because the encrypt step uses the caller that
 * setupApi creates.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.wallet.BioAuthSettingsChangedCaller;
import com.talterio.android.hktvlib.bg.objects.wallet.BioAuthSettingsChangedDto;
import com.talterio.android.hktvlib.bg.parser.wallet.BioAuthSettingsChangedParser;
import com.talterio.android.hktvlib.bg.utils.WalletClientUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.dialogs.FingerprintAuthenticationDialogFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FingerprintAuthenticationUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import java.security.InvalidKeyException;
import java.security.UnrecoverableKeyException;

import javax.crypto.Cipher;

public class EWalletEnrollPasscodeBioAuthFragment extends BaseWalletFragment {

    private static final String TAG = EWalletEnrollPasscodeBioAuthFragment.class.getSimpleName();

    /**
     * Argument key for the plain passcode. onPostCreate throws if it is absent, and
     * encryptAndSavePasscode accepts it only when it is exactly six characters long.
     */
    public static final String BUNDLE_PASSCODE = "BUNDLE_PASSCODE";

    private String mPasscode;

    /**
     * Created on the first prompt and then reused. A later prompt dismisses it before showing it
     * again with a fresh CryptoObject.
     */
    private FingerprintAuthenticationDialogFragment mAuthenticationDialogFragment;

    /**
     * Handed to the caller's constructor and later to parseLast, so it carries the response from
     * the caller to the parser.
     */
    private Bundle mApiBundle;
    private BioAuthSettingsChangedCaller mBioAuthSettingsChangedCaller;
    private BioAuthSettingsChangedParser mBioAuthSettingsChangedParser;

    /**
     * The caller's failure and the parser callback hide the progress HUD on both success and
     * failure and always move on with the alert, so an API failure never blocks leaving this screen.
     */
    private void setupApi() {
        mApiBundle = new Bundle();

        mBioAuthSettingsChangedCaller = new BioAuthSettingsChangedCaller(mApiBundle);
        mBioAuthSettingsChangedCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                mBioAuthSettingsChangedParser.parseLast(mApiBundle);
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                ProgressHUD.hide();
                goToNextPage(true);
            }
        });

        mBioAuthSettingsChangedParser = new BioAuthSettingsChangedParser();
        mBioAuthSettingsChangedParser.setCallback(new BioAuthSettingsChangedParser.Callback() {

            @Override
            public void onFailure(Exception e) {
                ProgressHUD.hide();
                goToNextPage(true);
            }

            @Override
            public void onSuccess(BioAuthSettingsChangedDto data) {
                ProgressHUD.hide();
                goToNextPage(true);
            }
        });
    }

    /**
     * Clears everything in the menu overlay container first, then slides the scanner in from the
     * bottom. Alert code 1001 is requested on the destination only when showAlertMessage is true.
     * The API paths and the missing-fingerprint check pass true, while user skips and error-dialog
     * buttons pass false.
     */
    private void goToNextPage(boolean showAlertMessage) {
        EWalletScannerFragment dest = new EWalletScannerFragment();
        if (showAlertMessage) {
            dest.requireAlertMessage(1001);
        }

        FragmentUtils.removeAllContainFragment(false, getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER);

        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, dest, true, true,
                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private void promptFingerprint() {
        if (mAuthenticationDialogFragment == null) {
            mAuthenticationDialogFragment = new FingerprintAuthenticationDialogFragment();
            mAuthenticationDialogFragment.setAuthenticationListener(new FingerprintAuthenticationDialogFragment.AuthenticationListener() {
                @Override
                public void onAuthenticated(FingerprintManager.CryptoObject cryptoObject) {
                    // The cipher comes from the CryptoObject set before show, so it is the
                    // encrypting cipher that the fingerprint unlocked.
                    encryptAndSavePasscode(cryptoObject.getCipher());
                }

                @Override
                public void onCancel() {
                    goToNextPage(false);
                }

                @Override
                public boolean onFailed(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    // A failed recognition closes the fingerprint dialog and shows a message
                    // instead; its button leaves the screen without the alert.
                    showUnexpectedErrorDialog(getString(R.string.wallet_enroll_fingerprint_dialog_fail_recognize_message), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goToNextPage(false);
                        }
                    });
                    return true;
                }
            });
        } else {
            mAuthenticationDialogFragment.dismiss();
        }

        // An invalid or unrecoverable key gets one retry with a renewed key in
        // renewFingerprintCryptoKey. Any other failure here ends in the error dialog.
        try {
            mAuthenticationDialogFragment.setCryptoObject(FingerprintAuthenticationUtils.getEncryptCryptoObject());
            mAuthenticationDialogFragment.show(getChildFragmentManager(), null);
        } catch (InvalidKeyException | UnrecoverableKeyException e) {
            LogUtils.e(TAG, e.toString());
            renewFingerprintCryptoKey();
        } catch (Exception e) {
            unrecoverableErrorOccurred(e);
        }
    }

    private void encryptAndSavePasscode(Cipher cipher) {
        // A null or wrongly sized passcode, for example a five-character value, goes straight to
        // the error dialog, and nothing is saved or sent.
        if (mPasscode == null || mPasscode.length() != 6) {
            unrecoverableErrorOccurred(new Exception("invalid passcode"));
        } else {
            try {
                String encryptedPassword = FingerprintAuthenticationUtils.encrypt(cipher, mPasscode);
                // The encrypted pair is stored locally before the server call, so it stays saved
                // even if that call later fails.
                WalletClientUtils.saveWalletBioAuthPair(encryptedPassword);
                // The HUD is shown without cancel options and is only hidden by the caller's
                // failure or the parser callbacks set up in setupApi.
                ProgressHUD.show(getActivity(), null, false, false, null);
                // The wallet id comes from preferences and defaults to an empty string when unset.
                mBioAuthSettingsChangedCaller.call(true, HKTVLibPreference.get("KEY_WALLET_ID", ""));

            } catch (Exception e) {
                unrecoverableErrorOccurred(e);
            }
        }
    }

    /**
     * Reached only after promptFingerprint hits a key exception. No further retry is made, so a
     * second failure goes to the error dialog.
     */
    private void renewFingerprintCryptoKey() {
        try {
            FingerprintAuthenticationUtils.renewInvalidedKey();
            mAuthenticationDialogFragment.setCryptoObject(FingerprintAuthenticationUtils.getEncryptCryptoObject());
            mAuthenticationDialogFragment.show(getChildFragmentManager(), null);
        } catch (Exception e) {
            unrecoverableErrorOccurred(e);
        }
    }

    /**
     * When the fragment has no activity the dialog is skipped, so no navigation happens at all. A
     * null exception only skips the log.
     */
    private void unrecoverableErrorOccurred(Exception e) {
        if (e != null) {
            LogUtils.e(TAG, e.toString());
        }
        if (getActivity() != null) {
            showUnexpectedErrorDialog(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToNextPage(false);
                }
            });
        }
    }

    @Override
    public boolean onBackPress() {
        // Returns true whether or not the click event detector lets the navigation run.
        if (HKTVmall.getClickEventDetector().onEvent(null)) {
            goToNextPage(false);
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_wallet_enroll_passcode_bio_auth, container, false);

        OverlayCloseButton closeBtn = (OverlayCloseButton) inflate.findViewById(R.id.btnOverlayClose);
        Button enableBioAuthButton = (Button) inflate.findViewById(R.id.btnEnableBioAuthButton);
        Button useNowButton = (Button) inflate.findViewById(R.id.btnUseNowButton);

        // Each button here acts only when the click event detector accepts the event.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    goToNextPage(false);
                }
            }
        });

        enableBioAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    promptFingerprint();
                    GTMUtils.pingEvent(getActivity(), "e-wallet", "registration_enable_touch_id", null, 0L);
                }
            }
        });

        useNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    goToNextPage(false);
                    GTMUtils.pingEvent(getActivity(), "e-wallet", "registration_activate_without_enabling_id", null, 0L);
                }
            }
        });

        GTMUtils.pingScreen(this);
        return inflate;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The passcode is required. Without it the fragment fails here rather than later at
        // encryption time.
        if (getArguments() != null) {
            mPasscode = getArguments().getString(BUNDLE_PASSCODE, null);
        }

        if (mPasscode == null) {
            throw new IllegalArgumentException("Missing passcode in arguments");
        }

        setupApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume. With no fingerprint service, no hardware, or no enrolled
        // fingerprints, the screen is skipped with the alert.
        FingerprintManager fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected() || !fingerprintManager.hasEnrolledFingerprints()) {
            goToNextPage(true);
        }
    }

    @Override
    public String getGAScreenName() {
        return "e-wallet_activation_success";
    }

}
