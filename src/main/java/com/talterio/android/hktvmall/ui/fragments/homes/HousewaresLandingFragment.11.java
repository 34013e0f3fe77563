package com.talterio.android.hktvmall.ui.fragments.homes;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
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

public class HousewaresLandingFragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener
{

    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_HOUSEWARES;
    @BindView protected HKTVTextView mBackToTop;
    @BindView protected LandingRecyclerView mMainRv;
    private boolean mEnlargeOnClick = false;

    /**
     * General BG caller
     */
    private GetHousewaresLandingCaller mGetHousewaresLandingCaller;
    private GetHousewaresSkuPromotionCaller mGetHousewaresSkuPromotionCaller;
    private GetHousewaresMixAndMatchPromotionCaller mGetHousewaresMixAndMatchPromotionCaller;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    /**
     * Data
     */

    private String mTopProductsSearchQuery = "";

    private String mThankfulTopTenSearchQuery = "";
    private boolean mIsCountdownViewShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mHotCategoryShow = false;
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;

    /**
     * Set when onWillShow has already broadcast the start-up events, so onCreateDelayed skips
     * them.
     */
    private boolean actionInOnWillShow = false;

    /**
     * Views
     */
    private LandingHeader mLandingHeader;
    private List<PinkBoxView> mPinkBoxViewList;

    /**
     * Adapter
     */
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;

    private boolean mHasSavedState;

    private void updateReviews(List<ProductReviewCollection> productReviewCollections){
        if(mLandingHeader == null) return;
        // A fresh time-based seed gives a different review order on each update. The shuffle
        // reorders the caller's list in place, so the list must be mutable and non-null.
        long seed = System.nanoTime();
        Collections.shuffle(productReviewCollections, new Random(seed));

        // An empty list hides the review block instead of showing an empty one.
        if(productReviewCollections.size()>0){
            mLandingHeader.mReviewView.setVisibility(View.VISIBLE);
            mLandingHeader.mReviewView.setData(productReviewCollections);
        }else{
            mLandingHeader.mReviewView.setVisibility(View.GONE);
        }

    }

    private void updateStoreContent(List<StoreContent> storeContents){
        if(mLandingHeader == null) return;
        // storeContents must be non-null; an empty list hides the store content block.
        if(storeContents.size()>0){
            mLandingHeader.mStoreContentView.setVisibility(View.VISIBLE);
            mLandingHeader.mStoreContentView.setData(storeContents);
        }else{
            mLandingHeader.mStoreContentView.setVisibility(View.GONE);
        }
    }

    private void updateThankfulTopTenView(List<OCCProduct> products){
        if(products!=null && products.size()>0){
            mLandingHeader.thankfulTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.thankfulTopTenView.setData(mThankfulTopTenSearchQuery,products );
        }else{
            // The flag is set only when the list is null or empty, i.e. when the view gets hidden.
            // Unlike the other update methods there is no null check on mLandingHeader here, so
            // callers must ensure the header exists.
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }
    }

    private void updateTopTen(List<OCCProduct> products){
        if(mLandingHeader == null) return;

        // products must be non-null here, unlike in updateThankfulTopTenView, which also accepts
        // null.
        if(products.size()>0){
            mLandingHeader.mTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.mTopTenView.setData(products, mTopProductsSearchQuery);
        }else{
            mLandingHeader.mTopTenView.setVisibility(View.GONE);
        }
    }

    private void viewPinkBox(int pinkBoxSection){

        ViewGroup pinkBoxSectionContainer = null;
        int pinkBoxStartIndex = -1;
        int pinkBoxEndIndex = -1;
        // Any section number other than 1, 2 or 3 leaves the container null and the method does
        // nothing.
        switch (pinkBoxSection){
            case 1:
                pinkBoxSectionContainer = mLandingHeader.mPinkBoxPersonalizedViewSectionA;
                pinkBoxStartIndex = 0;
                pinkBoxEndIndex = 3;
                break;

            case 2:
                pinkBoxSectionContainer = mLandingHeader.mPinkBoxPersonalizedViewSectionB;
                pinkBoxStartIndex = 3;
                pinkBoxEndIndex = 10;
                // Records that section B has been shown; section C's flag below does the same.
                // Nothing here guards against a second call, which would add the same views again.
                mPinkBoxPersonalizedViewSectionBScrolled = true;
                break;
            case 3:
                pinkBoxSectionContainer = mLandingHeader.mPinkBoxPersonalizedViewSectionC;
                pinkBoxStartIndex = 10;
                pinkBoxEndIndex = 30;
                mPinkBoxPersonalizedViewSectionCScrolled = true;
                break;

        }



        if(pinkBoxSectionContainer!= null){
            if (mPinkBoxViewList != null && !mPinkBoxViewList.isEmpty()) {
                // The window is [start, end): section A takes views 0-2, B takes 3-9, C takes
                // 10-29. Indices past the list size are skipped, so a short list fills only the
                // leading sections, e.g. 5 views fill A fully and B with 3 and 4 only.
                for(int i=pinkBoxStartIndex;i<pinkBoxEndIndex;i++){
                    if(i < mPinkBoxViewList.size()) {
                        // Only the first view of sections B and C is flagged as first in section;
                        // index 0 never is, so section A's opening view keeps its default look.
                        if(i == pinkBoxStartIndex &&  i!=0){
                            mPinkBoxViewList.get(i).setIsFirstViewInSection(true);
                        }
                        pinkBoxSectionContainer.addView(mPinkBoxViewList.get(i));
                        mPinkBoxViewList.get(i).fetchDataAndUpdateView();
                    }
                }

            }
        }
    }

