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
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MacauLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback
        , PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;

    private LandingHeader mLandingHeader;

    private boolean mIsReviewShow = false;

    private boolean mIsCountdownViewShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mHotCategoryShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    private boolean actionInOnWillShow = false;

    private AutoGalleryHelper mHeaderMallSliderBAutoGalleryHelper;

    private boolean mHasSavedState;

    @BindView protected HKTVTextView mBackToTop;
    @BindView protected RecyclerView mMainRv;

    @OnClick
    protected void backToTop() {
        if (mMainRv != null)
            mMainRv.scrollToPosition(0);
        mBackToTop.setVisibility(View.GONE);
    }

    /**
     * Runs only while the header exists; the list is used unchecked, so a null list throws at the
     * shuffle.
     */
    private void updateReviews(List<ProductReviewCollection> reviews) {
        if (mLandingHeader == null) {
            return;
        }
        long seed = System.nanoTime();
        // Reorders the caller's list in place with a fresh time-based seed, so reviews come out in
        // a different order on each update and the caller sees the shuffled order.
        Collections.shuffle(reviews, new Random(seed));
        if (reviews.size() > 0) {
            mLandingHeader.mReviewView.setVisibility(View.VISIBLE);
            mLandingHeader.mReviewView.setData(reviews);
        } else {
            mLandingHeader.mReviewView.setVisibility(View.GONE);
            // The flag is set only when the list is empty, so it records that the review section
            // was hidden, not that reviews are visible.
            mIsReviewShow = true;
        }
    }

    /**
     * Runs only while the header exists; the list is used unchecked, so a null list throws here.
     */
    private void updateStoreContent(List<StoreContent> storeContents) {
        if (mLandingHeader == null) {
            return;
        }

        if (storeContents.size() > 0) {
            mLandingHeader.mStoreContent.setVisibility(View.VISIBLE);
            mLandingHeader.mStoreContent.setData(storeContents);
        } else {
            mLandingHeader.mStoreContent.setVisibility(View.GONE);
        }
    }

    private String mThankfulTopTenSearchQuery = "";

    /**
     * Unlike the other update methods, this one has no header check, so it must only be called
     * after mLandingHeader is set.
     */
    private void updateThankfulTopTenView(List<OCCProduct> occProducts) {
        if (occProducts == null || occProducts.size() <= 0) {
            // As with reviews, the flag marks the empty case, which also covers a null list.
            mThankfulTopTenShow = true;
            mLandingHeader.mPromotedTop10.setVisibility(View.GONE);
            return;
        }
        mLandingHeader.mPromotedTop10.setVisibility(View.VISIBLE);
        // Passes the query first and the products second, the reverse of the order used by the top
        // products view.
        mLandingHeader.mPromotedTop10.setData(mThankfulTopTenSearchQuery, occProducts);
    }

    private String mTopProductsSearchQuery = "";

    /**
     * Runs only while the header exists; a null list throws at the size check.
     */
    private void updateTopTen(List<OCCProduct> occProducts) {
        if (mLandingHeader == null) {
            return;
        }

        if (occProducts.size() > 0) {
            mLandingHeader.mTopProductsQuery.setVisibility(View.VISIBLE);
            mLandingHeader.mTopProductsQuery.setData(occProducts, mTopProductsSearchQuery);
        } else {
            mLandingHeader.mTopProductsQuery.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // The two events are broadcast here only when the will-show path has not already handled
        // the start-up work.
        if (!actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }

        // The API is set up before the data load or restore, since both steps come after it.
        setupApi();

        // A saved state is restored instead of loading again, so the two branches never both run.
        if (mHasSavedState) {
            restoreState();
        } else {
            initialData();
        }

        // check to open live showhub
        openLiveHubForDeeplink();
    }

    //region ClickHeaderPromoBannerListener Implement
    @Override
    public void clickPromoHeaderBanner(int type, int position) {
        if (mLandingHeader == null) {
            return;
        }

        // Type 200 is slider A, 201 is slider B and 202 is the advance promotion box; any other
        // type does nothing.
        switch (type) {
            case 200:
                // Passes a null view and id 0, so the item's click handler gets only the position.
                mLandingHeader.mSliderALinearLayout.performItemClick(null, position, 0);
                break;
            case 201:
                mLandingHeader.mSliderB.performItemClick(null, position, 0);
                break;
            case 202:
                if (mLandingHeader.mAdvancePromotionBox == null) {
                    break;
                }
                AdvancePromotion advancePromotion = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox();
                if (advancePromotion == null) {
                    break;
                }

                if (advancePromotion.getImageSlider() != null && mAdvancePromotionBoxListener != null) {
                    // The cast assumes every slider item is a LandingImageComponent, and the
                    // position must be within the slider list.
                    LandingImageComponent component = (LandingImageComponent) advancePromotion.getImageSlider().get(position);
                    if (component != null) {
                        MallSliderAdapter.Data sliderData = new MallSliderAdapter.Data();
                        sliderData.url = component.url;
                        sliderData.clickThroughUrl = component.clickThroughUrl;
                        // The tracking name prefers the ref id and falls back to the alt text when
                        // the id is null or empty.
                        sliderData.name = TextUtils.isEmpty(component.mMabsRefId) ? component.altText : component.mMabsRefId;
                        sliderData.mMabsRefId = component.mMabsRefId;
                        mAdvancePromotionBoxListener.onSliderItemClick(sliderData, position);
                    }
                }

                break;
        }
    }
    //endregion

    //region BaseLandingFragment Implement
    @Override
    protected String getNewGaScreenName() {
        return "macau_shipping";
    }

    @Override
    protected String getCurrentZoneCode() {
        return "macau";
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.Macau;
    }

    @Override
    public String getGAScreenName() {
        return GAUtils.COMMON_ZONE_MACAU;
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        return mLandingHeader != null ? mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView : null;
    }
    //endregion

    public void mechanicReviewViewPingEnhancedEcommerceTag() {
        if (mHeaderMechanicReviewAdapter != null) {
            List<ImageComponent> imageList = mHeaderMechanicReviewAdapter.getData();
            if (imageList != null) {
                EcommPromoEventBuilder ecommPromoEventBuilderForReview = GTMUtils
                        .ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName());

                for (int i = 0; i < imageList.size(); i++) {
                    ImageComponent imageComponent = imageList.get(i);
                    // An empty click-through URL is reported as "NA".
                    String clickThroughUrl = StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA");
                    ecommPromoEventBuilderForReview.addPromotion(clickThroughUrl
                            , StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId,
                                    imageComponent.altText, "mabs_false")
                            , String.valueOf(i));
                }
                // A single ping sends all the promotions together, and it is still sent when the
                // list is empty.
                ecommPromoEventBuilderForReview.ping(getActivity());
            }
        }
    }
}
