package com.talterio.android.hktvmall.ui.fragments.homes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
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

public class MotherLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_MOTHER;

    private LandingHeader mLandingHeader;
    private boolean mEnlargeOnClick = false;
    private boolean mIsReviewShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mHotCategoryShow = false;
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;

    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    @BindView
    protected HKTVTextView mBackToTop;
    @BindView
    protected LandingRecyclerView mMainRv;

    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetMotherLandingCaller mGetMotherLandingCaller;
    private GetMotherMixAndMatchPromotionCaller mGetMotherMixAndMatchPromotionCaller;
    private GetMotherSkuPromotionCaller mGetMotherSkuPromotionCaller;
    private boolean mHasSavedState;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private List<PinkBoxView> mPinkBoxViewList;

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private boolean actionInOnWillShow = false;

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        // Returns null until the header exists.
        return mLandingHeader != null ? mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView : null;
    }

    @OnClick
    protected void backToTop() {
        if (mMainRv != null) {
            mMainRv.scrollToPosition(0);
        }
        // The button is hidden even when the list is missing.
        mBackToTop.setVisibility(View.GONE);
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // Events 903 and 905 are sent here only when the show path has not already taken the
        // action.
        if (!actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }

        // The callers are set up before state is restored or data is first loaded, since both of
        // those paths use them.
        setupApi();
        // A saved state is restored instead of fetching the data again.
        if (mHasSavedState) restoreState();
        else initialData();
        openLiveHubForDeeplink();
    }

    // Utils
    // Adds the pink box views of the given section (1 to 3) to the header and loads their data.
    private void viewPinkBox(int index) {
        int startIndex = 0;
        int endIndex = -1;

        ViewGroup viewGroup = null;
        // Any index other than 1, 2 or 3 leaves viewGroup null, so nothing is added.
        switch (index) {
            case 1:
                viewGroup = mLandingHeader.mPinkBoxPersonalizedViewSectionA;
                endIndex = 3;
                break;
            case 2:
                // Sections 2 and 3 set their "scrolled" flags when loaded, while section 1 sets
                // none.
                viewGroup = mLandingHeader.mPinkBoxPersonalizedViewSectionB;
                mPinkBoxPersonalizedViewSectionBScrolled = true;
                startIndex = 3;
                endIndex = 10;
                break;
            case 3:
                viewGroup = mLandingHeader.mPinkBoxPersonalizedViewSectionC;
                startIndex = 10;
                endIndex = 30;
                mPinkBoxPersonalizedViewSectionCScrolled = true;

                break;
        }

        // Section 1 covers list items 0 to 2, section 2 covers 3 to 9 and section 3 covers 10 to
        // 29. Both bounds are checked, so a shorter list just fills fewer views. For example, 12
        // items give section 3 only items 10 and 11.
        if (viewGroup != null && mPinkBoxViewList != null && !mPinkBoxViewList.isEmpty()) {
            // Only the first item of sections 2 and 3 is marked as a section start; index 0 is
            // skipped because section 1 opens the header and takes no such flag.
            for (int i = startIndex; i < endIndex && i < mPinkBoxViewList.size(); i++) {
                if (i == startIndex && i != 0) {
                    mPinkBoxViewList.get(i).setIsFirstViewInSection(true);
                }
                viewGroup.addView(mPinkBoxViewList.get(i));
                mPinkBoxViewList.get(i).fetchDataAndUpdateView();
            }
        }
    }

    private void updateReviews(List<ProductReviewCollection> productReviewCollections) {
        if (mLandingHeader == null)
            return;

        // A seed from nanoTime gives a different review order on each load. The shuffle reorders
        // the caller's list in place.
        long seed = System.nanoTime();
        Collections.shuffle(productReviewCollections, new Random(seed));

        if (productReviewCollections.size() > 0) {
            mLandingHeader.mReviewView.setVisibility(View.VISIBLE);
            mLandingHeader.mReviewView.setData(productReviewCollections);
        }else{
            mLandingHeader.mReviewView.setVisibility(View.GONE);
            mIsReviewShow = true;
        }
    }

    private void updateStoreContent(List<StoreContent> storeContents) {
        if (mLandingHeader == null)
            return;
        if (storeContents.size() > 0) {
            mLandingHeader.mStoreContentView.setVisibility(View.VISIBLE);
            mLandingHeader.mStoreContentView.setData(storeContents);
        }else {
            mLandingHeader.mStoreContentView.setVisibility(View.GONE);
        }
    }

    private void updateThankfulTopTenView(List<OCCProduct> productList) {
        // Unlike the other update methods, this one does not check mLandingHeader for null first.
        if (productList != null && productList.size() > 0) {
            this.mLandingHeader.thankfulTopTenView.setVisibility(View.VISIBLE);

            this.mLandingHeader.thankfulTopTenView.setData(mThankfulTopTenSearchQuery, productList);
        } else {
            mThankfulTopTenShow = true;
            this.mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }
    }

    private void updateTopTen(List<OCCProduct> productList) {
        if (mLandingHeader == null)
            return;
        if (productList.size() > 0) {
            mLandingHeader.mTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.mTopTenView.setData(productList, mTopProductsSearchQuery);
        }else{
            mLandingHeader.mTopTenView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getCurrentZoneCode() {
        return "mothernbaby";
    }

    @Override
    protected String getNewGaScreenName() {
        return "mother_and_baby";
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.Mother;
    }

    public void mechanicReviewViewPingEnhancedEcommerceTag() {
        if (mHeaderMechanicReviewAdapter != null) {
            List<ImageComponent> dataList = mHeaderMechanicReviewAdapter.getData();
            if (dataList != null) {
                EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_review").setCreativeScreenName(getNewGaScreenName());

                for (int i = 0; i < dataList.size(); i++) {
                    ImageComponent component = dataList.get(i);

                    // The promotion id falls back to "NA" when there is no click-through URL. The
                    // name uses the MABS id, then the alt text, then "mabs_false". The position is
                    // the item's index in the list.
                    builder.addPromotion(
                            StringUtils.getFirstNonEmptyString(new String[]{component.clickThroughUrl, "NA"}),
                            StringUtils.getFirstNonEmptyString(new String[]{component.mMabsRefId, component.altText, "mabs_false"}),
                            String.valueOf(i));
                }
                // One event is sent with all the items, and it is sent even when the list is
                // empty.
                builder.ping(getActivity());
            }
        }
    }

    @Override
    public void clickPromoHeaderBanner(int type, int position) {
        if (mLandingHeader == null) return;

        // Type 200 maps to the header slider, 201 to slider B and 202 to the advance promotion
        // box. Any other type is ignored.
        switch (type) {
            case 200:
                // Type 200 records that the click came from the enlarged view before forwarding it
                // to the header slider, so that the slider's click handling can tell it apart from
                // a direct tap.
                mEnlargeOnClick = true;
                mLandingHeader.mHeaderMallSlider.performItemClick(null, position, 0L);
                break;
            case 201:
                mLandingHeader.mMallSliderB.performItemClick(null, position, 0L);
                break;
            case 202:
                if (mLandingHeader.mAdvancePromotionBox != null) {
                    AdvancePromotion promo = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox();
                    if (promo != null && promo.getImageSlider() != null && mAdvancePromotionBoxListener != null) {
                        // The position is used directly as an index into the image slider and the
                        // element is cast to LandingImageComponent.
                        LandingImageComponent data = (LandingImageComponent) promo.getImageSlider().get(position);
                        if (data != null) {
                            MallSliderAdapter.Data sliderData = new MallSliderAdapter.Data();
                            sliderData.url = data.url;
                            sliderData.clickThroughUrl = data.clickThroughUrl;
                            // The display name falls back to the alt text when there is no MABS
                            // reference id.
                            sliderData.name = TextUtils.isEmpty(data.mMabsRefId) ? data.altText : data.mMabsRefId;
                            sliderData.mMabsRefId = data.mMabsRefId;
                            mAdvancePromotionBoxListener.onSliderItemClick(sliderData, position);
                        }
                    }
                }
                break;
        }
    }
}
