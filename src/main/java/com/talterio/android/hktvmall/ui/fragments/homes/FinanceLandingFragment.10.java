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
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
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

public class FinanceLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener {

    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_FINANCE;

    private LandingHeader mLandingHeader;

    @BindView(R.id.landing_main_rv)
    protected LandingRecyclerView mMainRv;

    @BindView(R.id.landing_up)
    protected HKTVTextView mBackToTop;

    private boolean mHasSavedState;

    private boolean mEnlargeOnClick = false;
    private boolean mIsStoreContentShow = false;
    private boolean mIsReviewShow = false;
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private HeroShowViewModel mHeroShowViewModel;

    private boolean actionInOnWillShow = false;

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    /**
     * Jumps straight to the top without scrolling and hides the button right away, even if the
     * list is missing.
     */
    @OnClick(R.id.landing_up)
    protected void backToTop() {
        if (this.mMainRv != null) {
            this.mMainRv.scrollToPosition(0);
        }
        this.mBackToTop.setVisibility(View.GONE);
    }

    private void updateReviews(List<ProductReviewCollection> productReviewCollections) {

        if(mLandingHeader == null){
            return;
        }

        long seed = System.nanoTime();
        // A fresh nanoTime seed gives a different review order on each call; the shuffle reorders
        // the caller's list in place, so the caller sees the new order too.
        Collections.shuffle(productReviewCollections, new Random(seed));

        // An empty list hides the review view, and only in that case is mIsReviewShow set to true.
        if (productReviewCollections.size() > 0) {
            mLandingHeader.mReviewView.setVisibility(View.VISIBLE);
            mLandingHeader.mReviewView.setData(productReviewCollections);
        } else {
            // update default view if no data
            mLandingHeader.mReviewView.setVisibility(View.GONE);
            // This flag is set only when there are no reviews, never when reviews are shown.
            mIsReviewShow = true;
        }
    }

    private void updateStoreContent(List<StoreContent> storeContents) {

        if(mLandingHeader == null){
            return;
        }

        // The list must not be null; only emptiness is handled here.
        if (storeContents.size() > 0) {
            mLandingHeader.mStoreContentView.setVisibility(View.VISIBLE);
            mLandingHeader.mStoreContentView.setData(storeContents);
        } else {
            // update default view if no data
            mLandingHeader.mStoreContentView.setVisibility(View.GONE);
        }
    }

    /**
     * This method does not check mLandingHeader for null, unlike its sibling update methods, so it
     * must only run after the header exists. A null or empty list hides the view and sets
     * mThankfulTopTenShow.
     */
    private void updateThankfulTopTenView(List<OCCProduct> products){

        if(products != null && products.size() > 0){
            mLandingHeader.thankfulTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.thankfulTopTenView.setData(mThankfulTopTenSearchQuery, products);
        }else{
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }
    }

    private void updateTopTen(List<OCCProduct>products){

        if(mLandingHeader == null){
            return;
        }

        // The list must not be null; an empty list hides the top ten view.
        if(products.size() > 0){
            mLandingHeader.mTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.mTopTenView.setData(products, mTopProductsSearchQuery);
        }else{
            mLandingHeader.mTopTenView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getCurrentZoneCode() {
        return "finance";
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.Finance;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

  @Override
  protected String getNewGaScreenName() {
    return "insurance_and_finance";
  }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    /**
     * This sends one view event for every mechanic review item, with the item's position as the
     * creative slot. A missing click URL is sent as "NA", and the name falls back from mMabsRefId
     * to altText to "mabs_false".
     */
    public void mechanicReviewViewPingEnhancedEcommerceTag() {
      if(mHeaderMechanicReviewAdapter == null) {
        return;
      }
      List<ImageComponent> vms = mHeaderMechanicReviewAdapter.getData();
      if(vms == null) {
        return;
      }
      EcommPromoEventBuilder ecommPromoEventBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_review")
              .setCreativeScreenName(getNewGaScreenName());
      for (int i=0; i<vms.size(); ++i) {
        ImageComponent vm = vms.get(i);
        ecommPromoEventBuilder.addPromotion(StringUtils.getFirstNonEmptyString(vm.clickThroughUrl, "NA")
                , StringUtils.getFirstNonEmptyString(vm.mMabsRefId, vm.altText, "mabs_false")
                , String.valueOf(i));
      }
      ecommPromoEventBuilder.ping(getActivity());
    }

    /**
     * Action 200 is the header slider, 201 is slider B and 202 is the advance promotion box; any
     * other action is ignored. The index is passed through unchanged to the chosen target.
     */
    @Override
    public void clickPromoHeaderBanner(int action, int index) {
        if (mLandingHeader == null) {
            return;
        }
        switch (action) {
            case 200: {
                // This is set before the click so the slider's click handling can tell that the
                // click came from the enlarged promo view.
                mEnlargeOnClick = true;
                mLandingHeader.mHeaderMallSlider.performItemClick(null, index, 0);
                break;
            }

            case 201: {
                mLandingHeader.mMallSliderB.performItemClick(null, index, 0);
                break;
            }

            case 202:
                AdvancePromotionBox advancePromotionBox = mLandingHeader.mAdvancePromotionBox;
                if (advancePromotionBox != null) {
                    AdvancePromotion advancePromotion = advancePromotionBox.getHeaderAdvancePromotionBox();
                    if (advancePromotion != null && advancePromotion.getImageSlider() != null) {
                        MallSliderAdapter.Data data = null;
                        if (mAdvancePromotionBoxListener != null) {
                            // The index must be within the image slider list, or get throws.
                            LandingImageComponent list = advancePromotion.getImageSlider().get(index);
                            if (list != null) {
                                data = new MallSliderAdapter.Data();
                                data.url = list.url;
                                data.clickThroughUrl = list.clickThroughUrl;
                                // This matches the tracking name fallback elsewhere: mMabsRefId
                                // when present, otherwise altText.
                                data.name = TextUtils.isEmpty(list.mMabsRefId) ? list.altText : list.mMabsRefId;
                                data.mMabsRefId = list.mMabsRefId;

                                mAdvancePromotionBoxListener.
                                        onSliderItemClick(data, index);
                            }

                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // The 903 and 905 events are broadcast here only if onWillShow has not already handled
        // them, so they are not sent twice.
        if (!actionInOnWillShow) {
          HKTVmallEvent.getInstance().broadcastEvent(903);
          HKTVmallEvent.getInstance().broadcastEvent(905);
        }

        // The API must be set up before either restoreState or initialData runs, since both of
        // them may load data through it.
        this.setupApi();

        // A saved state is restored instead of reloading, which keeps the data already loaded.
        if (mHasSavedState) {
            this.restoreState();
        } else {
            this.initialData();
        }

        openLiveHubForDeeplink();
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        // Returns null until the header has been created.
        return (mLandingHeader != null) ? mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView : null;
    }

}
