/*
 * Runs the e-wallet flow for setting a new transaction passcode after the old one is forgotten. It
 * places the base class's passcode entry view inside a windowed layout that adds a title, a close
 * button and a back button. A ResetPasscodeViewModel holds the state: each submitted passcode is
 * forwarded to it, and four of its LiveData streams are observed for loading, error events, the
 * denied passcode list and the current stage. The entry field and number pad stay hidden until a
 * non-null denied list arrives. The stage sets the title and back-button visibility, and on
 * completion switches to the scanner page. The view model is created in onPostCreate and is
 * dereferenced by every observer and by the back listener, so onPostCreate must run before
 * onViewCreated and before any back click.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.talterio.android.hktvmall.ui.viewmodel.wallet.ResetPasscodeViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import java.util.List;

public class EWalletResetPasscodeFragment extends EWalletBaseTransPasscodeFragment {
    private static final String TAG = "EWalletResetPasscodeFragment";
    private OverlayBackButton mOverlayBackButton;
    /**
     * Null until onPostCreate runs, and scoped to this fragment through ViewModelProvider.
     */
    private ResetPasscodeViewModel mPasscodeViewModel;

    @Override
    public String getGAScreenName() {
        return "e-wallet_forget_pin";
    }

    @Override
    public boolean onBackPress() {
        // Back is always consumed because this returns true, so the system never pops the page
        // directly. The leave dialog appears only when HKTVmall's click event detector accepts the
        // event; otherwise the press has no effect.
        if(HKTVmall.getClickEventDetector().onEvent(null)) {
            showLeaveConfirmationDialog();
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.talterio.android.hktvmall.R.layout.fragment_wallet_enter_passcode_windowed, container, false);
        ViewGroup fragmentHolder = (FrameLayout) rootView.findViewById(com.talterio.android.hktvmall.R.id.flContentContainer);
        fragmentHolder.removeAllViews();
        // super.onCreateView runs here, before the visibility calls below that touch
        // mContentContainer and mNumberPadView. Clearing the holder first leaves only the base
        // view inside it.
        fragmentHolder.addView(super.onCreateView(inflater, container, savedInstanceState));
        TextView toolbarTitleTextView = (TextView) rootView.findViewById(com.talterio.android.hktvmall.R.id.tvTitle);
        OverlayCloseButton btnOverlayClose = (OverlayCloseButton) rootView.findViewById(com.talterio.android.hktvmall.R.id.btnOverlayClose);
        mOverlayBackButton = rootView.findViewById(com.talterio.android.hktvmall.R.id.btnOverlayBack);
        toolbarTitleTextView.setText(R.string.wallet_reset_passcode_toolbar_title);
        // set the close button click listener
        btnOverlayClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(HKTVmall.getClickEventDetector().onEvent(null)) {
                    showLeaveConfirmationDialog();
                }
            }
        });
        //set the back button click listener
        mOverlayBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Back acts only in the CONFIRM stage, where it returns to SETUP; in SETUP the
                    // stage observer hides the button. Calling equals on the constant means a null
                    // stage value simply fails the test.
                    if(ResetPasscodeViewModel.Stage.CONFIRM.equals(mPasscodeViewModel.getStage().getValue())) {
                        mPasscodeViewModel.backToSetupStage();
                    }
                }
            }
        });
        //hide the pass code field and number pad at first
        mContentContainer.setVisibility(View.INVISIBLE);
        mNumberPadView.setVisibility(View.INVISIBLE);
        GTMUtils.pingScreen(EWalletResetPasscodeFragment.this);
        return rootView;
    }

    private void showLeaveConfirmationDialog() {
        // Null is passed for the first three parameters, and the confirm action finishes this
        // fragment.
        showConfirmLeaveDialog(null, null, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishSelf();
            }
        });
    }

    @Override
    protected void onPasscodeSubmit(String passcode) {
        // Called by the base class once a passcode has been entered. The outcome comes back only
        // through the event and stage streams observed in onViewCreated, not as a return value.
        mPasscodeViewModel.submitPasscode(passcode);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // AndroidViewModelFactory creates the view model with the Application, so getActivity()
        // must be non-null at this point.
        mPasscodeViewModel = new ViewModelProvider(EWalletResetPasscodeFragment.this,
                new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(ResetPasscodeViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers are bound to the view lifecycle owner, so they detach when the view is
        // destroyed and are added afresh on the next onViewCreated without piling up.
        mPasscodeViewModel.getLoadingStatus().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                // True shows the progress HUD with an empty message; false hides it.
                if(isLoading) {
                    ProgressHUD.show(getActivity(), "", false, false, null);
                }else {
                    ProgressHUD.hide();
                }
            }
        });
        mPasscodeViewModel.getEvent().observe(getViewLifecycleOwner(), new Observer<ViewModelEvent>() {
            @Override
            public void onChanged(ViewModelEvent event) {
                switch (event.getName()) {
                    // Without the deny list the input is never revealed, so the only way out is an
                    // error dialog that finishes this fragment.
                    case "EVENT_FETCH_DENY_PASSCODE_LIST_FAILED":
                        showForceLeaveUnexpectedErrorDialog(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishSelf();
                            }
                        });
                        break;
                    case "EVENT_CHANGE_FAILED":
                    // Both cases share one handler. The message comes from BUNDLE_ERROR_MESSAGE
                    // and stays null when the event has no bundle, and showError is called either
                    // way.
                    case "EVENT_SETUP_INVALID_PASSCODE":
                        String errorMessage = null;
                        if(event.getBundle() != null) {
                            errorMessage = event.getBundle().getString("BUNDLE_ERROR_MESSAGE");
                        }
                        showError(errorMessage);
                        break;
                    case "EVENT_SETUP_CONFIRM_PASSCODE_NOT_MATCH":
                        showError(getString(R.string.wallet_setup_passcode_confirm_not_match));
                        break;
                    case "EVENT_WALLET_STATUS_ERROR":
                        //prepare the error message and GA name
                        String msg = null;
                        // The exception supplies both the dialog text and the GA screen suffix;
                        // for example, type T yields the screen e-wallet_error_T. If the bundle or
                        // the exception is missing, msg stays null and no screen is pinged, but
                        // the dialog still appears.
                        if(event.getBundle() != null) {
                            WalletStatusException walletStatusException = (WalletStatusException)event.getBundle().get("BUNDLE_WALLET_STATUS_EXCEPTION");
                            if(walletStatusException != null) {
                                msg = walletStatusException.getMessage();
                                GTMUtils.pingScreenName(getActivity(), "e-wallet_error_" + walletStatusException.getType());
                            }
                        }
                        //show force close wallet dialog
                        showForceLeaveUnexpectedErrorDialog(msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Unlike the other error cases, this one closes the whole wallet
                                // instead of only this page.
                                closeWallet();
                            }
                        });
                        break;
                    default:
                        LogUtils.w(TAG, "unknown view model event");
                        break;
                }
            }
        });
        mPasscodeViewModel.getDeniedPasscode().observe(getViewLifecycleOwner(), new Observer<List<DeniedPasscode>>() {
            @Override
            public void onChanged(List<DeniedPasscode> deniedPasscodeList) {
                // A null list is ignored. Each non-null emission reveals the field and number pad
                // and clears the input, and LiveData replays the latest list to a new observer
                // after the view is rebuilt.
                if(deniedPasscodeList != null) {
                    //show the pass code field and number pad if they are not visible now
                    if(mContentContainer.getVisibility() != View.VISIBLE) {
                        mContentContainer.setVisibility(View.VISIBLE);
                    }
                    if(mNumberPadView.getVisibility() != View.VISIBLE) {
                        mNumberPadView.setVisibility(View.VISIBLE);
                    }
                    resetInput();
                }
            }
        });
        mPasscodeViewModel.getStage().observe(getViewLifecycleOwner(), new Observer<ResetPasscodeViewModel.Stage>() {

            @Override
            public void onChanged(ResetPasscodeViewModel.Stage stage) {
                if(stage != null) {
                    switch (stage) {
                        case COMPLETED:
                            // The menu overlay container is emptied before the scanner page is
                            // pushed into it, with requireAlertMessage(1003) set first, so the
                            // scanner ends up alone there. closeNonScannerPages then closes the
                            // remaining pages.
                            EWalletScannerFragment walletScannerFragment = new EWalletScannerFragment();
                            walletScannerFragment.requireAlertMessage(1003);
                            FragmentUtils.removeAllContainFragment(false, getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER);
                            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER,
                                    ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, walletScannerFragment, true, true, R.anim.slide_in_from_right,R.anim.slide_out_to_right);
                            closeNonScannerPages();
                            break;
                        case SETUP:
                            // SETUP hides the back button because there is no earlier step. Input
                            // is cleared on every stage change, so digits entered in one stage
                            // never carry into the next.
                            mOverlayBackButton.setVisibility(View.GONE);
                            mTitleTextView.setText(R.string.wallet_reset_passcode_title_setup);
                            resetInput();
                            break;
                        case CONFIRM:
                            // CONFIRM shows the back button, whose listener returns to SETUP.
                            mOverlayBackButton.setVisibility(View.VISIBLE);
                            mTitleTextView.setText(R.string.wallet_reset_passcode_title_confirm);
                            resetInput();
                            break;
                        default:
                            LogUtils.w(TAG, "Unknown stage");
                            break;
                    }
                }
            }
        });
        //init viewModel
        mPasscodeViewModel.fetchTransPasscodeDenyList();
    }
}
