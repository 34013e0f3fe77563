/*
 * Parses the stored "get-user-profile" response on a background thread for its side effects: it
 * records in the OCC token package whether the account contains a linked user, and it turns an
 * entry of the "errors" array into a failure. onSuccess carries no data; success or failure is
 * posted to a Handler bound to the constructing thread's Looper. parseLast just calls parseAll.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.BeautyLanding;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import org.json.JSONException;

public class GetUserProfileParser extends HKTVParser {

    private Callback mCallback;

    private Object mLock = new Object();

    private Handler mInternalHandler = new Handler();

    public interface Callback {
        public void onSuccess();
        public void onFailure(Exception exception);
    }

    private class Parser implements Runnable {

        private Finder mFinder;
        private Exception mException;
        private BeautyLanding mBeautyLanding;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        /**
         * Throws an IllegalStateException carrying the "message" of the first non-null entry; any
         * other exception while reading an entry is swallowed and the next entry is tried, and a
         * null or empty array counts as no error.
         */
        private void parseErrors(IndiaJSONArray response){
            if (response != null) {
                int len = response.length();
                IndiaJSONObject jobj;
                for (int i = 0; i < len; i++) {
                    try {
                        jobj = response.getJSONObject(i);
                        if (jobj != null) {
                            throw new IllegalStateException(jobj.getString("message"));
                        }
                    } catch (Exception e) {
                        if (e instanceof IllegalStateException) throw (IllegalStateException) e;
                    }
                }
            }
        }

        private void parseJSON(String response) {
            IndiaJSONObject o = new IndiaJSONObject(response);

            synchronized (mLock) {
                IndiaJSONObject jObject = new IndiaJSONObject(response);

                // The linked-account flag is set only when a token package exists, and it is set
                // before the errors are checked, so it is applied even when the response then
                // fails.
                if(TokenUtils.getInstance().getOCCTokenPackage() != null) {
                    TokenUtils.getInstance().getOCCTokenPackage().setContainsLinkedAccount(jObject.getBoolean("containsLinkedUser"));
                }

                parseErrors(o.getJSONArray("errors"));
            }
        }

        @Override
        public void run() {

            String currentResponse = "";

            try {

                // Parser reads only this single response from the Finder.
                currentResponse = mFinder.getResponse();
                parseJSON(currentResponse);

                // Callback
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess();
                        }
                    }
                });

            } catch (Exception e) {
                // A maintenance reply becomes HybrisMaintenanceException; every other failure,
                // including the IllegalStateException from parseErrors, reaches onFailure
                // unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(currentResponse)) {
                    String message = OCCExceptionHandler.onHybrisError(currentResponse);
                    mException = new HybrisMaintenanceException(message);
                } else {
                    mException = e;
                }

                // Callback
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

    @Override
    public boolean parseAll(Bundle bundle) {
        try {

            Finder finder = new Finder(bundle, "get-user-profile", true);
            new Thread(new Parser(finder)).start();

            return true;

        } catch (Exception e) {
            // Only failures while building the Finder or starting the thread return false; parse
            // errors arrive later through onFailure.
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
