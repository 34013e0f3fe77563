/*
 * Handles the register-hktvpay-password request on a background thread and delivers the decoded
 * RegisterHktvPayPasswordDto through a Callback on the main thread. parseAll starts a Parser
 * thread per call, and the Parser posts onSuccess or onFailure once the response is handled.
 * Unlike the other wallet parsers, the whole response body is mapped straight onto the DTO by Gson
 * rather than read field by field.
 */
package com.talterio.android.hktvlib.bg.parser.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.wallet.RegisterHktvPayPasswordDto;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class RegisterHktvPayPasswordParser extends HKTVParser {
    private Handler mInternalHandler;
    private Callback mCallback;

    public RegisterHktvPayPasswordParser() {
        // Main-looper Handler: the callbacks run on the main thread whatever thread builds the
        // parser.
        mInternalHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean parseAll(Bundle b) {
        // One thread per call; true only confirms the thread started. Errors building the Finder
        // or starting the thread are dropped and give false.
        try {
            Finder f = new Finder(b, "register-hktvpay-password", true);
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
        void onSuccess(RegisterHktvPayPasswordDto registerHktvPayPasswordDto);
        void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private RegisterHktvPayPasswordDto mResponse;

        private Finder mFinder;

        private Exception mException;

        public Parser(Finder f) {
            mFinder = f;
        }

        /**
         * Gson maps the whole body onto RegisterHktvPayPasswordDto; a malformed body throws out of
         * here to onFailure, while JSON fields the DTO lacks are ignored.
         */
        private synchronized void parseJson(String rawJson) {
            mResponse = GsonUtils.get().fromJson(rawJson, RegisterHktvPayPasswordDto.class);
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
                // A maintenance reply, recognised from the body, is reported as
                // HybrisMaintenanceException; otherwise the caught exception is passed to
                // onFailure as is.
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
