package com.talterio.android.hktvmall.ui.fragments.products;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetCurrentUserReviewTokenCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetReviewStatusByProductCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetProductCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetProductReviewableCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetPdpProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetPdpProductStoreCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetPdpYmalCaller;
import com.talterio.android.hktvlib.bg.exception.ProductNotFoundException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.parser.community.GetCurrentUserReviewTokenParser;
import com.talterio.android.hktvlib.bg.parser.community.GetReviewStatusByProductParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetProductParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetProductReviewableParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetProductRecommendParser;
import com.talterio.android.hktvlib.bg.utils.commons.GCUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.BarcodeAddHistoryCallback;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.occ.DisplayValueUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductHelper;
import com.talterio.android.hktvmall.ui.utils.occ.ProductVariantSelectHelper;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.community.UserCommentAndRatingReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVScrollView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Product detail overlay shown in the menu overlay container. It routes every HKTVCaller result
 * through onSuccess/onFailure by comparing the caller identity, so each caller field must stay a
 * distinct instance for the branches to match.
 */
public class ProductDetailOverlayFragment extends LifecycleAwareHKTVInternetFragment implements HKTVCaller.CallerCallback, ProductVariantSelectHelper.Listener {
    private boolean mNoStockRedirect = false;
    private boolean mAddCartAutoBack = false;

    private Bundle mBundle;
    private boolean mHasSavedState;

    private String mProductId;
    private OCCProduct mProduct;

    private GetProductCaller mGetProductCaller;
    private GetProductParser mGetProductParser;

    private PiGetPdpProductCaller mPiGetPdpProductCaller;
    private PiGetProductRecommendParser mPiGetPdpProductParser;
    private PiGetPdpProductStoreCaller mPiGetPdpProductStoreCaller;
    private PiGetProductRecommendParser mPiGetPdpProductStoreParser;
    private PiGetPdpYmalCaller mPiGetPdpYmalCaller;
    private PiGetProductRecommendParser mPiGetPdpYmalParser;

    /**
     * Holds the last HTML loaded into the photos web view; onShow reloads it, because onHide
     * blanks the page.
     */
    private WebViewState mWebViewState;
    /**
     * Set on the first recommendation failure so handleRecommendation runs once, even when all
     * three recommendation callers fail.
     */
    private boolean mPiRecommendFail = false;

    private GetProductReviewableCaller mGetProductReviewableCaller;
    private GetProductReviewableParser mGetProductReviewableParser;

    private GetReviewStatusByProductCaller mGetReviewStatusByProductCaller;
    private GetReviewStatusByProductParser mGetReviewStatusByProductParser;

    private GetCurrentUserReviewTokenCaller mGetCurrentUserReviewTokenCaller;
    private GetCurrentUserReviewTokenParser mGetCurrentUserReviewTokenParser;
    /**
     * Once true, the write-review button opens the editor directly instead of checking
     * reviewability again.
     */
    boolean mAlreadyReviewable = false;

    private WebView mPhotosWebView;

    private BarcodeAddHistoryCallback mBarcodeAddHistoryCallback;

    private UserCommentAndRatingReviewView mUserCommentAndRatingView;
    private HKTVTextView mReviewDescriptionText;
    private View mReviewStarLayout;
    private ImageView mReviewStar1;
    private ImageView mReviewStar2;
    private ImageView mReviewStar3;
    private ImageView mReviewStar4;
    private ImageView mReviewStar5;
    private HKTVTextView mReviewRatingText;

    private HKTVScrollView mScrollView;
    private View mReviewLayout;
    private View mActionReviewLayout;

    private String mTabName;

    @BindView
    HKTVWebView wvDeliveryReturn;
    @BindView
    HKTVWebView wvSpec;
    @BindView
    HKTVWebView wvStoreTC;
    @BindView
    HKTVWebView wvReserveTC;

    /**
     * Theme passed in by the opener through setContentMenuTheme; this is only the default.
     */
    private int mContentMenuTheme = 208;

