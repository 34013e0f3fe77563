/*
 * Runs a fingerprint authentication session through FingerprintManager and publishes its progress
 * as Status values on one LiveData. startListening begins authentication and posts RECOGNIZING.
 * The inner Callback turns framework callbacks into ERROR, which returns to RECOGNIZING after 1.6
 * s; FAILED, for an error that ends the session; or RECOGNIZED, followed 1.3 s later by COMPLETED
 * carrying the result. stopListening cancels the session and flags the cancel as self-made, so the
 * error callback it causes is ignored. onCleared cancels the session and removes any pending
 * delayed updates.
 */
package com.talterio.android.hktvmall.ui.viewmodel;

import android.app.Application;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.LocaleUtils;

public class FingerprintAuthenticationViewModel extends AndroidViewModel {

    private final String TAG = FingerprintAuthenticationViewModel.class.getSimpleName();

    private static final long SUCCESS_DELAY_MILLIS = 1300L;
    private static final long ERROR_TIMEOUT_MILLIS = 1600L;

    public enum RecognizeStatus {
        RECOGNIZING,
        RECOGNIZED,
        COMPLETED,
        ERROR,
        FAILED
    }

    /**
     * Each constructor fills at most one of the result or the message. COMPLETED carries the
     * result, ERROR and FAILED carry a message, and the other fields stay null.
     */
    public static class Status {
        private RecognizeStatus mRecognizeStatus;
        private FingerprintManager.AuthenticationResult mResult;
        private CharSequence mMessageFromManager;

        public Status(RecognizeStatus recognizeStatus) {
            this.mRecognizeStatus = recognizeStatus;
        }

        public Status(RecognizeStatus recognizeStatus, FingerprintManager.AuthenticationResult result) {
            this.mRecognizeStatus = recognizeStatus;
            this.mResult = result;
        }

        public Status(RecognizeStatus recognizeStatus, CharSequence messageFromManager) {
            this.mRecognizeStatus = recognizeStatus;
            this.mMessageFromManager = messageFromManager;
        }

        public CharSequence getMessageFromManager() {
            return mMessageFromManager;
        }

        public RecognizeStatus getRecognitionStatus() {
            return mRecognizeStatus;
        }

        public FingerprintManager.AuthenticationResult getResult() { return mResult; }
    }

    private final FingerprintManager mFingerprintManager;

    private MutableLiveData mStatusLiveData;

    /**
     * True from stopListening until the next startListening. It stops onAuthenticationError from
     * posting FAILED for a cancel this class requested.
     */
    private boolean mSelfCancelled;

    private FingerprintManager.CryptoObject mCryptoObject;

    private CancellationSignal mCancellationSignal;

    private final Callback mCallback = new Callback();
    /**
     * The no-argument Handler binds to the looper of the thread that builds this view model, and
     * the delayed status updates run there.
     */
    private Handler mHandler = new Handler();
    private FingerprintManager.AuthenticationResult mAuthenticationResult;

    private Runnable mResetErrorTextRunnable = new Runnable() {
        @Override
        public void run() {
            mStatusLiveData.setValue(new Status(RecognizeStatus.RECOGNIZING));
        }
    };

    /**
     * Reads mAuthenticationResult when the runnable runs, not when it is posted.
     */
    private Runnable mSuccessAutoDismissRunnable = new Runnable() {
        @Override
        public void run() {
            mStatusLiveData.setValue(new Status(RecognizeStatus.COMPLETED, mAuthenticationResult));
        }
    };

    public FingerprintAuthenticationViewModel(Application application) {
        super(application);

        mFingerprintManager = (FingerprintManager) LocaleUtils.getLocaleContext(application).getSystemService(Context.FINGERPRINT_SERVICE);

        mStatusLiveData = new MutableLiveData(new Status(RecognizeStatus.RECOGNIZING));
    }

    public void startListening() {
        startListening(null);
    }

