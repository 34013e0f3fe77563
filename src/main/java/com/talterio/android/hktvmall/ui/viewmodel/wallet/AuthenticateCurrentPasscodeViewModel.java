/*
 * Checks the wallet passcode a user enters and, on success, sends a biometric authentication
 * settings change for the stored wallet ID. It reports the outcome through a Stage LiveData and
 * one-off events. submitPasscode sends the passcode through WalletAuthenticateCaller, and both
 * callers report to one shared callback. That callback hands the shared mBundle to the matching
 * parser, whose callback decides the next step. A SUCCESS status chains to
 * BioAuthSettingsChangedCaller, and either outcome of that second call moves the stage to
 * COMPLETED.
 */
package com.talterio.android.hktvmall.ui.viewmodel.wallet;

import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.wallet.BioAuthSettingsChangedCaller;
import com.talterio.android.hktvlib.bg.caller.wallet.WalletAuthenticateCaller;
import com.talterio.android.hktvlib.bg.exception.wallet.WalletStatusException;
import com.talterio.android.hktvlib.bg.objects.wallet.BioAuthSettingsChangedDto;
import com.talterio.android.hktvlib.bg.objects.wallet.WalletAuthenticateDto;
import com.talterio.android.hktvlib.bg.parser.wallet.BioAuthSettingsChangedParser;
import com.talterio.android.hktvlib.bg.parser.wallet.WalletAuthenticateParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.ui.viewmodel.BaseAndroidViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;

import java.util.List;
import java.util.Objects;

public class AuthenticateCurrentPasscodeViewModel extends BaseAndroidViewModel {
    
    private final String TAG = "AuthenticateCurrentPasscodeViewModel";
    
    // Event
    public static final String EVENT_WALLET_STATUS_ERROR = "EVENT_WALLET_STATUS_EXCEPTION";
    public static final String EVENT_BIO_INVALID_PASSCODE = "EVENT_BIO_INVALID_PASSCODE";
    public static final String EVENT_LOCKED_OUT = "EVENT_LOCKED_OUT";
    public static final String EVENT_AUTH_FAILED = "EVENT_AUTH_FAILED";
    
    // Bundle Data
    public static final String BUNDLE_WALLET_STATUS_EXCEPTION = "BUNDLE_WALLET_STATUS_EXCEPTION";
    public static final String BUNDLE_ERROR_MESSAGE = "BUNDLE_ERROR_MESSAGE";
    
    /**
     * Holds the last submitted passcode until the wallet authentication call reads it; it starts
     * as the empty string.
     */
    private String mCurrentPassCode;
    private BioAuthSettingsChangedCaller mBioAuthSettingsChangedCaller;
    private BioAuthSettingsChangedParser mBioAuthSettingsChangedParser;
    private WalletAuthenticateCaller mWalletAuthenticateCaller;
    private WalletAuthenticateParser mWalletAuthenticateParser;
    private MutableLiveData<Stage> mStageMutableLiveData;
    private MutableLiveData<List<String>> mDeniedPasscodesLiveData;
    /**
     * One Bundle given to both callers at construction and passed to both parsers' parseLast, so
     * callers and parsers all work on the same instance.
     */
    private Bundle mBundle;
    
    /**
     * Tells the callers apart by reference comparison, so each caller must be the exact instance
     * stored in its field.
     */
    private HKTVCaller.CallerCallback mApiCentralizedCallback;
    
    public AuthenticateCurrentPasscodeViewModel(Application application) {
        super(application);
        
        mCurrentPassCode = "";
        mStageMutableLiveData = new MutableLiveData<>(Stage.AUTHENTICATE);
        
        // Built before setupApi because setupApi attaches this callback to both callers; created
        // any later, the callers would receive null.
        mApiCentralizedCallback = new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                if (caller == mWalletAuthenticateCaller) {
                    mWalletAuthenticateParser.parseLast(mBundle);
                } else if (caller == mBioAuthSettingsChangedCaller) {
                    mBioAuthSettingsChangedParser.parseLast(mBundle);
                }
            }
            
