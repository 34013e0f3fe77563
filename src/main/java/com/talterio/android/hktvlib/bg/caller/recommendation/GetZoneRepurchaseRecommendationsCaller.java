/*
 * Asks the recommendation service for repurchase recommendations for one zone and member id, and
 * stores the raw reply in the caller's bundle. fetch wraps the request in a Caller task. It runs
 * the task at once when the OCC token is ready and otherwise hands it to TokenUtils as a waiting
 * task. The task checks the configured endpoint, builds a signed GET URL and sends it through
 * OCCHttpRequest. Its listener then either stores the reply and signals success, or passes the
 * error to OCCExceptionHandler.
 */
package com.talterio.android.hktvlib.bg.caller.recommendation;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetZoneRepurchaseRecommendationsCaller extends HKTVCaller {
    public static final String TAG = GetZoneRepurchaseRecommendationsCaller.class.getSimpleName();

    public GetZoneRepurchaseRecommendationsCaller(Bundle extras) {
        super(extras);
    }
    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * With a ready token the request starts on the calling thread; otherwise nothing is sent until
     * TokenUtils runs the queued task.
     */
    public void fetch(String muid, String zone) {
        Caller caller = new Caller(muid, zone);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private final String mMuid;
        private final String mZoneId;
        /**
         * Assigned only inside run(), so it is null while the task is still waiting for the token.
         */
        private OCCHttpRequest mRequest;

        public Caller(String muid, String zone) {
            this.mMuid = muid;
            this.mZoneId = zone;
        }

        @Override
        public void cancel() {
            // The null check lets cancel() be called before run() has built a request, for example
            // while the task is queued for the token.
            if(mRequest!=null){
                mRequest.cancel();
            }
        }
        @Override
        public void run() {
            // If any of scheme, base URL or path is null or empty, the failure callback gets an
            // exception and no request is made.
            if(StringUtils.isAnyNullOrEmpty(
                    HKTVLibHostConfig.RECOMM_SCHEME,
                    HKTVLibHostConfig.RECOMM_BASE_URL,
                    HKTVLibHostConfig.RECOMM_GET_ZONE_REPURCHASE_RECOMMENDATIONS)
            ){
                failureCallback(new Exception("End point not exists"));
                return;
            }
            // The URL is scheme, base URL and path joined with no separator, then "?" and the
            // query string of zone, muid and s, in that order.
            String url = String.format("%s?%s",
                    ( HKTVLibHostConfig.RECOMM_SCHEME
                    + HKTVLibHostConfig.RECOMM_BASE_URL
                    + HKTVLibHostConfig.RECOMM_GET_ZONE_REPURCHASE_RECOMMENDATIONS),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
            // "s" is the MD5 signature of zone + muid + a fixed secret
                      add(new BasicNameValuePair("zone", mZoneId));
                      add(new BasicNameValuePair("muid", mMuid));
                      add(new BasicNameValuePair("s", EncodeUtils.encryptionMD5(mZoneId+mMuid+"YOUR_SIGNATURE_SECRET")));
            }}));
            LogUtils.d(TAG,
                       url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // The handler is passed this task and true; failureCallback fires only when
                    // the handler returns false, so a handled error reports nothing from here.
                    if(!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) failureCallback(response.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // The reply is stored under this key before successCallback runs, so code
                    // reacting to success can already read it.
                    addResponseToBundle(response.getString(), "get-zone-repurchase-recommendations");
                    successCallback();
                }
            }, false);
            mRequest.get(url);
        }
    }
}
