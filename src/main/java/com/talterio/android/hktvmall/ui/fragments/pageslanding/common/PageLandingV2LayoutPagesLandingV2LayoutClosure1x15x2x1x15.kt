/*
 * Renders the "see all" bar under a waterfall red box, showing one image per listed product and
 * handling taps on the bar. A tap on a recommendation bar opens the recently viewed recommendation
 * screen, built from the ids in the current personalized recommendations. Any other bar reports
 * the click through the callback and then follows the section's click-through link, if it has one.
 * The UI state and activity holders are read inside the click handler, so each tap sees their
 * values at that moment, not at composition.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.app.Activity
import android.content.Context

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.ProductBriefSeeAllBar
import com.talterio.android.hktvmall.ui.fragments.recommendation.RecentlyViewedRecommendationFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.views.hktv.landing.PinkBoxView

import g0.p_2

/**
 * Grid item content of [PagesLandingV2Layout] for a waterfall red box "see all" bar.
 */

internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x15(
    val section: PagesLandingV2Section, // section should be {@link PagesLandingV2Section.WaterfallRedBoxMoreProductBar}
    val staggerGridHorizontalPadding: Float,
    val context: Context,
    val gaScreenName: String,
    val onWaterfallRedBoxBottomMoreButtonClick: (PagesLandingV2Section.WaterfallRedBox, isRecommendation: Boolean) -> Unit,
    val uiState: State<PagesLandingV2UiState>,
    val activity: State<Activity?>,
) : @Composable (p_2) -> Unit {

    @Composable
    override fun invoke(item: p_2) {
        // The cast assumes the section is a WaterfallRedBoxMoreProductBar; any other section type
        // throws when this is composed.
        ProductBriefSeeAllBar(
                imageLinks = (section as PagesLandingV2Section.WaterfallRedBoxMoreProductBar).products.map {
                        // Both product kinds resolve to an OCC product, so ad and plain items get
                        // the same image lookup and keep their list order; an empty product list
                        // gives an empty image list.
                        when (it) {
                            is SkuRedBoxProduct.AdProduct -> it.advertisingProduct.occProductWithAds
                            is SkuRedBoxProduct.Product -> it.occProduct
                        }
                    }
                            .map { OCCUtils.getImageLink(it.defaultProductImage) },
                modifier = Modifier
                    .fillWidthOfParent(staggerGridHorizontalPadding)
                    .clickableNoRipple {
                        // Recommendation bars open a screen inside the app, while other bars leave
                        // the action to the callback and the deeplink.
                        if (section.isRecommendation) {
                            // Ids from every recommendation group are joined in order, and null
                            // ids are dropped; for example, groups [[a, null], [b]] give [a, b]. A
                            // null group list or null product list adds nothing.
                            val list = uiState.value.personalizedProductRecommendations
                                ?.flatMap { it.products?.mapNotNull { p -> p.id } ?: emptyList() }
                                ?: emptyList()
                            val fragment = RecentlyViewedRecommendationFragment.newInstance(list)
                            // The GA ping is sent with the fixed label "NA" before the screen
                            // changes.
                            PinkBoxView.pingMoreButtonOnClick(
                                context,
                                gaScreenName,
                                "NA"
                            )
                            // The context is cast to Activity, so a context that is not an
                            // Activity throws here; the new fragment goes into the main content
                            // container with right-slide animations.
                            FragmentUtils.transaction(
                                (context as Activity).fragmentManager,
                                ContainerUtils.S_CONTENT_CONTAINER,
                                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                fragment,
                                true,
                                false,
                                R.anim.slide_in_from_right,
                                R.anim.slide_out_to_right
                            )
                        } else {
                            // In this branch isRecommendation is always false.
                            onWaterfallRedBoxBottomMoreButtonClick(
                                section.waterfallRedBox,
                                section.isRecommendation
                            )
                            // The deeplink runs only when the section has a link, and it may open
                            // in an external browser.
                            section.clickThroughLink?.let {
                                DeeplinkExecutor.Create(
                                    activity.value,
                                    DeeplinkParser.Parse(it)
                                ).setAllowExternalBrowser(
                                    true
                                ).execute()
                            }
                        }
                    }
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        top = 16.dp,
                        bottom = 24.dp
                    )
        )
    }
}
