/*
 * Reports a new answer to a product question to the community API as a JSON POST. fetch wraps the
 * question id, answer text and images in a Caller. The Caller runs at once when the OCC token is
 * ready; otherwise TokenUtils holds it until later. run checks the endpoint, puts the encoded
 * question id into the URL, serialises the answer, adds the language query and posts with the app
 * token. The listener then either stores the response in the bundle and signals success, or turns
 * the error into a failure callback.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.net.Uri;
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
import com.talterio.android.hktvlib.bg.objects.community.AnswerCreationRequestDto;
import com.talterio.android.hktvlib.bg.objects.community.CommunityImage;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 問與答 - 發問新答案
 */
public class PostProductAnswerCaller extends HKTVCaller {

    private static final String TAG = PostProductAnswerCaller.class.getSimpleName();

    /**
     * Package-private accessor so the inner Caller logs under this class's simple name.
     */
    static String getLogTag(){
        return TAG;
    }

    public PostProductAnswerCaller(Bundle extras) {
        super(extras);
    }

    @Override
    protected boolean addReplace() {
        return false;
    }

    /**
     * When the token is ready the request starts on the calling thread. Otherwise the Caller is
     * queued and starts only when TokenUtils runs its waiting tasks. No reference to the Caller is
     * kept here, so this class offers no way to cancel it.
     */
    public void fetch(String questionId, String productdescription, List<CommunityImage> imageUrl) {
        Caller caller = new Caller(questionId, productdescription, imageUrl);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }


    /**
     * One-shot holder of the request inputs. mRequest is set only inside run, so cancel before run
     * has started does nothing.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        private String mQuestionId;
        private String mContent;
        private List<CommunityImage> mImages;

        private OCCHttpRequest mRequest;


        public Caller(String questionId, String content,List<CommunityImage> images) {
            mQuestionId = questionId;
            mContent = content;
            mImages = images;
        }

        @Override
        public void cancel() {
            if(mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // An empty configured path ends the call with EndpointMissingException before any URL
            // is built or anything is sent.
            if(TextUtils.isEmpty(HKTVLibHostConfig.COMMUNITY_POST_PRODUCT_QUESTION )){
                failureCallback(new EndpointMissingException());
                return;
            }

            // replaceAll treats the pattern as a regex, so the braces are escaped. Uri.encode
            // percent-encodes '$' and '\', so the id cannot act as a group reference in the
            // replacement. For example, id "a b" turns {{question_id}} into "a%20b".
            String url = HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_POST_PRODUCT_ANSWER)
                    .replaceAll("\\{\\{question_id\\}\\}", Uri.encode(mQuestionId));

            // Guards against getCommunityAPI giving back an empty string, which would otherwise be
            // posted to.
            if(TextUtils.isEmpty(url)){
                failureCallback(new EndpointMissingException());
                return;
            }

            AnswerCreationRequestDto answerCreationRequestDto = new AnswerCreationRequestDto();
            List<CommunityImage> imagesItems = new ArrayList<>();
            answerCreationRequestDto.setContent(mContent);

            // Images are set only when at least one is given; with null or an empty list setImages
            // is never called. addAll copies the elements into a new list, so later changes to the
            // caller's list do not reach the DTO.
            if(mImages != null && !mImages.isEmpty()){
                imagesItems.addAll(mImages);
                answerCreationRequestDto.setImages(imagesItems);
            }

            // Serialised at run time, so a Caller that waited for the token sends the values it
            // was built with.
            String body = GsonUtils.get().toJson(answerCreationRequestDto);

            // The double-brace initialiser is an anonymous ArrayList holding one pair, lang, set
            // to the current OCC language code. Its query string is joined to the URL after '?'.
            String concatUrl = String.format("%s?%s", url, OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));

            }}));

            LogUtils.d(getLogTag(), concatUrl);

            // On success the raw body is stored under the key post-product-answer before
            // successCallback, so receivers can read it from the bundle.
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    addResponseToBundle(responseNetworkEntity.getString(), "post-product-answer");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // A null entity produces no callback. A 422 with a non-empty body becomes a
                    // QNAErrorException carrying the status and body text. A 422 with an empty
                    // body, or any other status, forwards the entity's own exception.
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

            // The app token must be added before post, because post is the step that sends the
            // request.
            mRequest.addOCCAPIAppToken();
            mRequest.post(concatUrl, body, "application/json");
        }
    }
}
