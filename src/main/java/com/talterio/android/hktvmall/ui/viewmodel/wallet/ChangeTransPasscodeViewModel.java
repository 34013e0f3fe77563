/*
 * Drives a passcode change as a staged flow held in a LiveData: AUTHENTICATE, then SETUP, then
 * CONFIRM, then COMPLETED. The screen passes each entry to submitPasscode, which acts on the
 * current stage. The authenticate callback moves AUTHENTICATE to SETUP, a deny-list check plus
 * save moves SETUP to CONFIRM, and the change callback moves to COMPLETED after a matching
 * confirmation. Denied patterns arrive through the deny-list callback and sit in a second LiveData
 * that the SETUP check reads. Failures reach the screen as ViewModelEvents whose bundles may carry
 * the server message under BUNDLE_ERROR_MESSAGE.
 */
package com.talterio.android.hktvmall.ui.viewmodel.wallet;

import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.exception.wallet.WalletStatusException;
import com.talterio.android.hktvlib.bg.objects.wallet.ChangeTransPasscodeDto;
import com.talterio.android.hktvlib.bg.objects.wallet.DeniedPasscode;
import com.talterio.android.hktvlib.bg.objects.wallet.DeniedPasscodeDto;
import com.talterio.android.hktvlib.bg.objects.wallet.WalletAuthenticateDto;
import com.talterio.android.hktvlib.bg.parser.wallet.ChangeTransPasscodeParser;
import com.talterio.android.hktvlib.bg.parser.wallet.GetTransPasscodeDenyListParser;
import com.talterio.android.hktvlib.bg.parser.wallet.WalletAuthenticateParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.ui.viewmodel.BaseAndroidViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;

import java.util.List;

public class ChangeTransPasscodeViewModel extends BaseAndroidViewModel {

    private static final String TAG = ChangeTransPasscodeViewModel.class.getSimpleName();

    /**
     * Event names the screen matches on. EVENT_SETUP_INVALID_PASSCODE is sent both for a FAILED
     * authentication status and for a deny-list match, so it does not by itself tell the two
     * apart.
     */
    public static final String EVENT_FETCH_DENY_PASSCODE_LIST_FAILED = "EVENT_FETCH_DENY_PASSCODE_LIST_FAILED";
    public static final String EVENT_AUTH_FAILED = "EVENT_AUTH_FAILED";
    public static final String EVENT_LOCKED_OUT = "EVENT_LOCKED_OUT";
    public static final String EVENT_SETUP_INVALID_PASSCODE = "EVENT_SETUP_INVALID_PASSCODE";
    public static final String EVENT_SETUP_CONFIRM_PASSCODE_NOT_MATCH = "EVENT_SETUP_CONFIRM_PASSCODE_NOT_MATCH";
    public static final String EVENT_CHANGE_FAILED = "EVENT_CHANGE_FAILED";
    public static final String EVENT_WALLET_STATUS_ERROR = "EVENT_WALLET_STATUS_ERROR";

    /**
     * Bundle keys for event extras: the serialized WalletStatusException and the plain message
     * text.
     */
    public static final String BUNDLE_WALLET_STATUS_EXCEPTION = "BUNDLE_WALLET_STATUS_EXCEPTION";
    public static final String BUNDLE_ERROR_MESSAGE = "BUNDLE_ERROR_MESSAGE";

    /**
     * Order of the flow. submitPasscode has no case for COMPLETED, so any entry submitted at that
     * stage does nothing.
     */
    public enum Stage {
        AUTHENTICATE,
        SETUP,
        CONFIRM,
        COMPLETED
    }

    private Bundle mApiBundle = new Bundle();

    private GetTransPasscodeDenyListParser mGetTransPasscodeDenyListParser;
    private MutableLiveData mDeniedPasscodesLiveData;

    private WalletAuthenticateParser mWalletAuthenticateParser;

    private ChangeTransPasscodeParser mChangeTransPasscodeParser;

    /**
     * Starts at AUTHENTICATE so the first submitted entry is treated as the old passcode; the
     * holder is a raw MutableLiveData, so reads cast the value back to Stage.
     */
    private MutableLiveData mStageMutableLiveData = new MutableLiveData<>(Stage.AUTHENTICATE);