    @OnClick
    protected void backToTop() {
        if (mMainRv != null) {
            mMainRv.scrollToPosition(0);
        }

        // The button is hidden right away rather than waiting for a scroll event after the jump to
        // the top.
        mBackToTop.setVisibility(View.GONE);
    }

    @Override
    protected String getCurrentZoneCode() {
        return "housewares";
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        return mLandingHeader == null ? null : mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView;
    }

    @Override
    public void clickPromoHeaderBanner(int adId, int index) {
        if(mLandingHeader == null) return;
        // The ad id selects which header slider receives the click: 200 the header mall slider,
        // 201 slider B, 202 the advance promotion box. Any other id is ignored.
        switch (adId) {
            case 200:
                // Set before the click so that the slider's click handling can tell the click came
                // from the enlarged promo view.
                mEnlargeOnClick = true;
                mLandingHeader.mHeaderMallSlider.performItemClick(null, index, 0);
                break;
            case 201:
                mLandingHeader.mMallSliderB.performItemClick(null, index, 0);
                break;
            case 202:
                if (mLandingHeader.mAdvancePromotionBox != null) {
                    AdvancePromotion advancePromotion = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox();
                    if (advancePromotion != null && advancePromotion.getImageSlider() != null && mAdvancePromotionBoxListener != null) {
                        // index must lie within the image slider list, or get throws
                        // IndexOutOfBoundsException.
                        LandingImageComponent cb = advancePromotion.getImageSlider().get(index);
                        if (cb != null) {
                            MallSliderAdapter.Data item = new MallSliderAdapter.Data();
                            item.url = cb.url;
                            item.clickThroughUrl = cb.clickThroughUrl;
                            // The reference id is used as the name when present, with the alt text
                            // as fallback.
                            item.name = TextUtils.isEmpty(cb.mMabsRefId) ? cb.altText : cb.mMabsRefId;
                            item.mMabsRefId = cb.mMabsRefId;
                            mAdvancePromotionBoxListener.onSliderItemClick(item, index);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    public void mechanicReviewViewPingEnhancedEcommerceTag(){
        if(mHeaderMechanicReviewAdapter != null){
            List<ImageComponent> imageComponents = mHeaderMechanicReviewAdapter.getData();
            if(imageComponents != null){
                // Each image is sent as a promotion whose position is its list index. Empty
                // click-through URLs are reported as "NA", and a missing reference id falls back
                // to the alt text and then to "mabs_false".
                EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW,"mechanics_review").setCreativeScreenName(getNewGaScreenName());

                for(int i = 0; i<imageComponents.size(); i++){
                    ImageComponent component = imageComponents.get(i);
                    builder.addPromotion(StringUtils.getFirstNonEmptyString(component.clickThroughUrl,"NA"), StringUtils.getFirstNonEmptyString(component.mMabsRefId,component.altText, "mabs_false"), String.valueOf(i));
                }

                // One ping is sent per call even when the list is empty, carrying no promotions.
                builder.ping(getActivity());
            }
        }
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        setProgressBar(true);

        // The two events are broadcast here only if onWillShow has not already handled them, so
        // they are not sent twice.
        if(!actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }

        // The callers are set up before restoring state or loading initial data, since both steps
        // may rely on them.
        setupApi();

        // A saved state is restored instead of reloading, which keeps the landing data from being
        // fetched again on recreation.
        if (mHasSavedState) {
            restoreState();
        } else {
            initialData();
        }

        openLiveHubForDeeplink();
    }

    @Override
    public PageZone getPageZone(){
        return PageZone.Housewares;
    }

    @Override
    protected String getNewGaScreenName() {
        return "housewares";
    }
}
