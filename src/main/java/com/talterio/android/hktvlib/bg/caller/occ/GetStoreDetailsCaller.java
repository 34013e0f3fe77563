/*
 * Loads one page of a store's details from OCC. fetch turns the offset and limit into strings
 * inside a new Caller. It runs the Caller straight away when the OCC token is ready, or queues it
 * with TokenUtils. Caller sends store_id, lang, currentPage, pageSize and whatever
 * ParamUtils.addUserIdParam adds, with the OCC app token, and stores the body in the bundle on
 * success. Errors that OCCExceptionHandler does not handle are reported either as a
 * StoreNotFoundException built from the response's status code, or as the raw exception.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.exception.StoreNotFoundException;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetStoreDetailsCaller extends HKTVCaller {
    public GetStoreDetailsCaller(Bundle extras) {
        super(extras);
    }

    /**
     * The only caller among these that answers false here; the others return true.
     */
    @Override
    protected boolean addReplace() {
        return false;
    }

    /**
     * Get the store details from OCC
     * @param storeId
     * @param offset sent as the current page
     * @param limit sent as the page size
     */
    public void fetch(String storeId, int offset, int limit) {
        // A new Caller per call means each fetch carries its own store id and paging values.
        Caller caller = new Caller(storeId,offset,limit);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable{
        /**
         * Null until run creates it, so cancel before run has no request to stop.
         */
        private OCCHttpRequest mRequest;
        private String mStoreId;
        private String mLimit;
        private String mOffset;

        /**
         * Offset and limit become strings once, here, with no range check. Offset 3 and limit 10
         * are later sent as currentPage=3 and pageSize=10, and -1 would go out as "-1".
         */
        public Caller(String storeId, int offset, int limit) {
            mStoreId = storeId;
            mOffset = String.valueOf(offset);
            mLimit = String.valueOf(limit);
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The four fixed pairs go in this order, with the store id first even when it is null.
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(){{
                add(new BasicNameValuePair("store_id",mStoreId));
                add(new BasicNameValuePair("lang",LanguageCodeUtils.getOCCLangCode()));
                add(new BasicNameValuePair("currentPage",mOffset));
                add(new BasicNameValuePair("pageSize",mLimit));
            }};
            // Runs after the fixed pairs and before conversion to a query string, so anything it
            // adds to this list ends up in the URL.
            ParamUtils.addUserIdParam(params);
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_STORE_DETAILS),
                    OCCUtils.convertToQueryString(params));

            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get-store-details");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // Only responses the handler does not take reach the store-not-found check.
                    if (!OCCExceptionHandler.handleOCCHttpException(response,Caller.this,true)) {
                        if(OCCExceptionHandler.isStoreNotFoundException(response)){
                            // A store-not-found response is reported as StoreNotFoundException
                            // carrying the status code read by ResponseEntityHelper, so it is kept
                            // apart from other failures.
                            failureCallback(new StoreNotFoundException(ResponseEntityHelper.getStatusCodeFromException(response)));
                        }else {
                            // Any other unhandled error passes the response's own exception
                            // through.
                            failureCallback(response.getException());
                        }
                    }
                }
            },false)
                .addOCCAPIAppToken();

            mRequest.get(url);
        }
    }
}
