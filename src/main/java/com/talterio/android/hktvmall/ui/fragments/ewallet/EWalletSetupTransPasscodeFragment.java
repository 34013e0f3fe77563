/*
 * Runs the two-stage transaction passcode setup: the user types a passcode, then types it again to
 * confirm, and on completion moves on to fingerprint enrollment or to the scanner page. Its layout
 * hosts the base passcode fragment's view inside its own container and adds close and back overlay
 * buttons. onViewCreated relies on the view model created in onPostCreate, observes its loading
 * flag, events, denied-passcode list and stage, then asks it for the deny list. Typed passcodes go
 * to the view model, and stage changes drive the title, the back button and input resets.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talterio.android.hktvlib.bg.exception.wallet.WalletStatusException;
import com.talterio.android.hktvlib.bg.objects.wallet.DeniedPasscode;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;
import com.talterio.android.hktvmall.ui.viewmodel.wallet.SetupTransactionPasscodeViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import java.util.List;

public class EWalletSetupTransPasscodeFragment extends EWalletBaseTransPasscodeFragment {

    private static final String TAG = EWalletSetupTransPasscodeFragment.class.getSimpleName();

    // View
    private OverlayBackButton mOverlayBackButton;
    private OverlayCloseButton mOverlayCloseButton;

    // ViewModel
    private SetupTransactionPasscodeViewModel mPasscodeViewModel;

    @Override
    public String getGAScreenName() {
        return "e-wallet_pin_setup";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallet_setup_transaction_passcode, container, false);

        // inject EWalletBaseTransPasscodeFragment's views to root
        FrameLayout contentContainer = rootView.findViewById(R.id.flContentContainer);
        // Clearing first makes the base fragment's view the only child of the container, whatever
        // the layout declared there.
        contentContainer.removeAllViews();
        contentContainer.addView(super.onCreateView(inflater, container, savedInstanceState));

        mOverlayCloseButton = rootView.findViewById(R.id.btnOverlayClose);
        mOverlayBackButton = rootView.findViewById(R.id.btnOverlayBack);

        // init
        mOverlayCloseButton.setOnClickListener(view -> {
            if (HKTVmall.getClickEventDetector().onEvent(null)) { // avoid double clicked
                showConfirmLeaveDialog();
            }
        });
        mOverlayBackButton.setOnClickListener(view -> {
            if (HKTVmall.getClickEventDetector().onEvent(null)) { // avoid double clicked
                // Partly typed digits are cleared before returning to the setup stage, so they
                // cannot leak into the new entry.
                resetInput();
                mPasscodeViewModel.backToSetupPasscode();
            }
        });

        // Both stay hidden until the denied-passcode list arrives; the deny-list observer makes
        // them visible again.
        mContentContainer.setVisibility(View.INVISIBLE);
        mNumberPadView.setVisibility(View.INVISIBLE);

        GTMUtils.pingScreen(this);
        return rootView;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // init ViewModel
        mPasscodeViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()))
                .get(SetupTransactionPasscodeViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // set ViewModel observer
        mPasscodeViewModel.getLoadingStatus().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                if (isLoading) {
                    ProgressHUD.show(getActivity(), "", false, false, null);
                } else {
                    ProgressHUD.hide();
                }
            }
        });
        mPasscodeViewModel.getEvent().observe(getViewLifecycleOwner(), new Observer<ViewModelEvent>() {
            @Override
            public void onChanged(ViewModelEvent viewModelEvent) {
                handleEvent(viewModelEvent);
            }
        });
        mPasscodeViewModel.getDeniedPasscode().observe(getViewLifecycleOwner(), new Observer<List<DeniedPasscode>>() {
            @Override
            public void onChanged(List<DeniedPasscode> deniedPasscodes) {
                // A null list is ignored. Any non-null list, even an empty one, reveals the
                // content and number pad and clears the input.
                if (deniedPasscodes != null) {
                    if (mContentContainer.getVisibility() != View.VISIBLE) {
                        mContentContainer.setVisibility(View.VISIBLE);
                    }
                    if (mNumberPadView.getVisibility() != View.VISIBLE) {
                        mNumberPadView.setVisibility(View.VISIBLE);
                    }
                    resetInput();
                }
            }
        });
        mPasscodeViewModel.getStage().observe(getViewLifecycleOwner(), new Observer<SetupTransactionPasscodeViewModel.Stage>() {
            @Override
            public void onChanged(SetupTransactionPasscodeViewModel.Stage stage) {
                // A null stage is ignored, so nothing changes until the view model posts a stage.
                if (stage != null) {
                    switch (stage) {
                        case SETUP:
                            // SETUP is the first stage, so there is nothing to go back to and the
                            // back button is removed.
                            mOverlayBackButton.setVisibility(View.GONE);
                            mTitleTextView.setText(R.string.wallet_setup_passcode_title_setup);
                            resetInput();
                            break;
                        case CONFIRM:
                            // In CONFIRM the back button is shown so the user can return to SETUP
                            // and choose a different passcode.
                            mOverlayBackButton.setVisibility(View.VISIBLE);
                            mTitleTextView.setText(R.string.wallet_setup_passcode_title_confirm);
                            resetInput();
                            break;
                        case COMPLETED:
                            // The input is not reset here, so mInput still holds the confirmed
                            // passcode when goToNextPage reads it.
                            goToNextPage();
                            break;
                        default:
                            LogUtils.w(TAG, "Unknown stage");
                            break;
                    }
                }
            }
        });

        // fetch denied passcode list
        mPasscodeViewModel.fetchTransPasscodeDenyList();
    }

    @Override
    protected void onPasscodeSubmit(String passcode) {
        // The view model checks the passcode and advances the stage; outcomes come back only
        // through the stage and event observers.
        mPasscodeViewModel.submitPasscode(passcode);
    }

    @Override
    public boolean onBackPress() {
        if (HKTVmall.getClickEventDetector().onEvent(null)) { // avoid double clicked
            // In the CONFIRM stage, back returns to SETUP. In any other stage, or when no stage
            // has been posted yet, it asks whether to leave.
            if (mPasscodeViewModel.getStage() != null && SetupTransactionPasscodeViewModel.Stage.CONFIRM.equals(mPasscodeViewModel.getStage().getValue())) {
                mPasscodeViewModel.backToSetupPasscode();
            } else {
                showConfirmLeaveDialog();
            }
        }
        // Returns true even when the click detector rejects the press, so the back press is always
        // consumed by this page.
        return true;
    }

    private void goToNextPage() {
        FingerprintManager fingerPrintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
        // Biometric enrollment is offered only when the device has fingerprint hardware and at
        // least one enrolled fingerprint. A null manager or a device without fingerprints takes
        // the scanner branch.
        if (fingerPrintManager != null && fingerPrintManager.isHardwareDetected() && fingerPrintManager.hasEnrolledFingerprints()) {
            // go to biometric authentication page
            EWalletEnrollPasscodeBioAuthFragment fragment = new EWalletEnrollPasscodeBioAuthFragment();
            // init params
            Bundle bundle = new Bundle();
            // The confirmed passcode is passed to the enrollment page, which receives it under the
            // BUNDLE_PASSCODE key.
            bundle.putString("BUNDLE_PASSCODE", mInput.toString());
            fragment.setArguments(bundle);
            // go
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            finishSelf(); // destroy current page
        } else {
            // go to scanner page
            EWalletScannerFragment fragment = new EWalletScannerFragment();
            fragment.requireAlertMessage(1002);
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            closeNonScannerPages(); // destroy all pages except the scanner page
        }
    }

    private void showConfirmLeaveDialog() {
        // Only the exit action has a listener, and it closes the wallet; the three strings are
        // handed unchanged to the base dialog helper.
        showConfirmLeaveDialog(
                getString(R.string.wallet_setup_passcode_dialog_confirm_leave_message),
                "registration_pin_setup_cancel",
                "registration_pin_setup_cancel_back",
                "registration_pin_setup_cancel_exit",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeWallet();
                    }
                });
    }

    private void handleEvent(ViewModelEvent event) {
        // Events are matched by their name strings, so these literals must match the names the
        // view model posts.
        switch (event.getName()) {
            // If the deny list cannot be fetched, the dialog offers no way to continue; its single
            // action closes the wallet.
            case "EVENT_FETCH_DENY_PASSCODE_LIST_FAILED":
                showForceLeaveUnexpectedErrorDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeWallet();
                    }
                });
                break;
            case "EVENT_WALLET_STATUS_ERROR":
                // message stays null when the event has no bundle or no exception, and the dialog
                // is shown with that null.
                String message = null;
                if (event.getBundle() != null) {
                    WalletStatusException exception = (WalletStatusException) event.getBundle().get("BUNDLE_WALLET_STATUS_EXCEPTION");
                    if (exception != null) {
                        message = exception.getMessage();
                        // Logs a screen ping named after the exception's type before the dialog
                        // appears.
                        GTMUtils.pingScreenName(getActivity(), "e-wallet_error_" + exception.getType());
                    }
                }
                showForceLeaveUnexpectedErrorDialog(message,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                closeWallet();
                            }
                        });
                break;
            // These three events share handling: they show the message the view model put in the
            // bundle, or null when there is none.
            case "EVENT_SETUP_INVALID_PASSCODE":
            case "EVENT_REGISTER_UNEXPECTED_ERROR":
            case "EVENT_REGISTER_FAILED":
                String errorMessage = null;
                if (event.getBundle() != null) {
                    errorMessage = event.getBundle().getString("BUNDLE_ERROR_MESSAGE");
                }
                showError(errorMessage);
                break;
            case "EVENT_SETUP_CONFIRM_PASSCODE_NOT_MATCH":
                // A mismatch carries no message from the view model, so a local string resource is
                // shown instead.
                showError(getString(R.string.wallet_setup_passcode_confirm_not_match));
                break;
            default:
                LogUtils.w(TAG, "unknown view model event");
                break;
        }
    }
}
