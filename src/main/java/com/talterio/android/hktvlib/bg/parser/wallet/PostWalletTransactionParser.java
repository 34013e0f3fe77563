/*
 * Submits a create-transaction request on a background thread and returns the server's
 * EwalletTransactionResponseData through a Callback on the thread that constructed the parser.
 * parseAll starts a Parser thread per call. The Parser fetches the response and maps status,
 * message, unlock countdown and payment record id. It then posts onSuccess or onFailure. The flow
 * matches the transaction-data parser, but the result is a flat object with no nested sections.
 */
package com.talterio.android.hktvlib.bg.parser.wallet;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.EwalletTransactionResponseData;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

public class PostWalletTransactionParser extends HKTVParser{
    private Object mLock;
    private Handler mInternalHandler;
    private Callback mCallback;

    public PostWalletTransactionParser() {
        mLock = new Object();
        // The no-argument Handler uses the constructing thread's looper, which must exist;
        // callbacks run on that thread.
        mInternalHandler = new Handler();
    }

    @Override
    public boolean parseAll(Bundle b) {
        // Returns true as soon as the thread starts; the result only arrives through the Callback.
        // Any exception while building the Finder or starting the thread yields false.
        try {
            Finder f = new Finder(b, "create-transaction", true);
            new Thread(new Parser(f)).start();
            return true;
        } catch (Exception e) { }
        return false;
    }

    @Override
    public boolean parseLast(Bundle b) {
        return parseAll(b);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onSuccess(EwalletTransactionResponseData data);
        void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private Finder mFinder;
        private Exception mException;
        private EwalletTransactionResponseData mEwalletTransactionData;

        public Parser(Finder f) {
            mFinder = f;
        }

        private void parseJSON(String body) throws Exception {
            IndiaJSONObject json = new IndiaJSONObject(body);
            // The write is done under the outer instance's mLock, shared by every Parser this
            // instance starts.
            synchronized (mLock) {
                mEwalletTransactionData = parseTransactionData(json);
            }
        }

        /**
         * Returns null, never a partial object, when any field read throws; run still treats that
         * as success and passes null to onSuccess.
         */
        private EwalletTransactionResponseData parseTransactionData(IndiaJSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }

            EwalletTransactionResponseData ewalletTransactionResponseData = null;
            try {
                ewalletTransactionResponseData = new EwalletTransactionResponseData();

                // status is parsed by Gson from its string form into the
                // EwalletTransactionResponseData.Status enum.
                ewalletTransactionResponseData.setStatus(GsonUtils.get().fromJson(jsonObject.getString("status"), EwalletTransactionResponseData.Status.class));
                ewalletTransactionResponseData.setMessage(jsonObject.getString("message"));
                // unlockCountdown is read with 0 passed as the fallback, unlike the other fields,
                // which have none.
                ewalletTransactionResponseData.setUnlockCountdown(jsonObject.getLong("unlockCountdown", 0));
                ewalletTransactionResponseData.setPaymentRecordId(jsonObject.getString("paymentRecordId"));
            } catch (Exception e) {
                return null;
            }

            return ewalletTransactionResponseData;
        }

        @Override
        public void run() {
            String response = "";
            try {
                // A body that cannot be turned into JSON throws from parseJSON and goes to
                // onFailure; bad fields do not.
                response = mFinder.getResponse();
                parseJSON(response);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mEwalletTransactionData);
                        }
                    }
                });
            } catch (final Exception e) {
                // When the body is a maintenance reply the error becomes a
                // HybrisMaintenanceException; if getResponse threw, response is still the empty
                // initial value.
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                } else {
                    mException = e;
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }
    }
}
