/*
 * Fetches linked-account orders from the new OCC API, with separate page numbers for completed and
 * processing orders, and stores the response under "get-linked-account-orders". fetch converts the
 * page numbers and size to strings in outer fields, then runs a Caller at once when the OCC token
 * is ready or queues it with TokenUtils. run reads those fields through the getters when it
 * executes, so a queued Caller sends whatever the most recent fetch stored. Unlike the other
 * callers here, addReplace returns false.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetLinkageOrdersCaller extends HKTVCaller {
    private final static String TAG = "GetLinkageOrdersCaller";

    /**
     * These fields are written by fetch and read by Caller.run; "-1" in either page field means
     * that page parameter is left out.
     */
    private String mCompletedCurrentPage;
    private String mProcessingCurrentPage;
    private String mPageSize;
    private String mLinakgeRef;

    public GetLinkageOrdersCaller(Bundle context) {
        super(context);
    }

    @Override
    protected boolean addReplace() {
        return false;
    }

    public void fetch(int completedCurrentPage, int processingCurrentPage, int pageSize, String linakgeRef) {
        // The Caller is created before the fields are set, which works because run reads them only
        // when it executes.
        final Caller caller = new Caller();
        mCompletedCurrentPage = Integer.toString(completedCurrentPage) ;
        mProcessingCurrentPage = Integer.toString(processingCurrentPage);
        mPageSize = Integer.toString(pageSize);
        mLinakgeRef = linakgeRef;
        if(TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            if(mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // This uses getNewOccAPI, not getOccAPI as the other callers do.
            final String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_LINKED_ACCOUNT_ORDERS);
            // The list from ParamUtils.getOrdersParams is extended in place, so it must accept
            // add.
            final List<NameValuePair> nameValuePairList = ParamUtils.getOrdersParams(LanguageCodeUtils.getOCCLangCode());
            // Example: fetch(-1, 2, 10, null) sends processingCurrentPage=2 and pageSize=10, with
            // no completedCurrentPage and no linkageRef.
            if(!getCompletedCurrentPage().equalsIgnoreCase("-1")){
                nameValuePairList.add(new BasicNameValuePair("completedCurrentPage",getCompletedCurrentPage()));
            }
            if(!getProcessingCurrentPage().equalsIgnoreCase("-1")){
                nameValuePairList.add(new BasicNameValuePair("processingCurrentPage",getProcessingCurrentPage()));
            }
            // pageSize is always sent, whatever its value.
            nameValuePairList.add(new BasicNameValuePair("pageSize",getPageSize()));
            // A null or empty reference leaves linkageRef out.
            if(!TextUtils.isEmpty(getLinkageRef())) {
                nameValuePairList.add(new BasicNameValuePair("linkageRef", getLinkageRef()));
            }
            final String finalUrl = String.format("%s?%s", url, OCCUtils.convertToQueryString(nameValuePairList));
            LogUtils.d("GetLinkageOrdersCaller", finalUrl);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "get-linked-account-orders");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // failureCallback runs only when the handler returns false, with the Caller
                    // and true passed to it.
                    if(!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(finalUrl);
        }
    }

    private String getCompletedCurrentPage(){
        return mCompletedCurrentPage;
    }

    private String getProcessingCurrentPage(){
        return mProcessingCurrentPage;
    }

    private String getPageSize(){
        return mPageSize;
    }

    private String getLinkageRef() {return mLinakgeRef;}
}