    /**
     * Kept across stages: mOldPasscode is set at AUTHENTICATE, and mNewPasscode is set at SETUP
     * and compared at CONFIRM.
     */
    private String mOldPasscode;
    private String mNewPasscode;

    /**
     * Shared failure handler: it always clears loading, but only a WalletStatusException is
     * forwarded, serialized into a bundle, as EVENT_WALLET_STATUS_ERROR; other exceptions just
     * clear loading.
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
    public ChangeTransPasscodeViewModel(Application application) {
        super(application);

        setLoadingStatus(true);
        setupApi();
    }

    /**
     * Recreates the holder if it is null, so callers never receive a null LiveData.
     */
    public LiveData getStage() {
        if(mStageMutableLiveData == null) mStageMutableLiveData = new MutableLiveData();
        return mStageMutableLiveData;
    }

    private void setStage(Stage stage) {
        if(mStageMutableLiveData == null) mStageMutableLiveData = new MutableLiveData();
        mStageMutableLiveData.setValue(stage);
    }

    /**
     * The value stays null until a deny list has been applied; while it is null, isValidPasscode
     * accepts every passcode.
     */
    public LiveData getDeniedPasscode() {
        if(mDeniedPasscodesLiveData == null) mDeniedPasscodesLiveData = new MutableLiveData();
        return mDeniedPasscodesLiveData;
    }

    private void setDeniedPasscode(List<DeniedPasscode> deniedPasscodes) {
        if(mDeniedPasscodesLiveData == null) mDeniedPasscodesLiveData = new MutableLiveData();
        mDeniedPasscodesLiveData.setValue(deniedPasscodes);
    }

