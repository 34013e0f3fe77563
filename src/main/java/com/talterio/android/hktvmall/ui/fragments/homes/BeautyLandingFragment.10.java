package com.talterio.android.hktvmall.ui.fragments.homes;

import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Landing page for the beauty and health zone. It reuses the shared landing flow from
 * BaseLandingFragment and fills in the header sections, which are review, store content, top ten,
 * thankful top ten and the promo sliders.
 */
public class BeautyLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_BEAUTY;
    @BindView(R.id.rvMain)
    protected LandingRecyclerView mMainRv;
    @BindView(R.id.tvBackToTop)
    protected HKTVTextView mBackToTop;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private boolean mHasSavedState;
    // header variables group -----
    private LandingHeader mLandingHeader;
    private MallSliderAdapter mHeaderMallSliderAdapter;

    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;

    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;

    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    // end of header variables group -----

    private HeroShowViewModel mHeroShowViewModel;

    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private boolean mEnlargeOnClick = false;

    //List Data Group Variables
    private boolean mIsReviewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mMechanicDividerShow = false;
    private boolean mHotCategoryShow = false;
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";
    private boolean actionInOnWillShow = false;

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    protected String getNewGaScreenName() {
        return "beauty_and_health";
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.Beautynhealth;
    }

    @Override
    protected String getCurrentZoneCode() {
        return "beautynhealth";
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        if (mLandingHeader != null) return mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView;
        return null;
    }

    private void updateReviews(List<ProductReviewCollection> reviewDataList) {
        if (mLandingHeader == null) {
            return;
        }
        // The seed comes from the clock, so each call gives a different order. The shuffle works
        // in place on the caller's list, so the caller sees the reordered list too. A null list
        // throws here.
        long seed = System.nanoTime();
        Collections.shuffle(reviewDataList, new Random(seed));

        if (reviewDataList.size() > 0) {
            mLandingHeader.mReviewView.setVisibility(View.VISIBLE);
            mLandingHeader.mReviewView.setData(reviewDataList);
        } else {
            mLandingHeader.mReviewView.setVisibility(View.GONE);
            // This flag is set only when the review list is empty. A non-empty list leaves it
            // unchanged.
            mIsReviewShow = true;
        }
    }

    private void updateStoreContent(List<StoreContent> contentDataList) {
        if (mLandingHeader == null) {
            return;
        }
        // A null contentDataList throws here. Only a missing header is guarded against.
        if (contentDataList.size() > 0) {
            mLandingHeader.mStoreContentView.setVisibility(View.VISIBLE);
            mLandingHeader.mStoreContentView.setData(contentDataList);
        } else {
            mLandingHeader.mStoreContentView.setVisibility(View.GONE);
        }
    }

    private void updateThankfulTopTenView(List<OCCProduct> productList) {
        // Unlike the other update methods, this one accepts a null list and treats it as empty. It
        // has no mLandingHeader null check, so it must only run once the header exists.
        if (productList != null && productList.size() > 0) {
            mLandingHeader.thankfulTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.thankfulTopTenView.setData(mThankfulTopTenSearchQuery, productList);
        } else {
            // The flag is set only on the empty or null path, the same as mIsReviewShow in
            // updateReviews.
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }
    }

    private void updateTopTen(List<OCCProduct> productList) {
        if (mLandingHeader == null) {
            return;
        }
        // A null productList throws here. Only a missing header is guarded against.
        if (productList.size() > 0) {
            mLandingHeader.mTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.mTopTenView.setData(productList, mTopProductsSearchQuery);
        } else {
            mLandingHeader.mTopTenView.setVisibility(View.GONE);
        }
    }

    public void mechanicReviewViewPingEnhancedEcommerceTag() {
        if (mHeaderMechanicReviewAdapter != null) {
            List<ImageComponent> datas = mHeaderMechanicReviewAdapter.getData();
            if (datas != null) {
                // All items go into one builder and are sent in a single view ping. The index i is
                // passed as each item's position string. For example, three items are tagged "0",
                // "1" and "2".
                EcommPromoEventBuilder ecommPromoEventBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_review").setCreativeScreenName(getNewGaScreenName());
                for (int i = 0; i < datas.size(); i++) {
                    ImageComponent data = datas.get(i);
                    // Missing values fall back to placeholder strings so every item has a
                    // destination and an id. The URL falls back to "NA". The id uses the ref id
                    // first, then the alt text, then "mabs_false".
                    ecommPromoEventBuilder.addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"),
                            String.valueOf(i));
                }
                ecommPromoEventBuilder.ping(getActivity());
            }
        }
    }

    @Override
    public void clickPromoHeaderBanner(int type, int promotionPos) {
        if (mLandingHeader == null) {
            return;
        }
        // 200: header slider, 201: slider B, 202: header advance promotion box
        switch (type) {
            case 200:
                // The flag is set before the click is replayed, so the slider's click handling can
                // tell the click came from the enlarged promo view. Slider B (201) does not set
                // it.
                mEnlargeOnClick = true;
                mLandingHeader.mHeaderMallSlider.performItemClick(null, promotionPos, 0);
                break;
            case 201:
                mLandingHeader.mMallSliderB.performItemClick(null, promotionPos, 0);
                break;
            case 202:
                if (mLandingHeader.mAdvancePromotionBox == null) {
                    break;
                }
                AdvancePromotion headerAdvacnePromotion = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox();
                if (headerAdvacnePromotion != null &&
                        headerAdvacnePromotion.getImageSlider() != null &&
                        mAdvancePromotionBoxListener != null) {
                    // promotionPos indexes straight into the image slider list. A position outside
                    // the list throws, because only the element is null-checked.
                    LandingImageComponent imageComponent = headerAdvacnePromotion.getImageSlider().get(promotionPos);
                    if (imageComponent != null) {
                        MallSliderAdapter.Data customData = new MallSliderAdapter.Data();
                        customData.url = imageComponent.url;
                        customData.clickThroughUrl = imageComponent.clickThroughUrl;
                        // The display name uses the ref id when it is present and falls back to
                        // the alt text otherwise. This matches the fallback order used in the
                        // review ecommerce tags.
                        customData.name = TextUtils.isEmpty(imageComponent.mMabsRefId) ? imageComponent.altText : imageComponent.mMabsRefId;
                        customData.mMabsRefId = imageComponent.mMabsRefId;
                        mAdvancePromotionBoxListener.onSliderItemClick(customData, promotionPos);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // Events 903 and 905 are broadcast only when actionInOnWillShow is false. In this class
        // the flag never changes from its initial false, so they are always sent here.
        if (!actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }

        // The API is set up before the data load, because both restoreState and initialData run
        // after it. If a saved state exists it is restored, otherwise a fresh load runs.
        setupApi();
        if (mHasSavedState) {
            restoreState();
        } else {
            initialData();
        }
        // Deeplink handling runs last, after the data path has been chosen.
        openLiveHubForDeeplink();
    }

    @OnClick(R.id.tvBackToTop)
    protected void backToTop() {
        if (mMainRv != null) {
            mMainRv.scrollToPosition(0);
        }
        // mBackToTop is used without a null check, unlike mMainRv, so it must already be bound
        // when this click arrives.
        mBackToTop.setVisibility(View.GONE);
    }

}
