/*
 * Turns the stored "get-takeaway-config" response into a TakeawayConfig on a background thread and
 * reports the result through Callback. parseAll reads the response from the bundle, starts a new
 * thread running Parser, and returns at once. The parsed config or the exception is then posted to
 * mInternalHandler, so onSuccess or onFailure runs on that handler's thread. The callback field is
 * read only when the posted task runs, and a null callback drops the result.
 */
package com.talterio.android.hktvlib.bg.parser.takeaway;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.takeaway.TakeawayConfig;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import org.json.JSONException;

public class GetTakeawayConfigParser extends HKTVParser {

    public interface Callback {
        void onSuccess(TakeawayConfig takeawayConfig);

        void onFailure(Exception e);
    }

    /**
     * Lock held while Parser stores its parsed config.
     */
    private Object mLock = new Object();
    private Callback mCallback;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that
     * constructs this parser; that thread needs a looper and receives both callbacks.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // Throws BundleKeyNotFoundException when the bundle has no response under this key,
            // and that is reported as false with no parse attempt.
            String response = getLastResponse(bundle, "get-takeaway-config");
            Thread parsingThread = new Thread(new Parser(response));
            parsingThread.start();
            // True only means parsing has started; the outcome arrives later through the callback.
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // Same as parseAll, because there is only one response to parse.
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Holds one response string and, after run, either the parsed config or the exception to
     * report.
     */
    private class Parser implements Runnable {
        private String mResponse;

        private TakeawayConfig mAlgoliaConfig;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        /**
         * Reads appId and searchKey from the nested algoliaConfigData object, and the timestamp
         * and the two index names from the top level; any missing key throws JSONException, which
         * run turns into a failure.
         */
        private TakeawayConfig parseAlgoliaConfig(IndiaJSONObject responseObj) throws JSONException {
            TakeawayConfig algoliaConfig = new TakeawayConfig();
            IndiaJSONObject algoliaConfigData = responseObj.getJSONObject("algoliaConfigData");
            algoliaConfig.setAppId(algoliaConfigData.getString("appId"));
            algoliaConfig.setSearchKey(algoliaConfigData.getString("searchKey"));
            algoliaConfig.setServerTimestamp(responseObj.getLong("serverTimestamp"));
            algoliaConfig.setDeliveryAddressIndex(responseObj.getString("deliveryAddressIndex"));
            algoliaConfig.setRestaurantAddressIndex(responseObj.getString("restaurantAddressIndex"));
            long localTimestamp = System.currentTimeMillis();
            // The offset is server minus local time: a server time of 1,000,500 ms and a local
            // time of 1,000,000 ms give +500, meaning the server clock is ahead.
            algoliaConfig.setTimeDifferentBetweenLocalAndServer(algoliaConfig.getServerTimestamp() - localTimestamp);
            // Keeps the whole response as text alongside the parsed fields.
            algoliaConfig.setRawResponse(responseObj.toString());
            return algoliaConfig;
        }

        private void parseJSON(String responseString) throws JSONException {

            IndiaJSONObject pageDataObj = new IndiaJSONObject(responseString);

            synchronized (mLock) {
                mAlgoliaConfig = parseAlgoliaConfig(pageDataObj);
            }
        }

        @Override
        public void run() {

            try {
                parseJSON(mResponse);

                // Posting moves the success callback off the parsing thread onto the handler's
                // thread.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mAlgoliaConfig);
                        }
                    }
                });

            } catch (Exception e) {

                // On any failure, including malformed JSON, the raw response is checked for a
                // maintenance error first; when it is one, a HybrisMaintenanceException built from
                // it replaces the parse exception.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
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
