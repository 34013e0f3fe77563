package com.talterio.android.hktvmall.ui.fragments.homes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.fragments.cart.FlashSaleRevampViewModel;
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

public class PetCareLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_PETS;

    @BindView protected LandingRecyclerView mMainRv;
    @BindView protected HKTVTextView mBackToTop;

    private LandingHeader mLandingHeader;

    private GetPetCareLandingCaller mGetPetCareLandingCaller;

    private boolean mEnlargeOnClick = false;

    private boolean mAllPromotionShow = false;

    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private boolean mIsReviewShow = false;
    private boolean mBlogContentShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mBestDealsBannerShow = false;

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    private GetPetCareMixAndMatchPromotionCaller mGetPetCareMixAndMatchPromotionCaller;

    private List<PinkBoxView> mPinkBoxViewList;

    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;

    private boolean mHasSavedState;
    private boolean actionInOnWillShow = false;

    private boolean isShowVideoCardSlider = false;

    private FlashSaleRepository mFlashSaleRepository;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;

    private void updateReviews(List<ProductReviewCollection> data) {
        if (mLandingHeader == null) {
            return;
        }

        // A seed taken from the nano clock gives a different review order on each refresh. The
        // list passed in is shuffled in place, so the caller's list is reordered too.
        long seed = System.nanoTime();
        Collections.shuffle(data, new Random(seed));

        if (data.size() > 0) {
            mLandingHeader.mReviewView.setVisibility(View.VISIBLE);
            mLandingHeader.mReviewView.setData(data);
        } else {
            mLandingHeader.mReviewView.setVisibility(View.GONE);

            // The flag is set only when there are no reviews.
            mIsReviewShow = true;
        }
    }

    private void updateStoreContent(List<StoreContent> data) {
        if (mLandingHeader == null) {
            return;
        }

        // data must not be null; only the header is null-checked before data.size().
        if (data.size() > 0) {
            mLandingHeader.mStoreContentView.setVisibility(View.VISIBLE);
            mLandingHeader.mStoreContentView.setData(data);
        } else {
            mLandingHeader.mStoreContentView.setVisibility(View.GONE);
        }
    }

    private void updateThankfulTopTenView(List<OCCProduct> data) {
        // Unlike the other update methods, this one never checks mLandingHeader for null. A null
        // or empty list hides the view and sets mThankfulTopTenShow.
        if (data != null && data.size() > 0) {
            mLandingHeader.thankfulTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.thankfulTopTenView.setData(mThankfulTopTenSearchQuery, data);
        } else {
            mThankfulTopTenShow = true;

            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }
    }

    private void updateTopTen(List<OCCProduct> data) {
        if (mLandingHeader == null) {
            return;
        }

        // data must not be null here either; an empty list hides the top ten view.
        if (data.size() > 0) {
            mLandingHeader.mTopTenView.setVisibility(View.VISIBLE);
            mLandingHeader.mTopTenView.setData(data, mTopProductsSearchQuery);
        } else {
            mLandingHeader.mTopTenView.setVisibility(View.GONE);
        }
    }

    /** Attaches the pink box views of section 1, 2 or 3 to their header container. */
    private void viewPinkBox(int id) {
        ViewGroup vg = null;
        int i = 0;
        int condition = 0;
        if(id == 1) {
            vg = mLandingHeader.mPinkBoxPersonalizedViewSectionA;
            i = 0;
            condition = 3;
        } else if(id == 2) {
            vg = mLandingHeader.mPinkBoxPersonalizedViewSectionB;
            i = 3;
            condition = 10;
            // The scrolled flag for a section is set as soon as the id is matched, before the
            // empty-list check, so it reads true even when no view was attached.
            mPinkBoxPersonalizedViewSectionBScrolled = true;
        } else if(id == 3) {
            vg = mLandingHeader.mPinkBoxPersonalizedViewSectionC;
            i = 10;
            condition = 30;
            mPinkBoxPersonalizedViewSectionCScrolled = true;
        }

        // Any id other than 1, 2 or 3 leaves vg null and returns without doing anything.
        if (vg == null) {
            return;
        }

        if(mPinkBoxViewList == null || mPinkBoxViewList.isEmpty()) {
            return;
        }

        int start = i;
        // Each section takes indices from i up to but not including condition, clipped to the list
        // size: section 1 takes views 0-2, section 2 takes 3-9, section 3 takes 10-29. With 12
        // views, section 3 attaches only 10 and 11, and with 3 or fewer views sections 2 and 3 add
        // nothing.
        for( ; i<condition && i<mPinkBoxViewList.size(); i++) {

            // Only the first view of section 2 or 3 is marked as first in its section; view 0 is
            // never marked, because start is 0 for section 1.
            if(i == start && i != 0) { // first view of a section after the first one
                mPinkBoxViewList.get(i).setIsFirstViewInSection(true);
            }

            vg.addView(mPinkBoxViewList.get(i));
            mPinkBoxViewList.get(i).fetchDataAndUpdateView();
        }
    }

    @Override
    public void clickPromoHeaderBanner(int header, int index) {
        if (mLandingHeader == null) {
            return;
        }

        // The header codes identify which slider the enlarged promo came from: 200 is the header
        // mall slider, 201 is mall slider B, and 202 is the advance promotion box. Any other code
        // is ignored.
        switch (header) {
            case 200:
                // The flag records that this click came from the enlarged promo view and not from
                // a direct tap on the slider.
                mEnlargeOnClick = true;
                mLandingHeader.mHeaderMallSlider.performItemClick(null, index, 0);
                break;
            case 201:
                mLandingHeader.mMallSliderB.performItemClick(null, index, 0);
                break;
            case 202:
                if (mLandingHeader.mAdvancePromotionBox != null) {
                    AdvancePromotion data = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox();
                    if (data != null && data.getImageSlider() != null && mAdvancePromotionBoxListener != null) {
                        // index must lie within the image slider list, because get() is called
                        // without a range check.
                        LandingImageComponent item = data.getImageSlider().get(index);
                        if (item != null) {
                            MallSliderAdapter.Data tmp = new MallSliderAdapter.Data();
                            tmp.url = item.url;
                            tmp.clickThroughUrl = item.clickThroughUrl;
                            // The tracking name falls back to the alt text when the MABS ref id is
                            // empty.
                            tmp.name = TextUtils.isEmpty(item.mMabsRefId) ? item.altText : item.mMabsRefId;
                            tmp.mMabsRefId = item.mMabsRefId;
                            mAdvancePromotionBoxListener.onSliderItemClick(tmp, index);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.PetCare;
    }

    @OnClick protected void backToTop() {
        if(mMainRv != null) {
            mMainRv.scrollToPosition(0);
        }

        // mBackToTop is hidden even when mMainRv is null. It is not null-checked here.
        mBackToTop.setVisibility(View.GONE);
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        // This returns null until the header has been created.
        return mLandingHeader != null ? mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView : null;
    }

    @Override
    protected String getNewGaScreenName() {
        return "pets";
    }

    @Override
    protected String getCurrentZoneCode() {
        return "pets";
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // The two events are broadcast only when onWillShow has not already handled the page-show
        // actions, so they are not sent twice.
        if (!actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }

        setupApi();
        // Saved state is restored instead of reloading, so data fetched earlier is not requested
        // again. The APIs are set up first because both paths rely on the callers.
        if (mHasSavedState) {
            restoreState();
        } else {
            initialData();
        }

        openLiveHubForDeeplink();
    }

    public void mechanicReviewViewPingEnhancedEcommerceTag() {
        LandingCommonMechanicReviewAdapter adapter = mHeaderMechanicReviewAdapter;
        if (adapter != null) {
            List<ImageComponent> data = adapter.getData();
            if (data != null) {
                // One view event is sent for the whole batch, with each item's list position as
                // its creative slot. For example, 3 items are sent as slots "0", "1" and "2".
                EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName());

                for (int i=0; i<data.size(); i++) {
                    ImageComponent item = data.get(i);
                    builder.addPromotion(
                            StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(item.mMabsRefId, item.altText, "mabs_false"),
                            String.valueOf(i)
                    );
                }

                builder.ping(getActivity());
            }
        }
    }
}
