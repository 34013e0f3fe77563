package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import androidx.lifecycle.LiveData;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.PetCareMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.PetCareSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.PetCareLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;

public class PetCareLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    @BindView
    protected LandingRecyclerView mMainRv;
    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    private List<MallSliderAdapter.Data> mPingedSliderData;
    private Bundle mBundle;
    private PetCareLandingRecyclerAdapter mLandingRecyclerAdapter;
    private DefaultShowPromotionHandler mClickPromotionHandler;
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    /**
     * Keeps insertion order of personal price products, and the same map is handed to every batch
     * fetch.
     */
    private LinkedHashMap<String, PersonalPriceProduct> mPPPMap = new LinkedHashMap<>();
    /**
     * Start index of the next personal price batch. It only grows, advanced by the fetch
     * callbacks.
     */
    private int currentPPPIdx = 0;
    private boolean isPPPLoading = false;
    private boolean allPPPDataLoaded = false;
    private LiveShowViewModel mLiveShowViewModel;
    private HeroShowViewModel mHeroShowViewModel;
    /**
     * -1 means no lazy-load position has been reached yet.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mO2ObannerShow = false;
    private boolean mMechanicDividerShow = false;
    private ImageComponent mMechanicDividerObj;
    private PiPDPRecommend mPiPDPRecommend;
    private LandingHeader mLandingHeader;
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;
    /**
     * Once the user scrolls by hand, the automatic flash sale scroll stops acting on layout
     * changes.
     */
    boolean manuallyScrolled = false;
    boolean toFlashSale = false;

    /**
     * Static accessors and relay methods expose private state and behaviour to code outside this
     * class, and take the fragment explicitly.
     */
    static PetCareLandingRecyclerAdapter getLandingRecyclerAdapter(PetCareLandingFragment fragment) {
        return fragment.mLandingRecyclerAdapter;
    }

    static void relayScrollToFlashSale(PetCareLandingFragment fragment, boolean isOnTopMostFragment) {
        fragment.ScrollToFlashSale(isOnTopMostFragment);
    }

    static int getLazyLoadMixAndMatchCurrentIndex(PetCareLandingFragment fragment) {
        return fragment.mLazyLoadMixAndMatchCurrentIndex;
    }

    static void relayAppendMnmPromo(PetCareLandingFragment fragment, PetCareMixAndMatchPromotion promotion) {
        fragment.appendMnmPromo(promotion);
    }

    static int getLazyLoadSkuCurrentIndex(PetCareLandingFragment fragment) {
        return fragment.mLazyLoadSkuCurrentIndex;
    }

    static void relayAppendPiSku(PetCareLandingFragment fragment, PiPDPRecommend piData) {
        fragment.appendPiSku(piData);
    }

    static LiveShowViewModel getLiveShowViewModel(PetCareLandingFragment fragment) {
        return fragment.mLiveShowViewModel;
    }

    static void relayAppendSkuPromo(PetCareLandingFragment fragment, PetCareSkuPromotion promotion) {
        fragment.appendSkuPromo(promotion);
    }

    static MallSliderAdapter getMallSliderBAdapter(PetCareLandingFragment fragment) {
        return fragment.mMallSliderBAdapter;
    }

    static void relayExcuteSearchPromotion(PetCareLandingFragment fragment, String path) {
        fragment.excuteSearchPromotion(path);
    }

    static AutoGalleryHelper getMallSliderBAutoGalleryHelper(PetCareLandingFragment fragment) {
        return fragment.mMallSliderBAutoGalleryHelper;
    }

    static void relayExcuteSearchQuery(PetCareLandingFragment fragment, String name, String path) {
        fragment.excuteSearchQuery(name, path);
    }

    static ImageComponent getMechanicDividerObj(PetCareLandingFragment fragment) {
        return fragment.mMechanicDividerObj;
    }

    static void relayFetchNextPersonalPriceBatch(PetCareLandingFragment fragment, boolean isNoProduct) {
        fragment.fetchNextPersonalPriceBatch(isNoProduct);
    }

    static boolean isMechanicDividerShow(PetCareLandingFragment fragment) {
        return fragment.mMechanicDividerShow;
    }

    static String relayGetHeroShowId(PetCareLandingFragment fragment) {
        return fragment.getHeroShowId();
    }

    private void appendBottomPI(PiPDPRecommend piProducts) {
        if (mLandingRecyclerAdapter != null && piProducts != null) {
            mLandingRecyclerAdapter.addPiProduct(piProducts.getItems());
            // The range starts at position 1, so item 0 is never refreshed. When the count is 1
            // the range length is 0 and nothing is notified.
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        }
    }

    private void appendMnmPromo(PetCareMixAndMatchPromotion promotion) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }
        mLandingRecyclerAdapter.addMnmPromotion(promotion);

        // Position 0 is left out of the refresh. Every item after it is marked changed, not just
        // the newly added promotion.
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    private void appendPiSku(PiPDPRecommend piData) {
        // mLandingHeader is dereferenced without a null check here, so this must run only after
        // the header has been built.
        if (mLandingHeader.mYmalView == null) {
            return;
        }

        // The YMAL view is filled only when there is at least one item. A null or empty result
        // hides it instead.
        if (piData != null && piData.getItems() != null && !piData.getItems().isEmpty()) {
            mLandingHeader.mYmalView.setData(piData);
        } else {
            mLandingHeader.mYmalView.setVisibility(View.GONE);
        }
    }

    private void appendSkuPromo(PetCareSkuPromotion promotion) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }
        mLandingRecyclerAdapter.addSkuPromotion(promotion);

        // Same range as the other append methods: every item from position 1 onward is refreshed.
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    static LandingCampaignBanner getO2OBanner(PetCareLandingFragment fragment) {
        return fragment.mO2OBanner;
    }

    static void relayGotoProduct(PetCareLandingFragment fragment, OCCProduct product) {
        fragment.gotoProduct(product);
    }

    static String getO2OBannerClickThrough(PetCareLandingFragment fragment) {
        return fragment.mO2OBannerClickThrough;
    }

    static void relayGotoProductText(PetCareLandingFragment fragment, String keyword) {
        fragment.gotoProduct(keyword);
    }

    /**
     * Returns true only when the selected live show and the first hero show EPG entry share a show
     * ID. Any missing link in either chain yields false.
     */
    private boolean crossCheckSmallScreenPlayerAndMidScreenPlayer() {
        if (mLiveShowViewModel == null) {
            return false;
        }
        if (mLiveShowViewModel.getSelectedLiveShowData() == null) {
            return false;
        }
        if (mLiveShowViewModel.getSelectedLiveShowData().getValue() == null) {
            return false;
        }
        if (mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow == null) {
            return false;
        }
        if (mHeroShowViewModel == null) {
            return false;
        }

        if (mHeroShowViewModel.getHeroShowLiveData() == null) {
            return false;
        }

        if (mHeroShowViewModel.getHeroShowLiveData().getValue() == null) {
            return false;
        }

        if (mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG() == null) {
            return false;
        }

        if (mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().isEmpty()) {
            return false;
        }

        // Only the first EPG entry is compared. Later entries of the hero show schedule are
        // ignored.
        if (StringUtils.equals(mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId(),
                mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId())) {

            return true;
        } else {
            return false;
        }
    }

    static boolean isO2ObannerShow(PetCareLandingFragment fragment) {
        return fragment.mO2ObannerShow;
    }

    static void relayGotoPromotion(PetCareLandingFragment fragment, OCCProduct product) {
        fragment.gotoPromotion(product);
    }

    static PiGetLandingProductCaller getPiGetLandingProductCaller(PetCareLandingFragment fragment) {
        return fragment.mPiGetLandingProductCaller;
    }

    static void relayGotoUrlPromotion(PetCareLandingFragment fragment, PiProduct product) {
        fragment.gotoUrlPromotion(product);
    }

    /**
     * Opens a search result page filtered by promotion number. It does nothing when the fragment
     * is not attached to an activity.
     */
    private void excuteSearchPromotion(String promotionNumber) {
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchPromotion(promotionNumber);
        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right
        );
    }

    /**
     * Opens a search result page for a link and query. It tags the referrer as the category
     * directory SKU page so the result page can attribute the visit.
     */
    private void excuteSearchQuery(String query, String link) {
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchLink(link, query);
        fragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right
        );
    }

    static PiPDPRecommend getPiPDPRecommend(PetCareLandingFragment fragment) {
        return fragment.mPiPDPRecommend;
    }

    static void relayInitialData(PetCareLandingFragment fragment) {
        fragment.initialData();
    }

    private void ScrollToFlashSale(boolean isOnTopMostFragment) {
        // Scrolling happens only when a flash-sale jump was requested and at least one flash sale
        // view exists in the header.
        if (toFlashSale &&
                mLandingHeader != null &&
                (mLandingHeader.mFlashSaleView != null || mLandingHeader.mFlashSaleViewRevamp != null)) {
            if (mMainRv != null) {

                // Posting defers the listener until the current frame is done. Each layout change
                // then recomputes the scroll while the list is still settling.
                mMainRv.post(new Runnable() {
                    @Override
                    public void run() {
                        // This listener is never removed, so every later layout pass scrolls again
                        // until manuallyScrolled becomes true.
                        mMainRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                if (!manuallyScrolled) {
                                    if (getResources() == null || getResources().getDisplayMetrics() == null) {
                                        return;
                                    }
                                    // The target places the flash sale view's vertical centre at
                                    // the screen's vertical midpoint. On a 2000 px screen a 400 px
                                    // view whose top is at 1500 scrolls by 1500 - 1000 + 200 =
                                    // 700.
                                    int centerY = getResources().getDisplayMetrics().heightPixels / 2;
                                    int flashSaleViewXY[] = new int[2];

                                    // The revamp view takes precedence when it is visible.
                                    // Otherwise mFlashSaleView is used, even though the outer
                                    // check only required one of the two to be non-null.
                                    if (getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp != null && getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp.getVisibility() == View.VISIBLE) {
                                        getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp.getLocationOnScreen(flashSaleViewXY);
                                        // On the top-most fragment the list's own scrollY is also
                                        // subtracted from the offset.
                                        if (isOnTopMostFragment) {
                                            mMainRv.smoothScrollBy(0, flashSaleViewXY[1] - centerY + (getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp.getHeight() / 2) - mMainRv.getScrollY());
                                        } else {
                                            mMainRv.smoothScrollBy(0, flashSaleViewXY[1] - centerY + (getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp.getHeight() / 2));
                                        }
                                    } else {
                                        getLandingHeader(PetCareLandingFragment.this).mFlashSaleView.getLocationOnScreen(flashSaleViewXY);
                                        if (isOnTopMostFragment) {
                                            mMainRv.smoothScrollBy(0, flashSaleViewXY[1] - centerY + (getLandingHeader(PetCareLandingFragment.this).mFlashSaleView.getHeight() / 2) - mMainRv.getScrollY());
                                        } else {
                                            mMainRv.smoothScrollBy(0, flashSaleViewXY[1] - centerY + (getLandingHeader(PetCareLandingFragment.this).mFlashSaleView.getHeight() / 2));
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Without a promotion handler the click is dropped.
     */
    private void gotoPromotion(OCCProduct product) {
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(product).run();
        }
    }

    private void gotoUrlPromotion(PiProduct product) {
        // The click detector gates the navigation, so a rejected event opens nothing.
        if (HKTVmall.getClickEventDetector().onEvent(null)) {
            // Products without a promo link are ignored.
            if (product != null && !TextUtils.isEmpty(product.getPromoLink())) {
                Activity activity = getActivity();

                if (activity == null) {
                    return;
                }

                // The deep link may open in an external browser when it cannot be handled in-app.
                DeeplinkExecutor
                        .Create(activity, DeeplinkParser.Parse(product.getPromoLink()))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        }
    }

    // Loads the personal price products in batches of up to 50, continuing until enough are shown.
    private void fetchNextPersonalPriceBatch(boolean isNoProduct) {
        PersonalPriceRepository repository = PersonalPriceRepository.getInstance();
        int pppSize = repository.getPersonalPriceSize();

        // Reaching the end is the only place allPPPDataLoaded becomes true.
        if (currentPPPIdx >= pppSize) {
            allPPPDataLoaded = true;
            return;
        }

        // Marks a batch as in flight; both callbacks clear it once the batch's result is recorded.
        isPPPLoading = true;
        // Each batch covers at most 50 entries from the current index. With 120 entries and
        // currentPPPIdx 100, nextIdx is 150 and endIdx is clamped to 120.
        int nextIdx = currentPPPIdx + 50;
        int endIdx = Math.min(nextIdx, pppSize);
        repository.fetchPersonalPriceProductBrief(
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new PersonalPriceRepository.PersonalPriceExtraInfoCallback() {
                    @Override
                    public void onSuccess(PersonalPriceVO pppVO) {
                        // The index advances before any view check, so a detached header still
                        // consumes the batch and the next call never refetches the same range.
                        setCurrentPPPIdx(PetCareLandingFragment.this, endIdx);
                        setPPPLoading(PetCareLandingFragment.this, false);

                        // With no header or personal price view there is nowhere to show products.
                        // Loading stops here without marking all data loaded.
                        if (getLandingHeader(PetCareLandingFragment.this) == null || getLandingHeader(PetCareLandingFragment.this).pppView == null) {
                            return;
                        }

                        // An empty or missing batch moves on to the next range. Recursion ends
                        // once currentPPPIdx reaches the repository size, which sets
                        // allPPPDataLoaded.
                        if (pppVO == null || pppVO.getDisplayList() == null || pppVO.getDisplayList().isEmpty()) {
                            // Later batches pass false, so only the first call's isNoProduct value
                            // reaches appendProducts.
                            fetchNextPersonalPriceBatch(false);
                            return;
                        }

                        List<PersonalPriceProduct> displayList = pppVO.getDisplayList();
                        if (displayList != null && !displayList.isEmpty()) {
                            getLandingHeader(PetCareLandingFragment.this).pppView.appendProducts(isNoProduct, pppVO);

                            // The view is revealed only once it holds at least four products.
                            // Until then further batches are requested, which may run through
                            // every remaining range.
                            if (getLandingHeader(PetCareLandingFragment.this).pppView.getDisplayListSize() >= 4) {
                                getLandingHeader(PetCareLandingFragment.this).pppView.setVisibility(View.VISIBLE);
                            } else {
                                fetchNextPersonalPriceBatch(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failed batch is skipped rather than retried. The index still advances,
                        // so one bad range cannot stall loading.
                        setCurrentPPPIdx(PetCareLandingFragment.this, endIdx);
                        setPPPLoading(PetCareLandingFragment.this, false);

                        fetchNextPersonalPriceBatch(false);
                    }
                },
                mPPPMap,
                currentPPPIdx,
                endIdx
        );
    }

    static List getPingedSliderData(PetCareLandingFragment fragment) {
        return fragment.mPingedSliderData;
    }

    static List relayInsertAdProduct(PetCareLandingFragment fragment, List ymalProductList, List adProducts) {
        return fragment.insertAdProduct(ymalProductList, adProducts);
    }

    private String getHeroShowId() {
        // Returns an empty string whenever the view model, live data, value or EPG list is
        // missing, or the list fails the non-empty check. Callers receive "" rather than null.
        return (String) Optional.ofNullable(mHeroShowViewModel).map(HeroShowViewModel::getHeroShowLiveData)
                .map(LiveData::getValue).map(HeroShowDto::getHeroShowEPG).filter(list -> isHeroShowEpgNotEmpty(list))
                .flatMap(list -> findFirstHeroShowEpg(list)).map(LiveShow::getShowId).orElse("");
    }

    static boolean isPinkBoxPersonalizedViewSectionBScrolled(PetCareLandingFragment fragment) {
        return fragment.mPinkBoxPersonalizedViewSectionBScrolled;
    }

    static boolean relayIsHeroShowViewNotNull(PetCareLandingFragment fragment) {
        return fragment.isHeroShowViewNotNull();
    }

    static boolean isAllPPPDataLoaded(PetCareLandingFragment fragment) {
        return fragment.allPPPDataLoaded;
    }

    static boolean isPinkBoxPersonalizedViewSectionCScrolled(PetCareLandingFragment fragment) {
        return fragment.mPinkBoxPersonalizedViewSectionCScrolled;
    }

    static boolean relayIsVideoCardSliderVisible(PetCareLandingFragment fragment) {
        return fragment.isVideoCardSliderVisible();
    }

}
