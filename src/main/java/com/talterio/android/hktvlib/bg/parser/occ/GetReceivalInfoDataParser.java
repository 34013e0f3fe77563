/*
 * parseAll starts a Parser thread that reads the bundle's response, decodes it with Gson and posts
 * the outcome back through mInternalHandler; a maintenance response becomes a
 * HybrisMaintenanceException before onFailure.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.OrderReceival;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

/**
 * Turns the "get-receival-info-data" response (GetReceivalInfoDataCaller) into an OrderReceival on a worker
 * thread and reports it through the callback on the thread that made the parser.
 */
public class GetReceivalInfoDataParser extends HKTVParser {

    public interface Callback {
        void onSuccess(OrderReceival data);

        void onFailure(Exception e);
    }

    private Callback mCallback;
    /**
     * The no-argument Handler binds to the looper of the thread constructing this parser, where
     * callbacks then run; construction fails on a thread without a looper.
     */
    private final Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(final Bundle bundle) {
        try {
            HKTVParser.Finder finder = new HKTVParser.Finder(bundle, "get-receival-info-data", true);
            new Thread(new Parser(finder)).start();
            // True means only that the thread started; the parse result arrives later through the
            // callback.
            return true;
        } catch (Exception e) {
            // False when building the Finder or starting the thread throws; no callback is posted
            // then.
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    public Callback getCallback() {
        return mCallback;
    }

    public void setCallback(final Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable {
        private final HKTVParser.Finder mFinder;

        Parser(HKTVParser.Finder finder) {
            mFinder = finder;
        }

        @Override
        public void run() {
            // Declared outside try so the catch can inspect whatever text was read; it stays null
            // if getResponse itself throws.
            String response = null;
            try {
                response = mFinder.getResponse();
                final OrderReceival data = GsonUtils.get().fromJson(response, OrderReceival.class);
                mInternalHandler.post(() -> {
                    // The callback is read when the posted task runs, so one set or cleared after
                    // parsing began is the one that applies.
                    if (mCallback != null) {
                        mCallback.onSuccess(data);
                    }
                });
            } catch (Exception e) {
                final Exception error = OCCExceptionHandler.isHybrisMaintenanceException(response)
                        ? new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response)) : e;
                mInternalHandler.post(() -> {
                    if (mCallback != null) {
                        mCallback.onFailure(error);
                    }
                });
            }
        }
    }
}