    /**
     * Creates the three parsers and wires their callbacks; every callback first clears loading,
     * then either updates LiveData or sends an event.
     */
    private void setupApi() {

        mGetTransPasscodeDenyListParser = new GetTransPasscodeDenyListParser();
        mGetTransPasscodeDenyListParser.setCallback(new GetTransPasscodeDenyListParser.Callback() {
            @Override
            public void onSuccess(DeniedPasscodeDto value) {
                setLoadingStatus(false);

                // Any status other than UNEXPECTED_ERROR counts as usable, a null status included;
                // the deny list is stored exactly as returned, even if null.
                if(value != null && !DeniedPasscodeDto.Status.UNEXPECTED_ERROR.equals(value.getStatus())) {
                    // apply deny list
                    applyDenyList(ChangeTransPasscodeViewModel.this, value.getDenyList());
                } else {

                    Bundle bundle = new Bundle();
                    // The message is attached only when a status is present; a null value or null
                    // status sends the event with an empty bundle.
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

        mWalletAuthenticateParser = new WalletAuthenticateParser();
        mWalletAuthenticateParser.setCallback(new WalletAuthenticateParser.Callback() {
            @Override
            public void onSuccess(WalletAuthenticateDto value) {
                setLoadingStatus(false);

                if(value != null) {
                    // SUCCESS moves to SETUP; FAILED reports EVENT_SETUP_INVALID_PASSCODE with the
                    // server message; LOCKED_OUT stores an unlock time. A null value or any other
                    // status falls through to EVENT_AUTH_FAILED below.
                    if(WalletAuthenticateDto.Status.SUCCESS.equals(value.getStatus())) {
                        // proceed to change transaction passcode screen
                        applyStage(ChangeTransPasscodeViewModel.this, Stage.SETUP);
                        return;
                    } else if(WalletAuthenticateDto.Status.FAILED.equals(value.getStatus())) {

                        Bundle bundle = new Bundle();
                        bundle.putString(BUNDLE_ERROR_MESSAGE, value.getMessage());
                        sendEvent(new ViewModelEvent(EVENT_SETUP_INVALID_PASSCODE, bundle));
                        return;

                    } else if(WalletAuthenticateDto.Status.LOCKED_OUT.equals(value.getStatus())) {

                        // locked out

                        // setup unlock time
                        long unlockTime = SystemClock.elapsedRealtime() + value.getUnlockCountdown();
                        // The countdown is added to elapsedRealtime, so it is treated as
                        // milliseconds on the since-boot clock; e.g. 1,000,000 plus a countdown of
                        // 60,000 stores 1,060,000 under KEY_WALLET_UNLOCK_TIME.
                        HKTVLibPreference.setAndCommit("KEY_WALLET_UNLOCK_TIME", unlockTime);

                        // send event
                        Bundle bundle = new Bundle();
                        bundle.putString(BUNDLE_ERROR_MESSAGE, value.getMessage());
                        sendEvent(new ViewModelEvent(EVENT_LOCKED_OUT, bundle));
                        return;
                    }
                }

                // Reached for a null value or for a status that none of the three branches above
                // handled.
                Bundle bundle = new Bundle();
                if(value != null && value.getStatus() != null)
                    bundle.putString(BUNDLE_ERROR_MESSAGE, value.getMessage());
                sendEvent(new ViewModelEvent(EVENT_AUTH_FAILED, bundle));
            }

            @Override
            public void onFailure(Exception e) {
                // Transport failures are logged here and then sent without a message bundle.
                LogUtils.e(getLogTag(), e.toString());
                setLoadingStatus(false);
                sendEvent(new ViewModelEvent(EVENT_AUTH_FAILED));
            }
        });

        mChangeTransPasscodeParser = new ChangeTransPasscodeParser();
        mChangeTransPasscodeParser.setCallback(new ChangeTransPasscodeParser.Callback() {
            @Override
            public void onSuccess(ChangeTransPasscodeDto value) {
                setLoadingStatus(false);
                // Only an explicit SUCCESS completes the flow; a null value or any other status
                // sends EVENT_CHANGE_FAILED instead.
                if(value != null && ChangeTransPasscodeDto.Status.SUCCESS.equals(value.getStatus())) {
                    // proceed to completed screen
                    applyStage(ChangeTransPasscodeViewModel.this, Stage.COMPLETED);

                } else {
                    Bundle bundle = new Bundle();
                    if(value != null && value.getStatus() != null)
                        bundle.putString(BUNDLE_ERROR_MESSAGE, value.getMessage());
                    sendEvent(new ViewModelEvent(EVENT_CHANGE_FAILED, bundle));
                }
            }

            @Override
            public void onFailure(Exception e) {
                setLoadingStatus(false);
                sendEvent(new ViewModelEvent(EVENT_CHANGE_FAILED));
            }
        });
    }

    public void fetchTransPasscodeDenyList() {
        setLoadingStatus(true);
    }

    /**
     * Static helpers the parser callbacks use to set the private LiveData of the given instance.
     */
    static void applyDenyList(ChangeTransPasscodeViewModel changeTransPasscodeViewModel, List<DeniedPasscode> deniedPasscodes) {
        changeTransPasscodeViewModel.setDeniedPasscode(deniedPasscodes);
    }

    static void applyStage(ChangeTransPasscodeViewModel changeTransPasscodeViewModel, Stage stage) {
        changeTransPasscodeViewModel.setStage(stage);
    }

    public void submitPasscode(String passcode) {

        // The stage value must be non-null for this switch to unbox it; it starts at AUTHENTICATE
        // and setStage only ever writes enum values.
        switch ((Stage) getStage().getValue()) {
            case AUTHENTICATE:
                // save old passcode
                mOldPasscode = passcode;

                // goto next step
                authenticateOldPasscode();
                break;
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
                // mNewPasscode is non-null here because SETUP sets it before moving to CONFIRM. A
                // mismatch keeps the stage at CONFIRM, and backToSetupStage lets the screen
                // restart entry.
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
     * Does not clear mNewPasscode; the next accepted SETUP entry overwrites it.
     */
    public void backToSetupStage() {
        setStage(Stage.SETUP);
    }

    /**
     * Tries each deny pattern in list order with String.matches, which requires the whole passcode
     * to match. The first hit sends that entry's own error message and stops the loop. Example:
     * the pattern (\d)\1{5} rejects 111111 but accepts 111112.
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

    private void authenticateOldPasscode() {
        setLoadingStatus(true);
    }

    private void submitChangePasscodeRequest() {

        setLoadingStatus(true);

    }

    /**
     * Static so the anonymous callbacks can tag their log lines with this class's simple name.
     */
    static String getLogTag() {
        return TAG;
    }
}
