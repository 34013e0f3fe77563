package com.talterio.android.hktvmall.ui.fragments.homes;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PinkBoxView;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SportsLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_SPORTS;

    private GetSportsLandingCaller mGetSportsLandingCaller;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetSportsSkuPromotionCaller mGetSportsSkuPromotionCaller;
    private GetSportsMixAndMatchPromotionCaller mGetSportsMixAndMatchPromotionCaller;

    private boolean mEnlargeOnClick = false;
    private boolean mIsReviewShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mHotCategoryShow = false;
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;

    private LandingHeader mLandingHeader;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private List<PinkBoxView> mPinkBoxViewList;

    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    private boolean mHasSavedState;
    private boolean actionInOnWillShow = false;

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    @BindView(R.id.backToTop)
    protected HKTVTextView mBackToTop;
    @BindView(R.id.rv_sports_landing)
    protected LandingRecyclerView mMainRv;

    private void updateReviews(List<ProductReviewCollection> reviewCollectionList) {
        if (mLandingHeader == null) return;

        // A fresh seed from nanoTime gives a different review order on each call. The shuffle
        // reorders the caller's list in place, and it throws if that list is unmodifiable.
        long seed = System.nanoTime();
        Collections.shuffle(reviewCollectionList, new Random(seed));

        if (reviewCollectionList.size() > 0) {
            mLandingHeader.mReviewView.setVisibility(View.VISIBLE);
            mLandingHeader.mReviewView.setData(reviewCollectionList);
        } else {
            mLandingHeader.mReviewView.setVisibility(View.GONE);
            // The flag is set only when there are no reviews, so it is true after an empty load,
            // not after a visible one.
            mIsReviewShow = true;
        }
    }

    private void updateStoreContent(List<StoreContent> storeContentList) {
        if (mLandingHeader == null) return;

        if (storeContentList.size() > 0) {
            mLandingHeader.mStoreContentView.setVisibility(View.VISIBLE);
            mLandingHeader.mStoreContentView.setData(storeContentList);
        } else {
            mLandingHeader.mStoreContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other update methods, this one has no null check on mLandingHeader, so it must
     * only run after the header exists.
     */
    private void updateThankfulTopTenView(List<OCCProduct> products) {
        // A null product list is accepted here and hides the view. The other update methods call
        // size() directly and need a non-null list.
        if (products != null && products.size() > 0) {
            mLandingHeader.thankfulTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.thankfulTopTenView.setData(mThankfulTopTenSearchQuery, products);
        } else {
            // The flag becomes true only on the empty path, when the view is hidden.
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }
    }

    private void updateTopTen(List<OCCProduct> products) {
        if (mLandingHeader == null) return;

        if (products.size() > 0) {
            mLandingHeader.mTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.mTopTenView.setData(products, mTopProductsSearchQuery);
        } else {
            mLandingHeader.mTopTenView.setVisibility(View.GONE);
        }
    }


    @Override
    protected String getCurrentZoneCode() {
        return "sportsntravel";
    }

    // Section 1 holds pink boxes [0, 3), section 2 [3, 10), section 3 [10, 30)
    private void viewPinkBox(int fetchSection) {
        ViewGroup pinkBoxView = null;
        int fromPinkBox = 0;
        // This default end only applies when fetchSection is not 1, 2 or 3. In that case
        // pinkBoxView stays null and nothing is added.
        int toPinkBox = mPinkBoxViewList == null ? 0 : mPinkBoxViewList.size();

        if (fetchSection == 1) {
            pinkBoxView = mLandingHeader.mPinkBoxPersonalizedViewSectionA;
            toPinkBox = 3;
        } else if (fetchSection == 2) {
            pinkBoxView = mLandingHeader.mPinkBoxPersonalizedViewSectionB;
            fromPinkBox = 3;
            toPinkBox = 10;
            // The scrolled flag is set even when the list has no boxes for this section, so the
            // flag means the section was reached, not that anything was drawn.
            mPinkBoxPersonalizedViewSectionBScrolled = true;
        } else if (fetchSection == 3) {
            pinkBoxView = mLandingHeader.mPinkBoxPersonalizedViewSectionC;
            fromPinkBox = 10;
            toPinkBox = 30;
            mPinkBoxPersonalizedViewSectionCScrolled = true;
        }

        if (pinkBoxView != null) {
            if (mPinkBoxViewList != null && !mPinkBoxViewList.isEmpty()) {
                int newFrom = fromPinkBox;
                // The upper bound is clamped to the list size, so a short list fills a section
                // partly or leaves it empty. With 5 boxes, section 2 shows indexes 3 and 4 and
                // section 3 shows none.
                for (int i = fromPinkBox; i < toPinkBox && i < mPinkBoxViewList.size(); i++) {
                    // Only the first box drawn by a section after the first is marked as first in
                    // its section; index 0 never gets the mark, so the top of section 1 is left
                    // unmarked.
                    if (i == newFrom && i != 0) {
                        mPinkBoxViewList.get(i).setIsFirstViewInSection(true);
                    }
                    pinkBoxView.addView(mPinkBoxViewList.get(i));
                    mPinkBoxViewList.get(i).fetchDataAndUpdateView();
                }
            }
        }
    }

    @OnClick
    protected void backToTop() {
        if (mMainRv != null) {
            mMainRv.scrollToPosition(0);
        }

        // mBackToTop is hidden even when mMainRv is null. mBackToTop itself must be bound, or this
        // line throws.
        mBackToTop.setVisibility(View.GONE);
    }

    @Override
    public void clickPromoHeaderBanner(int type, int index) {
        if (mLandingHeader == null) return;

        // Type 200 routes to the header slider, 201 to slider B and 202 to the advance promotion
        // box. Other values do nothing.
        switch (type) {
            case 200:
                // This flag is set before performItemClick, so the click handler sees that the
                // click came from the enlarged banner.
                mEnlargeOnClick = true;
                mLandingHeader.mHeaderMallSlider.performItemClick(null, index, 0L);
                break;
            case 201:
                mLandingHeader.mMallSliderB.performItemClick(null, index, 0L);
                break;
            case 202:
                if (mLandingHeader.mAdvancePromotionBox != null) {
                    AdvancePromotion advancePromotion = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox();
                    if (advancePromotion != null && advancePromotion.getImageSlider() != null && mAdvancePromotionBoxListener != null) {
                        // get(index) throws if index is outside the slider list; only a null
                        // element is guarded.
                        LandingImageComponent bannerComponent = advancePromotion.getImageSlider().get(index);
                        if (bannerComponent != null) {
                            MallSliderAdapter.Data data = new MallSliderAdapter.Data();

                            data.url = bannerComponent.url;
                            data.clickThroughUrl = bannerComponent.clickThroughUrl;
                            // The promo name falls back to altText when mMabsRefId is empty,
                            // matching the id fallback used for tracking.
                            data.name = TextUtils.isEmpty(bannerComponent.mMabsRefId) ?
                                    bannerComponent.altText : bannerComponent.mMabsRefId;
                            data.mMabsRefId = bannerComponent.mMabsRefId;
                            mAdvancePromotionBoxListener.onSliderItemClick(data, index);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void mechanicReviewViewPingEnhancedEcommerceTag() {
        if (mHeaderMechanicReviewAdapter == null) return;

        List<ImageComponent> data = mHeaderMechanicReviewAdapter.getData();
        // A null list sends no event. An empty list still pings, with no promotions.
        if (data == null) return;
        EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_review")
                .setCreativeScreenName(getNewGaScreenName());

        for (int index = 0; index < data.size(); index++) {
            ImageComponent component = data.get(index);

            // Missing values are sent as fixed placeholders so every promotion gets non-empty
            // fields. The position sent is the list index as text, so the first item is "0".
            String clickThroughUrl = StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA");
            String promoId = StringUtils.getFirstNonEmptyString(component.mMabsRefId, component.altText, "mabs_false");

            builder.addPromotion(clickThroughUrl, promoId, String.valueOf(index));
        }

        builder.ping(getActivity());
    }

    @Override
    protected String getNewGaScreenName() {
        return "sports_and_travel";
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        return mLandingHeader != null ? mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView : null;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // These events are broadcast only when onWillShow did not already act, so they are not
        // sent twice.
        if (!actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }
        // The API callers are set up before either branch runs, because both restoring and
        // first-time loading may start requests.
        setupApi();
        // A saved state is restored instead of reloaded, so a recreated fragment keeps its data
        // without fetching it again.
        if (mHasSavedState) {
            restoreState();
        } else {
            initialData();
        }

        openLiveHubForDeeplink();
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.Sports;
    }
}
