/*
 * Posts products to the OCC add-share-list endpoint, with joinCart fixed to "false", and stores
 * the reply under "add-share_list". fetch runs the Caller at once when the OCC token is ready;
 * otherwise it queues the Caller itself with TokenUtils. Failures first go to the OCC exception
 * handler, which receives this Caller as the cancellable task. They reach failureCallback only
 * when the handler does not take them over.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OCCAddShareListProduct;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddShareListCaller extends HKTVCaller {


    public AddShareListCaller(Bundle outState) {
        super(outState);
    }

    /**
     * products may be null, in which case no products field is posted.
     */
    public void fetch(ArrayList<OCCAddShareListProduct> products) {
        final Caller caller = new Caller(products);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /**
     * Holds the product list and the in-flight request. The body is assembled only when run
     * executes.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        ArrayList<OCCAddShareListProduct> mProducts;

        public Caller(ArrayList<OCCAddShareListProduct> products){
            mProducts = products;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_ADD_SHARE_LIST);

            List<org.apache.http.NameValuePair> postBody = new ArrayList<org.apache.http.NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                // The user id is read from the OCC token package at run time, so it reflects the
                // token available when the request is built rather than at fetch.
                add(new BasicNameValuePair("user_id", TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId()));
                // joinCart is always posted as the string "false".
                add(new BasicNameValuePair("joinCart", "false"));
                // A null list omits the field. An empty list is serialised by Gson and posted as
                // "[]".
                if(mProducts != null){
                    String jsonString = GsonUtils.get().toJsonTree(mProducts).getAsJsonArray().toString();
                    add(new BasicNameValuePair("products",jsonString));
                }
            }};
            ParamUtils.addUserIdParam(postBody);

            LogUtils.d(TAG, url);
            LogUtils.d(TAG, "postBody: " + postBody.toString());

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "add-share_list");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // failureCallback fires only when handleOCCHttpException returns false for
                    // this Caller.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.post(url, postBody);
        }
    }

    @Override
    protected boolean addReplace() {
        return true;
    }
}