            @Override
            public void onFailure(HKTVCaller caller, Exception exception) {
                setLoadingStatus(false);
                
                // Only a WalletStatusException raises an event; any other failure just clears the
                // loading status.
                if (exception instanceof WalletStatusException) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(BUNDLE_WALLET_STATUS_EXCEPTION, exception);
                    
                    sendEvent(new ViewModelEvent(EVENT_WALLET_STATUS_ERROR, bundle));
                }
            }
        };
        
        setupApi();
    }
    
    /**
     * Turns on loading and sends the passcode kept in mCurrentPassCode; the reply goes to
     * mWalletAuthenticateParser.
     */
    private void authenticateOldPasscode() {
        setLoadingStatus(true);
        mWalletAuthenticateCaller.call(mCurrentPassCode);
    }
    
    /**
     * Recreates the LiveData if it is missing, then sets the value; LiveData.setValue must run on
     * the main thread.
     */
    private void setStage(@NonNull Stage stage) {
        if (mStageMutableLiveData == null) {
            mStageMutableLiveData = new MutableLiveData<>();
        }
        
        mStageMutableLiveData.setValue(stage);
    }
    
    private void setupApi() {
        mBundle = new Bundle();
        mWalletAuthenticateCaller = new WalletAuthenticateCaller(mBundle);
        mWalletAuthenticateCaller.setCallerCallback(mApiCentralizedCallback);
        mWalletAuthenticateParser = new WalletAuthenticateParser();
        mWalletAuthenticateParser.setCallback(new WalletAuthenticateParser.Callback() {
            @Override
            public void onSuccess(WalletAuthenticateDto defaultResponseDto) {
                // Only a known status with a response is handled here. SUCCESS stays loading while
                // the bio-auth settings change is sent, and anything else falls through to a
                // general auth failure.
                if ((defaultResponseDto != null) && (defaultResponseDto.getStatus() != null)) {
                    Bundle bundle = new Bundle();
                    
                    switch (defaultResponseDto.getStatus()) {
                        case SUCCESS: {
                            // The wallet ID is read from HKTVLibPreference under KEY_WALLET_ID,
                            // falling back to an empty string when unset; the bio-auth parser
                            // callback later clears loading and completes the stage.
                            mBioAuthSettingsChangedCaller.call(true, HKTVLibPreference.get("KEY_WALLET_ID", ""));
                            return;
                        }
                        
                        case FAILED: {
                            setLoadingStatus(false);
                            
                            bundle.putString(BUNDLE_ERROR_MESSAGE, defaultResponseDto.getMessage());
                            
                            sendEvent(new ViewModelEvent(EVENT_BIO_INVALID_PASSCODE, bundle));
                            return;
                        }
                        
                        case LOCKED_OUT: {
                            setLoadingStatus(false);
    
                            // Stores the unlock moment on the elapsedRealtime clock (milliseconds
                            // since boot) by adding the server countdown to the current time, and
                            // saves it before the event is sent.
                            HKTVLibPreference.setAndCommit("KEY_WALLET_UNLOCK_TIME", SystemClock.elapsedRealtime() + defaultResponseDto.getUnlockCountdown());
                            
                            bundle.putString(BUNDLE_ERROR_MESSAGE, defaultResponseDto.getMessage());
                            
                            sendEvent(new ViewModelEvent(EVENT_LOCKED_OUT, bundle));
                            return;
                        }
                        
                        default:
                            break;
                    }
                }
                
                // The error message is copied only when both the reply and its status are present,
                // so a null reply sends EVENT_AUTH_FAILED with an empty bundle.
                setLoadingStatus(false);
                
                Bundle bundle = new Bundle();
                
                if ((defaultResponseDto != null) && (defaultResponseDto.getStatus() != null)) {
                    bundle.putString(BUNDLE_ERROR_MESSAGE, defaultResponseDto.getMessage());
                }
                
                sendEvent(new ViewModelEvent(EVENT_AUTH_FAILED, bundle));
            }
            
            @Override
            public void onFailure(Exception e) {
                // Like the other failure paths, this one turns loading off before sending the event.
                LogUtils.e(TAG, e.toString());
                
                setLoadingStatus(false);
                
                sendEvent(new ViewModelEvent(EVENT_AUTH_FAILED));
            }
        });
        
        mBioAuthSettingsChangedCaller = new BioAuthSettingsChangedCaller(mBundle);
        mBioAuthSettingsChangedCaller.setCallerCallback(mApiCentralizedCallback);
        mBioAuthSettingsChangedParser = new BioAuthSettingsChangedParser();
        mBioAuthSettingsChangedParser.setCallback(new BioAuthSettingsChangedParser.Callback() {
            @Override
            public void onSuccess(BioAuthSettingsChangedDto defaultResponseDto) {
                // Success and failure both complete the stage, so the flow finishes even when the
                // settings change fails.
                setLoadingStatus(false);
                setStage(Stage.COMPLETED);
            }
            
            @Override
            public void onFailure(Exception e) {
                setLoadingStatus(false);
                setStage(Stage.COMPLETED);
            }
        });
        
    }
    
    /**
     * The constructor creates this at AUTHENTICATE, so the null check only matters if that
     * initialisation is removed.
     */
    public LiveData<Stage> getStage() {
        if (mStageMutableLiveData == null) {
            mStageMutableLiveData = new MutableLiveData<>();
        }
        
        return mStageMutableLiveData;
    }
    
    /**
     * In AUTHENTICATE the passcode is stored and sent; in COMPLETED the call does nothing.
     * requireNonNull throws if the stage has no value, which the constructor's initial value
     * prevents.
     */
    public void submitPasscode(@Nullable String passcode) {
        switch (Objects.requireNonNull(getStage().getValue())) {
            case AUTHENTICATE: {
                mCurrentPassCode = passcode;
                authenticateOldPasscode();
                break;
            }
            
            case COMPLETED: {

                break;
            }
        }
    }
    
    /**
     * AUTHENTICATE accepts passcodes; COMPLETED is set once the bio-auth settings call returns and
     * ignores further input.
     */
    public enum Stage {
        AUTHENTICATE,
        COMPLETED
    }
    
}
