/*
 * Turns the loaded page components into the ordered list of grid sections the landing screen
 * renders. Most component types map to one section. A KOL content waterfall yields two sections,
 * and an unlimited SKU waterfall without a product query yields none. Types the when does not
 * match are dropped. A section combines the component's own data with UI state looked up by
 * component index, such as counter slider or red box products, or with page-wide maps from the
 * state. The list is rebuilt from scratch on every call, with no caching between calls.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.Component

/**
 * The rows of the landing grid for the page components loaded so far, in page order. Each
 * section's pageComponentIndex is the component's position in pageComponents, the same index
 * the view model keys the fetched products of that component by. A floating top app bar over a
 * page that does not open with a hero slider gets a spacer first, so the first row starts below it.
 */
internal fun buildLandingSections(
    uiState: PagesLandingV2UiState,
    isFloatingTopAppBar: Boolean,
): List<PagesLandingV2Section> {
    // Components not loaded yet give an empty grid with no spacer. A loaded but empty list still
    // reaches the spacer check, so a floating bar then yields just the spacer.
    val pageComponents = uiState.pageComponents ?: return emptyList()
    return buildList {
        // firstOrNull is null for an empty list, so that case also counts as "not a hero slider".
        // Example: with a floating bar, [HeroBanner, …] gets the spacer, [HeroSlider, …] does not,
        // and without a floating bar neither does.
        if (isFloatingTopAppBar && pageComponents.firstOrNull() !is Component.HeroSlider) {
            add(PagesLandingV2Section.HeroSliderSpacer)
        }
        // index is the position in pageComponents, not in the output list, so it stays correct
        // when the spacer is prepended or a component is skipped or doubled. Example: [HeroSlider,
        // UnlimitedSkuWaterfall with empty query, HotCategories] gives sections with indices 0 and
        // 2. Missing data falls back to an empty list, a line count of 1 or a null field, and the
        // section is kept. A missing product entry for an index gives an empty product list. The
        // hotel search box in the state takes precedence over the component's own data.
        pageComponents.forEachIndexed { index, component ->
            when (component) {
                is Component.HeroBanner -> add(PagesLandingV2Section.HeroBanner(index, component))
                is Component.HeroSlider -> add(
                    PagesLandingV2Section.HeroSlider(uiState.heroLive, component.data?.sliders.orEmpty(), index)
                )
                is Component.CounterSlider -> add(
                    PagesLandingV2Section.CounterSlider(component, index, uiState.counterSliderProducts[index].orEmpty())
                )
                is Component.HotCategories -> add(PagesLandingV2Section.HotCategory(index, component))
                is Component.UnlimitedSkuWaterfall -> component.data?.productDataQuery?.takeIf { it.isNotEmpty() }?.let {
                    // Added only when the query is non-null and non-empty. Otherwise the component
                    // leaves no row, though its index is still used up.
                    add(PagesLandingV2Section.UnlimitedSkuWaterfall(index, component, it))
                }
                is Component.SkuPromotionBox -> add(
                    PagesLandingV2Section.SkuPromotionBox(index, component, uiState.skuRedBoxProducts[index].orEmpty())
                )
                is Component.FeaturedLogo -> add(
                    PagesLandingV2Section.FeaturedLogo(
                        header = component.data?.title,
                        displayType = component.data?.displayType,
                        line = component.data?.line ?: 1,
                        businessIdToFeaturedLogoMap = uiState.businessIdToFeaturedLogoMap,
                        businessIds = component.data?.businessIds.orEmpty(),
                        bgColor = component.bgColor,
                        pageComponentIndex = index,
                    )
                )
                is Component.HotelHotSearchModel -> add(
                    PagesLandingV2Section.HotelHotSearchSection(index, uiState.hotelHotSearchBox ?: component.data)
                )
                is Component.PersonalizedCardSlider -> add(
                    PagesLandingV2Section.PersonalizedCardSlider(
                        cards = component.data?.cards.orEmpty(),
                        postUuidToVodPostMap = uiState.personalizedCardSliderUuidToPostMap,
                        heroLive = uiState.personalizedCardSliderHeroShow,
                        heroLiveViewCount = uiState.personalizedCardSliderHeroShowViewCount,
                        isPauseLiveCard = uiState.isPersonalizedCardSliderHeroShowPaused,
                        bgColor = component.bgColor,
                        pageComponentIndex = index,
                    )
                )
                is Component.RecentlyViewedFeaturedLogo -> add(
                    PagesLandingV2Section.RecentlyViewedFeaturedLogo(
                        header = component.data?.title,
                        displayType = component.data?.displayType,
                        line = component.data?.line ?: 1,
                        bgColor = component.bgColor,
                        subtype = component.data?.subtype,
                        titleFontColor = component.data?.title?.fontColor,
                        pageComponentIndex = index,
                    )
                )
                is Component.LiveShowGrid -> add(PagesLandingV2Section.KolLiveShowGrid(index, component))
                is Component.Vod -> add(PagesLandingV2Section.VodList(null, index))
                is Component.FlashSaleRevamp -> add(PagesLandingV2Section.FlashSaleRevamp(uiState.flashSaleRevampData, index))
                is Component.LivePreAnnouncementReplay -> add(PagesLandingV2Section.KolBanner(null, index))
                is Component.KolContentWaterfall -> {
                    // The header row spans the grid; the posts follow it one cell each.
                    add(PagesLandingV2Section.KolContentWaterFallHeader(component.data?.header, index))
                    // Both rows carry the same header and index, so the grid can tell them apart
                    // only by their section type.
                    add(PagesLandingV2Section.KolContentWaterFallGrid(component.data?.header, index))
                }
                is Component.VerticalCardSlider -> add(
                    PagesLandingV2Section.VerticalCardSlider(index, component.data?.title, component.data?.cards.orEmpty())
                )
                is Component.SimplifiedSkuContent -> add(
                    PagesLandingV2Section.StoreContent(
                        header = component.data?.header,
                        stores = component.data?.content.orEmpty(),
                        skuCodeToDetailsMap = uiState.storeSkuCodeToOccProductMap,
                        colorData = component.bgColor,
                        mainlandSamePrice = component.data?.mainlandSamePrice,
                        pageComponentIndex = index,
                    )
                )
                is Component.ImageSlider -> add(
                    PagesLandingV2Section.ImageSlider(component.data?.images.orEmpty(), component.bgColor, index)
                )
                is Component.PersonalPrice -> add(PagesLandingV2Section.PersonalPrice(index))
                is Component.FeaturedText -> add(
                    PagesLandingV2Section.FeaturedText(
                        index,
                        component,
                        uiState.cashbackMallDollarPreview,
                        uiState.cashbackReferralState,
                    )
                )
                else -> {}
            }
        }
    }
}