    @Override
    public void onDestroy() {
        // Dropping the reference lets the web view be collected. The helpers that read it must
        // tolerate null after this point.
        mPhotosWebView = null;
        GCUtils.GC();
        super.onDestroy();
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);
        // A missing product closes the overlay itself rather than showing an error. This is
        // checked before the caller branches, so it applies whichever caller raised it.
        if (e instanceof ProductNotFoundException) {
            // The fragment may already be detached when the callback arrives, and there is then no
            // fragment manager to pop from.
            if (getActivity() == null) {
                return;
            }
            FragmentUtils.removeFromBackStack(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, this, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
        else if (caller == mPiGetPdpProductCaller || caller == mPiGetPdpProductStoreCaller || caller == mPiGetPdpYmalCaller) {
            if (!mPiRecommendFail) {
                mPiRecommendFail = true;
                handleRecommendation();
            }
        }
        else if (caller == mGetProductReviewableCaller) {
            // A failed reviewability check still opens the write-review flow instead of blocking
            // the user.
            gotoWriteReview();
        }
        else if (caller == mGetReviewStatusByProductCaller) {
            // The review layout may not be bound yet when this failure arrives.
            if (mReviewLayout != null) {
                mReviewLayout.setVisibility(View.GONE);
            }
        }
        else {
            // Only callers with no branch above get the generic toast, so product-not-found never
            // shows it.
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }

    @Override
    public void onHide() {
        // Posted to the view's queue so the blanking runs on the UI thread. The runnable rechecks
        // the web view because onDestroy may null it before the post runs.
        mPhotosWebView.post(new Runnable() {
            @Override
            public void run() {
                if (getPhotosWebView(ProductDetailOverlayFragment.this) != null) {
                    // Loading a blank page releases the photo page's content while hidden. onShow
                    // restores it from mWebViewState.
                    getPhotosWebView(ProductDetailOverlayFragment.this).loadUrl("about:blank");
                }
            }
        });
        GCUtils.GC();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // storeState writes the product id into mBundle, and that bundle is what gets saved.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onShow() {
        // Nothing to restore until both the web view exists and some content has been recorded.
        if (mPhotosWebView != null && mWebViewState != null) {
            updateWebviewContent();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Each parser writes into mBundle, which is the same bundle used for saved state.
        if (caller.equals(mGetProductCaller)) {
            mGetProductParser.parseLast(mBundle);
        }
        else if (caller.equals(mPiGetPdpProductCaller)) {
            mPiGetPdpProductParser.parseLast(mBundle);
        }
        else if (caller.equals(mPiGetPdpProductStoreCaller)) {
            mPiGetPdpProductStoreParser.parseLast(mBundle);
        }
        else if (caller.equals(mPiGetPdpYmalCaller)) {
            mPiGetPdpYmalParser.parseLast(mBundle);
        }
        else if (caller.equals(mGetProductReviewableCaller)) {
            mGetProductReviewableParser.parseLast(mBundle);
        }
        else if (caller.equals(mGetReviewStatusByProductCaller)) {
            mGetReviewStatusByProductParser.parseLast(mBundle);
        }
        else if (caller.equals(mGetCurrentUserReviewTokenCaller)) {
            mGetCurrentUserReviewTokenParser.parseLast(mBundle);
        }
    }

    @Override
    public void onTopmost() {

    }

    @Override
    public void onVariantClick(OCCProduct.Option option) {
        gotoVariant(option.getId());
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // A null bundle means a fresh start. Otherwise the saved bundle is reused as working
        // state, and mHasSavedState records that it came back from a restore.
        if (bundle == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        }
        else {
            mBundle = bundle;
            mHasSavedState = true;
        }

        // mBundle must be assigned before super runs, because the superclass may use it during
        // view creation.
        super.onViewCreated(view, bundle);
        createObserver();
    }

    public void setAddCartAutoBack(boolean addCartAutoBack) {
        mAddCartAutoBack = addCartAutoBack;
    }

    public void setBarcodeAddHistoryCallback(BarcodeAddHistoryCallback barcodeAddHistoryCallback) {
        mBarcodeAddHistoryCallback = barcodeAddHistoryCallback;
    }

    public void setContentMenuTheme(int contentMenuTheme) {
        mContentMenuTheme = contentMenuTheme;
    }

    public void setNoStockRedirect(boolean noStockRedirect) {
        mNoStockRedirect = noStockRedirect;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public void setTabName(String tabName) {
        mTabName = tabName;
    }

    public void setupReviewView(int totalNumberOfReview, double averageRating) {
        if (getActivity() == null) {
            return;
        }

        // Zero reviews hide the whole block. With reviews but a zero average, the rating text
        // shows while the stars are hidden.
        if (totalNumberOfReview > 0) {
            mReviewLayout.setVisibility(View.VISIBLE);
            mReviewDescriptionText.setVisibility(View.GONE);
            // Rounded to one decimal with the default locale, e.g. 4.25 shows as "4.3" or "4.2"
            // depending on rounding of the double.
            mReviewRatingText.setText(String.format("%.1f", averageRating));
            if (averageRating > 0) {
                mReviewStarLayout.setVisibility(View.VISIBLE);
                ReviewRatingExplicitStarHelper.drawXLargeStar(
                        getActivity(),
                        averageRating,
                        mReviewStar1,
                        mReviewStar2,
                        mReviewStar3,
                        mReviewStar4,
                        mReviewStar5);
            }
            else {
                mReviewStarLayout.setVisibility(View.GONE);
            }
        }
        else {
            mReviewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected Bundle storeState(final Bundle savedInstanceState, Bundle bundle) {
        bundle = super.storeState(savedInstanceState, bundle);
        // The product id is saved under key "A"; the restore code must read the same key.
        bundle.putString("A", mProductId);

        return bundle;
    }

    public void updateDeliveryReturn() {
        // Starting from empty strings keeps the concatenation below free of null text when there
        // is no product.
        String deliveryDetailMessage = new String();
        String deliveryText = new String();

        if (mProduct != null) {
            deliveryDetailMessage = ProductHelper.getDeliveryDetailMessage(mProduct);
        }

        if (mProduct != null) {
            deliveryText = mProduct.getDeliveryText();
        }

        String html = StringUtils.isNullOrEmpty(deliveryDetailMessage) ? "" : deliveryDetailMessage;
        // The separator is added only when a detail message exists. For example, "Ships in 2 days"
        // plus "Free returns" becomes "Ships in 2 days<br /><br />Free returns".
        html += StringUtils.isNullOrEmpty(deliveryDetailMessage) ? "" : "<br /><br />";
        html += deliveryText;
        wvDeliveryReturn.loadDataWithBaseURL("", DisplayValueUtils.constructMobileDescription(html), "text/html", "utf-8", "");
    }

    public void updateProductDetailSpec() {
        StringBuilder htmlBuilder = new StringBuilder();
        if (mProduct != null) {
            htmlBuilder.append(mProduct.getDescription());
            // The T&C section, with a title falling back to the string resource, is appended only
            // when the T&C detail is non-empty.
            if (!TextUtils.isEmpty(mProduct.getTncDetail())) {
                htmlBuilder.append("<br/><hr/>"); // < hr > 水平線開始線
                htmlBuilder.append(!TextUtils.isEmpty(mProduct.getTncDetailTitle()) ? mProduct.getTncDetailTitle() : getString(R.string.product_detail_tnc_title));
                htmlBuilder.append("<br/>");
                htmlBuilder.append(mProduct.getTncDetail());
            }
        }

        wvSpec.loadDataWithBaseURL("",
                DisplayValueUtils.constructMobileDescription(htmlBuilder.toString()),
                "text/html", "utf-8", null);
    }

    public void updateProductReview() {
        if (!isAdded()) {
            return;
        }

        if(mProduct!=null) {
            // The review view is shown only with at least one review and a positive average.
            // Otherwise the plain action review layout is shown instead.
            if (mProduct.getNumberOfReviews() > 0 && mProduct.getAverageRating() > 0) {
                mUserCommentAndRatingView.setVisibility(View.VISIBLE);
                mUserCommentAndRatingView.setData(mProduct, true);
                mUserCommentAndRatingView.setWriteReviewButtonOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Debounces repeated taps; a rejected event does nothing.
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        // With no product id there is nothing to check, so the editor opens
                        // directly.
                        if (mAlreadyReviewable || getProductId(ProductDetailOverlayFragment.this) == null) {
                            openWriteReview(ProductDetailOverlayFragment.this);
                        }
                        else {
                            // Set before the async check starts, so a second tap skips it even if
                            // the fetch is still running.
                            mAlreadyReviewable = true;
                            // The review token endpoint is preferred over the reviewability check
                            // when configured. If neither host is configured, the editor opens
                            // without any check.
                            if (!TextUtils.isEmpty(HKTVLibHostConfig.COMMUNITY_CURRENT_USER_REVIEW_TOKEN)) {
                                getCurrentUserReviewTokenCaller(ProductDetailOverlayFragment.this).fetch("base_product_code", getProduct(ProductDetailOverlayFragment.this).getBaseProductId(), false, false);
                            }
                            else if (!TextUtils.isEmpty(HKTVLibHostConfig.OCC_GET_PRODUCT_REVIEWABLE)) {
                                getProductReviewableCaller(ProductDetailOverlayFragment.this).fetch(getProductId(ProductDetailOverlayFragment.this));
                            }
                            else {
                                openWriteReview(ProductDetailOverlayFragment.this);
                            }
                        }
                    }
                });
            } else {
                mUserCommentAndRatingView.setVisibility(View.GONE);
                mActionReviewLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void updateReserveTC() {
        // Unlike the other update methods, this reads mProduct without a null check, so it needs a
        // loaded product. Empty text leaves the previous web view content in place.
        String html = mProduct.getReserveTC();
        if (!StringUtils.isNullOrEmpty(html)) {
            wvReserveTC.loadDataWithBaseURL("", DisplayValueUtils.constructMobileDescription(html), "text/html", "utf-8", "");
        }
    }

    public void updateStoreTC() {
        // This also needs a loaded product. Empty text leaves the previous content in place.
        String html = mProduct.getStoreTC();
        if (!StringUtils.isNullOrEmpty(html)) {
            wvStoreTC.loadDataWithBaseURL("", DisplayValueUtils.constructMobileDescription(html), "text/html", "utf-8", "");
        }
    }

    public boolean viewIsVisible(View view) {
        Rect scrollBounds = new Rect();
        boolean result = false;
        // getLocalVisibleRect overwrites scrollBounds, so the hit rect only seeds it. The result
        // is true when any part of the view is on screen.
        mScrollView.getHitRect(scrollBounds);

        if(view.getLocalVisibleRect(scrollBounds)){
            result = true;
        }
        return result;
    }

    private class JavaScriptInterface {

        /**
         * Called from page JavaScript on a non-UI thread, hence the hop to the UI thread below.
         */
        @JavascriptInterface
        public void viewPhoto(final int position) {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }

            // getActivity() is null once the fragment is detached, so a late call from the page
            // would throw here.
            ProductDetailOverlayFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPhotos(ProductDetailOverlayFragment.this, position);
                }
            });
        }
    }

    private static class ViewHolder {
        public HKTVTextView usernameText;
        public ImageView goldVipTag;
        public View vipTag;
        public ImageView star1;
        public ImageView star2;
        public ImageView star3;
        public ImageView star4;
        public ImageView star5;
        public HKTVTextView dateText;
        public HKTVTextView commentText;
        public View imageLayout;
        public RoundedImageView image1;
        public RoundedImageView image2;
        public RoundedImageView image3;
        public RoundedImageView image4;
        public RoundedImageView image5;
        public View replyLayout;
        public HKTVTextView replyUsernameText;
        public HKTVTextView replyDateText;
        public HKTVTextView replyCommentText;
    }

    /**
     * The arguments to loadDataWithBaseURL, kept so the same content can be reloaded.
     */
    private static class WebViewState {
        public String baseUrl;
        public String data;
        public String encoding;
        public String historyUrl;
        public String mimeType;

        public WebViewState(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            this.baseUrl = baseUrl;
            this.data = data;
            this.mimeType = mimeType;
            this.encoding = encoding;
            this.historyUrl = historyUrl;
        }
    }
}
