/*
 * Asks for the existing wallet transaction passcode to enable the wallet on this device, placing
 * the parent's passcode view inside a windowed layout with a title, a close button and a
 * forgot-passcode link in the number pad's left slot. The register-password parser callback set up
 * in onPostCreate decides the outcome. A SUCCESS status moves on through goToNextPage. Any other
 * status shows the server message and may start a lockout countdown. A request failure shows a
 * generic error dialog that clears the input. goToNextPage sends the user to fingerprint enrolment
 * when the device can use it, otherwise to the scanner.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.objects.wallet.RegisterHktvPayPasswordDto;
import com.talterio.android.hktvlib.bg.parser.wallet.RegisterHktvPayPasswordParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NumberPadView;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

public class EWalletNewDeviceEnableFragment extends EWalletBaseTransPasscodeFragment {

    private Bundle mApiBundle = new Bundle();

    private RegisterHktvPayPasswordParser mRegisterHktvPayPasswordParser;

    /**
     * Picks the next screen by fingerprint capability: hardware present and at least one
     * fingerprint enrolled leads to bio-auth enrolment, anything else (including a null service)
     * leads to the scanner.
     */
    private void goToNextPage() {
        FingerprintManager fm = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
        if ((fm != null) && (fm.isHardwareDetected()) && (fm.hasEnrolledFingerprints())) {
            EWalletEnrollPasscodeBioAuthFragment fragment = new EWalletEnrollPasscodeBioAuthFragment();
            Bundle bundle = new Bundle();
            // The entered passcode, held in the parent's mInput, is handed on so the enrolment
            // step can use it.
            bundle.putString("BUNDLE_PASSCODE", mInput.toString());
            fragment.setArguments(bundle);
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER,
                    ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true,
                    R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            // Only this branch finishes itself; the scanner branch clears the overlay container
            // instead.
            finishSelf();
        } else {
            EWalletScannerFragment fragment = new EWalletScannerFragment();
            // Removes every fragment in the menu overlay container, this one included, before the
            // scanner is added, so the scanner is left as the only screen there.
            FragmentUtils.removeAllContainFragment(false, getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER);
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER,
                    ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true,
                    R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallet_enter_passcode_windowed, container, false);

        FrameLayout flContentContainer = (FrameLayout) rootView.findViewById(R.id.flContentContainer);
        // Any children the layout puts in the content container are cleared so the parent's
        // passcode view is its only child.
        flContentContainer.removeAllViews();
        flContentContainer.addView(super.onCreateView(inflater, container, savedInstanceState));

        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        OverlayCloseButton btnOverlayClose = (OverlayCloseButton) rootView.findViewById(R.id.btnOverlayClose);

        tvTitle.setText(R.string.wallet_enable_wallet_toolbar_title);
        btnOverlayClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when the shared click detector accepts the event, the same gate used
                // by every button in these screens.
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    closeWallet();
                }
            }
        });

        // Replaces the number pad's left button with a green forgot-passcode text button that
        // opens the reset-passcode authentication step in the overlay container.
        TextView tvForgetPasscodeButton = NumberPadView.createTextButton(getActivity(), R.string.wallet_enable_wallet_button_forget_passcode);
        tvForgetPasscodeButton.setTextColor(getResources().getColor(R.color.app_green));
        // Set text size to 16sp
        tvForgetPasscodeButton.setTextSize(16.0f);
        tvForgetPasscodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    EWalletResetPasscodeAuthFragment fragment = new EWalletResetPasscodeAuthFragment();
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER,
                            ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true,
                            R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                }
            }
        });
        mNumberPadView.setLeftButton(tvForgetPasscodeButton);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitleTextView.setText(R.string.wallet_enable_wallet_title);

        // A locked-out wallet shows the lockout message on entry instead of starting with cleared
        // input.
        if (isWalletLockedOut()) {
            showError(getWalletLockedOutMessage());
        } else {
            resetInput();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        mRegisterHktvPayPasswordParser = new RegisterHktvPayPasswordParser();
        mRegisterHktvPayPasswordParser.setCallback(new RegisterHktvPayPasswordParser.Callback() {
            @Override
            public void onSuccess(RegisterHktvPayPasswordDto parsedObject) {
                ProgressHUD.hide();
                // A null response or any status other than SUCCESS goes to the error path.
                if ((parsedObject != null) && RegisterHktvPayPasswordDto.Status.SUCCESS.equals(parsedObject.getStatus())) {
                    goToNextPage();
                } else {
                    // Stays null when the response or its status is null, so the server message is
                    // used only when a status was parsed.
                    String errMsg = null;

                    if (parsedObject != null) {
                        if (parsedObject.getStatus() != null) {
                            errMsg = parsedObject.getMessage();
                        }

                        // LOCKED_OUT also starts the lockout with the server's unlock countdown
                        // before the error is shown.
                        if (RegisterHktvPayPasswordDto.Status.LOCKED_OUT.equals(parsedObject.getStatus())) {
                            onWalletLockedOut(parsedObject.getUnlockCountdown());
                        }
                    }

                    showError(errMsg);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                // The progress HUD is hidden on both callback paths, so it does not outlive the
                // response.
                ProgressHUD.hide();
                showUnexpectedErrorDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing the unexpected-error dialog clears the entered digits so the
                        // user can try again.
                        resetInput();
                    }
                });
            }
        });
    }

    @Override
    protected void onPasscodeSubmit(String passcode) {
        // Guards against a detached fragment, where there is no activity to host the HUD.
        if (getActivity() != null) {
            ProgressHUD.show(getActivity(), "", false, false, null);
        }
    }
}
