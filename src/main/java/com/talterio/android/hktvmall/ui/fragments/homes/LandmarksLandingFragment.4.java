package com.talterio.android.hktvmall.ui.fragments.homes;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksAdvancePromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksBrandsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksStylePromoCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandmarksAdvancePromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandmarksBrandsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandmarksLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandmarksStylePromoParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandmarksLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.fragments.cart.FlashSaleRevampViewModel;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks.LandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;
import java.util.List;

public class LandmarksLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, LandingHeader.LandingHeaderListener, HKTVmallEvent.Listener {

    @BindView(R.id.rvMain)
    protected LandingRecyclerView mMainRv;
    private LandmarksLandingRecyclerAdapter mLandingRecyclerAdapter;

    private LandingHeader mLandingHeader;

    //api
    private GetLandmarksLandingCaller mGetLandmarksLandingCaller;
    private GetLandmarksAdvancePromotionCaller mGetLandmarksAdvancePromotionCaller;
    private GetLandmarksBrandsCaller mGetLandmarksBrandsCaller;
    private GetLandmarksStylePromoCaller mGetLandmarksStylePromoCaller;

    private GetLandmarksLandingParser mGetLandmarksLandingParser;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private FlashSaleRepository mFlashSaleRepository;
    private GetLandmarksAdvancePromotionParser mGetLandmarksAdvancePromotionParser;
    private GetLandmarksBrandsParser mGetLandmarksBrandsParser;
    private GetLandmarksStylePromoParser mGetLandmarksStylePromoParser;
    private HeroShowViewModel mHeroShowViewModel;
    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;

    private Bundle mApiResponseBundle;

    private boolean isKeepToHeroShowAPI = false;

    private boolean mCalling = false;

    private int mLazyLoadAdvancePromotionCurrentPage = 0;
    /**
     * A value of -1 means no total is known yet; restoreState treats any value of zero or below as
     * nothing to load.
     */
    private int mTotalNumberOfAdvancePromotion = -1;
    private boolean mLazyLoadAdvancePromotionEnded = false;

    private boolean mEnlargeOnClick = false;

    private boolean mLazyLoadFeaturedCategoriesEnded = false;

    private boolean mLazyLoadBrandsEnded = false;
    private int mLazyLoadBrandsCurrentPage = -1;
    private int mTotalNumberOfBrands = -1;

    private boolean mLazyLoadStylePromoEnded                = false;
    private int     mLazyLoadStylePromoCurrentPage          = -1;
    private int     mTotalNumberOfStylePromoPage            = -1;
    private VideoDeeplinkModel mVideoDeeplinkModel;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private boolean mBestDealsBannerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mBlogContentShow = false;

    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    private boolean isHeroShowViewNotNull() {
        if(mLandingHeader == null){
            return false;
        }
        return mLandingHeader.heroShowView != null;
    }

