/*
 * Loads the list of review tags from a fixed JSON address and stores the raw response in the
 * caller's bundle. fetch creates a Caller with an optional sort value. The Caller runs now if the
 * OCC token is ready; otherwise a forwarding Runnable is queued on TokenUtils. run appends the
 * optional sort and the language as query parameters and issues a GET. The listener reports the
 * result through the inherited success and failure callbacks.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetReviewableTagsCaller extends HKTVCaller {
    public GetReviewableTagsCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace(){
        return true;
    }

    /**
     * sort may be null or empty, in which case the request carries only the language parameter.
     */
    public void fetch(String sort){
        Caller caller = new Caller(sort);

        if(TokenUtils.getInstance().isOCCTokenReady()){
            caller.run();
        }else{
            // The queued task only forwards to caller.run, so caller must stay effectively final
            // for the anonymous class.
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private final String mSort;
        private OCCHttpRequest mHttpRequest;

        private Caller(String sort) {
            mSort = sort;
        }

        @Override
        public void cancel() {
            // Guards against cancel arriving before run has created the request.
            if(mHttpRequest != null){
                mHttpRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = "http://web-ad.example/public/product_review_revamp/get_tag.json";

            if(TextUtils.isEmpty(url)){
                failureCallback(new IllegalAccessException());
                return;
            }

            url = String.format("%s?%s",
                    url,
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                        {
                            // sort is omitted when null or empty rather than sent blank. For
                            // example, a sort of "" yields just the lang pair, while "hot" yields
                            // sort=hot followed by lang.
                            if(!TextUtils.isEmpty(mSort)){
                                add(new BasicNameValuePair("sort", mSort));
                            }

                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        }
                    })
            );

            mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Any exception is passed straight to failureCallback.
                    failureCallback(entity.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity networkEntity) {
                    String result = networkEntity.getString();
                    // The raw body is kept under the key "community-get-product-reviewable-tags"
                    // and then success is signalled.
                    addResponseToBundle(result, "community-get-product-reviewable-tags");

                    successCallback();
                }
            }, false);

            mHttpRequest.get(url);
        }
    }
}
