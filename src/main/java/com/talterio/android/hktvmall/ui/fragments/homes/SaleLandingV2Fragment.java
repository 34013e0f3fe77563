/*
 * Builds and runs the deals zone landing page: a recycler list whose header holds a search box, a
 * campaign banner, a news banner, a flash sale section and a filter bar, followed by pages of deal
 * banners. Saved state, the deals caller and the flash sale callers all share one bundle, so the
 * deals parser can rebuild the list from it after recreation instead of fetching again. Data flows
 * from the caller's callback, through the parser's callback set in setupApi, into updateViews,
 * which fills the adapter and the filter bar. Paging is driven by the scroll listener through
 * requireLazyLoadData, with mCurrentPage and mCallingNext kept in step so a failed page is
 * retried. Filter changes reset to page 0, and a requested scroll to the flash sale waits until
 * that section is visible.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSaleLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.AddToCartWithVoucherCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.GetFlashPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.SaleLandingComponent;
import com.talterio.android.hktvlib.bg.parser.occ.GetSaleLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.AddToCartWithVoucherParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.GetFlashPromotionParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.PromotionVo;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.SaleLandingFilterV2Adapter;
import com.talterio.android.hktvmall.ui.adapters.SaleLandingV2RecyclerAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.AlgoliaSearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.BaseLandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleRevampView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.deals.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.deals.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.deals.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.deals.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.deals.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import java.util.List;

import butterknife.ButterKnife;
import it.sephiroth.android.library.widget.HListView;

/**
 * The deals landing of the 2018 design: a search bar, the campaign banner, the flash sale and the
 * deals list with its category filter (the list and filter of {@link SaleLandingFragment}) in a
 * landing recycler view. The header's other landing sections are not loaded for the deals zone
 * and stay hidden.
 */
public class SaleLandingV2Fragment extends BaseLandingFragment implements HKTVCaller.CallerCallback {

    private static final String TAG = "SaleLandingV2Fragment";
    /**
     * Number of deals asked for per page; fetchData always sends it along with the current page
     * and filter.
     */
    private static final int DEFAULT_PAGESIZE = 24;
    private static final String ZONE_CODE = "deals";
    /**
     * Bundle key under which storeState saves mCurrentFilter and onCreateDelayed reads it back.
     */
    private static final String BUNDLETAG_CURRENT_FILTER = "A";

    LandingRecyclerView mMainRv;
    HKTVTextView mBackToTop;

    private LandingHeader mLandingHeader;
    private SaleLandingV2RecyclerAdapter mAdapter;
    private SaleLandingFilterV2Adapter mFilterAdapter;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    private GetSaleLandingCaller mGetSaleLandingCaller;
    private GetSaleLandingParser mGetSaleLandingParser;
    private FlashSaleRepository mFlashSaleRepository;

    /**
     * Shared by the saved state, the deals caller, its parser and the flash sale callers; after
     * recreation it is the saved instance state itself.
     */
    private Bundle mBundle;
    private boolean mHasSavedState;
    /**
     * Zero-based page of the current filter; raised by requireLazyLoadData, lowered again when
     * that page fails, reset by performFilterAction.
     */
    private int mCurrentPage = 0;
    /**
     * Starts empty until a filter is chosen or the server marks an option as selected in
     * updateViews.
     */
    private String mCurrentFilter = "";
    /**
     * True while a next page is on its way; it blocks further lazy loads and marks failures that
     * must roll the page back.
     */
    private boolean mCallingNext;

