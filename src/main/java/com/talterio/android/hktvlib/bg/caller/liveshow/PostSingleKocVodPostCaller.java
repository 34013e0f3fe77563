/*
 * Sends an HTTP PATCH with a JSON body whose view field is 1 to one KOC VOD post's endpoint, and
 * stores the raw response in the bundle. patch builds a Caller and keeps it in mCaller for cancel.
 * It runs the Caller now, or hands it to TokenUtils's waiting-task list when the OCC token is not
 * ready. The request carries the given JWT through addOCCAPIAppToken.
 */
package com.talterio.android.hktvlib.bg.caller.liveshow;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.liveshow.UpdateKocVodPostRequestModel;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class PostSingleKocVodPostCaller extends HKTVCaller {
    private Caller mCaller;

    public PostSingleKocVodPostCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void cancel() {
        // mCaller is null until patch is first called, and only the latest Caller is reachable
        // from here.
        if (null != mCaller) {
            mCaller.cancel();
        }
    }

    public void patch(final String postUuid, final String jwt) {
        mCaller = new Caller(postUuid, jwt);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String mPostUuid;
        /**
         * Fixed at 1, so every run sends the same view value however often patch is called.
         */
        private final int viewCount = 1;
        final private String mJwt;

        public Caller(String postUuid, String jwt) {
            mPostUuid = postUuid;
            mJwt = jwt;
        }

        @Override
        public void cancel() {
            if (null != mRequest) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            if (StringUtils.isAnyNullOrEmpty(HKTVLibHostConfig.HKTV_KOC_POST_SINGLE_VOD_POST)) {
                failureCallback(new Exception("End point not exists"));
                return;
            }

            // The {{postUuid}} placeholder is replaced before getKocAPI builds the full address;
            // for example, "/post/{{postUuid}}" with "p1" becomes "/post/p1".
            String endPoint = HKTVLibHostConfig.getKocAPI(HKTVLibHostConfig.HKTV_KOC_POST_SINGLE_VOD_POST.replaceAll("\\{\\{postUuid\\}\\}", mPostUuid));

            UpdateKocVodPostRequestModel model = new UpdateKocVodPostRequestModel();
            model.setView(viewCount);
            // Gson serializes the model after setView(1), so the body carries a view field of 1
            // along with whatever else UpdateKocVodPostRequestModel holds.
            String requestData = GsonUtils.get().toJson(model);

            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "post-single-vod-post");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken(mJwt, TAG);
            // The content type is application/json, which matches the Gson-produced body.
            mRequest.patch(endPoint, requestData, "application/json");
        }
    }
}
