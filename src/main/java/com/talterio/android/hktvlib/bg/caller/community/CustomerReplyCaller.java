/*
 * Posts a customer reply, made of a comment and images, to one review and stores the returned text
 * under "customer-reply". send packs the comment and images into a CustomerReplyRequestDto and
 * hands it, with the review id, to a Caller. The Caller runs at once when the OCC token is ready,
 * or is queued until it is. run fills the review id into the configured endpoint, adds lang and
 * show_product=true as query parameters, and posts the DTO as UTF-8 JSON. Errors go to
 * OCCExceptionHandler first; unhandled ones map a 422 with a body to HeaderErrorException and
 * anything else to the response's exception.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.dto.community.CustomerReplyRequestDto;
import com.talterio.android.hktvlib.bg.exception.HeaderErrorException;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.community.CommunityImage;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CustomerReplyCaller extends HKTVCaller {

    /**
     * Shadows the TAG the other callers inherit, so log lines from this class carry this class
     * name.
     */
    private static final String TAG = "CustomerReplyCaller";

    public CustomerReplyCaller(Bundle b) {
        super(b);
    }

    /**
     * Unlike the booking callers and AddReviewCaller, this caller returns false for the base-class
     * flag.
     */
    @Override
    protected boolean addReplace() {
        return false;
    }

    /**
     * A fresh DTO is built on each send; comment and images are stored in it unchanged.
     */
    public void send(String reviewId, String comment, List<CommunityImage> images) {
        CustomerReplyRequestDto requestDto = new CustomerReplyRequestDto();
        requestDto.setComment(comment);
        requestDto.setImages(images);
        final Caller caller = new Caller(reviewId, requestDto);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private String mReviewId;
        private CustomerReplyRequestDto mRequestDto;

        private OCCHttpRequest mRequest;

        public Caller (String reviewId, CustomerReplyRequestDto requestDto) {
            mReviewId = reviewId;
            mRequestDto = requestDto;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // Every {{review_id}} placeholder in the configured path is replaced by reviewId; the
            // braces are escaped because replaceAll takes a regular expression.
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_CUSTOMER_REPLY)
                            .replaceAll("\\{\\{review_id\\}\\}", mReviewId),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        add(new BasicNameValuePair("show_product", "true"));
                    }}));
            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    boolean handled = OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true);
                    // The null check comes after the shared handler, so a null response the
                    // handler does not take produces no callback at all.
                    if (!handled && response != null) {
                        int httpStatusCode = response.getHttpStatusCode();
                        String errorResponse = response.getString();

                        // For example, 422 with a non-empty body yields HeaderErrorException(422,
                        // body), while 422 with an empty body or a 404 passes on
                        // response.getException().
                        if (httpStatusCode == 422 && !StringUtils.isNullOrEmpty(errorResponse)) {
                            failureCallback(new HeaderErrorException(httpStatusCode, response.getString()));
                        } else {
                            failureCallback(response.getException());
                        }
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "customer-reply");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            // The body is the DTO serialized by the shared GSON instance, sent with a UTF-8 JSON
            // content type.
            mRequest.post(url,
                    GSON.toJson(mRequestDto),
                    "application/json; charset=utf-8");
        }
    }
}
