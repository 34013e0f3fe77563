/*
 * Sends the wallet-authenticate request on a background thread and returns a WalletAuthenticateDto
 * with status, message and unlock countdown through a Callback on the main thread. parseAll starts
 * a Parser thread per call; the Parser fetches the response, parses it, and posts onSuccess or
 * onFailure.
 */
package com.talterio.android.hktvlib.bg.parser.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.wallet.WalletAuthenticateDto;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

public class WalletAuthenticateParser extends HKTVParser {
    private Handler mInternalHandler;
    private Callback mCallback;

    public WalletAuthenticateParser() {
        // Bound to the main looper, so callbacks run on the main thread regardless of which thread
        // builds the parser.
        mInternalHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean parseAll(Bundle b) {
        // true only means the thread started; any exception building the Finder or starting it
        // gives false.
        try {
            Finder f = new Finder(b, "wallet-authenticate", true);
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
        void onSuccess(WalletAuthenticateDto walletAuthenticateDto);
        void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private WalletAuthenticateDto mResponse;

        private Finder mFinder;

        private Exception mException;

        public Parser(Finder f) {
            mFinder = f;
        }

        /**
         * No try block here: if a field read or the status mapping throws, the exception travels
         * up through parseJson to run and is reported by onFailure rather than turned into a null
         * success.
         */
        private WalletAuthenticateDto parseData(IndiaJSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }

            WalletAuthenticateDto response = new WalletAuthenticateDto();
            // The status string is handed to Gson to map onto the WalletAuthenticateDto.Status
            // enum.
            response.setStatus(GsonUtils.get().fromJson(jsonObject.getString("status"), WalletAuthenticateDto.Status.class));
            response.setMessage(jsonObject.getString("message"));
            // 0 is passed as the fallback value for unlockCountdown.
            response.setUnlockCountdown(jsonObject.getLong("unlockCountdown", 0));

            return response;
        }

        /**
         * synchronized locks this Parser instance; errors from both the JSON build and the field
         * mapping propagate out to run.
         */
        private synchronized void parseJson(String rawJson) throws Exception {
            IndiaJSONObject json = new IndiaJSONObject(rawJson);

            mResponse = parseData(json);
        }

        @Override
        public void run() {
            String response = "";
            try {
                response = mFinder.getResponse();
                parseJson(response);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mResponse);
                        }
                    }
                });
            } catch (final Exception e) {
                // The catch covers fetch, JSON and field errors alike; only a body recognised as a
                // maintenance reply is turned into HybrisMaintenanceException.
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
