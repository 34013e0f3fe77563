/*
 * Maps the last stored get-promotion-campaigns response into a GetMgmPromotionCampaignDto on a
 * background thread. The result or the failure goes to the callback on the thread whose Looper
 * mInternalHandler uses. parseLast simply repeats parseAll, so both read the same last response.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.occ.GetMgmPromotionCampaignDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetMgmPromotionCampaignParser extends HKTVParser{
    private Callback mCallback;
    private Handler mInternalHandler;
    private Object mLock = new Object();

    public GetMgmPromotionCampaignParser() {
        mInternalHandler = new Handler();
    }

    public interface Callback {

        void onSuccess(GetMgmPromotionCampaignDto content);

        void onFailure(Exception e);

    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            String lastResponse = getLastResponse(bundle, "get-promotion-campaigns");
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

    private class Parser implements Runnable {

        private String mResponse;
        private Exception mException;
        private GetMgmPromotionCampaignDto mPromotionCampaignDto;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                // There is no separate JSON-object check here, so a malformed body fails only if
                // the Gson mapping itself throws.
                mPromotionCampaignDto = GsonUtils.get().fromJson(mResponse, GetMgmPromotionCampaignDto.class);

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mCallback is read when the posted task runs, so a callback replaced or
                        // cleared after the thread starts decides who, if anyone, gets the result.
                        if (mCallback != null) {
                            mCallback.onSuccess(mPromotionCampaignDto);
                        }
                    }
                });
            } catch (Exception e) {
                // The raw response is tested for a maintenance page so that case surfaces as
                // HybrisMaintenanceException instead of the mapping error.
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
