/*
 * Drives setting a new passcode as a staged flow held in a LiveData: SETUP, then CONFIRM, then
 * COMPLETED, with no step that checks an old passcode. At SETUP, submitPasscode checks the entry
 * against the deny-list patterns and saves it; at CONFIRM, it compares the entry with the saved
 * one. The forget-passcode callback moves the flow to COMPLETED on SUCCESS, and the deny-list
 * callback fills the LiveData the SETUP check reads. Failures reach the screen as ViewModelEvents,
 * with the server message under BUNDLE_ERROR_MESSAGE when one is present.
 */
package com.talterio.android.hktvmall.ui.viewmodel.wallet;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.exception.wallet.WalletStatusException;
import com.talterio.android.hktvlib.bg.objects.wallet.DeniedPasscode;
import com.talterio.android.hktvlib.bg.objects.wallet.DeniedPasscodeDto;
import com.talterio.android.hktvlib.bg.objects.wallet.ForgetPasscodeDto;
import com.talterio.android.hktvlib.bg.parser.wallet.ForgetPasscodeParser;
import com.talterio.android.hktvlib.bg.parser.wallet.GetTransPasscodeDenyListParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.ui.viewmodel.BaseAndroidViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;

import java.util.List;

public class ResetPasscodeViewModel extends BaseAndroidViewModel {

    private static final String TAG = ResetPasscodeViewModel.class.getSimpleName();

    /**
     * These strings equal those in ChangeTransPasscodeViewModel, so a screen matching on the text
     * handles both flows alike; EVENT_CHANGE_FAILED also covers forget-passcode failures.
     */
    public static final String EVENT_FETCH_DENY_PASSCODE_LIST_FAILED = "EVENT_FETCH_DENY_PASSCODE_LIST_FAILED";
    public static final String EVENT_SETUP_INVALID_PASSCODE = "EVENT_SETUP_INVALID_PASSCODE";
    public static final String EVENT_SETUP_CONFIRM_PASSCODE_NOT_MATCH = "EVENT_SETUP_CONFIRM_PASSCODE_NOT_MATCH";
    public static final String EVENT_CHANGE_FAILED = "EVENT_CHANGE_FAILED";
    public static final String EVENT_WALLET_STATUS_ERROR = "EVENT_WALLET_STATUS_ERROR";

    public static final String BUNDLE_WALLET_STATUS_EXCEPTION = "BUNDLE_WALLET_STATUS_EXCEPTION";
    public static final String BUNDLE_ERROR_MESSAGE = "BUNDLE_ERROR_MESSAGE";

    /**
     * There is no AUTHENTICATE stage, and submitPasscode has no case for COMPLETED, so any entry
     * submitted then does nothing.
     */
    public enum Stage {
        SETUP,
        CONFIRM,
        COMPLETED
    }

    private Bundle mApiBundle = new Bundle();

    private GetTransPasscodeDenyListParser mGetTransPasscodeDenyListParser;
    private MutableLiveData mDeniedPasscodesLiveData;

    private ForgetPasscodeParser mForgetPasscodeParser;

    /**
     * Starts at SETUP, so the very first entry is taken as the new passcode.
     */
    private MutableLiveData mStageMutableLiveData = new MutableLiveData<>(Stage.SETUP);

    private String mNewPasscode;

