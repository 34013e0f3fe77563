/*
 * Fetches the "bio-auth-settings-changed" response through a Finder on a background thread and
 * reads its "status" and "message" strings into a BioAuthSettingsChangedDto. The dto or the error
 * is delivered to the Callback on the main thread. Each parseAll call starts its own Parser, which
 * holds its own result and exception until the posted task reads them.
 */
package com.talterio.android.hktvlib.bg.parser.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.wallet.BioAuthSettingsChangedDto;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import org.json.JSONException;

public class BioAuthSettingsChangedParser extends HKTVParser {
    private Callback mCallback;
    private Handler mInternalHandler;

    public BioAuthSettingsChangedParser() {
        super();
        // Bound to the main looper, so callbacks reach UI code on the main thread whichever thread
        // created this parser.
        mInternalHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean parseAll(Bundle bundledata) {
        try {
            Finder finder = new Finder(bundledata, "bio-auth-settings-changed", true);
            Thread parserThread = new Thread(new Parser(finder));
            parserThread.start();
        } catch (Exception ex){
            return false;
        }
        return true;
    }

    @Override
    public boolean parseLast(Bundle bundledata) {
        return parseAll(bundledata);
    }

    private class Parser implements Runnable{

        private Finder mFinder;
        private Exception mException;

        private BioAuthSettingsChangedDto mResponse;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        /**
         * Both keys are required. A missing "status" or "message" throws JSONException, which run
         * reports through onFailure.
         */
        private BioAuthSettingsChangedDto parseData(IndiaJSONObject json) throws JSONException {
            if(json == null) {
                return null;
            }

            BioAuthSettingsChangedDto biSettingsChanged=new BioAuthSettingsChangedDto();

            biSettingsChanged.setStatus(json.getString("status"));
            biSettingsChanged.setMessage(json.getString("message"));
            return biSettingsChanged;
        }

        /**
         * Locks on this Parser, which is new for each parseAll call, so it does not order work
         * between separate calls.
         */
        private synchronized void parseJson(String jsonRawData) throws JSONException {
            IndiaJSONObject jsonObj;
            jsonObj = new IndiaJSONObject(jsonRawData);
            mResponse = parseData(jsonObj);
        }

        @Override
        public void run() {
            // Starts empty so the catch block has a string to inspect even when getResponse
            // throws.
            String jsonString = "";
            try {
                jsonString = mFinder.getResponse();
                parseJson(jsonString);

                Runnable callbackRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mResponse);
                        }
                    }
                };

                mInternalHandler.post(callbackRunnable);

            } catch (Exception ex){

                // A maintenance reply is wrapped in HybrisMaintenanceException, and any other
                // exception is forwarded unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(jsonString)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(jsonString));
                } else {
                    mException = ex;
                }

                Runnable callbackRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFailure(mException);
                        }
                    }
                };

                mInternalHandler.post(callbackRunnable);
            }
        }
    }

    public interface Callback {
        void onSuccess(BioAuthSettingsChangedDto response);

        void onFailure(Exception e);
    }

    /**
     * mCallback is read only when the posted task runs on the main thread.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
