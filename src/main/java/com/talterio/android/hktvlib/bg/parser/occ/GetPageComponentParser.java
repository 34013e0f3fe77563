/*
 * Deserializes a get-page-component response into PageComponents with Gson on a worker thread and
 * hands its Data to a Callback via mInternalHandler. parseAll wraps the bundle in a Finder and
 * starts Parser, returning false if building the Finder throws. Parser.run asks the Finder for the
 * response, and parseJSON maps it and then scans the errors array. Any exception on the way,
 * including the first server error message, becomes onFailure, with maintenance replies wrapped as
 * HybrisMaintenanceException.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import org.json.JSONException;

public class GetPageComponentParser extends HKTVParser {

    public interface Callback {
        void onSuccess(PageComponents.Data data);
        void onFailure(Exception e);
    }

    /**
     * Serialises parseJSON across the Parser threads started from this instance.
     */
    private final Object mLock = new Object();
    private Callback mCallback;
    private final Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle b) {
        try {
            Finder finder = new Finder(b, "get-page-component", true);
            new Thread(new Parser(finder)).start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle b) {
        return parseAll(b);
    }

    private class Parser implements Runnable {
        private final Finder mFinder;
        private PageComponents mPageComponents = new PageComponents();
        /**
         * Starts as an empty Data, so if Gson yields null, onSuccess still receives this empty
         * object rather than null.
         */
        private PageComponents.Data mComponentsData = new PageComponents.Data();
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        /**
         * Stops at the first non-null entry by throwing IllegalStateException with its message;
         * this escapes parseJSON into run's failure path. Other problems reading an entry are
         * logged, and the loop moves on. Example: errors [{message:"A"},{message:"B"}] fails with
         * "A".
         */
        private void parseErrors(IndiaJSONArray jError) {
            if (jError == null) return;

            IndiaJSONObject error;
            int errorLength = jError.length();
            for (int i = 0; i < errorLength; i++) {
                try {
                    error = jError.getJSONObject(i);
                    if (error != null) {
                        throw new IllegalStateException(error.getString("message"));
                    }
                } catch (IllegalStateException e) {
                    throw e;
                } catch (Exception e) {
                    LogUtils.e(TAG, "parseErrors catch e =" + e);
                }
            }
        }

        private void parseJSON(String rawResponse) throws JSONException {
            // Building the IndiaJSONObject first makes malformed text fail before Gson runs, and
            // it also supplies the errors array read below.
            IndiaJSONObject json = new IndiaJSONObject(rawResponse);
            synchronized (mLock) {
                PageComponents result = GsonUtils.get().fromJson(rawResponse, PageComponents.class);
                mPageComponents = result;
                if (mPageComponents != null) {
                    mComponentsData = mPageComponents.getData();
                }
                // Errors are checked after the data is mapped, so a response carrying both data
                // and errors still ends in onFailure.
                parseErrors(json.getJSONArray("errors"));
            }
        }

        @Override
        public void run() {
            // Starts as an empty string so the maintenance check in the catch block has a value
            // even when getResponse itself throws.
            String response = "";
            try {
                response = mFinder.getResponse();
                parseJSON(response);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mComponentsData);
                        }
                    }
                });
            } catch (Exception e) {
                // The maintenance decision rests on the raw response text, not on the type of
                // exception caught.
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

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
