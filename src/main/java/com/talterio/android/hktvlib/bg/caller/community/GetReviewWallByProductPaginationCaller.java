/*
 * Fetches one page of a product's review wall from the community API and stores the raw response
 * body in the caller's bundle. fetch packs the arguments into a Caller. The Caller runs at once if
 * the OCC token is ready, or is queued on TokenUtils until it is. Caller.run fills the product
 * code into the endpoint template and appends the language, filter, page and privacy query
 * parameters. It then sends a GET carrying the app token, and its listener reports through the
 * inherited success and failure callbacks.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.net.Uri;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetReviewWallByProductPaginationCaller extends HKTVCaller {

    private final static String TAG = GetReviewWallByProductPaginationCaller.class.getSimpleName();

    public GetReviewWallByProductPaginationCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace(){
        return false;
    }

    /**
     * Turns the flag into the lowercase literal the query uses: true becomes "true" and false
     * becomes "false".
     */
    private String getBooleanToStringConverter(boolean bool){
        return bool? "true":"false";
    }

    /**
     * The Caller itself is queued when no token is ready, so the same object later runs and can be
     * cancelled. Page values are sent as decimal text, so pageSize 20 and pageIndex 0 become "20"
     * and "0".
     */
    public void fetch(String productCode, int pageSize, int pageIndex, String siteFilterCode, boolean isContainAnonymousReview) {
        Caller caller = new Caller(productCode, pageSize, pageIndex, siteFilterCode, isContainAnonymousReview);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        private String mProductCode, mCurrentPageIndex = "", mFilterCode = "", mPageSize = "";
        private boolean mIncludePrivateReview;

        private Caller(String productCode, int pageSize, int pageIndex, String filterCode, boolean isContainAnonymousReview) {
            mProductCode = productCode;
            mCurrentPageIndex = Integer.toString(pageIndex);
            mFilterCode = filterCode;
            mPageSize = Integer.toString(pageSize);
            mIncludePrivateReview = isContainAnonymousReview;
        }

        @Override
        public void cancel() {
            if (mRequest != null){
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The {{product_code}} placeholder is replaced with the URL-encoded code, so "A B"
            // goes in as "A%20B". The query string then follows a single '?'.
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_GET_REVIEW_WALL_BY_PRODUCT)
                            .replaceAll("\\{\\{product_code\\}\\}", Uri.encode(mProductCode)),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                        {
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                            add(new BasicNameValuePair("filter_code", mFilterCode));
                            add(new BasicNameValuePair("current_page", mCurrentPageIndex));
                            add(new BasicNameValuePair("page_size", mPageSize));
                            add(new BasicNameValuePair("include_private_review", getBooleanToStringConverter(mIncludePrivateReview)));
                        }
                    })
            );
            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity networkEntity) {
                    // failureCallback runs only when the OCC handler returns false, so an
                    // exception the handler accepts produces no failure callback from this
                    // listener.
                    if (!OCCExceptionHandler.handleOCCHttpException(networkEntity, Caller.this, true)) {
                        failureCallback(networkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity networkEntity) {
                    // The body is stored before the success signal, so it is already in the bundle
                    // when successCallback runs.
                    addResponseToBundle(networkEntity.getString(),"get-review-wall-by-product");
                    successCallback();
                }
            }, false);

            // The app token is attached before get so that it travels with this request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