    /**
     * Returns without changing the status when there is no hardware or no enrolled fingerprint.
     * Otherwise it clears the old result, makes a new CancellationSignal and resets the
     * self-cancel flag before authenticating.
     */
    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        if (!isFingerprintAuthAvailable()) {
            return;
        }
        mAuthenticationResult = null;
        mCryptoObject = cryptoObject;
        mCancellationSignal = new CancellationSignal();
        mSelfCancelled = false;
        mFingerprintManager.authenticate(mCryptoObject, mCancellationSignal, 0, mCallback, null);
        mStatusLiveData.setValue(new Status(RecognizeStatus.RECOGNIZING));
    }

    private boolean isFingerprintAuthAvailable() {
        return mFingerprintManager.isHardwareDetected()
                && mFingerprintManager.hasEnrolledFingerprints();
    }

    public LiveData getStatus() {
        return mStatusLiveData;
    }

    @Override
    protected void onCleared() {
        // Removing both runnables stops a pending reset or completion from writing to the LiveData
        // after the view model is cleared.
        stopListening();
        mHandler.removeCallbacks(mResetErrorTextRunnable);
        mHandler.removeCallbacks(mSuccessAutoDismissRunnable);
    }

    /**
     * Safe to call repeatedly, because nulling the signal makes a second call a no-op.
     */
    public void stopListening() {
        if (mCancellationSignal != null) {
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    private class Callback extends FingerprintManager.AuthenticationCallback {

        @Override
        public void onAuthenticationError(int errMsgId,
                                          CharSequence errString) {
            // The pending reset is removed first so that FAILED is not overwritten by RECOGNIZING
            // 1.6 s later. The session is then cancelled.
            if (!mSelfCancelled) {
                mHandler.removeCallbacks(mResetErrorTextRunnable);
                stopListening();
                mStatusLiveData.setValue(new Status(RecognizeStatus.FAILED, errString));
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId,
                                         CharSequence helpString) {
            String statusLiveDataMessage = "";
            // Only these five acquisition codes produce a message. Any other help code returns
            // with no status change and no reset.
            switch (helpMsgId) {
                case FingerprintManager.FINGERPRINT_ACQUIRED_PARTIAL:
                    statusLiveDataMessage = getApplication().getString(R.string.fingerprint_acquired_partial);
                    break;
                case FingerprintManager.FINGERPRINT_ACQUIRED_INSUFFICIENT:
                    statusLiveDataMessage = getApplication().getString(R.string.fingerprint_acquired_insufficient);
                    break;
                case FingerprintManager.FINGERPRINT_ACQUIRED_IMAGER_DIRTY:
                    statusLiveDataMessage = getApplication().getString(R.string.fingerprint_acquired_imager_dirty);
                    break;
                case FingerprintManager.FINGERPRINT_ACQUIRED_TOO_SLOW:
                    statusLiveDataMessage = getApplication().getString(R.string.fingerprint_acquired_too_slow);
                    break;
                case FingerprintManager.FINGERPRINT_ACQUIRED_TOO_FAST:
                    statusLiveDataMessage = getApplication().getString(R.string.fingerprint_acquired_too_fast);
                    break;
                default:
                    return;
            }

            mStatusLiveData.setValue(new Status(RecognizeStatus.ERROR,statusLiveDataMessage));

            // Auto reset the status back to recognizing after a timeout
            startResetCountDown();
        }

        @Override
        public void onAuthenticationFailed() {
            // The finger was read but did not match. The status shows the not-recognized message
            // while the session keeps listening.
            mStatusLiveData.setValue(new Status(RecognizeStatus.ERROR,getApplication().getString(R.string.fingerprint_authentication_dialog_status_not_recognized)));

            // Auto reset the status back to recognizing after a timeout
            startResetCountDown();
        }

        @Override
        public void onAuthenticationSucceeded(
                FingerprintManager.AuthenticationResult result) {
            // Stored before posting, so that mSuccessAutoDismissRunnable can attach it to
            // COMPLETED.
            mAuthenticationResult = result;

            mStatusLiveData.setValue(new Status(RecognizeStatus.RECOGNIZED));

            // A pending error reset is cancelled so it cannot replace RECOGNIZED with RECOGNIZING
            // before COMPLETED arrives.
            mHandler.removeCallbacks(mResetErrorTextRunnable);
            mHandler.postDelayed(mSuccessAutoDismissRunnable, SUCCESS_DELAY_MILLIS);

        }

        /**
         * Removing before posting restarts the 1.6 s window on each error instead of stacking
         * resets. For example, errors at 0 s and 1 s give a single reset at 2.6 s.
         */
        private void startResetCountDown() {
            mHandler.removeCallbacks(mResetErrorTextRunnable);
            mHandler.postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS);
        }
    }
}
