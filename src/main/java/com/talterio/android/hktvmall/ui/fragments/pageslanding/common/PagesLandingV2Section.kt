/*
 * Defines the closed set of section kinds that a pages-landing list can hold, each variant
 * carrying only the data needed to show that one section. Every variant except HeroSliderSpacer
 * and ExtraListTopSpacingForOutScopeHeaderBarMigration also implements PageComponentSection and
 * exposes pageComponentIndex, which links the section back to the page component it came from.
 * Data classes compare by value, so two sections built from equal fields are equal. The interface
 * is sealed, so an exhaustive when over it must be updated whenever a variant is added.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.cashback.CashbackMallDollarPreview
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.talterio.android.hktvmall.bg.koc.model.KocVodPost
import com.talterio.android.hktvmall.bg.model.cashback.CashbackReferralState
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampDataBody
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ColorData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.Component
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.FeaturedLogoDisplayType
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.HeroSliderItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.PersonalizedCard
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.RecentlyViewedDisplayType
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.RecentlyViewedSubtype
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.SimplifiedSkuContentItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.SkuWaterfallSubtype
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.TextData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.VerticalCardSliderCard
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.HotelHotSearchBox

/**
 * Sealed, so all implementations live in this file and a when over a section needs no else branch
 * once every variant is covered.
 */
sealed interface PagesLandingV2Section {
    data class HeroBanner(
        override val pageComponentIndex: Int,
        val components: Component.HeroBanner,
    ) : PagesLandingV2Section, PageComponentSection

    /**
     * heroLive is nullable, so a slider can be built from slides alone when no live show data is
     * present.
     */
    data class HeroSlider(
        val heroLive: HeroShowEpgDto?,
        val slides: List<HeroSliderItem>,
        override val pageComponentIndex: Int,
    ) : PagesLandingV2Section, PageComponentSection

    /**
     * A data object with no fields and no pageComponentIndex, so every use is the same instance
     * and it does not belong to any page component.
     */
    data object HeroSliderSpacer : PagesLandingV2Section

    data class CounterSlider(
        val components: Component.CounterSlider,
        override val pageComponentIndex: Int,
        val products: List<OCCProduct>,
    ) : PagesLandingV2Section, PageComponentSection

    data class HotCategory(
        override val pageComponentIndex: Int,
        val components: Component.HotCategories,
    ) : PagesLandingV2Section, PageComponentSection

    data class Footer(
        override val pageComponentIndex: Int,
        val components: PageComponents.Components,
    ) : PagesLandingV2Section, PageComponentSection

    /**
     * productDataQuery is a non-null String and is part of equality, so two waterfalls with the
     * same component but different queries are different sections.
     */
    data class UnlimitedSkuWaterfall(
        override val pageComponentIndex: Int,
        val components: Component.UnlimitedSkuWaterfall,
        val productDataQuery: String,
    ) : PagesLandingV2Section, PageComponentSection

    /**
     * Carries only a Dp height and is not a PageComponentSection, so code that reads
     * pageComponentIndex through that interface never sees it.
     */
    data class ExtraListTopSpacingForOutScopeHeaderBarMigration(
        val height: Dp,
    ) : PagesLandingV2Section

    data class SkuPromotionBox(
        override val pageComponentIndex: Int,
        val components: Component.SkuPromotionBox,
        val products: List<OCCProduct>,
    ) : PagesLandingV2Section, PageComponentSection

    /**
     * Takes the logos as a ready list with a non-null displayType, unlike FeaturedLogo below,
     * which resolves logos through a map and allows a null display type.
     */
    data class UpliftedFeaturedLogo(
        override val pageComponentIndex: Int,
        val header: TextData?,
        val displayType: FeaturedLogoDisplayType,
        val line: Int,
        val featuredLogos: List<com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo>,
        val bgColor: ColorData?,
    ) : PagesLandingV2Section, PageComponentSection

    /**
     * businessIds gives the order and businessIdToFeaturedLogoMap gives the data; looking up an id
     * that has no map entry returns null, so the two may differ in size.
     */
    data class FeaturedLogo(
        val header: TextData?,
        val displayType: FeaturedLogoDisplayType?,
        val line: Int,
        val businessIdToFeaturedLogoMap: Map<String, com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo>,
        val businessIds: List<String>,
        val bgColor: ColorData?,
        override val pageComponentIndex: Int,
    ) : PagesLandingV2Section, PageComponentSection

    data class HotelHotSearchSection(
        override val pageComponentIndex: Int,
        val searchItem: HotelHotSearchBox?,
    ) : PagesLandingV2Section, PageComponentSection

    /**
     * postUuidToVodPostMap is keyed by post uuid; heroLiveViewCount may be null even when heroLive
     * is set, and flipping isPauseLiveCard alone yields an unequal section.
     */
    data class PersonalizedCardSlider(
        val cards: List<PersonalizedCard>,
        val postUuidToVodPostMap: Map<String, KocVodPost>,
        val heroLive: HeroShowEpgDto?,
        val heroLiveViewCount: Int?,
        val isPauseLiveCard: Boolean,
        val bgColor: ColorData?,
        override val pageComponentIndex: Int,
    ) : PagesLandingV2Section, PageComponentSection

