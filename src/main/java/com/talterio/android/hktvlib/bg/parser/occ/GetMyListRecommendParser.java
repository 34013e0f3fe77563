/*
 * Maps the last stored get-mylist-recommendations response into a GetMyListRecommendationDto on a
 * new thread. It posts the result or the failure to the callback through mInternalHandler, on the
 * thread that created the parser. parseLast delegates to parseAll, and getCallback exposes
 * whichever callback is currently set.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.GetMyListRecommendationDto;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetMyListRecommendParser extends HKTVParser{

    private Callback mCallback;
    private Handler mInternalHandler;

    public GetMyListRecommendParser() {
        mInternalHandler = new Handler();
    }

    public interface Callback {
        void onSuccess(GetMyListRecommendationDto content);
        void onFailure(Exception e);
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            String lastResponse = getLastResponse(bundle, "get-mylist-recommendations");
            Parser parser = new Parser(lastResponse);
            new Thread(parser).start();
        } catch (BundleKeyNotFoundException e) {
            return false;
        }

        return true;
    }


    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Returns the same reference set by setCallback, or null if none has been set.
     */
    public Callback getCallback() {
        return mCallback;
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
                // Declared final so the anonymous task below can capture it, which means each run
                // delivers its own dto rather than a shared field.
                final GetMyListRecommendationDto dto = GsonUtils.get().fromJson(mResponse, GetMyListRecommendationDto.class);

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result from the mapper reaches onSuccess as null; the callers
                        // treat it as no recommendations.
                        if (mCallback != null) {
                            mCallback.onSuccess(dto);
                        }
                    }
                });
            } catch (Exception e) {
                // Checks the raw response, not the exception, so a maintenance page is reported as
                // HybrisMaintenanceException whatever the mapper threw.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mCallback is read when the task runs, so a callback cleared in the
                        // meantime silently drops the failure.
                        if (mCallback != null) {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }
    }
}
