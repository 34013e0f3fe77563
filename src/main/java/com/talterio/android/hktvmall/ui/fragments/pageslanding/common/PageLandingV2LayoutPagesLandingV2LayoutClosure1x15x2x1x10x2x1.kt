/*
 * Handles a tap on the "more" button of a waterfall red box header. Recommendation headers collect
 * product ids from the current UI state, record the tap and open a recently viewed recommendation
 * screen. Other headers are handed back through onWaterfallRedBoxTopMoreButtonClick.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.app.Activity
import android.content.Context

import androidx.compose.runtime.State

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.recommendation.RecentlyViewedRecommendationFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.views.hktv.landing.PinkBoxView

/**
 * uiState is read only inside invoke, so the ids come from the state at tap time, not at
 * construction.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x10x2x1(private val section: PagesLandingV2Section,
                                                                             private val context: Context,
                                                                             private val gaScreenName: String,
                                                                             private val onWaterfallRedBoxTopMoreButtonClick: (SkuRedBoxProduct.WaterfallRedBox, Boolean) -> Unit,
                                                                             private val uiState: State<PagesLandingV2UiState>) : () -> Unit {

    override operator fun invoke() {
        // The section must be a WaterfallRedBoxHeader, because this cast is unchecked and throws
        // for any other section type.
        with(section as PagesLandingV2Section.WaterfallRedBoxHeader) {
            if (isRecommendation) {
                // Flattens every recommendation's products into one id list and drops null ids. A
                // null recommendation list or null products list adds nothing, so [[1, 2], null,
                // [3]] gives [1, 2, 3].
                val product = uiState.value.personalizedProductRecommendations?.flatMap {
                    it.products?.mapNotNull { product ->
                        product.id
                    }.orEmpty()
                }.orEmpty()

                val fragment = RecentlyViewedRecommendationFragment.newInstance(product)
                PinkBoxView.pingMoreButtonOnClick(context, gaScreenName, "NA")
                // context must be an Activity for this cast. The fragment is shown in the main
                // content container, sliding in from the right and out to the right.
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
                onWaterfallRedBoxTopMoreButtonClick(
                        (this as PagesLandingV2Section.WaterfallRedBoxHeader).waterfallRedBox,
                        isRecommendation
                )
            }
        }
    }
}
