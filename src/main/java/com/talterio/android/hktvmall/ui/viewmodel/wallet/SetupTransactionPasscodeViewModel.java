/*
 * Runs a two-step transaction passcode setup held as a Stage LiveData that moves SETUP, then
 * CONFIRM, then COMPLETED. In SETUP, submitPasscode checks the entry against regex patterns from
 * the denied-passcode LiveData, stores it and moves to CONFIRM. In CONFIRM it compares the entry
 * with the stored one and starts registration on a match, otherwise it sends a mismatch event. The
 * deny-list parser callback fills the denied-passcode LiveData or reports failure. The register
 * parser callback saves the wallet reference and completes, or reports failure and, when locked
 * out, records an unlock time. backToSetupPasscode discards the stored entry and returns to SETUP.
 */
package com.talterio.android.hktvmall.ui.viewmodel.wallet;

import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.exception.wallet.WalletStatusException;
import com.talterio.android.hktvlib.bg.objects.wallet.DeniedPasscode;
import com.talterio.android.hktvlib.bg.objects.wallet.DeniedPasscodeDto;
import com.talterio.android.hktvlib.bg.objects.wallet.RegisterHktvPayPasswordDto;
import com.talterio.android.hktvlib.bg.parser.wallet.GetTransPasscodeDenyListParser;
import com.talterio.android.hktvlib.bg.parser.wallet.RegisterHktvPayPasswordParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.ui.viewmodel.BaseAndroidViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;

import java.util.List;

public class SetupTransactionPasscodeViewModel extends BaseAndroidViewModel {
    public static final String EVENT_WALLET_STATUS_ERROR = "EVENT_WALLET_STATUS_ERROR";
    public static final String EVENT_FETCH_DENY_PASSCODE_LIST_FAILED = "EVENT_FETCH_DENY_PASSCODE_LIST_FAILED";
    public static final String EVENT_SETUP_INVALID_PASSCODE = "EVENT_SETUP_INVALID_PASSCODE";
    public static final String EVENT_SETUP_CONFIRM_PASSCODE_NOT_MATCH = "EVENT_SETUP_CONFIRM_PASSCODE_NOT_MATCH";
    public static final String EVENT_REGISTER_UNEXPECTED_ERROR = "EVENT_REGISTER_UNEXPECTED_ERROR";
    public static final String EVENT_REGISTER_FAILED = "EVENT_REGISTER_FAILED";

    public static final String BUNDLE_ERROR_MESSAGE = "BUNDLE_ERROR_MESSAGE";
    public static final String BUNDLE_WALLET_STATUS_EXCEPTION = "BUNDLE_WALLET_STATUS_EXCEPTION";

    private static final String TAG = SetupTransactionPasscodeViewModel.class.getSimpleName();

    public enum Stage {
        SETUP,
        CONFIRM,
        COMPLETED;
    }

    /**
     * Set only when a SETUP entry passes validation, read during CONFIRM, and cleared by
     * backToSetupPasscode.
     */
    private String mSetupPasscode;
    /**
     * Raw MutableLiveData, which is why reads below cast getValue to Stage or to a list.
     */
    private MutableLiveData mStageMutableLiveData;
    private MutableLiveData mDeniedPasscodesLiveData;
    private Bundle mApiBundle = new Bundle();

    private GetTransPasscodeDenyListParser mGetTransPasscodeDenyListParser;
    private RegisterHktvPayPasswordParser mRegisterHktvPayPasswordParser;

    public SetupTransactionPasscodeViewModel(Application application) {
        super(application);
        // Starting at SETUP means the first submitPasscode is treated as the new passcode and not
        // as a confirmation.
        mStageMutableLiveData = new MutableLiveData(Stage.SETUP);
        // Loading stays raised from construction until a parser callback or a failure clears it.
        setLoadingStatus(true);
        setupApi();
    }

