/*
 * Requests the product-review category filter list from the community API, optionally scoped to a
 * zone. fetch wraps the zone in a Caller and runs it immediately when the OCC token is ready;
 * otherwise it queues the Caller with TokenUtils. run sends a GET with zone and lang parameters
 * and stores the body under "get-product-review-cate-category" before signalling success. Errors
 * go to failureCallback unless OCCExceptionHandler handles them.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetProductReviewCategoryCaller extends HKTVCaller {

    private static final String TAG = GetProductReviewCategoryCaller.class.getSimpleName();

    public GetProductReviewCategoryCaller(Bundle savedInstanceState) {
        super(savedInstanceState);
    }

    @Override
    protected boolean addReplace() {
        return false;
    }

    public void fetch() {
        // The no-argument form passes an empty zone, which is still added to the query list rather
        // than left out.
        fetch("");
    }
    public void fetch(String zone) {
        Caller tokenWaitingTask = new Caller(zone);

        if(TokenUtils.getInstance().isOCCTokenReady()) {
            tokenWaitingTask.run();
        }else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(tokenWaitingTask);
        }
    }

    private class Caller implements Runnable,HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String mZone;

        public Caller(String zone) {
            mZone = zone;
        }

        @Override
        public void cancel() {
            // mRequest stays null until run builds the request, so an early cancel does nothing.
            if(mRequest!=null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            final String url = String.format("%s?%s",
                    HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_GET_PRODUCT_REVIEW_CATE_FILTER),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
                        // Parameters go in the order zone, then lang. mZone is read when run
                        // executes, which may be after the token wait.
                        add(new BasicNameValuePair("zone",mZone));
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    }}));

            LogUtils.d(TAG,url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(),"get-product-review-cate-category");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity e) {
                    // When the handler returns true it has dealt with the error, so
                    // failureCallback is skipped.
                    if(!OCCExceptionHandler.handleOCCHttpException(e,Caller.this,true))
                        failureCallback(e.getException());
                }
            },false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

    private String getBooleanToStringConvertor(boolean b) {
        if (b == true)
            return "true";
        else
            return "false";
    }
}
