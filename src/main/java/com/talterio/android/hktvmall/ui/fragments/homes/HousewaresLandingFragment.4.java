package com.talterio.android.hktvmall.ui.fragments.homes;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.occ.GetHousewaresLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetHousewaresMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetHousewaresSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.HousewaresLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;
import java.util.List;

public class HousewaresLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    @BindView
    protected LandingRecyclerView mMainRv;

    private boolean mCalling = false;

    // Lazy load
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private LandingHeader mLandingHeader;
    private HousewaresLandingRecyclerAdapter mLandingRecyclerAdapter;
    private boolean mEnlargeOnClick = false;

    //CMS
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";
    private boolean mThankfulTopTenShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private ImageComponent mBestDealsBannerObj;
    private boolean mAllPromotionShow = false;
    private boolean mBlogContentShow = false;
    private boolean mStoreVoucherShow = false;

    private KOCRecommendationsRepository kocRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;

    // Bg caller
    private GetHousewaresLandingCaller mGetHousewaresLandingCaller;
    private GetHousewaresMixAndMatchPromotionCaller mGetHousewaresMixAndMatchPromotionCaller;
    private GetHousewaresSkuPromotionCaller mGetHousewaresSkuPromotionCaller;
    private SearchProductCaller mSearchProductCaller;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;

    // Bg parser
    private GetHousewaresLandingParser mGetHousewaresLandingParser;
    private GetHousewaresMixAndMatchPromotionParser mGetHousewaresMixAndMatchPromotionParser;
    private GetHousewaresSkuPromotionParser mGetHousewaresSkuPromotionParser;
    private SearchProductParser mSearchProductParser;
    private PiGetLandingProductParser mPiGetLandingProductParser;

    // bundle
    private Bundle mBundle;

    // live show
    private HeroShowViewModel mHeroShowViewModel;
    private VideoDeeplinkModel mVideoDeeplinkModel;

    private Observer<LiveData> flashSaleRevampDataObserver;
    private Observer<Exception> flashSaleRevampErrorObserver;


    //callers whose data has not arrived yet
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();


    private boolean wasMiniHeroShowClosedByUser = false;


    private boolean isShowVideoCardSlider = false;


    private boolean isKeepToHeroShowAPI = false;

    /**
     * Mutates and returns the same list it was given; ads are inserted in adList order, so each
     * insert shifts the positions of earlier-inserted items.
     */
    private List<OCCProduct> insertAdProduct(List<OCCProduct> list, List<AdvertisingProduct> adList) {
        if (adList.size() > 0) {
            for (AdvertisingProduct ad : adList) {
                // Null ads and ads with a negative position are skipped, so only non-negative
                // positions reach the index logic below.
                if (ad != null && ad.getPosition() >= 0) {

                    OCCProduct adPro = ad.getOccProductWithAds();

                    // Ads without a mabs reference id are dropped entirely, not inserted without
                    // one.
                    if (!StringUtils.isNullOrEmpty(ad.getMabsRefId())) {
                        adPro.setMabsid(ad.getMabsRefId());
                        adPro.setMabsRefId(ad.getMabsRefId());
                        // Ads whose position lies within the current list are inserted at that
                        // index and shift later items down; any position at or past the end
                        // appends instead, so an ad at position 10 in a 4-item list lands at index
                        // 4.
                        if (ad.getPosition() < list.size()) {
                            list.add(ad.getPosition(), adPro);
                        } else {
                            list.add(adPro);
                        }
                    }
                }
            }
        }

        return list;
    }

    //return true if hero show exist
    private boolean isHeroShowViewNotNull() {
        if (mLandingHeader == null) {
            return false;
        } else {
            return mLandingHeader.heroShowView != null;
        }
    }

    /**
     * check if the LiveShow view is in one of the small screen layout modes (2, 3 or 4)
     */
    private boolean isLiveShowViewSmallScreenNow() {
        // Check live show status
        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 2) {
                return true;
            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 3) {
                return true;
            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 4) {
                return true;
            }
        }

        return false;
    }

    private boolean isVideoCardSliderVisible() {
        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            // Counts the slider as visible when at least a quarter of its first list item shows on
            // screen.
            return ScreenUtils.isRecyclerViewItemVisible(mLandingHeader.lscsView.getLiveShowListRecyclerView(), 0.25f);
        }
        return false;
    }

    /**
     * check if the view is visible on screen
     * @param view check view
     * @return true if some part of the view is visible. false otherwise
     */
    private boolean isViewOnWindow(View view) {
        // A missing view is treated as not visible.
        if (view == null) return false;

        Rect mainRv_rect = new Rect();
        mMainRv.getHitRect(mainRv_rect);

        return view.getLocalVisibleRect(mainRv_rect);
    }


    /**
     * Despite the name, returns true once every registered caller has reported back; passing null
     * checks the state without removing anything.
     */
    private boolean missingAllData(HKTVCaller hktvCaller) {
        if (hktvCaller != null) {
            // remove drops only one matching entry, so a caller registered twice must report twice
            // before the list empties.
            mPendingCallers.remove(hktvCaller);
        }

        return mPendingCallers.isEmpty();
    }

    private void openLiveHubForDeeplink() {

        // The deeplink is consumed once: clearing it after handing it to the slider prevents
        // opening the same video again on a later call.
        if (mVideoDeeplinkModel != null && mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.setZoneNameForDeeplink("housewares", mVideoDeeplinkModel);
            mVideoDeeplinkModel = null;
        }
    }

    private void refreshLiveShowCardSlider() {
        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            // The last argument is always false here, because it also requires mLandingHeader to
            // be null inside a block that has just checked it is not null.
            mLandingHeader.lscsView.refreshStreamingLiveShowList(true, false, isViewOnWindow(mLandingHeader.lscsView) && mLandingHeader == null);
        }
    }

    private void registerHKTVMallListener() {

        HKTVmallEvent.getInstance().addListener(this, new int[]{
                915,
                919,
                918,
                301,
                302,
                920,
                921,
                922,
                923
        });
    }

    // track this caller until its data has arrived
    private void registerPendingCaller(HKTVCaller hktvCaller) {
        // Null callers are ignored so they can never block missingAllData from returning true.
        if (hktvCaller != null) {
            mPendingCallers.add(hktvCaller);
        }
    }

    private void replayHeroShow() {
        // Only replays when this fragment's zone is the current zone, so a hidden landing page
        // never starts playback.
        if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) return;
        // Requires a known streaming URL and a player that is not already playing, so a running
        // stream is not restarted.
        if (isHeroShowViewNotNull() && mHeroShowViewModel != null && mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null && !mLandingHeader.heroShowView.isPlayerPlaying()) {
            mLandingHeader.heroShowView.setPlayerStreamingUrlANDStatToPlay(mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false);
        }
    }

    private void restoreState() {
        // The fallback values are the current field values, so an index or ended flag missing from
        // the bundle keeps its default of -1 or false.
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuCurrentIndex = mBundle.getInt("B", mLazyLoadSkuCurrentIndex);
        mLazyLoadMixAndMatchEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchEnded);
        mLazyLoadSkuEnded = mBundle.getBoolean("D", mLazyLoadSkuEnded);
        mTopProductsSearchQuery = mBundle.getString("E", "");

        // All five parsers are run before any fetch, so every restorable section is filled from
        // the bundle first.
        boolean landingParsed = mGetHousewaresLandingParser.parseAll(mBundle);
        boolean mixAndMatchParsed = mGetHousewaresMixAndMatchPromotionParser.parseAll(mBundle);
        boolean skuParsed = mGetHousewaresSkuPromotionParser.parseAll(mBundle);
        boolean searchProductParsed = mSearchProductParser.parseAll(mBundle);
        boolean piLandingProductParsed = mPiGetLandingProductParser.parseAll(mBundle);

        // fetch again whatever could not be restored from the bundle
        if (!landingParsed) {
            mGetHousewaresLandingCaller.fetch();
        }
        // A failed restore resets lazy loading to the first page so later pages are not requested
        // on top of missing data.
        if (!mixAndMatchParsed) {
            mLazyLoadMixAndMatchCurrentIndex = 0;
            mLazyLoadMixAndMatchEnded = false;
            mGetHousewaresMixAndMatchPromotionCaller.fetch(0);
        }
        if (!skuParsed) {
            mLazyLoadSkuCurrentIndex = 0;
            mLazyLoadSkuEnded = false;
            mGetHousewaresSkuPromotionCaller.fetch(0);
        }
        // The top products search is only refetched when a query was saved; an empty query means
        // there is nothing to search for.
        if (!searchProductParsed && !mTopProductsSearchQuery.equals("")) {
            // Requests at most 3 results starting from offset 0.
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }
        if (!piLandingProductParsed) {
            mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "housewares");
        }
    }

    private void resumeHeroShow(boolean forceCloseLiveShow) {
        if (mLandingHeader != null && mLandingHeader.heroShowView != null) {
            mLandingHeader.heroShowView.show();
            // Resumes only when the player is not already playing, so repeated calls do not
            // interrupt playback.
            if (!mLandingHeader.heroShowView.isPlayerPlaying()) {
                mLandingHeader.heroShowView.setClosedView(false);
                // close the other live show player before the hero show plays again
                if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || forceCloseLiveShow) {
                    ILiveShowView liveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
                    if (liveShowView != null) {
                        liveShowView.closeView();
                    }
                }
                replayHeroShow();
                mLandingHeader.heroShowView.startAutoScroll();
            }
        }
    }

    /**
     * Keeps the fragment flag and the adapter's loading state in step; the adapter may still be
     * null before the list is built.
     */
    private void setCallingNext(boolean calling) {
        mCalling = calling;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(calling);
        }
    }

    private void setContentMenu() {
        // Without an attached activity there is no container to configure and the handlers below
        // could not be created.
        if (getActivity() == null) return;

        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean hideIcon) {
                if (mLandingHeader != null) {
                    if (hideIcon) {
                        // The title space stays visible in both cases; only the icon space is
                        // toggled.
                        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.GONE);
                    } else {
                        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Menu bar changes run on the UI thread because this method may be called from a
                // background callback.
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101, 206, getSaveAreaTop());
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        new DefaultBackHandler(getActivity()),
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        new DefaultShowSearchPanelHandler(getActivity()),
                        new DefaultLiveChatHandler(getActivity()));
            }
        });
    }


}
