/*
 * Loads a product's questions and answers and publishes them through LiveData. The constructor
 * wires a caller and a parser around one shared Bundle: fetchQA starts the caller, the caller's
 * success hands the Bundle to the parser, and the parser's success stores the result with
 * setProductQA. Each failure path sends EVENT_SINGLE_REVIEW_API_ERROR with the Exception under
 * BUNDLE_EXCEPTION: a blank product code, a failed call and a failed parse. fetchQA turns loading
 * on, and each path that ends a request turns it off again.
 */
package com.talterio.android.hktvmall.ui.viewmodel.community;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.CustomerReplyCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetProductQuestionAnswerCaller;
import com.talterio.android.hktvlib.bg.objects.community.ProductQABaseData;
import com.talterio.android.hktvlib.bg.objects.community.ProductReviewWithReplyableStatus;
import com.talterio.android.hktvlib.bg.parser.community.CustomerReplyParser;
import com.talterio.android.hktvlib.bg.parser.community.GetProductQuestionAnswerParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;

public class ProductQAViewModel extends BaseViewModel {

    public static final String EVENT_SINGLE_REVIEW_API_ERROR = "single_review_api_error";

    /**
     * Bundle key under which each error event in this class carries its Exception as a
     * Serializable.
     */
    public static final String BUNDLE_EXCEPTION = "exception";
    public static final String BUNDLE_ERROR_MESSAGE = "error_message";
    public static final String TAG = "ProductQAViewModel";
    /**
     * The same Bundle is given to the caller at construction and read back by the parser on
     * success, so it must exist before initGetQuestionApi runs.
     */
    private Bundle mApiBundle;

    /**
     * Created lazily by either setProductQA or getProductQA, so an observer and a later result
     * share one instance whichever runs first.
     */
    private MutableLiveData mProductQAMutableLiveData;
    private MutableLiveData mCustomerReplyResponseMutableLiveData;

    private GetProductQuestionAnswerCaller mGetProductQuestionAnswerCaller;
    private GetProductQuestionAnswerParser mGetProductQuestionAnswerParser;

    private CustomerReplyCaller mCustomerReplyCaller;
    private CustomerReplyParser mCustomerReplyParser;

    public ProductQAViewModel() {
        mApiBundle = new Bundle();

        initGetQuestionApi();
    }

    private void initGetQuestionApi() {
        mGetProductQuestionAnswerCaller = new GetProductQuestionAnswerCaller(mApiBundle);
        // A successful call only hands off to the parser, so loading stays on until the parser
        // reports a result or an error.
        mGetProductQuestionAnswerCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller hktvCaller) {
                mGetProductQuestionAnswerParser.parseAll(mApiBundle);
            }

            @Override
            public void onFailure(HKTVCaller hktvCaller, Exception e) {
                LogUtils.e(TAG, e.toString());
                Bundle bundle = new Bundle();
                // The error is sent as an event before loading is cleared, so observers see the
                // failure while the loading state is still true.
                bundle.putSerializable(BUNDLE_EXCEPTION, e);
                sendEvent(new ViewModelEvent(EVENT_SINGLE_REVIEW_API_ERROR, bundle));
                setLoadingStatus(false);
            }
        });

        mGetProductQuestionAnswerParser = new GetProductQuestionAnswerParser();
        // The parser callbacks finish each successful network request, by publishing the data or
        // by reporting a parse error.
        mGetProductQuestionAnswerParser.setCallback(new GetProductQuestionAnswerParser.Callback() {
            @Override
            public void onSuccess(ProductQABaseData productQABaseData) {
                // LiveData.setValue must be called on the main thread, so this callback has to run
                // there.
                setProductQA(productQABaseData);
                setLoadingStatus(false);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.e(TAG, e.toString());
                Bundle bundle = new Bundle();
                bundle.putSerializable(BUNDLE_EXCEPTION, e);
                sendEvent(new ViewModelEvent(EVENT_SINGLE_REVIEW_API_ERROR, bundle));
                setLoadingStatus(false);
            }
        });
    }

    /**
     * Uses the same lazy creation as getCustomerReplyResponse, so a value set here reaches
     * observers that subscribed earlier.
     */
    private void setCustomerReplyResponse(ProductReviewWithReplyableStatus productReviewWithReplyableStatus) {
        if (mCustomerReplyResponseMutableLiveData == null) {
            mCustomerReplyResponseMutableLiveData = new MutableLiveData();
        }
        mCustomerReplyResponseMutableLiveData.setValue(productReviewWithReplyableStatus);
    }

    private void setProductQA(ProductQABaseData productQABaseData) {
        if (mProductQAMutableLiveData == null) {
            mProductQAMutableLiveData = new MutableLiveData();
        }
        mProductQAMutableLiveData.setValue(productQABaseData);
    }

    public void fetchQA(String productCode, int currentPage, String filterBadge, String sortBy, int filterTypeIndex) {
        // Loading is switched on before validation, so both branches below end with it switched
        // off: at once for bad input, or later in a callback.
        setLoadingStatus(true);
        // A null or empty code makes no network call. For example, fetchQA("", 1, ...) sends the
        // error event and clears loading immediately.
        if (StringUtils.isNullOrEmpty(productCode)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(BUNDLE_EXCEPTION, new Exception("Invalid review id"));
            sendEvent(new ViewModelEvent(EVENT_SINGLE_REVIEW_API_ERROR, bundle));
            setLoadingStatus(false);
        } else {
            // The paging, filter and sort arguments are forwarded to the caller unchanged.
            mGetProductQuestionAnswerCaller.fetch(productCode, currentPage, filterBadge, sortBy, filterTypeIndex);
        }
    }

    public LiveData getCustomerReplyResponse() {
        if (mCustomerReplyResponseMutableLiveData == null) {
            mCustomerReplyResponseMutableLiveData = new MutableLiveData();
        }
        return mCustomerReplyResponseMutableLiveData;
    }

    public LiveData getProductQA() {
        if (mProductQAMutableLiveData == null) {
            mProductQAMutableLiveData = new MutableLiveData();
        }
        return mProductQAMutableLiveData;
    }
}
