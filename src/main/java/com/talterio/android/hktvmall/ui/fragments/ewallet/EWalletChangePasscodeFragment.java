/*
 * Runs the wallet transaction passcode change as a series of screens driven by a view model's
 * stages: verify the current passcode, enter a new one, confirm it, then complete. The parent's
 * passcode view is placed inside a windowed layout that has a title, a close button and a back
 * button. Its content and number pad stay hidden until the denied-passcode list has been fetched.
 * Observers on loading, events, the denied list and the stage turn view model state into dialogs,
 * titles, buttons and input resets, while each submitted passcode goes back to the view model.
 * onViewCreated uses mPasscodeViewModel at once, so onPostCreate must have created it first.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import com.talterio.android.hktvmall.ui.viewmodel.wallet.ChangeTransPasscodeViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.NumberPadView;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import java.util.List;

public class EWalletChangePasscodeFragment extends EWalletBaseTransPasscodeFragment {

    private static final String TAG = "EWalletChangePasscodeFragment";

    /**
     * Told when the stage reaches COMPLETED, just before this fragment finishes itself.
     */
    public interface StatusUpdateCallBack {
        void onPasscodeChangeCompeleted();
    }

    /**
     * Built once in onCreateView and reused; the stage observer makes it the number pad's left
     * button only in AUTHENTICATE and removes it in SETUP and CONFIRM.
     */
    private TextView mForgetPasscodeButtonTextView;
    /**
     * Visible in AUTHENTICATE and CONFIRM, gone in SETUP, so a new passcode can't be abandoned
     * halfway except through the close button.
     */
    private OverlayBackButton mOverlayBackButton;
    private ChangeTransPasscodeViewModel mPasscodeViewModel;

    /**
     * Optional; when null, completion just finishes the fragment.
     */
    private EWalletChangePasscodeFragment.StatusUpdateCallBack mStatusUpdateCallBack;

    // REGION View

    private void showConfirmLeaveDialog() {
        // The string keys select the dialog's message and buttons; only the exit choice runs the
        // listener, which closes the non-scanner pages.
        showConfirmLeaveDialog("setting_change_password_cancel", "setting_change_password_cancel_back", "setting_change_password_cancel_exit", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeNonScannerPages();
            }
        });
    }

    @Override
    public boolean onBackPress() {
        // Always consumes the back press, so leaving needs the user's confirmation.
        showConfirmLeaveDialog();
        return true;
    }

    @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_enter_passcode_windowed, container, false);
        FrameLayout flContentContainer = view.findViewById(R.id.flContentContainer);
        // Clears whatever the layout put in the container so that only the parent's passcode view
        // sits there.
        flContentContainer.removeAllViews();
        View passcodeView = super.onCreateView(inflater, container, savedInstanceState);
        flContentContainer.addView(passcodeView);

        TextView pageTitleTextView = view.findViewById(R.id.tvTitle);
        OverlayCloseButton closeButton = view.findViewById(R.id.btnOverlayClose);
        mOverlayBackButton = view.findViewById(R.id.btnOverlayBack);
        pageTitleTextView.setText(R.string.wallet_change_passcode_toolbar_title);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes ahead only when the shared click detector accepts the event; this gate is
                // used on every button in this fragment.
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    showConfirmLeaveDialog();
                }
            }
        });

        mOverlayBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Reads the current stage directly. AUTHENTICATE finishes the fragment,
                    // CONFIRM goes back to SETUP (whose observer then clears the input), and a
                    // null stage or SETUP does nothing.
                    ChangeTransPasscodeViewModel.Stage currentPasscodeState = (ChangeTransPasscodeViewModel.Stage) mPasscodeViewModel.getStage().getValue();
                    if (ChangeTransPasscodeViewModel.Stage.AUTHENTICATE.equals(currentPasscodeState)) {
                        finishSelf();
                    } else if (ChangeTransPasscodeViewModel.Stage.CONFIRM.equals(currentPasscodeState)) {
                        mPasscodeViewModel.backToSetupStage();
                    }
                }
            }
        });

        mForgetPasscodeButtonTextView = NumberPadView.createTextButton(getActivity(), R.string.wallet_enable_wallet_button_forget_passcode);
        mForgetPasscodeButtonTextView.setTextColor(getResources().getColor(R.color.app_green));
        mForgetPasscodeButtonTextView.setTextSize(16f);
        mForgetPasscodeButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    EWalletResetPasscodeAuthFragment resetPasscodeAuthFragment = new EWalletResetPasscodeAuthFragment();
                    // Pushes the reset-passcode authentication screen into the logon container,
                    // sliding in from and out to the bottom.
                    FragmentUtils.transaction(
                            getFragmentManager(),
                            ContainerUtils.S_LOGON_CONTAINER,
                            ContainerUtils.S_LOGON_CONTAINER_RESID,
                            resetPasscodeAuthFragment,
                            true,
                            true,
                            R.anim.slide_in_from_bottom,
                            R.anim.slide_out_to_bottom);
                }
            }
        });

        // Stays hidden until the denied-passcode observer gets a non-null list; if that fetch
        // fails, an error dialog appears instead and these never show.
        mContentContainer.setVisibility(View.INVISIBLE);
        mNumberPadView.setVisibility(View.INVISIBLE);

        return view;
    }

    // REGION View End

    @Override
    protected void onPasscodeSubmit(String input) {
        // The view model judges the input against the current stage and reports the result through
        // its stage and event LiveData, not through a return value.
        mPasscodeViewModel.submitPasscode(input);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The fragment is the ViewModelStore owner, so this instance lives as long as the fragment
        // does and not the activity.
        mPasscodeViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()))
                .get(ChangeTransPasscodeViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Placeholder title; the stage observer replaces it as soon as a stage is emitted.
        mTitleTextView.setText(R.string.wallet_change_passcode_toolbar_title);

        mPasscodeViewModel.getLoadingStatus().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                if (isLoading) {
                    // Shown while the view model reports loading and hidden when that flag turns
                    // false.
                    ProgressHUD.show(getActivity(), "", false, false, null);
                } else {
                    ProgressHUD.hide();
                }
            }
        });

        mPasscodeViewModel.getEvent().observe(getViewLifecycleOwner(), new Observer<ViewModelEvent>() {
            @Override
            public void onChanged(ViewModelEvent viewModelEvent) {
                // Dispatches on the event's name string; names that don't match a case fall to the
                // default.
                String ewalletError = null;
                switch (viewModelEvent.getName()) {
                    case "EVENT_SETUP_CONFIRM_PASSCODE_NOT_MATCH":
                        showError(getString(R.string.wallet_setup_passcode_confirm_not_match));
                        break;
                    case "EVENT_SETUP_INVALID_PASSCODE":
                    case "EVENT_CHANGE_FAILED":
                    case "EVENT_LOCKED_OUT":
                    case "EVENT_AUTH_FAILED":
                        // Stays null unless the bundle carries a non-empty BUNDLE_ERROR_MESSAGE,
                        // so these four events share one error path.
                        ewalletError = null;
                        if (viewModelEvent.getBundle() != null  &&
                            !TextUtils.isEmpty(viewModelEvent.getBundle().getString("BUNDLE_ERROR_MESSAGE"))) {
                            ewalletError = viewModelEvent.getBundle().getString("BUNDLE_ERROR_MESSAGE");
                        }
                        showError(ewalletError);
                        break;
                    case "EVENT_WALLET_STATUS_ERROR":
                        ewalletError = null;
                        if (viewModelEvent.getBundle() != null) {
                            // The exception's message is shown in the dialog, and its type is sent
                            // as a screen name; for example, a type X gives "e-wallet_error_X".
                            WalletStatusException ewalletException = (WalletStatusException) viewModelEvent.getBundle().getSerializable("BUNDLE_WALLET_STATUS_EXCEPTION");
                            if (ewalletException != null) {
                                ewalletError = ewalletException.getMessage();
                                GTMUtils.pingScreenName(getActivity(), "e-wallet_error_" + ewalletException.getType());
                            }
                        }
                        // Dismissing this dialog closes the whole wallet, not only this fragment.
                        showForceLeaveUnexpectedErrorDialog(ewalletError, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeWallet();
                            }
                        });
                        break;
                    case "EVENT_FETCH_DENY_PASSCODE_LIST_FAILED":
                        // Without the denied list the number pad is never revealed, so the only
                        // way out is to finish this fragment.
                        showForceLeaveUnexpectedErrorDialog(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishSelf();
                            }
                        });
                        break;
                    default:
                        // Unrecognised event names are only logged; no UI changes.
                        LogUtils.w(TAG, "unknown view model event");
                        break;
                }
            }
        });

        mPasscodeViewModel.getDeniedPasscode().observe(getViewLifecycleOwner(), new Observer<List<DeniedPasscode>>() {
            @Override
            public void onChanged(List<DeniedPasscode> deniedPasscodeList) {
                // A null list is ignored, which leaves the content and pad hidden.
                if (deniedPasscodeList != null) {
                    // successfully fetched denied passcode list:
                    // only display the view after deniedPasscodeList has been fetched.

                    if (mContentContainer.getVisibility() != View.VISIBLE) mContentContainer.setVisibility(View.VISIBLE);
                    if (mNumberPadView.getVisibility() != View.VISIBLE) mNumberPadView.setVisibility(View.VISIBLE);

                    // Clears any digits typed before the list arrived.
                    resetInput();
                }
            }
        });

        mPasscodeViewModel.getStage().observe(getViewLifecycleOwner(), new Observer<ChangeTransPasscodeViewModel.Stage>() {
            @Override
            public void onChanged(ChangeTransPasscodeViewModel.Stage stage) {
                if (stage != null) {
                    switch (stage) {
                        case AUTHENTICATE:
                            // Only this stage offers the forgot-passcode shortcut, because here
                            // the user must prove they know the current passcode.
                            mNumberPadView.setLeftButton(mForgetPasscodeButtonTextView);
                            mOverlayBackButton.setVisibility(View.VISIBLE);
                            mTitleTextView.setText(R.string.wallet_change_passcode_title_current_passcode);
                            resetInput();
                            break;
                        case SETUP:
                            mNumberPadView.setLeftButton(null);
                            // Hidden so the back button can't abandon the new passcode entry; the
                            // close button still asks for confirmation.
                            mOverlayBackButton.setVisibility(View.GONE);
                            mTitleTextView.setText(R.string.wallet_change_passcode_title_setup);
                            resetInput();
                            break;
                        case CONFIRM:
                            mNumberPadView.setLeftButton(null);
                            mOverlayBackButton.setVisibility(View.VISIBLE);
                            // Reached after a new passcode is entered in SETUP; a mismatch raises
                            // EVENT_SETUP_CONFIRM_PASSCODE_NOT_MATCH.
                            mTitleTextView.setText(R.string.wallet_change_passcode_title_confirm);
                            resetInput();
                            break;
                        case COMPLETED:
                            // The callback runs before finishSelf so the listener hears of the
                            // change while this fragment is still attached.
                            if (mStatusUpdateCallBack != null) {
                                mStatusUpdateCallBack.onPasscodeChangeCompeleted();
                            }
                            finishSelf();
                            break;
                        default:
                            // An unlisted stage is only logged, and the UI stays as it was.
                            LogUtils.w(TAG, "Unknown stage");
                            break;
                    }
                }
            }
        });

        // Started only after every observer is registered, so the denied list or a fetch failure
        // reaches the observers above.
        mPasscodeViewModel.fetchTransPasscodeDenyList();

    }

    /**
     * Should be set before the flow completes; a later call replaces the earlier callback.
     */
    public void setStatusUpdateCallBack(EWalletChangePasscodeFragment.StatusUpdateCallBack callBack) {
        this.mStatusUpdateCallBack = callBack;
    }
}
