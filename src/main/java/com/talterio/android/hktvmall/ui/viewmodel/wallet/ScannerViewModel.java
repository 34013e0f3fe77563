/*
 * Turns a scanned, encoded transaction hash into UI events. fetchTransactionDetails raises the
 * loading flag and hands the hash to a caller that was built with mBundle. When the caller
 * succeeds, its bundle goes to the parser, whose callback validates the parsed transaction and
 * sends either a data event or an invalid-QR event. Caller failures become a wallet-status event
 * carrying the exception, or else a generic API error; parser failures become a generic error
 * carrying the exception message. Each failure path and each parser callback clears the loading
 * flag.
 */
package com.talterio.android.hktvmall.ui.viewmodel.wallet;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.wallet.GetWalletTransactionCaller;
import com.talterio.android.hktvlib.bg.exception.wallet.WalletStatusException;
import com.talterio.android.hktvlib.bg.objects.occ.EwalletTransactionData;
import com.talterio.android.hktvlib.bg.parser.wallet.GetWalletTransactionParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.ui.viewmodel.BaseAndroidViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;

public class ScannerViewModel extends BaseAndroidViewModel implements HKTVCaller.CallerCallback  {

    public static final String EVENT_RECEIVED_TRANSACTION_DATA = "EVENT_RECEIVED_TRANSACTION_DATA";
    public static final String EVENT_API_UNEXPECTED_ERROR = "EVENT_API_UNEXPECTED_ERROR";
    public static final String EVENT_INVALID_QR_CODE = "EVENT_INVALID_QR_CODE";
    public static final String EVENT_WALLET_STATUS_ERROR = "EVENT_WALLET_STATUS_ERROR";

    public static final String BUNDLE_TRANSACTION_DATA = "BUNDLE_TRANSACTION_DATA";
    public static final String BUNDLE_ERROR_MESSAGE = "BUNDLE_ERROR_MESSAGE";
    public static final String BUNDLE_ERROR_STATUS = "BUNDLE_ERROR_STATUS";
    public static final String BUNDLE_WALLET_STATUS_EXCEPTION = "BUNDLE_WALLET_STATUS_EXCEPTION";

    private static final String TAG = ScannerViewModel.class.getSimpleName();

    private GetWalletTransactionCaller mGetWalletTransactionCaller;
    private GetWalletTransactionParser mGetWalletTransactionParser;
    /**
     * Created once in setupAPI and passed to the caller at construction, so every fetch from this
     * view model goes through the same caller instance.
     */
    private Bundle mBundle;

    public ScannerViewModel(Application application) {
        super(application);
        setupAPI();
    }

    private void setupAPI() {
        mBundle = new Bundle();

        mGetWalletTransactionCaller = new GetWalletTransactionCaller(mBundle);
        mGetWalletTransactionCaller.setCallerCallback(this);

        mGetWalletTransactionParser = new GetWalletTransactionParser();
        // Parser results arrive here, after onSuccess below has passed the caller's bundle to
        // parseLast.
        mGetWalletTransactionParser.setCallback(new GetWalletTransactionParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                LogUtils.e(TAG, e.toString());


                setLoadingStatus(false);

                Bundle bundle = new Bundle();
                // The message may be null if the exception carries none, so observers must not
                // assume the key holds text.
                bundle.putSerializable(BUNDLE_ERROR_MESSAGE, e.getMessage());
                sendEvent(new ViewModelEvent(EVENT_API_UNEXPECTED_ERROR, bundle));
            }

            @Override
            public void onSuccess(EwalletTransactionData result) {
                setLoadingStatus(false);
                if (result != null) {
                    Bundle bundle = new Bundle();
                    // A transaction counts as usable only when all three hold: no status is set,
                    // the encoded public key string is non-empty and the store name is non-empty.
                    if (result.getStatus() == null
                            && !TextUtils.isEmpty(result.getEncryptionKey().getEncodedPublicKeyString())
                            && !TextUtils.isEmpty(result.getEwalletTransactionDataStore().getStoreName())) {
                        bundle.putSerializable(BUNDLE_TRANSACTION_DATA, result);
                        sendEvent(new ViewModelEvent(EVENT_RECEIVED_TRANSACTION_DATA, bundle));
                    } else {
                        // This branch is also taken when the status is null but the key or store
                        // name is empty; the bundle then holds a null status and no message. For
                        // example, status null with an empty store name gives an invalid-QR event
                        // with no error text.
                        bundle.putSerializable(BUNDLE_ERROR_STATUS, result.getStatus());
                        if (result.getStatus() != null) {
                            bundle.putString(BUNDLE_ERROR_MESSAGE, result.getMessage());
                        }
                        sendEvent(new ViewModelEvent(EVENT_INVALID_QR_CODE, bundle));
                    }
                } else {
                    // A null parse result sends the invalid-QR event with no bundle at all.
                    sendEvent(new ViewModelEvent(EVENT_INVALID_QR_CODE));
                }

            }
        });
    }

    /** Looks up the transaction behind a scanned code; the result comes as one of the events above. */
    public void fetchTransactionDetails(String encodedTransactionHash) {
        setLoadingStatus(true);
        mGetWalletTransactionCaller.fetch(encodedTransactionHash);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Success of the network call is not the end of the flow: the loading flag stays raised
        // until the parser callback above runs.
        mGetWalletTransactionParser.parseLast(caller.getBundle());
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        setLoadingStatus(false);
        LogUtils.d(TAG, "Parser error occur");

        // Only a WalletStatusException travels with the event, so the observer can read its
        // details; any other exception is reduced to a bare generic-error event.
        if (e instanceof WalletStatusException) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(BUNDLE_WALLET_STATUS_EXCEPTION, e);
            sendEvent(new ViewModelEvent(EVENT_WALLET_STATUS_ERROR, bundle));
        } else {
            sendEvent(new ViewModelEvent(EVENT_API_UNEXPECTED_ERROR));
        }
    }
}
