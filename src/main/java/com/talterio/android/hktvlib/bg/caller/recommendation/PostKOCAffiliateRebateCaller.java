/*
 * Sends a POST to the configured KOC affiliate-rebate endpoint with a JSON body built from a post
 * UUID and a variant product code, and stores the reply in the caller's bundle. fetch runs a
 * Caller task at once when the OCC token is ready, or queues it with TokenUtils. The task fails
 * early if the endpoint is not configured. Otherwise it serialises the request DTO with Gson,
 * attaches the given JWT and posts. Success and error replies go through the same listener pattern
 * as the other recommendation callers.
 */
package com.talterio.android.hktvlib.bg.caller.recommendation;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.dto.recommendations.PostKOCAffiliateRebateRequestDto;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class PostKOCAffiliateRebateCaller extends HKTVCaller {
    private static final String TAG = PostKOCAffiliateRebateCaller.class.getSimpleName();

    public PostKOCAffiliateRebateCaller(Bundle extras) {
        super(extras);
    }

    @Override
    protected boolean addReplace() {
        return false;
    }
    /**
     * Package-private static accessor, so the inner Caller and the request's token step log under
     * this class's name.
     */
    static String getLogTag(){
        return TAG;
    }
    /**
     * The JWT is held unchanged by the task and applied only when the request is built, so a task
     * queued for the OCC token still uses the JWT given here.
     */
    public void fetch(String postUUID, String variantProductCode, String jwtToken) {
        Caller caller = new Caller(postUUID, variantProductCode, jwtToken);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private final String postUuid;
        /**
         * Holds the variantProductCode argument of fetch.
         */
        private final String skuCode;
        private final String jwt;

        private OCCHttpRequest mRequest;

        public Caller(String postUUID, String variantProductCode, String jwtToken) {
            this.postUuid = postUUID;
            this.skuCode = variantProductCode;
            this.jwt = jwtToken;
        }

        @Override
        public void cancel() {
            // The request exists only after run(), so cancelling a queued task is a no-op here.
            if(mRequest!=null){
                mRequest.cancel();
            }
        }
        @Override
        public void run() {
            // A null or empty endpoint ends the call with a failure callback before any DTO is
            // built or request created.
            if(StringUtils.isNullOrEmpty(HKTVLibHostConfig.HKTV_KOC_POST_AFFILIATE_REBATE)){
                failureCallback(new Exception("End point not exists"));
                return;
            }

            String endpoint = HKTVLibHostConfig.HKTV_KOC_POST_AFFILIATE_REBATE;
            PostKOCAffiliateRebateRequestDto postKOCAffiliateRebateRequestDto = new PostKOCAffiliateRebateRequestDto(postUuid, skuCode);
            String dtoJson = GsonUtils.get().toJson(postKOCAffiliateRebateRequestDto);

            LogUtils.d(getLogTag(), endpoint);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // failureCallback fires only when OCCExceptionHandler returns false for this
                    // task.
                    if(!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)){
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // The body is stored under "post-affiliate-rebate" before successCallback, so
                    // listeners can read it when notified.
                    addResponseToBundle(response.getString(), "post-affiliate-rebate");
                    successCallback();
                }
            }, false);
            // The app token must be added before post(), because post() sends the request.
            mRequest.addOCCAPIAppToken(jwt, getLogTag());
            mRequest.post(endpoint, dtoJson, "application/json");
        }
    }
}