    /**
     * Set by setToFlashSale; without it scrollToFlashSale does nothing.
     */
    private boolean toFlashSale;
    /**
     * Set by the drag listener in onCreateView and cleared by setToFlashSale; once true the layout
     * listeners stop scrolling.
     */
    private boolean manuallyScrolled;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        // A non-null saved state means the parser may restore the deals from it in
        // onCreateDelayed.
        mHasSavedState = savedInstanceState != null;
        mBundle = mHasSavedState ? savedInstanceState : new Bundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sale_landing_v2, container, false);
        ButterKnife.bind(this, view);

        setContentMenu();
        // Marks the deals zone as current so other screens see it; onTopmost repeats this when the
        // page comes back on top.
        ZoneUtils.setCurrentZone(ZONE_CODE, getCurrentZoneId());

        // A layout manager set by the layout is kept only if it is linear; otherwise a vertical
        // linear one replaces it.
        RecyclerView.LayoutManager layout = mMainRv.getLayoutManager();
        if (!(layout instanceof LinearLayoutManager)) {
            mMainRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        }

        // The scroll listener reports when more data is needed near the end of the list and when
        // the back-to-top button should show or hide; it also gets the screen height.
        HKTVRecyclerViewScrollListener scrollDetector = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
                requireLazyLoadData();
            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }

            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }
        }, ScreenUtils.getScreenHeight());
        scrollDetector.setParallaxToggleMenu(true);
        // Lazy loading begins LAZY_LOAD_OFFSET items before the end rather than at the very last
        // item.
        scrollDetector.setOffSet(LAZY_LOAD_OFFSET);
        mMainRv.addOnScrollListener(scrollDetector);
        mMainRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only a user drag stops the pending scroll to the flash sale.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    manuallyScrolled = true;
                }
            }
        });

        // Inflated against the list so it gets the right layout params, but not attached; the
        // adapter shows it as the list's header.
        View headerView = inflater.inflate(R.layout.element_sale_landing_v2_istview_header, mMainRv, false);
        // Must be built before the adapters and banner helper below, which use its views.
        mLandingHeader = new LandingHeader(headerView);

        mAdapter = new SaleLandingV2RecyclerAdapter(getActivity());
        mAdapter.setHeaderView(headerView);
        mAdapter.setSalesListener(new SaleLandingV2RecyclerAdapter.SalesListener() {
            @Override
            public void onClick(String url, String category, String altTxt, String refId, String bannerUid, int pos) {
                // Only the URL and position are used; a negative position stands for the
                // best-deals banner (see openDeal).
                openDeal(url, pos);
            }
        });
        mMainRv.setAdapter(mAdapter);

        mFilterAdapter = new SaleLandingFilterV2Adapter(getActivity());
        mFilterAdapter.setListener(new SaleLandingFilterV2Adapter.Listener() {
            @Override
            public void onClick(ResultSimpleFilter.Option option) {
                // Clicks that the app's click detector rejects, or that arrive after the fragment
                // has left its activity, are dropped.
                if (!HKTVmall.getClickEventDetector().onEvent(null) || getActivity() == null) {
                    return;
                }
                mCurrentFilter = option.code;
                performFilterAction();
            }
        });
        mLandingHeader.mFilterHeaderCellListView.setAdapter(mFilterAdapter);

        // The helper fetches and fills both the campaign banner and the news banner in the header.
        mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mLandingHeader.mLandingCampaignBanner, mLandingHeader.nbNews);
        mLandingHeader.mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
            @Override
            public void onButton1Click(String url) {
                openUrl(url);
            }

            @Override
            public void onButton2Click(String url) {
                openUrl(url);
            }
        });

        GTMUtils.pingScreen(this);
        return view;
    }

    /**
     * Runs after the view exists: setupApi must come first because fetchData and the parser need
     * its callers.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        setProgressBar(true);
        setupApi();
        if (mHasSavedState) {
            // The saved filter is restored before any fetch so page requests use it.
            mCurrentFilter = mBundle.getString(BUNDLETAG_CURRENT_FILTER, "");
            // parseAll returns false when the bundle has nothing usable, and only then is the
            // first page fetched over the network.
            if (!mGetSaleLandingParser.parseAll(mBundle)) {
                fetchData();
            }
        } else {
            fetchData();
        }
        // The flash sale is not kept in the bundle, so it is always fetched again.
        fetchFlashSale();
    }

    @Override
    public void onTopmost() {
        // Another page may have changed the menu bar and current zone while this one was covered,
        // so both are set again.
        super.onTopmost();
        setContentMenu();
        ZoneUtils.setCurrentZone(ZONE_CODE, getCurrentZoneId());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The shared bundle is copied into the outgoing state together with the current filter.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    protected Bundle storeState(Bundle dest, Bundle source) {
        // The base class copies the source bundle first; the filter is then added on top.
        dest = super.storeState(dest, source);
        dest.putString(BUNDLETAG_CURRENT_FILTER, mCurrentFilter);
        return dest;
    }

    /**
     * Only the deals caller reports here; the flash sale requests go through the repository's own
     * callback.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller == mGetSaleLandingCaller) {
            // The parser reads the newest response from the shared bundle; its callback in
            // setupApi updates the progress bar, paging flag and views.
            mGetSaleLandingParser.parseLast(mBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);
        // Rolling back a failed next page lets the following scroll retry it: if page 2 fails,
        // mCurrentPage returns to 1 and the next lazy load asks for page 2 again.
        if (mCallingNext && mCurrentPage > 0) {
            mCurrentPage--;
        }
        setCallingNext(false);
    }

    @Override
    public String getGAScreenName() {
        return GAUtils.COMMON_ZONE_DEALS;
    }

    @Override
    protected String getNewGaScreenName() {
        return GAUtils.COMMON_ZONE_DEALS;
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.Sale;
    }

    @Override
    protected String getCurrentZoneCode() {
        return ZONE_CODE;
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        // Null until onCreateView has built the header.
        return (mLandingHeader != null) ? mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView : null;
    }

    /**
     * Loads the next page of deals while fewer are held than the server total and no page is on
     * its way.
     */
    @Override
    protected void requireLazyLoadData() {
        if (mGetSaleLandingParser == null || mCallingNext) {
            return;
        }
        // For example, with 24 deals held and a total of 60, page 1 is requested; once 60 are
        // held, no more requests are made.
        if (mGetSaleLandingParser.getCount() < mGetSaleLandingParser.getTotal()) {
            // The page is raised before the fetch because fetchData reads mCurrentPage.
            mCurrentPage++;
            setCallingNext(true);
            fetchData();
        }
    }

    /**
     * Jumps without animation to the top of the list, where the header sits, and hides the button
     * until the scroll listener shows it again.
     */
    protected void backToTop() {
        if (mMainRv != null) {
            mMainRv.scrollToPosition(0);
        }
        mBackToTop.setVisibility(View.GONE);
    }

    /**
     * Called from outside the page; if the views or parser are not ready yet, performFilterAction
     * returns at once and the stored filter is used by the first fetch instead.
     */
    public void setFilter(String filter) {
        mCurrentFilter = filter;
        performFilterAction();
    }

    /**
     * Asks for the page to scroll to the flash sale: at once when this page is already on top,
     * else once the flash sale has been loaded.
     */
    public void setToFlashSale(boolean flashSale) {
        // The flag is always set; the argument only decides whether to scroll now or leave it to
        // fetchFlashSale's success callback.
        toFlashSale = true;
        manuallyScrolled = false;
        if (flashSale) {
            scrollToFlashSale(true);
        }
    }

    private void setupApi() {
        // Every caller gets the shared bundle, so their responses land where the parser and saved
        // state can reach them.
        mGetSaleLandingCaller = new GetSaleLandingCaller(mBundle);
        mGetSaleLandingCaller.setCallerCallback(this);

        mGetSaleLandingParser = new GetSaleLandingParser();
        mGetSaleLandingParser.setCallback(new GetSaleLandingParser.Callback() {
            @Override
            public void onSuccess(List<SaleLandingComponent> result, List<ResultSimpleFilter.Option> options, ImageComponent imageComponent) {
                setProgressBar(false);
                setCallingNext(false);
                // The best-deals image arrives with each page and is handed to the adapter before
                // the list data.
                mAdapter.setBestDeals(imageComponent);
                updateViews(result, options);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
                // A maintenance error keeps the page number, so Retry in the error page fetches
                // the same page again.
                if (mCallingNext && mCurrentPage > 0 && !(e instanceof HybrisMaintenanceException)) {
                    mCurrentPage--;
                }
                setCallingNext(false);
                if (e instanceof HybrisMaintenanceException) {
                    // Maintenance replaces this page with an error page in the content container;
                    // its Retry fetches the current page and filter again.
                    ErrorHybrisMaintenanceFragment errorFragment = new ErrorHybrisMaintenanceFragment();
                    errorFragment.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
                    errorFragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
                        @Override
                        public void onRetry() {
                            fetchData();
                        }
                    }, ContainerUtils.S_CONTENT_CONTAINER);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID, errorFragment,
                            true, true, R.anim.no_ani_in, R.anim.no_ani_out);
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }
        });

        // The repository receives the promotion, product brief and add-to-cart callers and
        // parsers; it is later handed to the flash sale view for that view's own requests.
        mFlashSaleRepository = new FlashSaleRepository(
                new GetFlashPromotionCaller(mBundle),
                new GetFlashPromotionParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new AddToCartWithVoucherCaller(mBundle),
                new AddToCartWithVoucherParser()
        );
    }

    private void fetchData() {
        // The campaign banner belongs to the first page only.
        if (HKTVmallHostConfig.LANDING_CAMPAIGN_BANNER && mCurrentPage == 0) {
            mLandingCampaignBannerHelper.fetch(ZONE_CODE);
        }
        // Filter, page and page size come from fields, so callers set mCurrentFilter and
        // mCurrentPage before calling this.
        mGetSaleLandingCaller.fetch(mCurrentFilter, mCurrentPage, DEFAULT_PAGESIZE);
    }

    private void fetchFlashSale() {
        // The request is made with the zone code, the signed-in user's id and the current language
        // code.
        mFlashSaleRepository.getPromotions(
                getCurrentZoneCode(),
                TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(),
                LanguageCodeUtils.getOCCLangCode(),
                new FlashSaleRepository.PromotionCallback() {
                    @Override
                    public void onFailure(Exception ex) {
                        // On failure the section stays hidden and the error is only logged; the
                        // deals list is not affected.
                        mLandingHeader.mFlashSaleView.setVisibility(View.GONE);
                        LogUtils.e("flashSaleApi", ex.getMessage());
                    }

                    @Override
                    public void onSuccess(PromotionVo promotionVo) {
                        // A null promotion means there is no flash sale to show, so the section is
                        // hidden as well.
                        if (promotionVo == null) {
                            mLandingHeader.mFlashSaleView.setVisibility(View.GONE);
                            return;
                        }
                        mLandingHeader.mFlashSaleView.setScreenName(getNewGaScreenName());
                        mLandingHeader.mFlashSaleView.setProducts(promotionVo);
                        // The view gets the repository so its own actions can use the same
                        // callers.
                        mLandingHeader.mFlashSaleView.setRepo(mFlashSaleRepository);
                        mLandingHeader.mFlashSaleView.setVisibility(View.VISIBLE);
                        // Called only after the section is visible, because the layout listener
                        // skips hidden views.
                        scrollToFlashSale(false);
                    }
                }
        );
    }

    /**
     * Scrolls so that the flash sale sits in the middle of the screen, on each layout of the list
     * until the user scrolls by hand.
     */
    private void scrollToFlashSale(final boolean isOnTopMostFragment) {
        if (!toFlashSale || mLandingHeader == null || mMainRv == null) {
            return;
        }
        // Posting waits until the list's current work is done before the layout listener is
        // attached.
        mMainRv.post(new Runnable() {
            @Override
            public void run() {
                mMainRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (manuallyScrolled || mLandingHeader.mFlashSaleView.getVisibility() != View.VISIBLE) {
                            return;
                        }
                        // dy moves the centre of the flash sale to the centre of the screen: with
                        // a screen height of 2000 (half 1000), a section top at 1800 and a height
                        // of 400, dy = 1800 - 1000 + 200 = 1000.
                        int halfScreenHeight = getResources().getDisplayMetrics().heightPixels / 2;
                        int[] location = new int[2];
                        mLandingHeader.mFlashSaleView.getLocationOnScreen(location);
                        int dy = location[1] - halfScreenHeight + mLandingHeader.mFlashSaleView.getHeight() / 2;
                        if (isOnTopMostFragment) {
                            // When the page is already on top, the list's own scroll offset is
                            // also taken away from dy.
                            dy -= mMainRv.getScrollY();
                        }
                        mMainRv.smoothScrollBy(0, dy);
                    }
                });
            }
        });
    }

    private void setCallingNext(boolean calling) {
        // The adapter keeps its own copy of the flag, so both are always changed together.
        mCallingNext = calling;
        if (mAdapter != null) {
            mAdapter.setCallingNext(calling);
        }
    }

    private void performFilterAction() {
        if (mAdapter == null || mGetSaleLandingParser == null || mLandingHeader == null || getActivity() == null) {
            return;
        }
        // The old filter's deals are dropped before page 0 of the new filter is fetched.
        mGetSaleLandingParser.clear(mBundle);
        mCurrentPage = 0;
        // INVISIBLE keeps the space of the filter title row while loading; updateViews then shows
        // it or removes it.
        mLandingHeader.mLLReserveLayout.setVisibility(View.INVISIBLE);
        setProgressBar(true);
        fetchData();

        // Sent with the new filter code, e.g. Navigation_ followed by that code.
        GTMUtils.pingEvent(getActivity(), getGAScreenName(), String.format("Navigation_%1$s", mCurrentFilter), null, 0);
    }

    private void updateViews(List<SaleLandingComponent> result, List<ResultSimpleFilter.Option> filterOptions) {
        if (result != null) {
            // A null result leaves the adapter's data as it is, but the title row below is still
            // hidden.
            mAdapter.setData(result, mCurrentPage);
        }
        mLandingHeader.mLLReserveLayout.setVisibility(result != null && !result.isEmpty() ? View.VISIBLE : View.GONE);

        ResultSimpleFilter.Option selectedOpt = null;
        if (filterOptions != null && !filterOptions.isEmpty()) {
            mFilterAdapter.setData(filterOptions);
            mFilterAdapter.notifyDataSetChanged();
            int selectedPos = 0;
            // selectedPos ends at the last selected option and selectedOpt at the first: for
            // options A, B (selected), C (selected), the bar scrolls to position 2 while B sets
            // the title and filter.
            for (int i = 0; i < filterOptions.size(); i++) {
                if (filterOptions.get(i).selected) {
                    selectedPos = i;
                    if (selectedOpt == null) {
                        selectedOpt = filterOptions.get(i);
                    }
                }
            }
            // The filter bar is scrolled only when page 0 arrives, so loading later pages does not
            // move it.
            if (mCurrentPage == 0) {
                final int gotoPos = selectedPos;
                mLandingHeader.mFilterHeaderCellListView.post(new Runnable() {
                    public void run() {
                        mLandingHeader.mFilterHeaderCellListView.smoothScrollToPosition(gotoPos, gotoPos);
                    }
                });
            }
        }

        String filterName = "";
        // With no selected option, the filter stays as it was, the title is blank and the icon is
        // the one getReserveIcon gives for null.
        if (selectedOpt != null) {
            filterName = selectedOpt.name;
            // The server's selected option decides the filter of the next pages.
            mCurrentFilter = selectedOpt.code;
        }
        mLandingHeader.mHeaderIconImage.setImageResource(SaleLandingFragment.getReserveIcon(selectedOpt == null ? null : selectedOpt.code));
        mLandingHeader.mHeaderTitleText.setText(filterName);
    }

    private void openDeal(String url, int position) {
        Activity activity = getActivity();
        // The deep link opens through the parser and executor, and may fall back to an external
        // browser.
        if (activity == null || !HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }
        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();

        // A negative position is the best-deals banner above the list.
        String eventAction = position < 0 ? "Navigation_Clickstarter" : String.format("Banner_%1$s_%2$d", mCurrentFilter, position);
        // The label names the filter and position, e.g. Banner_ followed by the filter code and 3
        // for the fourth banner.
        GTMUtils.pingEvent(activity, getGAScreenName(), eventAction, url, 0);
    }

    /**
     * Same link handling as openDeal, without the tracking event; used by both campaign banner
     * buttons.
     */
    private void openUrl(String url) {
        Activity activity = getActivity();
        if (activity == null || !HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }
        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
    }

    private void setContentMenu() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        ContentMenuBar menuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
        // The icon space in the header is shown only while the menu bar is not in its zone layout.
        menuBar.setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean isZone) {
                if (mLandingHeader != null) {
                    mLandingHeader.mZoneTab2018IconSpace.setVisibility(isZone ? View.GONE : View.VISIBLE);
                }
            }
        });
        // Menu bar changes run on the UI thread because setContentMenu is also called from
        // onTopmost.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 101 when this is the only page of the content container, 102 above others.
                int fragCount = FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_CONTENT_CONTAINER_RESID);
                int mode = fragCount == 1 ? 101 : 102;
                ContentMenuBar menuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                menuBar.switchMode(mode, 205);
                // All six default handlers are built around the current activity, so they are set
                // again each time the page comes back on top.
                menuBar.setDefaultActionHandlers(
                        new DefaultBackHandler(activity),
                        new DefaultHomeHandler(activity),
                        new DefaultCategoryDirectoryHandler(activity),
                        new DefaultShowStoreDirectoryHandler(activity),
                        new DefaultShowSearchPanelHandler(activity),
                        new DefaultLiveChatHandler(activity)
                );
            }
        });
    }

    /**
     * Header views are bound by ButterKnife from the header layout; the inner class uses the
     * fragment's GA screen name and fragment manager.
     */
    public class LandingHeader extends BaseLandingHeader {
        View mLiveShowContentMenuBarModeReversedSpaceView;
        NewsBanner nbNews;
        LuckyDrawBanner mLandingCampaignBanner;
        PersonalBannerAd pbaView;
        HeroShowView heroShowView;
        PersonalizedCardSliderView pcsView;
        StoreContentView mStoreContentView;
        ReviewView mReviewView;
        HListView mBrandView;
        HListView mRecommendBrandView;
        View mLinearFamousBrand;
        View mLinearRecommendBrand;
        View mHeaderMallSilderLayout;
        ZoneRecommendationsView mZoneRecommendationsView;
        StickyGallery mHeaderMallSlider;
        PageIndicator mHeaderMallSliderPageIndicator;
        TopCategoriesView topCategoriesView;
        CategoriesView mCategoriesView;
        EnhancedTopTenView mTopTenView;
        View mMallSliderBLayout;
        StickyGallery mMallSliderB;
        PageIndicator mMallSliderBPageIndicator;
        SimpleDraweeView mHeaderPromotionEntryImage;
        LiveShowCardSliderView lscsView;
        View mZoneTab2018IconSpace;
        View mZoneTab2018TitleSpace;
        EditText mSearchTextArea;
        View mFocusView;
        View mSearchBlock;
        LiveDataRecyclerView mRVLiveData;
        AllPromotionView mAllPromotionView;
        View mLinearMechanic;
        View mLinearMechanicReview;
        HListView mMechanicReview;
        StoreOfTheDayView sdvStoreOfTheDayView;
        CountdownView cdvCountDownView;
        SimpleDraweeView mMechanicDivider;
        MechanicBannerView mbvMechanicBannerView;
        ThankfulTopTenView thankfulTopTenView;
        HListView mFilterHeaderCellListView;
        LinearLayout mLLReserveLayout;
        ImageView mHeaderIconImage;
        TextView mHeaderTitleText;
        SimpleDraweeView mHeaderO2OBanner;
        PlusFutureDealsView mPlusFutureDealsView;
        FlashSaleView mFlashSaleView;
        FlashSaleRevampView mFlashSaleRevampView;
        PremiumStoresView mPremiumStoresView;
        StoreVouchersView mStoreVouchersView;

        public View mRootView;

        LandingHeader(View v) {
            mRootView = v;
            // Binding must come first, because all the lines below use the bound fields.
            ButterKnife.bind(this, v);
            mLandingCampaignBanner.setGaScreenName(getNewGaScreenName());
            nbNews.setScreenName(getNewGaScreenName());
            // Both 2018 zone tab spaces start visible; the menu bar listener in setContentMenu
            // later toggles the icon space.
            mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
            mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
            // Sections that the deals zone does not load stay hidden until they get data.
            for (View section : new View[] {pbaView, heroShowView, pcsView, mStoreContentView, mReviewView,
                    mLinearFamousBrand, mLinearRecommendBrand, mHeaderMallSilderLayout, mZoneRecommendationsView,
                    topCategoriesView, mCategoriesView, mTopTenView, mMallSliderBLayout, mHeaderPromotionEntryImage,
                    lscsView, mRVLiveData, mAllPromotionView, mLinearMechanic, mLinearMechanicReview,
                    sdvStoreOfTheDayView, cdvCountDownView, mMechanicDivider, mbvMechanicBannerView,
                    thankfulTopTenView, mHeaderO2OBanner, mPlusFutureDealsView, mFlashSaleView,
                    mFlashSaleRevampView, mPremiumStoresView, mStoreVouchersView}) {
                section.setVisibility(View.GONE);
            }
        }

        @Override
        public View[] getGaImpressionViewList() {
            // Only these three header sections are reported for impression tracking.
            return new View[] {mLandingCampaignBanner, nbNews, mFlashSaleView};
        }

        protected void searchByKeyword(View v) {
            // Rejected clicks and empty keywords do nothing; the keyboard stays open in both
            // cases.
            if (!HKTVmall.getClickEventDetector().onEvent(v)) {
                return;
            }
            String keyword = mSearchTextArea.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            KeyboardUtils.hideKeyboard(getActivity(), mSearchTextArea);
            GTMUtils.gaEventBuilder("search_find")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(StringUtils.getFirstNonEmptyString(keyword, "NA"))
                    .ping(getActivity());

            // Opens the search results limited to the deals zone, marked as coming from the sale
            // landing, with a slide-in animation over this page.
            AlgoliaSearchResultFragment fragment = new AlgoliaSearchResultFragment();
            fragment.setReferrer(Referrer.Page_LandingSale);
            fragment.setCatCode(ZONE_CODE);
            fragment.setKeyword(keyword);
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }

        /**
         * Only the keyboard's search action runs the search and consumes the event.
         */
        protected boolean performSearchPage(TextView v, int actionId, KeyEvent event) {
            // Any other editor action returns false, so it is not handled here.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchByKeyword(v);
                return true;
            }
            return false;
        }
    }
}
