/*
 * Creates a KOC post from the product review wall by POSTing a JSON body of product codes, title,
 * text and images to the configured endpoint, with the current OCC language as a query parameter.
 * fetch builds a Caller task and runs it at once when the OCC token is ready, otherwise queues it
 * with TokenUtils. In run() the task checks the endpoint and builds the URL and Gson body. It then
 * attaches the JWT and posts. The reply is stored in the bundle under
 * "create-post-from-product-review-wall" before success is signalled. Errors go to
 * OCCExceptionHandler first and reach failureCallback only if it does not handle them.
 */
package com.talterio.android.hktvlib.bg.caller.recommendation;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.dto.recommendations.PostKOCFromProductReviewWallRequestDto;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.recommendations.KOCPostFromProductReviewWallImageData;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PostKOCFromProductReviewWallCaller extends HKTVCaller {
    private static final String TAG = PostKOCFromProductReviewWallCaller.class.getSimpleName();

    public PostKOCFromProductReviewWallCaller(Bundle extras) {
        super(extras);
    }

    @Override
    protected boolean addReplace() {
        return false;
    }
    /**
     * Static so the inner Caller and the token step share one log tag, the simple class name.
     */
    static String getLogTag(){
        return TAG;
    }
    /**
     * The text argument becomes the DTO's content. The lists are passed to the task as references,
     * not copies, so changes made to them before run() executes reach the request body.
     */
    public void fetch(ArrayList<String> variantProductCode, String title, String text, ArrayList<KOCPostFromProductReviewWallImageData> images, String jwtToken) {
        Caller caller = new Caller(variantProductCode, title, text, images, jwtToken);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Same list object the fetch caller supplied; it is read only when run() builds the DTO.
         */
        private final ArrayList<String> variantProductCode;
        private final String title;
        private final String content;
        private final ArrayList<KOCPostFromProductReviewWallImageData> images;
        private final String jwt;

        /**
         * Stays null until run() builds the request, which is why cancel() checks it.
         */
        private OCCHttpRequest mRequest;

        public Caller(ArrayList<String> variantProductCode, String title, String content, ArrayList<KOCPostFromProductReviewWallImageData> images, String jwtToken) {
            this.variantProductCode = variantProductCode;
            this.title = title;
            this.content = content;
            this.images = images;
            this.jwt = jwtToken;
        }

        @Override
        public void cancel() {
            if(mRequest!=null){
                mRequest.cancel();
            }
        }
        @Override
        public void run() {
            // Without a configured endpoint the task reports failure and returns. No language
            // lookup, serialisation or request happens.
            if(StringUtils.isNullOrEmpty(HKTVLibHostConfig.HKTV_KOC_CREATE_POST_FROM_REVIEW_WALL)){
                failureCallback(new Exception("End point not exists"));
                return;
            }

            // The language code is read when run() executes, not when fetch was called, so a task
            // that waited for the token uses the language current at that moment.
            String endpoint = String.format("%s?%s",
                    (HKTVLibHostConfig.HKTV_KOC_CREATE_POST_FROM_REVIEW_WALL),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    }}));

            // The DTO takes the product codes, title, content and images in this order, and Gson
            // turns it into the JSON body sent below.
            PostKOCFromProductReviewWallRequestDto postKOCFromProductReviewWallRequestDto = new PostKOCFromProductReviewWallRequestDto(variantProductCode, title, content, images);
            String dtoJson = GsonUtils.get().toJson(postKOCFromProductReviewWallRequestDto);

            LogUtils.d(getLogTag(),
                       endpoint);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // OCCExceptionHandler gets this task and true. Only a false return leads to
                    // failureCallback with the response's exception.
                    if(!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)){
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // Storing the reply before successCallback means success listeners find the
                    // body already in the bundle under this key.
                    addResponseToBundle(response.getString(), "create-post-from-product-review-wall");
                    successCallback();
                }
            }, false);
            // The JWT from fetch is attached as the app token before post(), so it goes out with
            // the request.
            mRequest.addOCCAPIAppToken(jwt, getLogTag());
            mRequest.post(endpoint, dtoJson, "application/json");
        }
    }
}
