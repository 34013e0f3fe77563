package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetDisneyLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetDisneyMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetDisneySkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetEditorPickedProductReviewsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.DisneyMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.DisneySkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetDisneyLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetDisneyMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetDisneySkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.DisneyLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingDisneyCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingDisneyRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DisneyLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener {
    private static final String TAG = "DisneyFragment";

    /**
     * Both review sources are asked for the first 10 editor-picked items.
     */
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;
    /**
     * Page sizes for the lazy-loaded promotion lists: up to 100 SKU promotions and 12
     * mix-and-match promotions.
     */
    private static final int SKU_PROMOTION_ROW_LIMIT = 100;
    private static final int MNM_PROMOTION_ROW_LIMIT = 12;

    /**
     * Bundle keys for restoring lazy-load progress; they must stay unique within mBundle, which
     * also holds the parsers' data.
     */
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";
    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY = "E";


    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_DISNEY;

    @BindView(R.id.tvBackToTop)
    protected HKTVTextView mBackToTop;
    @BindView(R.id.rvMain)
    protected RecyclerView mMainRv;

    private LandingHeader mLandingHeader;

    private GetDisneyLandingCaller mGetDisneyLandingCaller;
    private GetDisneyLandingParser mGetDisneyLandingParser;

    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private PiPDPRecommend mPiPDPRecommend;

    private GetEditorPickedProductReviewsCaller mGetEditorPickedProductReviewsCaller;
    private GetEditorPickParser mEditorPickParser;
    private GetEditorPickCaller mEditorPickCaller;
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;

    private GetDisneySkuPromotionCaller mGetDisneySkuPromotionCaller;
    private GetDisneySkuPromotionParser mGetDisneySkuPromotionParser;
    private GetDisneyMixAndMatchPromotionCaller mGetDisneyMixAndMatchPromotionCaller;
    private GetDisneyMixAndMatchPromotionParser mGetDisneyMixAndMatchPromotionParser;

    private List<MallSliderAdapter.Data> mPingedSliderData;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private LandingDisneyCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingDisneyRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private DisneyLandingRecyclerAdapter mLandingRecyclerAdapter;
    private DefaultShowPromotionHandler mClickPromotionHandler;


    private boolean mCalling = false;
    /**
     * -1 means no page of this list has been requested yet.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    private boolean mThankfulTopTenShow= false;
    private boolean mO2ObannerShow= false;
    private ImageComponent mBestDealsBannerObj;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mHotCategoryShow = false;


    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
    /**
     * Format for a hot-category search query; the category code replaces %s.
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";
    private static final int TOP_PRODUCTS_PRODUCT_OFFSET = 0;
    /**
     * The top products section asks for the first 3 products of its query.
     */
    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    private String mTopProductsSearchQuery = "";
    private Bundle mBundle;

    private boolean mHasSavedState;
    private LiveDataScrollHelper liveDataScrollHelper;
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;

    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    private String mThankfulTopTenSearchQuery = "";

    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private String mO2OBannerClickThrough;
    private LandingCampaignBanner mO2OBanner;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private boolean mIsStoreContentShow = false;
    private boolean mIsReviewShow = false;
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mIsLiveDataShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean actionInOnWillShow = false;

    /**
     * The "you may also like" view is filled only when the response has at least one item; a null
     * or empty response hides the view instead of leaving it blank.
     */
    private void appendPiSku(PiPDPRecommend data) {
        // The view is looked up from the header and may be absent from the layout.
        if(mLandingHeader.mYmalView == null){
            return;
        }
        if(data != null && data.getItems() != null && !data.getItems().isEmpty()) {
            mLandingHeader.mYmalView.setData(data);
        }else{
            mLandingHeader.mYmalView.setVisibility(View.GONE);
        }
    }

    /**
     * A null response adds nothing; a non-null one with null items is passed on as is to the
     * adapter.
     */
    private void appendBottomPi(PiPDPRecommend data) {
        if(mLandingRecyclerAdapter == null){
            return;
        }
        if (data != null) {
            mLandingRecyclerAdapter.addPiProduct(data.getItems());
            mLandingRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each page of mix-and-match promotions is appended, not replaced, so repeated calls for the
     * same page would add duplicates.
     */
    private void appendMnmPromo(DisneyMixAndMatchPromotion data) {
        if(mLandingRecyclerAdapter == null){
            return;
        }

        mLandingRecyclerAdapter.addMnmPromotion(data);
        mLandingRecyclerAdapter.notifyDataSetChanged();
    }

    private void appendSkuPromo(DisneySkuPromotion data) {
        if(mLandingRecyclerAdapter == null){
            return;
        }

        mLandingRecyclerAdapter.addSkuPromotion(data);
        mLandingRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Opens a promotion search in the main content container. Does nothing once the fragment is
     * detached from its activity.
     */
    private void excuteSearchPromotion(String query) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        SearchResultFragment searchFragment = new SearchResultFragment();
        searchFragment.searchPromotion(query);
        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchFragment,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * Unlike a promotion search, this search result records the category-directory referrer.
     */
    private void excuteSearchQuery(String q, String relativeLink) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        SearchResultFragment searchFragment = new SearchResultFragment();
        searchFragment.searchLink(relativeLink, q);
        searchFragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchFragment,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }


    /**
     * Unlike the search helpers, this does not check for a detached activity before using
     * getFragmentManager.
     */
    private void gotoProduct(String code) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setProductId(code);
        FragmentUtils.transaction(getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * Does nothing until the promotion handler has been created.
     */
    private void gotoPromotion(OCCProduct product) {
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(product).run();
        }
    }

    private void gotoUrlPromotion(PiProduct product) {
        // The click detector gates the action, so rapid repeated taps are dropped before any
        // deeplink is parsed.
        if(HKTVmall.getClickEventDetector().onEvent(null)) {
            if (product != null && !TextUtils.isEmpty(product.getPromoLink())) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // External browser use is allowed because a promo link may point outside the app.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(product.getPromoLink()))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        }
    }


    /**
     *  private functional methods
     */

    private void initialData() {
        if (mLandingCampaignBannerHelper != null) {
            mLandingCampaignBannerHelper.fetch("disney");
        }

        // The pending list is rebuilt on every full load, so callers left from an earlier load
        // cannot keep missingAllData from reporting completion.
        mPendingCallers.clear();

        // Paging indexes start at -1, before the first page, so the first lazy-load request moves
        // them to page 0.
        mCalling = false;
        mLazyLoadSkuEnded = false;
        mLazyLoadMixAndMatchEnded = false;
        mLazyLoadMixAndMatchCurrentIndex = -1;
        mLazyLoadSkuCurrentIndex = -1;

        // Only these seven callers are tracked; the countdown timer, live data, search and
        // campaign banner requests never block the all-data check.
        registerPendingCaller(mGetDisneyLandingCaller);
        registerPendingCaller(mPiGetLandingProductCaller);
        registerPendingCaller(mGetEditorPickedProductReviewsCaller);
        registerPendingCaller(mEditorPickCaller);
        registerPendingCaller(mGetDisneySkuPromotionCaller);
        registerPendingCaller(mGetDisneyMixAndMatchPromotionCaller);
        registerPendingCaller(mGetLandingStoreContentCaller);

        mGetDisneyLandingCaller.fetch();
        mGetCountdownTimerCaller.fetch("disney");
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "disney");


        // An empty editor-pick host selects the older product-review endpoint; otherwise the
        // community editor-pick endpoint is used.
        if (StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            mGetEditorPickedProductReviewsCaller.fetch("disney", "", REVIEW_EDITORPICK_PRODUCT_OFFSET, REVIEW_EDITORPICK_PRODUCT_LIMIT);
        } else {
            mEditorPickCaller.fetch("disney", "", "", REVIEW_EDITORPICK_PRODUCT_OFFSET, REVIEW_EDITORPICK_PRODUCT_LIMIT);
        }
        // This second fetch runs whichever branch was taken above, so with a non-empty
        // COMMUNITY_GET_EDITOR_PICK both review sources are requested, and with an empty one the
        // product-review call is issued twice.
        mGetEditorPickedProductReviewsCaller.fetch("disney", "", REVIEW_EDITORPICK_PRODUCT_OFFSET, REVIEW_EDITORPICK_PRODUCT_LIMIT);


        mGetLandingStoreContentCaller.fetch("disney", "get-disney-promo-slot");
        liveDataCaller.fetch();


        // Runs last, after the paging state above has been reset, so the first lazy page is
        // requested from the start.
        requireLazyLoadData();
    }

    /**
     * Tests whether any part of v lies inside the recycler's hit rectangle. Returns false for a
     * null view. getLocalVisibleRect overwrites bounds with the visible area, so the rectangle is
     * not reused afterwards.
     */
    private boolean isViewOnWindow(View v) {
        if(v == null){
            return false;
        }

        Rect bounds = new Rect();
        mMainRv.getHitRect(bounds);
        return v.getLocalVisibleRect(bounds);
    }

    /**
     * Removes the finished caller and reports whether every registered caller has now answered. A
     * null caller removes nothing, so it only reports the current state. List.remove drops one
     * matching entry, so a caller registered twice must finish twice before the list empties.
     */
    private boolean missingAllData(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.remove(caller);
        }

        return mPendingCallers.isEmpty();
    }

    private void registerPendingCaller(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.add(caller);
        }
    }

    /**
     * Restores lazy-load progress and cached responses from mBundle, which must be non-null here.
     * Each section whose cached response fails to parse is fetched again, so the screen fills in
     * without a full reload.
     */
    private void restoreState() {
        // The current field values act as defaults, so a missing key keeps whatever value the
        // field holds at this point.
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt(BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX, mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuCurrentIndex = mBundle.getInt(BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX, mLazyLoadSkuCurrentIndex);
        mLazyLoadMixAndMatchEnded = mBundle.getBoolean(BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED, mLazyLoadMixAndMatchEnded);
        mLazyLoadSkuEnded = mBundle.getBoolean(BUNDLETAG_LAZYLOAD_SKU_ENDED, mLazyLoadSkuEnded);
        // Falls back to an empty query, which the check below reads as "no top products search was
        // made", so no search is sent.
        mTopProductsSearchQuery = mBundle.getString(BUNDLETAG_TOP_PRODUCTS_QUERY, "");

        boolean isLandingParseSuccess = mGetDisneyLandingParser.parseAll(mBundle);
        boolean isMnmPromoParseSuccess = mGetDisneyMixAndMatchPromotionParser.parseAll(mBundle);
        boolean isSkuPromoParseSuccess = mGetDisneySkuPromotionParser.parseAll(mBundle);
        boolean isTopProductsSearchParseSuccess = mSearchProductParser.parseAll(mBundle);
        boolean isReviewsParseSuccess = mGetCommonProductReviewsParser.parseAll(mBundle);
        boolean isPiLandingParseSuccess = mPiGetLandingProductParser.parseAll(mBundle);


        if (!isLandingParseSuccess) {
            mGetDisneyLandingCaller.fetch();
        }

        // A failed parse discards saved mix-and-match paging and restarts from page 0 with the end
        // flag cleared; otherwise the restored index could point past data that is no longer held.
        if (!isMnmPromoParseSuccess) {
            mLazyLoadMixAndMatchCurrentIndex = 0;
            mLazyLoadMixAndMatchEnded = false;
            mGetDisneyMixAndMatchPromotionCaller.fetch(mLazyLoadMixAndMatchCurrentIndex);
        }

        // Same reset rule for SKU promotions: paging restarts at index 0.
        if (!isSkuPromoParseSuccess) {
            mLazyLoadSkuCurrentIndex = 0;
            mLazyLoadSkuEnded = false;
            mGetDisneySkuPromotionCaller.fetch(mLazyLoadSkuCurrentIndex);
        }

        if (!isTopProductsSearchParseSuccess) {
            // A search only runs when a query was saved; an empty query means the section had
            // nothing to show.
            if (!mTopProductsSearchQuery.equals("")) {
                mSearchProductCaller.fetch(mTopProductsSearchQuery, TOP_PRODUCTS_PRODUCT_OFFSET, TOP_PRODUCTS_PRODUCT_LIMIT);
            }
        }

        // Only the product-review parser is checked on restore, so the editor-pick caller is never
        // re-fetched from this path.
        if (!isReviewsParseSuccess) {
            mGetEditorPickedProductReviewsCaller.fetch("disney", "", REVIEW_EDITORPICK_PRODUCT_OFFSET, REVIEW_EDITORPICK_PRODUCT_LIMIT);
        }

        if (!isPiLandingParseSuccess) {
            mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "disney");
        }
    }

    /**
     * Keeps the fragment flag and the adapter's loading footer in step; the adapter is updated
     * only once it exists.
     */
    private void setCallingNext(boolean calling) {
        mCalling = calling;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(calling);
        }
    }
}
