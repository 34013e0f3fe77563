/*
 * Holds one snapshot of what the pages landing screen draws: page background and theme, the search
 * bar, the list of page components, and the data each component needs, such as product lists keyed
 * by an Int index, live show and video players, cashback, featured logos, the reorder tab and the
 * hotel search box. Every property has a default, so a new instance starts with isLoading true, no
 * content and every player unpaused. Callers make the next state with copy(), changing only the
 * properties whose data has arrived. Paged lists are kept as Flow<PagingData> streams, not loaded
 * lists, so the screen must collect them itself. Pause flags sit beside the player data they
 * control, so a player is paused or resumed by emitting a new state.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.cashback.CashbackMallDollarPreview
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO
import com.talterio.android.hktvmall.bg.koc.model.KocHeroSlideVod
import com.talterio.android.hktvmall.bg.koc.model.KocVodPost
import com.talterio.android.hktvmall.bg.model.cashback.CashbackReferralState
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampDataBody
import com.talterio.android.hktvmall.bg.repository.product.model.PersonalizedProductRecommendation
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ColorData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.Component
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.HotelHotSearchBox
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ReorderTab
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.KolBannerData
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid.LiveShowGridData
import androidx.paging.PagingData
import com.talterio.android.hktvmall.bg.koc.model.KocPost
import kotlinx.coroutines.flow.Flow

/**
 * As a data class, equals and hashCode cover every constructor property: maps and lists compare by
 * content, but the Flow properties compare by reference, so two states holding different Flow
 * objects are unequal even when those flows would emit the same pages. Because copy() is shallow,
 * a state made by copy() shares its maps, lists and flows with the state it came from. The reorder
 * header starts on REPURCHASE_RECOMMENDED until a state selects another tab.
 */
data class PagesLandingV2UiState(
    val isLoading: Boolean = true,
    val backgroundImage: ImageData? = null,
    val backgroundGradient: List<String>? = null,
    val themeColor: ColorData? = null,
    val searchBarEnabled: Boolean = false,
    val searchBarHint: String? = null,
    var searchBarHints: List<String> = emptyList(),
    val pageComponents: List<Component>? = null,
    val skuWaterfallTabIndexToProductsMap: Map<Int, List<SkuRedBoxProduct>> = emptyMap(),
    val skuWaterfallTabIndexToPagingProducts: Flow<PagingData<SkuRedBoxProduct>>? = null,
    val skuRedBoxProducts: Map<Int, List<OCCProduct>> = emptyMap(),
    val storeSkuCodeToOccProductMap: Map<String, OCCProduct> = emptyMap(),
    val vodList: List<LiveShow> = emptyList(),
    val epgLiveViewCounts: Map<String, Int> = emptyMap(),
    val isHeroSliderPaused: Boolean = false,
    val cashbackMallDollarPreview: CashbackMallDollarPreview? = null,
    val cashbackReferralState: CashbackReferralState? = null,
    val businessIdToFeaturedLogoMap: Map<String, FeaturedLogo> = emptyMap(),
    val recentlyViewedFeaturedLogos: List<FeaturedLogo>? = null,
    val heroLive: HeroShowEpgDto? = null,
    val personalizedCardSliderHeroShow: HeroShowEpgDto? = null,
    val personalizedCardSliderHeroShowViewCount: Int? = null,
    val isPersonalizedCardSliderHeroShowPaused: Boolean = false,
    val liveShowGridData: LiveShowGridData? = null,
    val isLiveShowGridPlayerPaused: Boolean = false,
    val isLiveShowGridLoaded: Boolean = false,
    val heroLiveViewCount: Int? = null,
    val personalPriceData: PersonalPriceVO? = null,
    // --- KOL fields ---
    val kolBanner: KolBannerData = KolBannerData(),
    val kolContentPostList: Flow<PagingData<KocPost>>? = null,
    val isReRunPlayerPaused: Boolean = false,
    val unlimitedSkuList: Flow<PagingData<OCCProduct>>? = null,
    val counterSliderProducts: Map<Int, List<OCCProduct>> = emptyMap(),

    val personalizedProductRecommendations: List<PersonalizedProductRecommendation>? = null,
    val personalizedCardSliderUuidToPostMap: Map<String, KocVodPost> = emptyMap(),
    val upliftedFeaturedLogos: List<FeaturedLogo> = emptyList(),
    val videoHeroSliderKocVodDataModels: Map<String, KocHeroSlideVod> = emptyMap(),
    val reorderHeaderSelectedTab: ReorderTab = ReorderTab.REPURCHASE_RECOMMENDED,
    val recentlyPurchasedProducts: List<OCCProduct> = emptyList(),
    val recentlyViewedProducts: List<OCCProduct> = emptyList(),
    val catCodePrefix: String? = "",
    val catCodePrefixList: List<String>? = emptyList(),
    val backgroundGradientVertical: Boolean? = false,
    val flashSaleRevampData: FlashSaleRevampDataBody? = null,
    val hotelHotSearchBox: HotelHotSearchBox? = null,
)
