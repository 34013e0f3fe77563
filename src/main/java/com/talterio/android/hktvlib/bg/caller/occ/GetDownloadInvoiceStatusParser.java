/*
 * Parses the invoice-status response stored under "get_invoice_status" on a background thread. The
 * status string, or an exception, is delivered to a Callback on the handler's thread. parseAll and
 * parseLast both start a new Parser thread and return before parsing finishes. Parser reads the
 * body through Finder, takes the "status" field and posts the result. On any error it posts a
 * failure instead, using a HybrisMaintenanceException when the body is a maintenance response.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

public class GetDownloadInvoiceStatusParser extends HKTVParser {
    private Callback mCallback;

    private Object mLock = new Object();
    /**
     * A no-argument Handler binds to the Looper of the thread that creates this parser, so results
     * are posted back to that thread. That thread must have a Looper, or construction fails.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle data) {
        // A true return only means the Finder was created and the thread started, and parse errors
        // arrive later through Callback.onFailure. A Finder that throws makes this return false
        // with no callback.
        try {
            HKTVParser.Finder finder = new HKTVParser.Finder(data, "get_invoice_status", true);
            new Thread(new Parser(finder)).start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle data) {
        // parseLast behaves exactly like parseAll, so each call starts a separate parse thread.
        return parseAll(data);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable {

        private HKTVParser.Finder mFinder;

        private String mStatus;
        private Exception mException;

        public Parser(HKTVParser.Finder finder) {
            mFinder = finder;
        }

        private void parseJSON(String response) throws Exception {
            IndiaJSONObject jsonObject = new IndiaJSONObject(response);
            // The status is written under mLock.
            synchronized (mLock) {
                mStatus = jsonObject.getString("status");
            }
        }

        @Override
        public void run() {
            // Starting from an empty string gives the maintenance check below a value to test even
            // when getResponse itself throws.
            String response = "";
            try {
                response = mFinder.getResponse();

                parseJSON(response);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mCallback is read when the posted task runs, not when parsing starts, so
                        // a callback set after parseAll still receives the result. With no
                        // callback set, the result is dropped.
                        if (mCallback != null)
                            mCallback.onSuccess(mStatus);
                    }
                });
            } catch (final Exception e) {
                // The raw body decides the exception type. A maintenance response becomes a
                // HybrisMaintenanceException built from onHybrisError, and any other error, such
                // as a missing status field, is forwarded as is.
                if (OCCExceptionHandler.isHybrisMaintenanceException(response))
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                else
                    mException = e;

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null)
                            mCallback.onFailure(mException);
                    }
                });
            }
        }
    }

    public interface Callback {
        public void onSuccess(String status);

        public void onFailure(Exception e);
    }
}