    /**
     * Only failures act here: a WalletStatusException clears loading and is forwarded in a bundle,
     * while any other exception clears loading and sends no event.
     */
    private HKTVCaller.CallerCallback mApiCentralizedCallback = new HKTVCaller.CallerCallback() {
        @Override
        public void onSuccess(HKTVCaller caller) {

        }

        @Override
        public void onFailure(HKTVCaller caller, Exception exception) {
            setLoadingStatus(false);
            if (exception instanceof WalletStatusException) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(BUNDLE_WALLET_STATUS_EXCEPTION, exception);
                sendEvent(new ViewModelEvent(EVENT_WALLET_STATUS_ERROR, bundle));
            }

        }
    };

    private void setupApi() {
            mGetTransPasscodeDenyListParser = new GetTransPasscodeDenyListParser();
            mGetTransPasscodeDenyListParser.setCallback(new GetTransPasscodeDenyListParser.Callback() {
                @Override
                public void onFailure(Exception e) {
                setLoadingStatus(false);

                sendEvent(new ViewModelEvent(EVENT_FETCH_DENY_PASSCODE_LIST_FAILED));
                }

                @Override
                public void onSuccess(DeniedPasscodeDto result) {
                setLoadingStatus(false);

                // A deny list is accepted only with no status and a non-null list; an empty list
                // is accepted too and then blocks no passcode.
                if (result != null && result.getStatus() == null && result.getDenyList() != null) {
                    setDeniedPasscode(result.getDenyList());
                } else {
                    Bundle bundle = new Bundle();
                    // A null result sends the failure event with an empty bundle, and a result
                    // without a status sends it without a message.
                    if (result != null) {
                        if (result.getStatus() != null) {
                            bundle.putString(BUNDLE_ERROR_MESSAGE, result.getMessage());
                        }
                    }
                    sendEvent(new ViewModelEvent(EVENT_FETCH_DENY_PASSCODE_LIST_FAILED, bundle));
                }
                }
            });

            mRegisterHktvPayPasswordParser = new RegisterHktvPayPasswordParser();
            mRegisterHktvPayPasswordParser.setCallback(new RegisterHktvPayPasswordParser.Callback() {
                // This failure path clears the loading state, like the success path.
                @Override
                public void onFailure(Exception e) {
                setLoadingStatus(false);
                LogUtils.e(TAG, e.toString());

                sendEvent(new ViewModelEvent(EVENT_REGISTER_UNEXPECTED_ERROR));
                }

                @Override
                public void onSuccess(RegisterHktvPayPasswordDto result) {
                setLoadingStatus(false);

                // Only an explicit SUCCESS status completes setup; the wallet reference is
                // committed to preferences under KEY_WALLET_ID before the stage changes.
                if (result != null && RegisterHktvPayPasswordDto.Status.SUCCESS.equals(result.getStatus())) {
                    HKTVLibPreference.setAndCommit("KEY_WALLET_ID", result.getWalletRef());
                    setStage(Stage.COMPLETED);
                } else {
                    Bundle bundle = new Bundle();
                    if (result != null) {
                        if (result.getStatus() != null) {
                            bundle.putString(BUNDLE_ERROR_MESSAGE, result.getMessage());
                        }
                        if (RegisterHktvPayPasswordDto.Status.LOCKED_OUT.equals(result.getStatus())) {
                            // The unlock time is the countdown added to
                            // SystemClock.elapsedRealtime, which counts milliseconds since boot.
                            // For example, 50,000 since boot plus a countdown of 30,000 stores
                            // 80,000, so the value only compares correctly against later
                            // elapsedRealtime readings taken before a reboot.
                            HKTVLibPreference.setAndCommit("KEY_WALLET_UNLOCK_TIME", SystemClock.elapsedRealtime() + result.getUnlockCountdown());

                        }

                    }
                    sendEvent(new ViewModelEvent(EVENT_REGISTER_FAILED, bundle));
                }
                }
            });
    }

    public void fetchTransPasscodeDenyList() {
        setLoadingStatus(true);
    }

    public void submitPasscode(String passcode) {
        // COMPLETED has no case, so submissions after registration succeeds are ignored.
        switch ((Stage) getStage().getValue()) {
            case SETUP:
                // On rejection isValidPasscode has already sent its own invalid-passcode event, so
                // this branch only handles acceptance.
                if (isValidPasscode(passcode)) {
                    mSetupPasscode = passcode;
                    setStage(Stage.CONFIRM);
                }
                break;
            case CONFIRM:
                // A mismatch keeps the stage at CONFIRM and keeps the stored passcode, so the user
                // can retry the confirmation without re-entering the first passcode.
                if (mSetupPasscode.equals(passcode)) {
                    postRegisterHktvPayPassword();
                } else {
                    sendEvent(new ViewModelEvent(EVENT_SETUP_CONFIRM_PASSCODE_NOT_MATCH));
                }
                break;
        }

    }

    public void backToSetupPasscode() {
        mSetupPasscode = null;
        setStage(Stage.SETUP);
    }

    /**
     * Created on demand and empty until a deny list is set, which also makes isValidPasscode
     * accept every passcode.
     */
    public LiveData getDeniedPasscode() {
        if (mDeniedPasscodesLiveData == null) {
            mDeniedPasscodesLiveData = new MutableLiveData();
        }
        return mDeniedPasscodesLiveData;
    }

    public LiveData getStage() {
        if (mStageMutableLiveData == null) {
            mStageMutableLiveData = new MutableLiveData();
        }
        return mStageMutableLiveData;
    }

    private void setDeniedPasscode(List<DeniedPasscode> deniedPasscodes) {
        if (mDeniedPasscodesLiveData == null) {
            mDeniedPasscodesLiveData = new MutableLiveData();
        }
        // LiveData.setValue must be called on the main thread.
        mDeniedPasscodesLiveData.setValue(deniedPasscodes);
    }

    private void setStage(Stage stage) {
        if (mStageMutableLiveData == null) {
            mStageMutableLiveData = new MutableLiveData();
        }
        mStageMutableLiveData.setValue(stage);
    }

    /**
     * Patterns are checked in list order, and the first match rejects the passcode and supplies
     * its error message. String.matches needs the whole passcode to match, so a pattern such as
     * (\d)\1+ rejects 1111 but not 1112.
     */
    private boolean isValidPasscode(String passcode) {
        List<DeniedPasscode> deniedPasscodes = (List<DeniedPasscode>) getDeniedPasscode().getValue();
        if (deniedPasscodes != null) {
            for (DeniedPasscode deniedPasscode : deniedPasscodes) {
                if (passcode.matches(deniedPasscode.getPattern())) {
                    Bundle bundle = new Bundle();
                    bundle.putString(BUNDLE_ERROR_MESSAGE, deniedPasscode.getErrorMessage());
                    sendEvent(new ViewModelEvent(EVENT_SETUP_INVALID_PASSCODE, bundle));
                    return false;
                }
            }
        }
        return true;
    }

    private void postRegisterHktvPayPassword() {
        setLoadingStatus(true);
    }

}
