/*
 * Creates a question on a product through a JSON POST to the community API. fetch builds a Caller
 * from the question text and product code, then runs it at once or queues it with TokenUtils until
 * the OCC token is ready. run places the product code inside a nested reference object in the
 * body, adds the language query and posts with the app token. The listener stores the response in
 * the bundle on success, or reports the error as a failure.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.exception.EndpointMissingException;
import com.talterio.android.hktvlib.bg.exception.QNAErrorException;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.community.QuestionCreationRequestDto;
import com.talterio.android.hktvlib.bg.objects.community.QuestionCreationRequestReference;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PostProductQuestionCaller extends HKTVCaller {

    private static final String TAG = PostProductQuestionCaller.class.getSimpleName();

    /**
     * Gives the inner Caller this class's simple name for debug logging.
     */
    static String getLogTag(){
        return TAG;
    }

    public PostProductQuestionCaller(Bundle extras) {
        super(extras);
    }

    @Override
    protected boolean addReplace() {
        return false;
    }

    /**
     * The argument order is content first, then product code, matching the Caller constructor.
     * Ready token means the request starts on this thread; otherwise it waits in TokenUtils'
     * queue.
     */
    public void fetch(String content, String productCode) {
        Caller caller = new Caller(content, productCode);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }


    /**
     * One Caller per request. mRequest stays null until run builds it, and cancel checks for that.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        private String mBaseProductCode;
        private String mContent;
        private OCCHttpRequest mRequest;


        public Caller(String content, String productCode) {
            mContent = content;
            mBaseProductCode = productCode;
        }

        @Override
        public void cancel() {
            if(mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // An empty configured path fails with EndpointMissingException and returns before any
            // body is built.
            if(TextUtils.isEmpty(HKTVLibHostConfig.COMMUNITY_POST_PRODUCT_QUESTION )){
                failureCallback(new EndpointMissingException());
                return;
            }

            // This URL has no placeholder; the product is identified only in the body.
            String url = HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_POST_PRODUCT_QUESTION);

            // The product code goes into a reference object nested in the DTO, not into the URL.
            // Content and reference are both set before serialising.
            QuestionCreationRequestDto questionCreationRequestDto = new QuestionCreationRequestDto();
            QuestionCreationRequestReference questionCreationRequestReference = new QuestionCreationRequestReference();

            questionCreationRequestReference.setBaseProductCode(mBaseProductCode);
            questionCreationRequestDto.setContent(mContent);
            questionCreationRequestDto.setReference(questionCreationRequestReference);

            // Serialising happens at run time, so a queued Caller sends its values only once the
            // token is ready.
            String body = GsonUtils.get().toJson(questionCreationRequestDto);

            // An anonymous ArrayList with a single lang pair from the current OCC language code.
            // Its query string is joined to the URL after '?'.
            String concatUrl = String.format("%s?%s", url, OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));

            }}));

            LogUtils.d(getLogTag(), concatUrl);

            // On success the body is stored under post-product-question, and only then is
            // successCallback called.
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    addResponseToBundle(responseNetworkEntity.getString(), "post-product-question");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // A null entity produces no callback. Status 422 with a non-empty message
                    // becomes a QNAErrorException holding the code and message. Any other case
                    // forwards the entity's own exception.
                    if(responseNetworkEntity != null) {
                        int statusCode = responseNetworkEntity.getHttpStatusCode();
                        String errorMsg = responseNetworkEntity.getString();

                        if (statusCode == 422 && !StringUtils.isNullOrEmpty(errorMsg)) {
                            failureCallback(new QNAErrorException(statusCode, responseNetworkEntity.getString()));
                        } else {
                            failureCallback(responseNetworkEntity.getException());
                        }
                    }
                }
            }, false);

            // The token header must be in place before post sends the JSON body.
            mRequest.addOCCAPIAppToken();
            mRequest.post(concatUrl, body, "application/json");
        }
    }
}