    /**
     * Layout modes 2, 3 and 4 all count as the small-screen state; any other mode, or no live show
     * view, returns false.
     */
    private boolean isLiveShowViewSmallScreenNow(){
        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 2) {
                return true;
            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 3){
                return true;
            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 4){
                return true;
            }
        }
        return false;
    }

    private boolean isVideoCardSliderVisible(){
        if (this.mLandingHeader != null && this.mLandingHeader.lscsView != null){
            // The slider counts as visible once at least 25% of its list item is showing, based on
            // the 0.25f threshold.
            return ScreenUtils.isRecyclerViewItemVisible(this.mLandingHeader.lscsView.getLiveShowListRecyclerView(), 0.25f);
        }else{
            return false;
        }
    }

    private boolean isViewOnWindow(View view) {
        if (view == null) {
            return false;
        }

        // The hit rect of the main list is passed in as the output Rect for getLocalVisibleRect,
        // which overwrites it, so the call reports whether any part of the view is visible.
        Rect tmpRect = new Rect();
        mMainRv.getHitRect(tmpRect);

        return view.getLocalVisibleRect(tmpRect);
    }

    /**
     * Removes the finished caller from the pending list and reports true only when no callers
     * remain. A null caller removes nothing, so it just checks whether the list is already empty.
     */
    private boolean missingAllData(HKTVCaller caller) {
        if(caller!=null) {
            mPendingCallers.remove(caller);
        }
        if(mPendingCallers.isEmpty()){
            return true;
        }

        return false;
    }

    private void registerHKTVMallListener() {
        HKTVmallEvent.getInstance().addListener(this, new int[]{915, 919, 918, 301, 302, 920, 921, 922, 923});
    }

    /**
     * Null callers are ignored, so the pending list only ever holds real callers for
     * missingAllData to clear.
     */
    private void registerPendingCaller(HKTVCaller caller) {
        if(caller!=null) {
            mPendingCallers.add(caller);
        }
    }

    private void replayHeroShow(){

        // Hero show playback is only restarted while this fragment's zone is the current zone.
        if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            return;
        }

        // Replays the stored streaming URL only when one exists and the player is not already
        // playing, so a running stream is not restarted.
        if (isHeroShowViewNotNull()&& mHeroShowViewModel != null && mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null && !mLandingHeader.heroShowView.isPlayerPlaying()) {
            mLandingHeader.heroShowView.setPlayerStreamingUrlANDStatToPlay(mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false);
        }
    }

    /**
     * mApiResponseBundle and the four parsers and callers must be non-null before this runs, since
     * none is checked here.
     */
    private void restoreState() {

        // Each key falls back to the current field value, so a bundle without the key leaves the
        // field unchanged. The brands and style-promo keys are spelled "CUREENT", and reads must
        // match the keys that were written.
        mLazyLoadAdvancePromotionCurrentPage = mApiResponseBundle.getInt("BUNDLETAG_LAZYLOAD_ADV_PROMO_CURRENT_PAGE", mLazyLoadAdvancePromotionCurrentPage);
        mTotalNumberOfAdvancePromotion = mApiResponseBundle.getInt("BUNDLETAG_TOTAL_NUMBER_OF_ADVANCE_PROMOTION", mTotalNumberOfAdvancePromotion);
        mLazyLoadAdvancePromotionEnded = mApiResponseBundle.getBoolean("BUNDLETAG_LAZYLOAD_ADV_PROMO_ENDED", mLazyLoadAdvancePromotionEnded);
        mLazyLoadFeaturedCategoriesEnded = mApiResponseBundle.getBoolean("BUNDLETAG_LAZYLOAD_FEATURED_CATEGORIES_ENDED", mLazyLoadFeaturedCategoriesEnded);
        mLazyLoadBrandsCurrentPage = mApiResponseBundle.getInt("BUNDLETAG_LAZYLOAD_BRANDS_CUREENT_PAGE", mLazyLoadBrandsCurrentPage);
        mTotalNumberOfBrands = mApiResponseBundle.getInt("BUNDLETAG_TOTAL_NUMBER_OF_BRANDS", mTotalNumberOfBrands);
        mLazyLoadBrandsEnded = mApiResponseBundle.getBoolean("BUNDLETAG_LAZYLOAD_BRANDS_ENDED", mLazyLoadBrandsEnded);

        mLazyLoadStylePromoCurrentPage = mApiResponseBundle.getInt("BUNDLETAG_LAZYLOAD_STYLE_PROMO_CUREENT_PAGE", mLazyLoadStylePromoCurrentPage);
        mTotalNumberOfStylePromoPage = mApiResponseBundle.getInt("BUNDLETAG_TOTAL_NUMBER_OF_STYLE_PROMO", mTotalNumberOfStylePromoPage);
        mLazyLoadStylePromoEnded = mApiResponseBundle.getBoolean("BUNDLETAG_LAZYLOAD_STYLE_PROMO_ENDED", mLazyLoadStylePromoEnded);

        // All four parsers run before any fetch, so each section that restores from the bundle is
        // left alone and only the sections that fail to restore are refetched.
        boolean restoreDone = mGetLandmarksLandingParser.parseAll(mApiResponseBundle);
        boolean restoreDoneAdP = mGetLandmarksAdvancePromotionParser.parseAll(mApiResponseBundle);
        boolean restoreDoneBrands = mGetLandmarksBrandsParser.parseAll(mApiResponseBundle);
        boolean restoreDoneStylePromo = mGetLandmarksStylePromoParser.parseAll(mApiResponseBundle);

        if (!restoreDone) {
            // The featured-categories flag is reset so the landing response can load that section
            // again from the start.
            mLazyLoadFeaturedCategoriesEnded = false;
            mGetLandmarksLandingCaller.fetch();
        }

        // When advance promotion data does not restore, a fetch happens only if the saved total is
        // positive; a total of zero or the default -1 marks the section as ended, so no request is
        // sent.
        if (!restoreDoneAdP) {
            if (mTotalNumberOfAdvancePromotion > 0) {
                mLazyLoadAdvancePromotionCurrentPage = 1;
                mLazyLoadAdvancePromotionEnded = false;
                // Advance promotion paging starts at page 1, while brands and style promos below
                // start at page 0.
                mGetLandmarksAdvancePromotionCaller.fetch(1);
            } else {
                mLazyLoadAdvancePromotionEnded = true;
            }
        }

        if(!restoreDoneBrands) {
            if(mTotalNumberOfBrands > 0){
                mLazyLoadBrandsCurrentPage = 0;
                mLazyLoadBrandsEnded = false;
                // Brands reload from page 0 with a page size of 100; style promos below use a page
                // size of 60.
                mGetLandmarksBrandsCaller.fetch(0, 100);
            } else {
                mLazyLoadBrandsEnded = true;
            }
        }

        if(!restoreDoneStylePromo){
            if(mTotalNumberOfStylePromoPage > 0) {
                mLazyLoadStylePromoCurrentPage = 0;
                mLazyLoadStylePromoEnded = false;
                mGetLandmarksStylePromoCaller.fetch(0, 60);
            }else {
                mLazyLoadStylePromoEnded = true;
            }
        }
    }

    /**
     * Does nothing unless the header and its hero show view exist.
     */
    private void resumeHeroShow(boolean hasForcedPause){
        if(mLandingHeader != null && mLandingHeader.heroShowView != null) {
            mLandingHeader.heroShowView.show();
            if(!mLandingHeader.heroShowView.isPlayerPlaying()) {
                mLandingHeader.heroShowView.setClosedView(false);
                replayHeroShow();
                mLandingHeader.heroShowView.startAutoScroll();
            }

            // The small-screen live show player is closed when it overlaps the mid-screen hero
            // player or when a forced pause was requested, which keeps two players from running at
            // once.
            if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || hasForcedPause) {
                ILiveShowView player = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
                if (player != null) {
                    player.closeView();
                }
            }
        }
    }

    /**
     * Keeps the fragment flag and the adapter's loading state in step. The adapter is updated only
     * if it has been created.
     */
    private void setCallingNext(boolean calling) {
        mCalling = calling;

        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(calling);
        }
    }

    private void openLiveHubForDeeplink() {
        // The deeplink model is cleared after use so the live hub opens for it only once.
        if (mVideoDeeplinkModel != null && mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.setZoneNameForDeeplink("thirteenlandmarks", mVideoDeeplinkModel);
            mVideoDeeplinkModel = null;
        }
    }

	private void refreshLiveShowCardSlider() {
		if (this.mLandingHeader == null || this.mLandingHeader.lscsView == null) {
			return;
		}
		// Because the guard above returns when mLandingHeader is null, this expression is always
		// false here, so the slider is refreshed without a data-set update.
		boolean updateDataSet = isViewOnWindow(this.mLandingHeader.lscsView) && this.mLandingHeader == null;
		this.mLandingHeader.lscsView.refreshStreamingLiveShowList(true, false, updateDataSet);
	}

}
