/*
 * Fetches the forget-passcode response off the main thread and reports a ForgetPasscodeDto,
 * holding a status and a message, back on the UI thread. parseAll creates a Finder for the
 * "forget-passcode" key and runs the inner Parser on a new thread. Parser pulls the response,
 * builds the DTO and posts the outcome through a main-Looper Handler. A failed parse goes to
 * onFailure, which receives either the original exception or a HybrisMaintenanceException when the
 * reply is a maintenance response. parseLast behaves exactly like parseAll.
 */
package com.talterio.android.hktvlib.bg.parser.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.wallet.ForgetPasscodeDto;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import lombok.SneakyThrows;

public class ForgetPasscodeParser extends HKTVParser {

    public interface Callback {
        void onSuccess(ForgetPasscodeDto response);
        void onFailure(Exception exception);
    }

    private Callback mCallback;
    /**
     * Every delivery is posted here, so callers receive onSuccess and onFailure on the main
     * thread.
     */
    private Handler mInternalHandler = new Handler(Looper.getMainLooper());

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle args) {
        // A false return means only that setup or thread start threw; the request outcome itself
        // is reported through the callback.
        try {
            Finder finder = new Finder(args, "forget-passcode", true);
            new Thread(new Parser(finder)).start();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean parseLast(Bundle args) {
        return parseAll(args);
    }

    private class Parser implements Runnable {

        private Finder mFinder;
        private ForgetPasscodeDto mResponse;
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        @Override
        public void run() {
            // Kept non-null and in scope so the catch block can inspect whatever text was fetched,
            // even when the fetch itself failed.
            String response = "";
            try {
                response = mFinder.getResponse();
                parseJson(response);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onSuccess(mResponse);
                    }
                });
            } catch (Exception e) {
                // The response text decides the error type: a maintenance reply is wrapped in
                // HybrisMaintenanceException, and anything else forwards the caught exception
                // as-is.
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                } else {
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onFailure(mException);
                    }
                });
            }
        }

        @SneakyThrows
        private synchronized void parseJson(String json) {
            mResponse = parseData(new IndiaJSONObject(json));
        }

        private ForgetPasscodeDto parseData(IndiaJSONObject jsonObject) {
            if (jsonObject == null) return null;
            ForgetPasscodeDto response = new ForgetPasscodeDto();
            // Gson converts the status string into the nested Status type, and message is copied
            // over as plain text.
            response.setStatus(GsonUtils.get().fromJson(jsonObject.getString("status"), ForgetPasscodeDto.Status.class));
            response.setMessage(jsonObject.getString("message"));
            return response;
        }
    }
}
