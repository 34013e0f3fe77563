/*
 * Fetches the enable-wallet response on a background thread and hands the parsed EnableWalletDto
 * back on the main thread. parseAll builds a Finder for the "enable-wallet" key and starts a
 * thread that runs the inner Parser. Parser reads the response text, turns it into a DTO and posts
 * either onSuccess or onFailure through a Handler bound to the main Looper. The callback is read
 * only when the posted task runs, so it must be set by then; if it is null, the result is dropped
 * without notice.
 */
package com.talterio.android.hktvlib.bg.parser.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.wallet.EnableWalletDto;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import lombok.SneakyThrows;

public class EnableWalletParser extends HKTVParser {

    public interface Callback {
        void onSuccess(EnableWalletDto response);
        void onFailure(Exception exception);
    }

    private Callback mCallback;
    /**
     * Bound to the main Looper, so both callback methods run on the UI thread even though parsing
     * happens on a worker thread.
     */
    private Handler mInternalHandler = new Handler(Looper.getMainLooper());

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle args) {
        // Returns false only if building the Finder or starting the thread throws; errors while
        // parsing arrive later through onFailure and do not affect this return value.
        try {
            Finder finder = new Finder(args, "enable-wallet", true);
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
        private EnableWalletDto mResponse;
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        @Override
        public void run() {
            // Starts empty so the maintenance check in the catch block still has a string when
            // getResponse throws before assigning one.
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
                // When the response text is a maintenance reply, the caught exception is replaced
                // by a HybrisMaintenanceException built from that text; any other failure is
                // passed on unchanged.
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

        private EnableWalletDto parseData(IndiaJSONObject jsonObject) {
            if (jsonObject == null) return null;
            EnableWalletDto response = new EnableWalletDto();
            response.setStatus(GsonUtils.get().fromJson(jsonObject.getString("status"), EnableWalletDto.Status.class));
            response.setMessage(jsonObject.getString("message"));
            // unlockCountdown is read as a long, with 0 passed as the default.
            response.setUnlockCountdown(jsonObject.getLong("unlockCountdown", 0));
            return response;
        }
    }
}