    /**
     * Always clears loading; only a WalletStatusException is forwarded, serialized into a bundle,
     * as EVENT_WALLET_STATUS_ERROR.
     */
    private HKTVCaller.CallerCallback mApiCentralizedCallback = new HKTVCaller.CallerCallback() {
        @Override
        public void onSuccess(HKTVCaller caller) {
        }

        @Override
        public void onFailure(HKTVCaller caller, Exception exception) {
            setLoadingStatus(false);

            if(exception instanceof WalletStatusException) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(BUNDLE_WALLET_STATUS_EXCEPTION, exception);
                sendEvent(new ViewModelEvent(EVENT_WALLET_STATUS_ERROR, bundle));
            }
        }
    };

    /**
     * Loading is on from construction; each parser callback and failure handler turns it off when
     * it runs.
     */
    public ResetPasscodeViewModel(Application application) {
        super(application);

        setLoadingStatus(true);
        setupApi();
    }

    public LiveData getStage() {
        if(mStageMutableLiveData == null) mStageMutableLiveData = new MutableLiveData();
        return mStageMutableLiveData;
    }

    private void setStage(Stage stage) {
        if(mStageMutableLiveData == null) mStageMutableLiveData = new MutableLiveData();
        mStageMutableLiveData.setValue(stage);
    }

    /**
     * The value is null until a deny list has been applied, and while it is null every passcode
     * passes isValidPasscode.
     */
    public LiveData getDeniedPasscode() {
        if(mDeniedPasscodesLiveData == null) mDeniedPasscodesLiveData = new MutableLiveData();
        return mDeniedPasscodesLiveData;
    }

    private void setDeniedPasscode(List<DeniedPasscode> deniedPasscodes) {
        if(mDeniedPasscodesLiveData == null) mDeniedPasscodesLiveData = new MutableLiveData();
        mDeniedPasscodesLiveData.setValue(deniedPasscodes);
    }

    private void setupApi() {

        mGetTransPasscodeDenyListParser = new GetTransPasscodeDenyListParser();
        mGetTransPasscodeDenyListParser.setCallback(new GetTransPasscodeDenyListParser.Callback() {
            @Override
            public void onSuccess(DeniedPasscodeDto value) {
                setLoadingStatus(false);

                // Any status other than UNEXPECTED_ERROR is accepted, a null status included, and
                // the list is stored as returned.
                if(value != null && !DeniedPasscodeDto.Status.UNEXPECTED_ERROR.equals(value.getStatus())) {
                    // apply deny list
                    applyDenyList(ResetPasscodeViewModel.this, value.getDenyList());
                } else {

                    Bundle bundle = new Bundle();
                    // A null value or null status sends the failure event with an empty bundle.
                    if(value != null && value.getStatus() != null)
                        bundle.putString(BUNDLE_ERROR_MESSAGE, value.getMessage());
                    sendEvent(new ViewModelEvent(EVENT_FETCH_DENY_PASSCODE_LIST_FAILED, bundle));
                }
            }

            @Override
            public void onFailure(Exception e) {
                setLoadingStatus(false);
                sendEvent(new ViewModelEvent(EVENT_FETCH_DENY_PASSCODE_LIST_FAILED));
            }
        });

        mForgetPasscodeParser = new ForgetPasscodeParser();
        mForgetPasscodeParser.setCallback(new ForgetPasscodeParser.Callback() {
            @Override
            public void onSuccess(ForgetPasscodeDto value) {
                setLoadingStatus(false);
                // Only an explicit SUCCESS completes the flow; anything else reports
                // EVENT_CHANGE_FAILED, with the message when a status is present.
                if(value != null && ForgetPasscodeDto.Status.SUCCESS.equals(value.getStatus())) {
                    // proceed to completed screen
                    applyStage(ResetPasscodeViewModel.this, Stage.COMPLETED);

                } else {
                    Bundle bundle = new Bundle();
                    if(value != null && value.getStatus() != null)
                        bundle.putString(BUNDLE_ERROR_MESSAGE, value.getMessage());
                    sendEvent(new ViewModelEvent(EVENT_CHANGE_FAILED, bundle));
                }
            }

            @Override
            public void onFailure(Exception e) {
                // The exception text is logged, and the event is sent without a message bundle.
                LogUtils.e(getLogTag(), e.toString());
                setLoadingStatus(false);
                sendEvent(new ViewModelEvent(EVENT_CHANGE_FAILED));
            }
        });
    }

    public void fetchTransPasscodeDenyList() {
        setLoadingStatus(true);
    }

    static void applyDenyList(ResetPasscodeViewModel resetPasscodeViewModel, List<DeniedPasscode> deniedPasscodes) {
        resetPasscodeViewModel.setDeniedPasscode(deniedPasscodes);
    }

    static void applyStage(ResetPasscodeViewModel resetPasscodeViewModel, Stage stage) {
        resetPasscodeViewModel.setStage(stage);
    }

    public void submitPasscode(String passcode) {

        // The stage must be non-null for the switch to unbox it; it starts at SETUP and is only
        // ever set to enum values.
        switch ((Stage) getStage().getValue()) {
            case SETUP:
                // validation : passcode must not match a denied pattern

                if(isValidPasscode(passcode)) {
                    // save new passcode
                    mNewPasscode = passcode;

                    // goto next step
                    setStage(Stage.CONFIRM);
                }

                break;
            case CONFIRM:
                // mNewPasscode is set at SETUP before CONFIRM can be reached. A mismatch keeps the
                // stage at CONFIRM, so the user can retry or call backToSetupStage.
                if(mNewPasscode.equals(passcode)) {
                    // do submit
                    submitChangePasscodeRequest();
                } else {
                    // send event for error message
                    sendEvent(new ViewModelEvent(EVENT_SETUP_CONFIRM_PASSCODE_NOT_MATCH));
                }

                break;
        }

    }

    /**
     * Leaves mNewPasscode as it is; the next accepted SETUP entry replaces it.
     */
    public void backToSetupStage() {
        setStage(Stage.SETUP);
    }

    /**
     * Each pattern must match the whole passcode through String.matches, and the first match
     * reports its own error message. Example: the pattern 0+ rejects 0000 but accepts 0001.
     */
    private boolean isValidPasscode(String passcode) {

        List<DeniedPasscode> deniedPasscodes = (List<DeniedPasscode>) getDeniedPasscode().getValue();
        if(deniedPasscodes != null) {
            for(DeniedPasscode deniedPasscode : deniedPasscodes) {
                if(passcode.matches(deniedPasscode.getPattern())) {
                    // send event
                    Bundle bundle = new Bundle();
                    bundle.putString(BUNDLE_ERROR_MESSAGE, deniedPasscode.getErrorMessage());
                    sendEvent(new ViewModelEvent(EVENT_SETUP_INVALID_PASSCODE, bundle));
                    return false;
                }
            }
        }

        return true;
    }
    /**
     * Called only from CONFIRM, after the two entries match; it turns loading on.
     */
    private void submitChangePasscodeRequest() {

        setLoadingStatus(true);

    }

    /**
     * Static so the forget-passcode failure callback can tag its log line with this class's simple
     * name.
     */
    static String getLogTag() {
        return TAG;
    }
}
