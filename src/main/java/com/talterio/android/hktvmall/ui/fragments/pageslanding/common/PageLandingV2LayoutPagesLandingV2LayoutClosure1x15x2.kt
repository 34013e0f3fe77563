/*
 * Builds the content of a lazy staggered grid for the V2 landing page. Given a grid scope, it
 * walks the current list of landing sections in order and, for each one, adds a single grid entry,
 * a paged run of entries, or nothing. The composable closure for each entry is chosen by section
 * type. The constructor holds everything those entries need: layout measures, paging sources and
 * their counts, state holders, view models, and the click, impression and playback callbacks. Each
 * entry closure gets only the subset its section type uses. Most sections span the full row, while
 * the spacers, red box products and paged product and post runs fill single lanes and form the
 * multi-column waterfall parts of the grid.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.content.Context
import android.util.SparseArray
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.Component
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.RecentlyViewedSubtype
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.LiveClipManager
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.StreamingEligibilityChecker
import com.talterio.android.hktvmall.ui.fragments.pages.compose.unlimitedSkuWaterfallSection
import com.talterio.android.hktvmall.ui.utils.TutorialHelper
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelLandingViewModel
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope

/**
 * Function object of arity one that also implements (LazyStaggeredGridScope) -> Unit, so an
 * instance can be given wherever a grid content block of that type is expected. Every constructor
 * value is a private val and is never reassigned. The three Int counts, the paddings, the heights
 * and the identifiers therefore stay as they were at construction, while the delegate parameters
 * are State holders whose values can differ each time they are read. kolBannerKey becomes the grid
 * key of every KolBanner entry, and lazy grids reject a key used twice in one build, so the
 * section list may hold at most one KolBanner.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2(
    private val landingSectionsDelegate: MutableState<List<PagesLandingV2Section>>,
    private val skuWaterfallPagingProducts: LazyPagingItems<RecommendProductData>?,
    private val kolBannerKey: String,
    private val occProductLazyPagingItemCount: Int,
    private val themeColor: Color,
    private val occProductLazyPagingItems: LazyPagingItems<OccProduct?>,
    private val postPagingItemCount: Int,
    private val topAppBarHeight: Float,
    private val livePlayerDelegate: State<LivePlayer?>,
    private val staggerGridHorizontalPadding: Float,
    private val pageCode: String,
    private val streamingEligibilityChecker: StreamingEligibilityChecker,
    private val liveClipManager: LiveClipManager,
    private val onHeroSlideImpression: (PagesLandingV2Section.HeroSlider, Int) -> Unit,
    private val onHeroSlideClick: (PagesLandingV2Section.HeroSlider, Int) -> Unit,
    private val onHeroSlideSkuClick: (PagesLandingV2Section.HeroSlider, Int) -> Unit,
    private val uiStateDelegate: State<PagesLandingV2UiState>,
    private val pageConfigDelegate: MutableState<PageConfigData?>,
    private val onLiveFullScreenRequest: (LivePlayer, PagesLandingV2Section.HeroSlider, Int) -> Unit,
    private val onLiveProductMoreClick: (LiveList?, LivePlayer, ScrollableListEvent) -> Unit,
    private val onLiveSkuClick: (LiveList?, LivePlayer, PlayerEvent) -> Unit,
    private val onUnmuteClick: (LivePlayer?) -> Unit,
    private val onImageBannerView: (SliderList, Int) -> Unit,
    private val onImageBannerClick: (SliderList, Int) -> Unit,
    private val onImageBannerEnlargeClick: (SliderList, Int) -> Unit,
    private val onStoreCardView: (Component.Store, Data) -> Unit,
    private val onStoreCardClick: (Component.Store, Data) -> Unit,
    private val onStoreSkuClick: (Component.Store, Data?, StoreProductWindow?) -> Unit,
    private val onStoreSkuListImpression: (Component.Store, Data) -> Unit,
    private val gaScreenName: String?,
    private val firstPersonalizedCardSliderIndex: Int,
    private val onPersonalizedCardClick: (PersonalizedList, Card) -> Unit,
    private val onPersonalizedCardAppear: (PersonalizedList, Card) -> Unit,
    private val onPersonalizedLiveShowCardClick: (PersonalizedList) -> Unit,
    private val onLiveCardEventTriggered: (event: PersonalizedList) -> Unit,
    private val onPersonalizedCardCompletelyVisibleIndexChanged: (section: PagesLandingV2Section.PersonalizedCardSlider?) -> Unit,
    private val visibleGridItemIndicesDelegate: State<Set<Int>>,
    private val onFLashSaleRevampAppear: (PagesLandingV2Section.FlashSaleRevamp, LazyList, Int, Boolean) -> Unit,
    private val onFlashSaleRevampPromotionalBannerLoad: (PagesLandingV2Section.FlashSaleRevamp, SliderList, Int) -> Unit,
    private val lazyStaggeredGridState: LazyStaggeredGridState,
    private val zoneId: String,
    private val onVodsMoreClick: () -> Unit,
    private val skuWaterfallNavigationBarHeight: Float,
    private val isSkuWaterfallNavBarReachedTopAppBarDelegate: State<Boolean>,
    private val skuNavBarLazyListState: LazyListState,
    private val onWaterfallSkuNavBarTabClick: (productHeader: PagesLandingV2Section.SkuWaterfallNavigationBar?) -> Unit,
    private val scrollToWaterfallRedBox: (PagesLandingV2Section.SkuWaterfallNavigationBar?, NavigationBar?) -> Unit,
    private val selectedWaterfallSkuHeaderTabIndexDelegate: MutableIntState,
    private val context: Context,
    private val pingedSkuWaterfallIdsDelegate: MutableState<MutableSet<String>>,
    private val onWaterfallRedBoxTopMoreButtonClick: (redBoxHeader: PagesLandingV2Section.WaterfallRedBoxHeader, redBoxItemSize: Int) -> Unit,
    private val onWaterfallRedBoxLogoClick: (redBoxHeader: PagesLandingV2Section.WaterfallRedBoxHeader, waterfallRedBoxType: Int) -> Unit,
    private val activityDelegate: State<HKTVmallActivity?>,
    private val onPromotionClick: (Data?) -> Unit,
    private val onProductClick: (PagesLandingV2Section.WaterfallRedBoxProduct, Product, index: Int, waterfallRedBoxType: Int) -> Unit,
    private val onWaterfallRedBoxBottomMoreButtonClick: (waterfallRedBoxHeader: PagesLandingV2Section.WaterfallRedBoxHeader, waterfallRedBoxType: Int) -> Unit,
    private val pingedSliderAImpressionList: List<String>,
    private val getRedBoxItemState: (PagesLandingV2Section.WaterfallRedBoxHeader) -> Unit,
    private val redBoxItemStateSparseArrayDelegate: MutableState<SparseArray<State<Boolean>>>,
    private val v1ComponentPageListenerDelegate: State<ComponentsListener?>,
    private val pagesComponentsLazyLoadingStateDelegate: State<LazyItemSourceState?>,
    private val tutorialState: TutorialHelper.TutorialState,
    private val onCashbackRecordClick: (PagesLandingV2Section.FeaturedText) -> Unit,
    private val onEarningBarClick: () -> Unit,
    private val onBrowsingHistoryClick: () -> Unit,
    private val onInviteFriendClick: () -> Unit,
    private val onRedeemReferralCodeClick: () -> Unit,
    private val pingedVerticalCardImpressionList: Set<String>,
    private val onVerticalSliderCardView: (PagesLandingV2Section.VerticalCardSlider, Int) -> Unit,
    private val onVerticalSliderCardClick: (PagesLandingV2Section.VerticalCardSlider, Int) -> Unit,
    private val onVerticalSliderCardLogoView: (PagesLandingV2Section.VerticalCardSlider, item: BoldHeader?) -> Unit,
    private val onVerticalSliderCardLogoClick: (PagesLandingV2Section.VerticalCardSlider, item: BoldHeader?) -> Unit,
    private val viewportHeightDelegate: State<Float>,
    private val onFeaturedLogoClick: (section: PagesLandingV2Section.FeaturedLogo?, mainFeaturedStore: MainFeaturedStore?, featuredStoreApiData: FeaturedStoreApiData?) -> Unit,
    private val onFeaturedLogoAppear: (section: PagesLandingV2Section.FeaturedLogo?, mainFeaturedStore: MainFeaturedStore?, featuredStoreApiData: FeaturedStoreApiData?) -> Unit,
    private val scope: CoroutineScope,
    private val onRecentlyViewedFeaturedLogoClick: (PagesLandingV2Section.RecentlyViewedFeaturedLogo?, Int) -> Unit,
    private val onRecentlyViewedFeaturedLogoAppear: (PagesLandingV2Section.RecentlyViewedFeaturedLogo?, Int) -> Unit,
    private val viewModel: PagesLandingV2ViewModel,
    private val onGoToPurchasedList: () -> Unit,
    private val onGoToRecentlyViewdList: () -> Unit,
    private val onPersonalPriceProductClick: (ProductData?) -> Unit,
    private val onKolBannerGoToMainPage: (KolBannerItem, Int) -> Unit,
    private val onVodPostClick: (KolBannerItem, Int) -> Unit,
    private val onPreAnnouncementClick: (KolBannerItem, Int) -> Unit,
    private val onPreAnnouncementEventTriggered: (KolBannerItem, player: ExoPlayer) -> Unit,
    private val onKolBannerTraction: (KolBannerItem) -> Unit,
    private val onAddVideoPlayerListCallback: (videoPlayers: MutableList<ExoPlayer>) -> Unit,
    private val onPauseReRunPlayer: () -> Unit,
    private val lastInteractionTimeDelegate: MutableLongState,
    private val onLiveStreetGridImageItemClick: (LiveStreetGridItemData) -> Unit,
    private val onLiveStreetGridPlayerItemClick: (LiveStreetGridItemData) -> Unit,
    private val onLiveStreetCanvasEventTriggered: (item: PagesLandingV2Section.KolLiveShowGrid, event: LiveStreetCanvasEvent) -> Unit,
    private val onUnlimitedSkuClick: (sku: OccProduct, index: Int, occCarouselType: String, occExtendedType: String) -> Unit,
    private val onCounterSliderSkuClick: (product: CounterSliderProduct, index: Int, skuCode: String, section: String) -> Unit,
    private val postPagingItems: LazyPagingItems<PostData?>,
    private val onKocContentUiAction: (event: KocContentUiAction) -> Unit,
    private val onUpliftBusinessLogoClick: (section: PagesLandingV2Section.UpliftedFeaturedLogo?, data: UpliftBusinessData?, page: String) -> Unit,
    private val onUpliftBusinessLogoAppear: (section: PagesLandingV2Section.UpliftedFeaturedLogo?, data: UpliftBusinessData?, page: String) -> Unit,
    private val hotelLandingViewModel: HotelLandingViewModel,
    private val statusBarTopPadding: Float,
    private val onHotelLandingClickSearch: () -> Unit,
  private val onHotelLandingClickDestination: () -> Unit,
  private val onHotelLandingClickDate: () -> Unit,
  private val onHotelLandingClickPax: () -> Unit
) : Lambda<Unit>(1), (LazyStaggeredGridScope) -> Unit {

  // Uses forEachIndexed over landingSectionsDelegate.value, so grid entries follow the exact order
  // of the section list and every call rebuilds them all from that list. This is the only State
  // read here; every other holder is passed on unread. The index given to some closures is the
  // section's position in the list, not its grid position. With sections [HeroSlider,
  // WaterfallRedBoxPagingProducts holding 20 products, FeaturedText], FeaturedText gets index 2
  // but is grid entry 21. A null skuWaterfallPagingProducts gives that paged section a count of 0,
  // and section types not listed fall to else and add nothing, yet both still use up an index.
  override fun invoke(item: LazyStaggeredGridScope) {
    // One grid entry (or paged run of entries) per landing section, chosen by section type
    landingSectionsDelegate.value.forEachIndexed { index, section ->
      when (section) {
        is PagesLandingV2Section.ExtraListTopSpacingForOutScopeHeaderBarMigration -> item.item(
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x1(section)
        )
        is PagesLandingV2Section.HeroSliderSpacer -> item.item(
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x2(topAppBarHeight)
        )
        is PagesLandingV2Section.HeroSlider -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x3(
                livePlayerDelegate, section, staggerGridHorizontalPadding, pageCode,
                streamingEligibilityChecker, liveClipManager, onHeroSlideImpression, onHeroSlideClick,
                onHeroSlideSkuClick, uiStateDelegate, pageConfigDelegate, onLiveFullScreenRequest,
                onLiveProductMoreClick, onLiveSkuClick, onUnmuteClick
            )
        )
        is PagesLandingV2Section.ImageSlider -> {
          // Copying bgColor into a local lets the null check and the .main access below work on
          // one value, so the smart cast applies even if the property itself could not be
          // smart-cast.
          val bgColor = section.bgColor
          // Null here means the section carried no bgColor at all. When one is present, its main
          // code is passed to getColorFromApiColorCode with Color.Transparent as the second
          // argument, and whatever that returns is what the slider closure receives. The colour is
          // worked out once per build instead of inside the entry.
          val backgroundColor = if (bgColor != null) getColorFromApiColorCode(bgColor.main, Color.Transparent) else null
          // The full-line span makes the slider take every lane of its row, so it never sits
          // beside waterfall tiles. Only the two spacers, the WaterfallRedBoxProduct entry and the
          // paged product and post runs are added here without a span, which leaves them one lane
          // each.
          item.item(
              span = StaggeredGridItemSpan.FullLine,
              content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x4(
                  staggerGridHorizontalPadding, backgroundColor, section, onImageBannerView,
                  onImageBannerClick, onImageBannerEnlargeClick
              )
          )
        }
        is PagesLandingV2Section.StoreContent -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x5(
                section, onStoreCardView, onStoreCardClick, onStoreSkuClick, onStoreSkuListImpression,
                staggerGridHorizontalPadding
            )
        )
        is PagesLandingV2Section.PersonalizedCardSlider -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x6(
                section, staggerGridHorizontalPadding, gaScreenName, index, firstPersonalizedCardSliderIndex,
                onPersonalizedCardClick, onPersonalizedCardAppear, onPersonalizedLiveShowCardClick,
                onLiveCardEventTriggered, onPersonalizedCardCompletelyVisibleIndexChanged,
                visibleGridItemIndicesDelegate
            )
        )
        is PagesLandingV2Section.FlashSaleRevamp -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x7(
                section, onFLashSaleRevampAppear, onFlashSaleRevampPromotionalBannerLoad,
                staggerGridHorizontalPadding, uiStateDelegate
            )
        )
        is PagesLandingV2Section.VodList -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x8(
                lazyStaggeredGridState, section, staggerGridHorizontalPadding, pageCode, zoneId,
                onVodsMoreClick, uiStateDelegate
            )
        )
        is PagesLandingV2Section.SkuWaterfallNavigationBar -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x9(
                staggerGridHorizontalPadding, skuWaterfallNavigationBarHeight,
                isSkuWaterfallNavBarReachedTopAppBarDelegate, section, skuNavBarLazyListState,
                onWaterfallSkuNavBarTabClick, scrollToWaterfallRedBox, selectedWaterfallSkuHeaderTabIndexDelegate
            )
        )
        is PagesLandingV2Section.WaterfallRedBoxHeader -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x10(
                staggerGridHorizontalPadding, section, context, gaScreenName, pingedSkuWaterfallIdsDelegate,
                onWaterfallRedBoxTopMoreButtonClick, uiStateDelegate, onWaterfallRedBoxLogoClick, activityDelegate
            )
        )
        is PagesLandingV2Section.WaterfallRedBoxProduct -> item.item(
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x11(
                section, gaScreenName, onPromotionClick, onProductClick, activityDelegate
            )
        )
        is PagesLandingV2Section.WaterfallRedBoxPagingProducts -> item.items(
            count = skuWaterfallPagingProducts?.itemCount ?: 0,
            key = WaterfallRedBoxPagingProductKey(section),
            contentType = WaterfallRedBoxPagingProductContentType(section),
            itemContent = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x14(
                skuWaterfallPagingProducts, section, gaScreenName, onPromotionClick, onProductClick
            )
        )
        is PagesLandingV2Section.WaterfallRedBoxMoreProductBar -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x15(
                section, staggerGridHorizontalPadding, context, gaScreenName,
                onWaterfallRedBoxBottomMoreButtonClick, uiStateDelegate, activityDelegate
            )
        )
        is PagesLandingV2Section.HeroBanner -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x16(
                section, staggerGridHorizontalPadding, context, pageCode, pingedSliderAImpressionList
            )
        )
        is PagesLandingV2Section.HotCategory -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x17(
                section, pageCode, gaScreenName, staggerGridHorizontalPadding
            )
        )
        is PagesLandingV2Section.SkuPromotionBox -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x18(
                section, getRedBoxItemState, index, staggerGridHorizontalPadding, gaScreenName,
                activityDelegate, redBoxItemStateSparseArrayDelegate, v1ComponentPageListenerDelegate
            )
        )
        is PagesLandingV2Section.Footer -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x19(
                staggerGridHorizontalPadding, pagesComponentsLazyLoadingStateDelegate, uiStateDelegate
            )
        )
        is PagesLandingV2Section.FeaturedText -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x20(
                section, index, tutorialState, staggerGridHorizontalPadding, onCashbackRecordClick,
                onEarningBarClick, onBrowsingHistoryClick, onInviteFriendClick, onRedeemReferralCodeClick
            )
        )
        is PagesLandingV2Section.VerticalCardSlider -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x21(
                section, pingedVerticalCardImpressionList, onVerticalSliderCardView, onVerticalSliderCardClick,
                onVerticalSliderCardLogoView, onVerticalSliderCardLogoClick, staggerGridHorizontalPadding,
                viewportHeightDelegate
            )
        )
        is PagesLandingV2Section.FeaturedLogo -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PagesLandingV2FeaturedLogoItem(
                section, index, tutorialState, staggerGridHorizontalPadding, onFeaturedLogoClick,
                onFeaturedLogoAppear, scope, lazyStaggeredGridState, landingSectionsDelegate
            )
        )
        is PagesLandingV2Section.RecentlyViewedFeaturedLogo -> {
          // The subtype picks the closure. BUSINESS always gets the recently viewed logo row. SKU
          // gets the product row only when HKTVLib.isLoggedIn() is true while this builder runs.
          // Any other subtype, or SKU while logged out, adds no entry for this section. Because
          // the login check sits here and not inside the entry, a change of login state only
          // changes which entry exists once the builder runs again.
          if (section.subtype == RecentlyViewedSubtype.BUSINESS) {
            // The business row is added regardless of login and receives only its two callbacks,
            // the horizontal padding and uiStateDelegate; it gets neither viewModel nor
            // themeColor.
            item.item(
                span = StaggeredGridItemSpan.FullLine,
                content = PagesLandingV2RecentlyViewedFeaturedLogoItem(
                    section, onRecentlyViewedFeaturedLogoClick, onRecentlyViewedFeaturedLogoAppear,
                    staggerGridHorizontalPadding, uiStateDelegate
                )
            )
          } else if (section.subtype == RecentlyViewedSubtype.SKU && HKTVLib.isLoggedIn()) {
            // The SKU row shares onProductClick with the waterfall red box product entries. It
            // also receives viewModel, themeColor and the two navigation callbacks for the
            // purchased and recently viewed lists, so changing the signature of onProductClick
            // affects both places.
            item.item(
                span = StaggeredGridItemSpan.FullLine,
                content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x24(
                    viewModel, section, staggerGridHorizontalPadding, themeColor, onProductClick,
                    uiStateDelegate, onGoToPurchasedList, onGoToRecentlyViewdList
                )
            )
          }
        }
        is PagesLandingV2Section.PersonalPrice -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x25(
                uiStateDelegate, viewModel, onPersonalPriceProductClick, staggerGridHorizontalPadding
            )
        )
        is PagesLandingV2Section.KolBanner -> item.item(
            key = kolBannerKey,
            span = StaggeredGridItemSpan.FullLine,
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x26(
                lazyStaggeredGridState, staggerGridHorizontalPadding, viewModel, onKolBannerGoToMainPage,
                onVodPostClick, onPreAnnouncementClick, pageCode, zoneId, onPreAnnouncementEventTriggered,
                onKolBannerTraction, onAddVideoPlayerListCallback, onPauseReRunPlayer, landingSectionsDelegate,
                kolBannerKey, uiStateDelegate, lastInteractionTimeDelegate
            )
        )
        is PagesLandingV2Section.KolLiveShowGrid -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x27(
                staggerGridHorizontalPadding, onLiveStreetGridImageItemClick, onLiveStreetGridPlayerItemClick,
                onLiveStreetCanvasEventTriggered, streamingEligibilityChecker, liveClipManager, uiStateDelegate
            )
        )
        is PagesLandingV2Section.KolContentWaterFallHeader -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x28(section)
        )
        is PagesLandingV2Section.UnlimitedSkuWaterfall -> {
          // occProductLazyPagingItemCount is the Int stored when this instance was built, not a
          // live read of occProductLazyPagingItems.itemCount, so this gate reflects the count at
          // construction time. At 0 the section contributes nothing to the grid. At any positive
          // count, say 12, the whole call below runs and the paging items decide what is shown.
          if (occProductLazyPagingItemCount > 0) {
            // Unlike the other branches, this one does not add an entry itself. It calls the
            // unlimitedSkuWaterfallSection extension on the same scope with themeColor, the
            // section's components and the OCC paging items, and that extension decides the
            // entries and their spans. The click adapter is built from section, pageCode and
            // context together with onUnlimitedSkuClick, whose signature takes the product, an
            // index and two type strings.
            item.unlimitedSkuWaterfallSection(
                themeColor,
                section.components,
                occProductLazyPagingItems,
                onSkuClick = UnlimitedSkuWaterfallSkuClick(
                    section, onUnlimitedSkuClick, pageCode, context
                )
            )
          }
        }
        is PagesLandingV2Section.CounterSlider -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PagesLandingV2CounterSliderItem(
                section, staggerGridHorizontalPadding, uiStateDelegate, onCounterSliderSkuClick
            )
        )
        is PagesLandingV2Section.KolContentWaterFallGrid -> {
          // postPagingItemCount is likewise the constructor value, not postPagingItems.itemCount
          // read now. A count of 0 skips the call. Adding zero items would add nothing to the grid
          // anyway, so the guard only avoids registering an empty run.
          if (postPagingItemCount > 0) {
            // Each post becomes its own single-lane entry, so the posts fill the lanes as a
            // waterfall. Unlike the red box paging products, no key or contentType is given, so
            // these entries are identified by position. Posts inserted ahead of loaded ones
            // therefore shift which entry keeps which remembered state. The item closure receives
            // postPagingItems itself and reads posts from it by index, so it must hold at least
            // postPagingItemCount items.
            item.items(
                count = postPagingItemCount,
                itemContent = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x31(
                    postPagingItems, onKocContentUiAction
                )
            )
          }
        }
        is PagesLandingV2Section.UpliftedFeaturedLogo -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PagesLandingV2UpliftedFeaturedLogoItem(
                section, index, tutorialState, staggerGridHorizontalPadding, onUpliftBusinessLogoClick,
                onUpliftBusinessLogoAppear, scope, lazyStaggeredGridState, landingSectionsDelegate
            )
        )
        is PagesLandingV2Section.HotelHotSearchSection -> item.item(
            span = StaggeredGridItemSpan.FullLine,
            content = PagesLandingV2HotelSearchItem(
                hotelLandingViewModel, staggerGridHorizontalPadding, statusBarTopPadding, section,
                onHotelLandingClickSearch, onHotelLandingClickDestination, onHotelLandingClickDate,
                onHotelLandingClickPax
            )
        )
        else -> {}
      }
    }
  }

}
