/*
 * Loads one product review by id and submits customer replies to it, publishing each parsed result
 * through LiveData and each failure as a ViewModel event. Both APIs follow the same chain. Each
 * caller is built with the shared mApiBundle, and on success that same bundle goes to the matching
 * parser. The parser's callback then pushes the parsed object into LiveData. setReviewId must be
 * called first, because fetchReview and sendReply both read the stored id.
 */
package com.talterio.android.hktvmall.ui.viewmodel.community;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.CustomerReplyCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetSingleReviewCaller;
import com.talterio.android.hktvlib.bg.exception.HeaderErrorException;
import com.talterio.android.hktvlib.bg.objects.community.ProductReviewWithReplyableStatus;
import com.talterio.android.hktvlib.bg.objects.community.CommunityImage;
import com.talterio.android.hktvlib.bg.parser.community.CustomerReplyParser;
import com.talterio.android.hktvlib.bg.parser.community.GetSingleReviewParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;

import java.util.List;

public class CommunityReviewDetailsViewModel extends BaseViewModel {

    public static final String TAG = CommunityReviewDetailsViewModel.class.getSimpleName();
    /**
     * Keys for the extras Bundle of error events. BUNDLE_ERROR_MESSAGE is only filled when the
     * reply caller fails with a HeaderErrorException.
     */
    public static final String BUNDLE_EXCEPTION = "exception";
    public static final String BUNDLE_ERROR_MESSAGE = "error_message";

    /**
     * Event names that observers match on to tell review-loading failures from reply failures.
     */
    public static final String EVENT_SINGLE_REVIEW_API_ERROR = "single_review_api_error";
    public static final String EVENT_CUSTOM_REPLY_API_ERROR = "custome_reply_api_error";

    /**
     * Set only through setReviewId. fetchReview rejects it when null or empty, but sendReply
     * forwards it without a check.
     */
    private String mReviewId;

    private GetSingleReviewCaller mGetSingleReviewCaller;
    private GetSingleReviewParser mGetSingleReviewParser;
    private CustomerReplyCaller mCustomerReplyCaller;
    private CustomerReplyParser mCustomerReplyParser;

    /**
     * Both LiveData fields are created lazily by either their setter or their getter. The first
     * value and the first observer can therefore arrive in any order and still share one instance.
     */
    private MutableLiveData<ProductReviewWithReplyableStatus> mCustomerReplyResponseMutableLiveData;
    private MutableLiveData<ProductReviewWithReplyableStatus> mProductReviewMutableLiveData;

    /**
     * Shared by all four callers and parsers of both APIs. Each parser reads whatever its caller
     * left here.
     */
    private Bundle mApiBundle = new Bundle();

    public CommunityReviewDetailsViewModel() {
        initGetSingleReviewApi();
        initCustomerReplyApi();
    }

