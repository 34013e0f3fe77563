/*
 * Fetches several products in one OCC GET by sending each id as a repeated product_id[] parameter,
 * and stores the response text in the HKTVCaller bundle under a key the caller can choose. fetch
 * runs the request at once when the OCC token is ready, and otherwise queues it with TokenUtils.
 * The inner Caller builds the query from a language parameter and the ids, attaches the OCC app
 * token and sends it. On success the text goes into the bundle before successCallback. On failure
 * the OCC handler gets the first chance, and failureCallback is used only if the handler returns
 * false.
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
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetProductListCaller extends HKTVCaller {
    /**
     * Bundle key for the response. It defaults to "get-product-list" and is replaced by the second
     * constructor, so two instances sharing one bundle can store their results under different
     * keys.
     */
    private String mBundleTag = "get-product-list";

    public GetProductListCaller(Bundle bundle) {
        super(bundle);
    }
    public GetProductListCaller(Bundle bundle, String bundleTag) {
        super(bundle);
        mBundleTag = bundleTag;
    }

    /**
     * Returns false, unlike the other callers shown, which return true; the effect of this is
     * decided in HKTVCaller.
     */
    @Override
    protected boolean addReplace() {
        return false;
    }

    /**
     * The list reference is kept, not copied, so changes made to it before a queued request runs
     * will show in the query.
     */
    public void fetch(List<String> pids) {
        Runnable productCaller = new GetProductListCaller.Caller(pids);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            productCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(productCaller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        private List<String> mProductIds;

        public Caller(List<String> productIds) {
            super();
            mProductIds = productIds;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String API = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_PRODUCT_LIST);

            List<NameValuePair> nvp = new ArrayList<>();
            // Language is added through ParamUtils, and unlike the single-product caller, no user
            // id parameter is added.
            ParamUtils.addLangParam(nvp);

            // A null or empty list sends only the language parameter. Each id, duplicates
            // included, becomes its own product_id[] pair in list order: ["A","B"] gives lang,
            // product_id[]=A, product_id[]=B.
            if (mProductIds != null) {
                for (String tmpPID : mProductIds) {
                    nvp.add(new BasicNameValuePair("product_id[]", tmpPID));
                }
            }

            API = String.format("%s?%s", API, OCCUtils.convertToQueryString(nvp));
            LogUtils.d(TAG, API);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity occResponseNetworkEntity) {
                    // Caller.this is given to the handler; failureCallback gets the raw exception
                    // only when the handler returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(occResponseNetworkEntity, Caller.this, true)) {
                        failureCallback(occResponseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity occResponseNetworkEntity) {
                    // mBundleTag is read when the response arrives, using whichever constructor
                    // value the instance was built with.
                    addResponseToBundle(occResponseNetworkEntity.getString(), mBundleTag);
                    successCallback();
                }
            }, false);
            
            mRequest.addOCCAPIAppToken();
            mRequest.get(API);
        }
    }
}
