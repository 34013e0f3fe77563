/*
 * Sets up a caller and a parser for product review categories when the view model is constructed,
 * and routes a successful fetch into the parser through a response Bundle they share. One
 * centralized caller callback decides what to parse by checking which caller reported. fetchData
 * starts a request only once both objects exist, and getProductReviewCateFilter hands out a lazily
 * created LiveData for category filter results.
 */
package com.talterio.android.hktvmall.ui.viewmodel.community;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetProductReviewCategoryCaller;
import com.talterio.android.hktvlib.bg.objects.community.ProductReviewCateFilter;
import com.talterio.android.hktvlib.bg.parser.community.GetProductReviewCategoryParser;
import com.talterio.android.hktvmall.ui.viewmodel.BaseAndroidViewModel;

public class ProductReviewWallListViewModel extends BaseAndroidViewModel {

    private static final String TAG = "ProductReviewWallListViewModel";

    private MutableLiveData mProductReviewCateFilterMutableLiveData;

    private GetProductReviewCategoryCaller mGetProductReviewCategoryCaller;
    private GetProductReviewCategoryParser mGetProductReviewCategoryParser;

    /**
     * The caller is built with this Bundle and the parser reads from it in parseLast, so both must
     * use the same instance.
     */
    private Bundle mResponseBundle;

    public ProductReviewWallListViewModel(Application application) {
        super(application);

        setupAPI();
    }

    /**
     * Instance field initializers run before the constructor body, so this callback already exists
     * when setupAPI registers it.
     */
    private HKTVCaller.CallerCallback mApiCentralizedCallback = new HKTVCaller.CallerCallback() {
        @Override
        public void onSuccess(HKTVCaller hktvCaller) {
            // Matching by reference lets one callback serve several callers; any caller other than
            // the category caller is ignored here.
            if (hktvCaller == mGetProductReviewCategoryCaller) {
                mGetProductReviewCategoryParser.parseLast(mResponseBundle);
            }
        }

        @Override
        public void onFailure(HKTVCaller hktvCaller, Exception e) {

        }
    };
    private void setupAPI() {
        mResponseBundle = new Bundle();
        // The Bundle is created just above so the caller receives the instance the success
        // callback later parses.
        mGetProductReviewCategoryCaller = new GetProductReviewCategoryCaller(mResponseBundle);
        mGetProductReviewCategoryCaller.setCallerCallback(mApiCentralizedCallback);

        mGetProductReviewCategoryParser = new GetProductReviewCategoryParser();
        mGetProductReviewCategoryParser.setCallback(new GetProductReviewCategoryParser.Callback() {
            @Override
            public void onSuccess(ProductReviewCateFilter productReviewCateFilter) {
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    public void fetchData(String productCode, String sellerCode) {
        // Both fields are assigned in setupAPI from the constructor, so this check only stops a
        // fetch if that setup did not complete.
        if (mGetProductReviewCategoryCaller != null && mGetProductReviewCategoryParser != null) {
            // The parameters are not passed to the caller.
            mGetProductReviewCategoryCaller.fetch();
        }
    }

    public LiveData getProductReviewCateFilter() {
        // Created on first request, so any observers attach to one lasting instance.
        if (mProductReviewCateFilterMutableLiveData == null) {
            mProductReviewCateFilterMutableLiveData = new MutableLiveData();
        }
        return mProductReviewCateFilterMutableLiveData;
    }
}