    private void initCustomerReplyApi() {
        mCustomerReplyCaller = new CustomerReplyCaller(mApiBundle);
        // The success callback uses mCustomerReplyParser, which is only assigned further down.
        // This works because the callback runs after a request completes, long after this method
        // returns.
        mCustomerReplyCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                mCustomerReplyParser.parseAll(mApiBundle);
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                LogUtils.e(TAG, e.toString());
                Bundle extra = new Bundle();
                extra.putSerializable(BUNDLE_EXCEPTION, e);
                // Only header errors carry a server message. Other failures deliver just the
                // exception.
                if (e instanceof HeaderErrorException) {
                    extra.putSerializable(BUNDLE_ERROR_MESSAGE, ((HeaderErrorException) e).getErrorMessage());
                }
                sendEvent(new ViewModelEvent(EVENT_CUSTOM_REPLY_API_ERROR, extra));
                setLoadingStatus(false);
            }
        });

        mCustomerReplyParser = new CustomerReplyParser();
        mCustomerReplyParser.setCallback(new CustomerReplyParser.Callback() {
            @Override
            public void onSuccess(ProductReviewWithReplyableStatus productReviewWithReplyableStatus) {
                // A parsed reply goes to its own LiveData, separate from the loaded review.
                setCustomerReplyResponse(productReviewWithReplyableStatus);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.e(TAG, e.toString());
                Bundle extra = new Bundle();
                extra.putSerializable(BUNDLE_EXCEPTION, e);
                sendEvent(new ViewModelEvent(EVENT_CUSTOM_REPLY_API_ERROR, extra));
                setLoadingStatus(false);
            }
        });
    }

    private void initGetSingleReviewApi() {
        mGetSingleReviewCaller = new GetSingleReviewCaller(mApiBundle);
        // Network failure here and parse failure below both report through
        // EVENT_SINGLE_REVIEW_API_ERROR and clear the loading flag.
        mGetSingleReviewCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                mGetSingleReviewParser.parseAll(mApiBundle);
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                LogUtils.e(TAG, e.toString());
                Bundle extra = new Bundle();
                extra.putSerializable(BUNDLE_EXCEPTION, e);
                sendEvent(new ViewModelEvent(EVENT_SINGLE_REVIEW_API_ERROR, extra));
                setLoadingStatus(false);
            }
        });

        mGetSingleReviewParser = new GetSingleReviewParser();
        mGetSingleReviewParser.setCallback(new GetSingleReviewParser.Callback() {
            @Override
            public void onSuccess(ProductReviewWithReplyableStatus productReviewWithReplyableStatus) {
                // The review is published before loading is cleared, so the view has data when the
                // spinner goes away.
                setProductReview(productReviewWithReplyableStatus);
                setLoadingStatus(false);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.e(TAG, e.toString());
                Bundle extra = new Bundle();
                extra.putSerializable(BUNDLE_EXCEPTION, e);
                sendEvent(new ViewModelEvent(EVENT_SINGLE_REVIEW_API_ERROR, extra));
                setLoadingStatus(false);
            }
        });
    }

    private void setCustomerReplyResponse(ProductReviewWithReplyableStatus response) {
        // LiveData.setValue must run on the main thread, so these parser callbacks must be
        // delivered there.
        if (mCustomerReplyResponseMutableLiveData == null) {
            mCustomerReplyResponseMutableLiveData = new MutableLiveData<>();
        }
        mCustomerReplyResponseMutableLiveData.setValue(response);
    }

    private void setProductReview(ProductReviewWithReplyableStatus productReviewWithReplyableStatus) {
        if (mProductReviewMutableLiveData == null) {
            mProductReviewMutableLiveData = new MutableLiveData<>();
        }
        mProductReviewMutableLiveData.setValue(productReviewWithReplyableStatus);
    }

    public void setReviewId(String reviewId) {
        mReviewId = reviewId;
    }

    /**
     * Turns loading on first. A null or empty id ends at once with an error event holding a
     * locally created exception, and loading goes back off. Otherwise the request starts and the
     * callbacks above finish the flow.
     */
    public void fetchReview() {
        setLoadingStatus(true);
        if (StringUtils.isNullOrEmpty(mReviewId)) {
            Bundle extra = new Bundle();
            extra.putSerializable(BUNDLE_EXCEPTION, new Exception("Invalid review id"));
            ViewModelEvent event = new ViewModelEvent(EVENT_SINGLE_REVIEW_API_ERROR, extra);
            sendEvent(event);
            setLoadingStatus(false);
        } else {
            mGetSingleReviewCaller.fetch(mReviewId);
        }

    }

    /**
     * Returns the same instance that setCustomerReplyResponse writes to, so observing before or
     * after the first reply sees the same stream.
     */
    public LiveData<ProductReviewWithReplyableStatus> getCustomerReplyResponse() {
        if (mCustomerReplyResponseMutableLiveData == null) {
            mCustomerReplyResponseMutableLiveData = new MutableLiveData<>();
        }
        return mCustomerReplyResponseMutableLiveData;
    }

    /**
     * Observers of this getter receive each review that fetchReview loads.
     */
    public LiveData<ProductReviewWithReplyableStatus> getProductReview() {
        if (mProductReviewMutableLiveData == null) {
            mProductReviewMutableLiveData = new MutableLiveData<>();
        }
        return mProductReviewMutableLiveData;
    }

    /**
     * Passes the stored mReviewId followed by the given reviewId and images to the reply caller.
     * The result arrives through the reply callbacks.
     */
    public void sendReply(String reviewId, List<CommunityImage> images) {
        mCustomerReplyCaller.send(mReviewId, reviewId, images);
    }


}
