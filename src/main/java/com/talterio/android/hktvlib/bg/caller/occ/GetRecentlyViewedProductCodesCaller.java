/*
 * Requests one page of the signed-in user's recently viewed product codes from the OCC service and
 * returns the raw JSON through the inherited bundle. fetch wraps the page arguments in an inner
 * Caller runnable. It runs that runnable at once when TokenUtils reports the OCC token ready, and
 * otherwise queues it to run once the token arrives. run builds the query from page number, page
 * size and the user id parameter, then sends a GET carrying the app token. On success the body is
 * stored under "get-recently-viewed-product-codes" before successCallback; errors the OCC handler
 * does not claim reach failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches a page of recently viewed product codes.
 */
public class GetRecentlyViewedProductCodesCaller extends HKTVCaller {

    public GetRecentlyViewedProductCodesCaller(Bundle bundle) { super(bundle); }

    @Override
    protected boolean addReplace() { return true; }

    /**
     * Either sends the request now or defers it; in the deferred case nothing is sent until
     * TokenUtils runs its waiting tasks.
     */
    public void fetch(int pageNo, int pageSize){
        Runnable caller = new Caller(pageNo, pageSize);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /**
     * Holds the page parameters and the request once it is built; being HKTVAPICancellable lets it
     * be handed to the OCC exception handler as Caller.this.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private int pageNo = 0;
        private int pageSize = 20;

        /**
         * The field defaults act as floors: Math.max keeps pageNo at least 0 and pageSize at least
         * 20, so fetch(2, 10) asks for page 2 with 20 items and fetch(-1, 50) asks for page 0 with
         * 50.
         */
        public Caller(int pageNo, int pageSize) {
            this.pageNo = Math.max(pageNo, this.pageNo);
            this.pageSize = Math.max(pageSize, this.pageSize);
        }

        @Override
        public void cancel() {
            // mRequest is only assigned inside run, so cancelling before run has built the request
            // does nothing.
            if(mRequest != null){
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            if(StringUtils.isNullOrEmpty(HKTVLibHostConfig.OCC_GET_RECENTLY_VIEWED_PRODUCT_CODES)){
                failureCallback(null);
            }
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("currentPage", Integer.toString(pageNo)));
                    add(new BasicNameValuePair("pageSize", Integer.toString(pageSize)));
                }
            };
            // The user id parameter is appended after currentPage and pageSize, so it comes last
            // in the query string.
            ParamUtils.addUserIdParam(params);
            String urlString = String.format("%s?%s",
                            HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_RECENTLY_VIEWED_PRODUCT_CODES)
                    , OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, urlString);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    //http exception
                    //check occ specific exception
                    if(!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        //other un-handled exception
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    //put response json into bundle
                    addResponseToBundle(entity.getString(), "get-recently-viewed-product-codes");
                    // The body is put into the bundle before successCallback, so it is already
                    // present when success is signalled.
                    successCallback();
                }
            }, false);
            // Attaches the OCC app token before the GET is issued; fetch only runs this caller
            // once the token is reported ready or the queued task is released.
            mRequest.addOCCAPIAppToken();
            mRequest.get(urlString);
        }
    }
}
