/*
 * Turns the stored live-show schedule page response into a SchedulePageDto without blocking the
 * caller. parseAll looks up the last response in the Bundle and hands it to a Parser on a new
 * thread. That thread posts either onSuccess or onFailure back through mInternalHandler. The
 * callback is read only when the posted task runs, so it can be set after parsing has started; if
 * it is still null at that point, the result is dropped.
 */
package com.talterio.android.hktvlib.bg.parser.liveshow;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.liveshow.SchedulePageDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

/**
 * Parser for LiveShow: Schedule Page
 *
 */
public class GetSchedulePageParser extends HKTVParser {
    private Callback mCallback;
    /**
     * Created with no Looper argument, so tasks are posted to the thread that constructed the
     * parser, and that thread must have a Looper or construction fails.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(SchedulePageDto dto);
        void onFailure(Exception exception);
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // A true return only means parsing has started, and the result arrives later through
            // the callback. A missing key returns false, and no callback is ever called.
            String response = getLastResponse(bundle, "get-live-show-schedule-page");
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
        private final String mResponse;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                // Whatever fromJson returns, null included, is passed on as a success; only a
                // thrown exception takes the failure path.
                final SchedulePageDto dto = GsonUtils.get().fromJson(mResponse, SchedulePageDto.class);
                LogUtils.d("SchedulePage dto", "dto -> \n" + dto);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback == null) return;
                        mCallback.onSuccess(dto);
                    }
                });
            } catch (Exception e) {
                LogUtils.e("scheduleApi Parser", e.getMessage());
                // A body that fails to parse but is recognised as a maintenance response is
                // reported as a HybrisMaintenanceException built from that body, not as the raw
                // parse error.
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
