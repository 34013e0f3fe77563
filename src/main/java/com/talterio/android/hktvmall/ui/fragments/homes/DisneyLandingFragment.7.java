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
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import java.util.Collections;
import java.util.List;
import java.util.Random;

@Deprecated
public class DisneyLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener {

    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_DISNEY;

    @BindView(R.id.rvMain)
    protected RecyclerView mMainRv;

    @BindView(R.id.tvBackToTop)
    protected HKTVTextView mBackToTop;

    private LandingHeader mLandingHeader;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;

    private boolean mIsReviewShow = false;
    private boolean mThankfulTopTenShow = false;
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";
    private boolean actionInOnWillShow = false;
    private boolean mHasSavedState;

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        return mLandingHeader != null ? mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView : null;
    }

    /**
     * update mechanic reviews
     */
    private void updateReviews(List<ProductReviewCollection> reviews) {

        if (mLandingHeader == null) {
            return;
        }

        // The seed comes from the clock, so each update shows the reviews in a different order;
        // the list passed in is shuffled in place, so the caller's list changes too.
        long seed = System.nanoTime();
        Collections.shuffle(reviews, new Random(seed));

        if (reviews.size() > 0) {
            mLandingHeader.mReviewView.setVisibility(View.VISIBLE);
            mLandingHeader.mReviewView.setData(reviews);
        } else {
            // No data anymore
            mLandingHeader.mReviewView.setVisibility(View.GONE);
            // The flag is set only when the list is empty, not when reviews are shown.
            mIsReviewShow = true;
        }
    }

    /**
     * update store contents
     */
    private void updateStoreContent(List<StoreContent> storeContents) {

        if (mLandingHeader == null) {
            return;
        }

        if (storeContents.size() > 0) {
            mLandingHeader.mStoreContentView.setVisibility(View.VISIBLE);
            mLandingHeader.mStoreContentView.setData(storeContents);
        } else {
            // No data anymore
            mLandingHeader.mStoreContentView.setVisibility(View.GONE);
        }
    }

    /**
     * update thankful topten products
     */
    private void updateThankfulTopTenView(List<OCCProduct> topProducts) {

        // A null or empty list hides the view and sets mThankfulTopTenShow; this method has no
        // mLandingHeader null guard, unlike its siblings, so it must only run once the header
        // exists.
        if (topProducts != null && topProducts.size() > 0) {
            mLandingHeader.thankfulTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.thankfulTopTenView.setData(mThankfulTopTenSearchQuery, topProducts);
        } else {
            // No data anymore
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }
    }

    /**
     * update top products
     */
    private void updateTopTen(List<OCCProduct> topProducts) {

        if (mLandingHeader == null) {
            return;
        }

        // A non-empty list is passed with mTopProductsSearchQuery as the current value at call
        // time, so the query should be set before this runs.
        if (topProducts.size() > 0) {
            mLandingHeader.mTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.mTopTenView.setData(topProducts, mTopProductsSearchQuery);
        } else {
            // No data anymore
            mLandingHeader.mTopTenView.setVisibility(View.GONE);
        }
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    @OnClick(R.id.tvBackToTop)
    protected void backToTop() {
        if (mMainRv != null) {
            mMainRv.scrollToPosition(0);
        }
        // The button is hidden even when mMainRv is null.
        mBackToTop.setVisibility(View.GONE);
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    public void mechanicReviewViewPingEnhancedEcommerceTag() {
        if (mHeaderMechanicReviewAdapter != null) {
            List<ImageComponent> imageComponents = mHeaderMechanicReviewAdapter.getData();
            if (imageComponents != null) {
                EcommPromoEventBuilder eventBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName());

                // The loop index becomes the promotion position, so positions start at "0" and
                // follow the adapter's order.
                for (int i = 0; i < imageComponents.size(); i++) {
                    ImageComponent imageComponent = imageComponents.get(i);
                    eventBuilder.addPromotion(
                            StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                            String.valueOf(i));
                }
                eventBuilder.ping(getActivity());
            }
        }
    }


    @Override
    public PageZone getPageZone() {
        return PageZone.Disney;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // The 903 and 905 events are broadcast here only when the will-show path has not already
        // handled them, so they are not sent twice.
        if (!actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }

        // setupApi runs first so that both restoreState and initialData have the API set up before
        // they use it.
        setupApi();
        if (mHasSavedState) {
            restoreState();
        } else {
            initialData();
        }
    }

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    @Override
    public void clickPromoHeaderBanner(int type, int index) {
        if (mLandingHeader == null) {
            return;
        }

        // 200, 201 and 202 choose the header slider, slider B or the advance promotion box; other
        // values do nothing.
        switch(type) {
            case 200 :
                // This replays the click on the slider item at the given index with a null view
                // and id 0.
                mLandingHeader.mHeaderMallSlider.performItemClick(null, index, 0L);
                break;
            case 201 :
                mLandingHeader.mMallSliderB.performItemClick(null, index, 0L);
                break;
            case 202 :
                if (mLandingHeader.mAdvancePromotionBox != null) {
                    final AdvancePromotion promotion = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox();
                    // Nothing happens unless the box, its image slider and the listener all exist;
                    // get(index) is still not range-checked.
                    if (promotion != null && promotion.getImageSlider() != null && mAdvancePromotionBoxListener != null) {
                        final LandingImageComponent imageComponent = promotion.getImageSlider().get(index);
                        if (imageComponent != null) {
                            final MallSliderAdapter.Data data = new MallSliderAdapter.Data();
                            data.url = imageComponent.url;
                            data.clickThroughUrl = imageComponent.clickThroughUrl;
                            // The name falls back to the alt text when the MABS ref id is empty.
                            data.name = TextUtils.isEmpty(imageComponent.mMabsRefId) ? imageComponent.altText : imageComponent.mMabsRefId;
                            data.mMabsRefId = imageComponent.mMabsRefId;
                            mAdvancePromotionBoxListener.onSliderItemClick(data, index);
                        }
                    }

                }
                break;
            default :
                break;
        }
    }
}
