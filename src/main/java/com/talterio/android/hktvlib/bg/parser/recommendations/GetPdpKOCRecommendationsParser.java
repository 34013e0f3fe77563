/*
 * Follows the same flow as the landing KOC parser, but for the product-page component stored under
 * its own key. The bundle's last response is parsed on a new thread and the outcome is posted back
 * through a Handler. Callers set a listener, then call parseAll or parseLast, which share one
 * path. A null result or null data is delivered as onSuccess(null, null); only exceptions during
 * parsing or posting reach onFailure.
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

public class GetPdpKOCRecommendationsParser extends HKTVParser {
    private static final String TAG = GetKOCRecommendationsParser.class.getSimpleName();

    private Callback mCallback;
    /**
     * Bound to the constructing thread's Looper, so the listener runs on the thread that created
     * this parser, which must have a Looper.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(final Bundle bundle) {
        try {
            // A missing key makes the call return false and start nothing.
            final String response = this.getLastResponse(bundle, "get-pdp-koc-component");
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
                // A null dto does not throw here; the posted task checks it and reports success
                // with nulls.
                final GetKOCRecommendationsResponseDto dto = GsonUtils.get().fromJson(mResponse, GetKOCRecommendationsResponseDto.class);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            if (dto != null && dto.getData() != null)
                                mCallback.onSuccess(dto.getData().getKocRecommendationDataBeans(), dto.getData().getKocRecommendationHeader());
                            else
                                mCallback.onSuccess(null, null);
                        }
                    }
                });

            } catch (Exception e) {
                // A maintenance reply in the raw text becomes a HybrisMaintenanceException built
                // from the handler's parsed error; any other parse error is passed on as thrown.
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
