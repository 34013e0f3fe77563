package com.talterio.android.hktvmall.ui.fragments.homes;

import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalSkuPromotionCaller;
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
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ElectricalLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_HOMENFAMILY;

    @BindView
    protected LandingRecyclerView mMainRv;

    @BindView
    protected HKTVTextView mBackToTop;
    private LandingHeader mLandingHeader;

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;


    private GetElectricalLandingCaller mGetElectricalLandingCaller;
    private GetElectricalMixAndMatchPromotionCaller mGetElectricalMixAndMatchPromotionCaller;
    private GetElectricalSkuPromotionCaller mGetElectricalSkuPromotionCaller;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;


    private boolean mEnlargeOnClick = false;

    private boolean mIsReviewShow = false;
    private boolean mIsMerchanicViewShow = false;

    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;

    private boolean mIsFlashSaleViewShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;

    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";
    private boolean actionInOnWillShow = false;


    private boolean mHasSavedState;

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // The 903 and 905 events are broadcast here only when onWillShow has not already taken
        // that action, so they are not sent twice.
        if (!actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }

        // The callers must be set up before restoreState or initialData runs, since either path
        // may start requests.
        setupApi();

        // A saved state is restored in place of a fresh load, so the data is not fetched again.
        if (mHasSavedState) {
            restoreState();
        } else {
            initialData();
        }
        openLiveHubForDeeplink();
    }

    private void updateReviews(List<ProductReviewCollection> reviews) {
        if (mLandingHeader == null) return;

        // randomize the reviews
        long seed = System.nanoTime();
        // Shuffles the caller's list in place, so the order is also changed for anyone else
        // holding this list. A nanoTime seed gives a different order on each load.
        Collections.shuffle(reviews, new Random(seed));

        if (reviews.size() > 0) {
            mLandingHeader.mReviewView.setVisibility(View.VISIBLE);
            mLandingHeader.mReviewView.setData(reviews);
        } else {
            mLandingHeader.mReviewView.setVisibility(View.GONE);
            // The review flag is set only when the list is empty, so here it records that the
            // review section was handled with nothing to show.
            mIsReviewShow = true;
        }
    }

    private void updateStoreContent(List<StoreContent> contentList) {
        if (mLandingHeader == null) return;


        // contentList must not be null; only the header is checked before size() is called.
        if (contentList.size() > 0) {
            mLandingHeader.mStoreContentView.setVisibility(View.VISIBLE);
            mLandingHeader.mStoreContentView.setData(contentList);
        } else {
            mLandingHeader.mStoreContentView.setVisibility(View.GONE);
        }
    }


    private void updateThankfulTopTenView(List<OCCProduct> products) {


        // Unlike the other update methods, this one has no mLandingHeader null guard, so it must
        // run only after the header exists.
        if (products == null || products.size() <= 0) {
            // The flag is set only on the empty or null path, marking the section as settled with
            // nothing to show.
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        } else {
            mLandingHeader.thankfulTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.thankfulTopTenView.setData(mThankfulTopTenSearchQuery, products);
        }
    }

    private void updateTopTen(List<OCCProduct> products) {
        if (mLandingHeader == null) return;

        // products must not be null; size() is called without a null check.
        if (products.size() > 0) {
            mLandingHeader.mTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.mTopTenView.setData(products, mTopProductsSearchQuery);
        } else {
            mLandingHeader.mTopTenView.setVisibility(View.GONE);
        }
    }

    @OnClick
    protected void backToTop() {
        if (mMainRv != null) {
            mMainRv.scrollToPosition(0);
        }
        // The back-to-top button is hidden even if the list is not bound, which leaves the button
        // state consistent either way.
        mBackToTop.setVisibility(View.GONE);
    }

    @Override
    public void clickPromoHeaderBanner(int sliderType, int position) {
        if (mLandingHeader == null) return;

        switch (sliderType) {
            case 200:
                // Only the header slider sets mEnlargeOnClick before the click is replayed, so a
                // click coming back from the enlarged view can be told apart from a normal tap.
                mEnlargeOnClick = true;
                // The item click is replayed on the header slider with a null view and id 0, so
                // its handler must rely only on position.
                mLandingHeader.mHeaderMallSlider.performItemClick(null, position, 0);
                break;
            case 201:
                mLandingHeader.mMallSliderB.performItemClick(null, position, 0);
                break;
            case 202:

                if (mLandingHeader.mAdvancePromotionBox == null) {
                    return;
                }

                AdvancePromotion advancePromotion = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox();
                if (advancePromotion == null) {
                    return;
                }

                if (advancePromotion.getImageSlider() == null) {
                    return;
                }

                if (mAdvancePromotionBoxListener != null) {

                    // get(position) throws IndexOutOfBoundsException if position is outside the
                    // slider list; only a null element is skipped here, not a short list.
                    LandingImageComponent component = advancePromotion.getImageSlider().get(position);
                    if (component != null) {
                        MallSliderAdapter.Data data = new MallSliderAdapter.Data();
                        data.url = component.url;
                        data.clickThroughUrl = component.clickThroughUrl;
                        // The tracked name prefers the MABS reference id and falls back to the alt
                        // text only when that id is null or empty.
                        data.name = TextUtils.isEmpty(component.mMabsRefId) ? component.altText : component.mMabsRefId;
                        data.mMabsRefId = component.mMabsRefId;
                        mAdvancePromotionBoxListener.onSliderItemClick(data, position);
                    }
                }
                break;
        }
    }

    @Override
    protected String getCurrentZoneCode() {
        return "homenfamily";
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        // Returns null until the header is created; callers must handle that case.
        return mLandingHeader != null ? mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView : null;
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    @Override
    protected String getNewGaScreenName() {
        return "home_and_family";
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.HomeFamily;
    }

    public void mechanicReviewViewPingEnhancedEcommerceTag() {
        if (mHeaderMechanicReviewAdapter == null) return;

        List<ImageComponent> components = mHeaderMechanicReviewAdapter.getData();
        if (components == null) return;

        EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_review")
                .setCreativeScreenName(getNewGaScreenName());
        // The loop index is used as the creative slot, so the slots are zero-based in adapter
        // order. For example, the third banner reports "2".
        for (int i = 0; i < components.size(); i++) {
            ImageComponent component = components.get(i);
            String[] urlCandidates = new String[2];
            urlCandidates[0] = component.clickThroughUrl;
            urlCandidates[1] = "NA";
            // The URL falls back to "NA" when the click-through URL is empty, so a promotion is
            // never sent with a blank URL.
            String promotionUrl = StringUtils.getFirstNonEmptyString(urlCandidates);
            String[] nameCandidates = new String[3];
            nameCandidates[0] = component.mMabsRefId;
            nameCandidates[1] = component.altText;
            // The name falls back in order: MABS id, then alt text, then "mabs_false".
            nameCandidates[2] = "mabs_false";
            builder.addPromotion(promotionUrl, StringUtils.getFirstNonEmptyString(nameCandidates), String.valueOf(i));
        }
        // All promotions go out in one view event, and only after the loop has finished.
        builder.ping(getActivity());
    }


}
