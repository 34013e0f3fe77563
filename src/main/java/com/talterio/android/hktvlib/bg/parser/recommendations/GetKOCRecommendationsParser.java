/*
 * Parses the stored landing-page KOC component response on a background thread and delivers its
 * recommendation list and header to a listener on the thread that built the parser. parseAll reads
 * the text from the bundle and starts a Parser thread, and parseLast simply delegates to it. A
 * missing payload is not treated as an error: it reaches onSuccess with both arguments null. Parse
 * errors go to onFailure, wrapped as HybrisMaintenanceException when the raw text is a maintenance
 * reply.
 */
package com.talterio.android.hktvlib.bg.parser.recommendations;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.recommendations.GetKOCRecommendationsResponseDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.recommendations.KOCRecommendationData;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.List;

public class GetKOCRecommendationsParser extends HKTVParser {
    private static final String TAG = "GetKOCRecommendationsParser";

    private Callback mCallback;
    /**
     * Created with no Looper argument, so it posts to the constructing thread's Looper; the parser
     * must be built on such a thread.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(final Bundle bundle) {
        try {
            // A missing key returns false with no thread and no callback.
            final String response = this.getLastResponse(bundle, "get-landing-koc-component");
            new Thread(new Parser(response)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> dataList, KOCRecommendationData.KOCRecommendationHeader kocHeader);

        void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private String mResponse;
        private Exception mException;

        public Parser(String response) {
            this.mResponse = response;
        }

        @Override
        public void run() {
            try {
                final GetKOCRecommendationsResponseDto dto = GsonUtils.get().fromJson(mResponse, GetKOCRecommendationsResponseDto.class);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            // The list and the header both come from the same data object; if the
                            // object or its data is null, the listener gets onSuccess(null, null),
                            // so receivers must accept nulls.
                            if (dto != null && dto.getData() != null)
                                mCallback.onSuccess(dto.getData().getKocRecommendationDataBeans(), dto.getData().kocRecommendationHeader);
                            else
                                mCallback.onSuccess(null, null);
                        }
                    }
                });

            } catch (Exception e) {
                // mException is written here on the worker thread and read by the posted task;
                // each parseAll call creates a new Parser, so one run never sees another run's
                // value.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }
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
}
