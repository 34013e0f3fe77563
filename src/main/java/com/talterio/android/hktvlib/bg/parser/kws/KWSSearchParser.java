/*
 * Parses the stored response of the search post call on a worker thread and delivers a
 * MultiProductResult through a Callback. parseAll reads the last response from the bundle and
 * starts a thread running Parser. Parser deserializes a KWSResponse with Gson and maps its results
 * with KWSResponseMapper. It then posts the outcome through a Handler created in the constructor,
 * so callbacks run on the constructing thread's looper. A missing bundle key makes parseAll return
 * false without starting anything. Parse errors become onFailure, and a maintenance response is
 * wrapped in HybrisMaintenanceException.
 */
package com.talterio.android.hktvlib.bg.parser.kws;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.algolia.MultiProductResult;
import com.talterio.android.hktvlib.bg.objects.kws.KWSResponse;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class KWSSearchParser extends HKTVParser {
    private static final String TAG = KWSSearchParser.class.getSimpleName();

    private Handler mInternalHandler;

    public interface Callback {
        void onSuccess(MultiProductResult response);

        void onFailure(Exception e);
    }

    private Callback mCallback;

    /**
     * The no-argument Handler binds to the calling thread's looper, so the parser must be
     * constructed on a looper thread; every callback is later posted there.
     */
    public KWSSearchParser() {
        mInternalHandler = new Handler();
    }

    /**
     * Returns true once the worker thread starts; whether parsing succeeded arrives later, only
     * through the callback. Only BundleKeyNotFoundException is caught here.
     */
    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            String response = getLastResponse(bundle, "api_post_api_search");
            Thread t = new Thread(new Parser(response));
            t.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    /**
     * Same as parseAll; this call makes no distinction between the last response and all
     * responses.
     */
    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    /**
     * The field is read only when a posted runnable runs, not when parsing starts; a null callback
     * drops the result.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private class Parser implements Runnable {

        private String mResponse;
        /**
         * The exception is kept in a field so the runnable posted from the catch block can read
         * it.
         */
        private Exception mException;

        public Parser(String responseJson) {
            this.mResponse = responseJson;
        }

        @Override
        public void run() {

            try {
                // Gson returns null for a null or empty response string, which takes the else
                // branch and reports "Unknown error".
                final KWSResponse results = GsonUtils.get().fromJson(mResponse, KWSResponse.class);
                if(results != null) {
                    KWSResponseMapper kwsResponseMapper = new KWSResponseMapper();
                    final MultiProductResult multiProductResult = kwsResponseMapper.convertKWSResponseToAlgolia(results.getResults());
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                // A code of 400 or 500 with a non-empty message is reported as a
                                // failure even though mapping succeeded; a 400 or 500 with no
                                // message falls through to onSuccess.
                                if ((results.getCode() == 400 || results.getCode() == 500) && !StringUtils.isNullOrEmpty(results.message))
                                    mCallback.onFailure(new Exception(results.message));
                                else if (multiProductResult != null)
                                    mCallback.onSuccess(multiProductResult);
                                else
                                    mCallback.onFailure(new Exception("Unknown error"));
                            }
                        }
                    });
                }
                else
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null)
                                mCallback.onFailure(new Exception("Unknown error"));
                        }
                    });
            } catch (Exception e) {
                // Any exception from parsing or mapping lands here. The raw response is checked
                // for a maintenance payload, so callers can tell maintenance apart from other
                // errors.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse))
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                else mException = e;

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
