/*
 * Turns a bundle into a CashbackMallDollarPreview in the background. parseAll wraps the bundle in
 * a Finder for the request name and starts a new thread that runs a Parser. The worker fetches the
 * raw JSON, deserializes it under the shared lock, and posts either onSuccess with the preview or
 * onFailure with the exception to the handler bound at construction. Each call gets its own
 * Parser, so results and errors from overlapping calls never mix. If the callback is null when the
 * posted runnable runs, the outcome is discarded.
 */
package com.talterio.android.hktvlib.bg.parser.solnobexEcom;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.api.HktvResponse;
import com.talterio.android.hktvlib.bg.objects.cashback.CashbackMallDollarPreview;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;


/**
 * Parses the "get-preview-cashback-mall-dollar" response on a worker thread and reports its data
 * through the callback on the handler's thread.
 */
public class GetPreviewCashbackMallDollarParser extends HKTVParser {
    private final Object mLock = new Object();
    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * the parser; that thread must have one, or construction throws.
     */
    private final Handler mInternalHandler = new Handler();
    /**
     * Read on the handler's thread each time a result is delivered.
     */
    private Callback mCallback;

    public GetPreviewCashbackMallDollarParser() {
        super();
    }

    /**
     * Returns true once the worker thread has started, not when parsing succeeds; parse errors
     * arrive only through onFailure.
     */
    public boolean parseAll(Bundle bundleData) {
        try {
            // If building the Finder or starting the thread throws, parseAll returns false and no
            // callback is ever posted.
            Finder finder = new Finder(bundleData, "get-preview-cashback-mall-dollar", true);
            Thread parserThread = new Thread(new Parser(finder));
            parserThread.start();
        } catch (Exception ex){
            return false;
        }
        return true;
    }

    /**
     * Behaves exactly like parseAll; both start a full parse.
     */
    public boolean parseLast(Bundle bundleData) {
        return parseAll(bundleData);
    }

    private class Parser implements Runnable{

        private final Finder mFinder;
        /**
         * These results belong to this worker alone, so each of several parallel calls delivers
         * its own preview or error.
         */
        private CashbackMallDollarPreview mPreview;
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        private void parseJSON(String jsonString) {
            // The lock is shared by all workers of this parser, so overlapping calls parse one at
            // a time.
            synchronized (GetPreviewCashbackMallDollarParser.this.mLock) {
                // The type token keeps the generic type of the envelope for Gson.
                HktvResponse<CashbackMallDollarPreview> response = GsonUtils.get().fromJson(jsonString,
                        new CashbackMallDollarPreviewResponseTypeToken().getType());
                // No null check follows, so onSuccess can receive a null preview. An empty JSON
                // string makes Gson return a null response, so getData throws and the failure path
                // runs instead.
                mPreview = response.getData();
            }
        }


        @Override
        public void run() {
            // Stays empty if getResponse throws, so the maintenance check below then sees an empty
            // string.
            String jsonString = "";
            try {
                jsonString = mFinder.getResponse();
                parseJSON(jsonString);

                Runnable callbackRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The callback is read when the posted runnable runs, so a callback set or
                        // cleared after parsing still takes effect.
                        if (mCallback != null) {
                            mCallback.onSuccess(mPreview);
                        }
                    }
                };

                mInternalHandler.post(callbackRunnable);

            } catch (Exception ex){
                // A maintenance payload replaces the parse error, so callers can tell maintenance
                // apart from malformed data.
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

                // Failures are posted to the same handler as successes, so either callback runs on
                // the thread that constructed the parser.
                mInternalHandler.post(callbackRunnable);
            }
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onSuccess(CashbackMallDollarPreview preview);

        void onFailure(Exception e);
    }
}
