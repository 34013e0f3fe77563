/*
 * Reads the last stored response for a booking post and reports through a Callback whether the
 * reservation went through. As in ProductAvailabilityParser, parseAll fetches the newest response,
 * runs a Parser on it, and returns false only when none is stored. A body containing an error
 * object still produces onSuccess, with result false and the error's message as errorCode. Only a
 * thrown exception, including a server maintenance reply, reaches onFailure.
 */
package com.talterio.android.hktvlib.bg.parser.booking;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class ReserveParser extends HKTVParser {

    public interface Callback {
        void onSuccess(boolean result, String bookingId, String errorCode);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    private final Object mLock = new Object();
    private Handler mInternalHandler = new Handler();

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            String response = this.getLastResponse(bundle, "booking-post-booking");
            Thread thread = new Thread(new Parser(response));
            // Called directly, so parsing and the choice of callback both finish on the calling
            // thread before true is returned. Only the callback itself is posted.
            thread.run();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    private class Parser implements Runnable {
        private String mResponse;
        private Exception mException;

        private boolean mResult;
        private String mErrorCode;
        private String mBookingId;

        public Parser(String response) {
            mResponse = response;
        }

        private void parseJSON(String response) {
            try {
                IndiaJSONObject ps = new IndiaJSONObject(response);

                synchronized (mLock) {
                    // Exactly one of mErrorCode and mBookingId is set, and the other stays null.
                    // An error body calls onSuccess(false, null, message); a normal body calls
                    // onSuccess(true, bookingId, null).
                    if (ps.has("error")) {
                        mResult = false;
                        mErrorCode = ps.getJSONObject("error").getString("message");
                    } else {
                        mResult = true;
                        mBookingId = ps.getString("bookingId");
                    }
                }
            } catch (Throwable t) {
                throw t;
            }
        }


        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            // Runs on the handler's thread. A null mCallback at that moment drops
                            // the result.
                            mCallback.onSuccess(mResult, mBookingId, mErrorCode);
                        }
                    }
                });
            } catch (Exception e) {
                // A maintenance reply is reported as a HybrisMaintenanceException built from the
                // raw response. Any other exception is passed to onFailure unchanged.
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
