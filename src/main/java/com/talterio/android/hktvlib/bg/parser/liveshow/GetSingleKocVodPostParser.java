/*
 * Reads the last single VOD post response from a Bundle and parses it into a KocVodSingleDto on a
 * worker thread. The outcome is delivered on the thread that built the parser. parseAll starts a
 * Parser thread, and that thread posts a success or failure task through mInternalHandler. Neither
 * task does anything if the callback is null when it runs, so a callback set after parseAll but
 * before delivery still receives the result.
 */
package com.talterio.android.hktvlib.bg.parser.liveshow;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.liveshow.KocVodSingleDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetSingleKocVodPostParser extends HKTVParser {
    private Callback mCallback;
    /**
     * Bound to the constructing thread's Looper, so both callbacks run on that thread rather than
     * on the parsing thread.
     */
    private Handler mInternalHandler = new Handler();
    public interface Callback {
        void onSuccess(KocVodSingleDto kocVodSingleDto);
        void onFailure(Exception e);
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // A missing key returns false without starting a thread or calling back, and true
            // means only that parsing has begun.
            String response = getLastResponse(bundle, "get-single-vod-post");
            new Thread(new Parser(response)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            // No response stored under this key
        }
        return false;
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable {
        private String mResponse;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                final KocVodSingleDto kocVodSingleDto = GsonUtils.get().fromJson(mResponse, KocVodSingleDto.class);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            // A null dto still counts as a success, so the callback's argument can
                            // be null and must be checked by the receiver.
                            if (kocVodSingleDto != null) {
                                mCallback.onSuccess(kocVodSingleDto);
                            } else {
                                mCallback.onSuccess(null);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Errors thrown inside the callbacks never reach this catch, because the callbacks
                // run later inside the posted tasks. A failed parse of a maintenance response
                // becomes a HybrisMaintenanceException; any other error is passed on unchanged.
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