    /**
     * Holds only layout and style options, with no list of items, and nearly all of its fields are
     * nullable.
     */
    data class RecentlyViewedFeaturedLogo(
        val header: TextData?,
        val displayType: RecentlyViewedDisplayType?,
        val line: Int,
        val bgColor: ColorData?,
        val subtype: RecentlyViewedSubtype?,
        val titleFontColor: ColorData?,
        override val pageComponentIndex: Int,
    ) : PagesLandingV2Section, PageComponentSection

    data class KolLiveShowGrid(
        override val pageComponentIndex: Int,
        val components: Component.LiveShowGrid,
    ) : PagesLandingV2Section, PageComponentSection

    data class VodList(
        val header: TextData?,
        override val pageComponentIndex: Int,
    ) : PagesLandingV2Section, PageComponentSection

    data class FlashSaleRevamp(
        val flashSaleRevampData: FlashSaleRevampDataBody?,
        override val pageComponentIndex: Int,
    ) : PagesLandingV2Section, PageComponentSection

    data class KolBanner(
        val header: TextData?,
        override val pageComponentIndex: Int,
    ) : PagesLandingV2Section, PageComponentSection

    data class KolContentWaterFallGrid(
        val header: TextData?,
        override val pageComponentIndex: Int,
    ) : PagesLandingV2Section, PageComponentSection

    data class KolContentWaterFallHeader(
        val header: TextData?,
        override val pageComponentIndex: Int,
    ) : PagesLandingV2Section, PageComponentSection

    data class VerticalCardSlider(
        override val pageComponentIndex: Int,
        val title: TextData?,
        val cards: List<VerticalCardSliderCard>,

    ) : PagesLandingV2Section, PageComponentSection

    /**
     * skuCodeToDetailsMap is keyed by SKU code, so product details come from a map lookup per
     * store item; mainlandSamePrice is a nullable Boolean and so has three states: true, false or
     * null.
     */
    data class StoreContent(
        val header: TextData?,
        val stores: List<SimplifiedSkuContentItem>,
        val skuCodeToDetailsMap: Map<String, OCCProduct>,
        val colorData: ColorData?,
        val mainlandSamePrice: Boolean?,
        override val pageComponentIndex: Int,
    ) : PagesLandingV2Section, PageComponentSection

    /**
     * The header carries the whole product list, while the rows below it use the same redBoxTabId
     * to tie them to one red box tab.
     */
    data class WaterfallRedBoxHeader(
        val waterfallRedBox: PageComponents.Tab,
        val redBoxTabId: String,
        val product: List<SkuRedBoxProduct>,
        val isRecommendation: Boolean,
        val bgColor: ColorData?,
        override val pageComponentIndex: Int,
    ) : PagesLandingV2Section, PageComponentSection

    /**
     * Holds a single product with its productIndex, so one red box tab can become several Product
     * sections that share redBoxTabId and pageComponentIndex but differ by index.
     */
    data class WaterfallRedBoxProduct(
        val themeColor: Color,
        val productIndex: Int,
        val product: SkuRedBoxProduct,
        val redBoxTabId: String,
        override val pageComponentIndex: Int,
        val isRecommendation: Boolean,
        val subtype: SkuWaterfallSubtype
    ) : PagesLandingV2Section, PageComponentSection

    /**
     * clickThroughLink is nullable, so this bar can be built when no link is present.
     */
    data class WaterfallRedBoxMoreProductBar(
        val waterfallRedBox: PageComponents.Tab,
        val products: List<SkuRedBoxProduct>,
        val clickThroughLink: String?,
        val redBoxTabId: String,
        val isRecommendation: Boolean,
        override val pageComponentIndex: Int,
    ) : PagesLandingV2Section, PageComponentSection

    /**
     * Carries no product list, only the tab id, theme colour and subtype.
     */
    data class WaterfallRedBoxPagingProducts(
        val themeColor: Color,
        val redBoxTabId: String,
        override val pageComponentIndex: Int,
        val isRecommendation: Boolean,
        val subtype: SkuWaterfallSubtype
    ) : PagesLandingV2Section, PageComponentSection

    data class ImageSlider(
        val images: List<ImageData>,
        val bgColor: ColorData?,
        override val pageComponentIndex: Int,
    ) : PagesLandingV2Section, PageComponentSection

    data class PersonalPrice(
        override val pageComponentIndex: Int,
    ) : PagesLandingV2Section, PageComponentSection

    /**
     * themeColor is a resolved Compose Color and is always set, while bgColor stays nullable
     * ColorData.
     */
    data class SkuWaterfallNavigationBar(
        val waterfallSkuTabs: List<PageComponents.Tab>,
        val themeColor: Color,
        val bgColor: ColorData?,
        override val pageComponentIndex: Int,
    ) : PagesLandingV2Section, PageComponentSection

    /**
     * Both cashback fields are nullable, so the same featured text section can be built with or
     * without cashback preview or referral state.
     */
    data class FeaturedText(
        override val pageComponentIndex: Int,
        val components: Component.FeaturedText,
        val cashbackMallDollarPreview: CashbackMallDollarPreview?,
        val cashbackReferralState: CashbackReferralState?,
    ) : PagesLandingV2Section, PageComponentSection
}
