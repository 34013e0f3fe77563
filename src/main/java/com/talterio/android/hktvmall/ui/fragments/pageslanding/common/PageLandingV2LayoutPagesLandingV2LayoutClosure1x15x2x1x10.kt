/*
 * Renders the lazy list item for the waterfall red box header: a clickable title row and, only
 * when logos exist, a row of brand logos. When the item enters composition it launches an effect
 * that sends item-list tracking, passing the shared mutable set of already pinged waterfall ids.
 * The title and logo clicks go to separate function objects that carry the section, context, UI
 * state and activity they need. The section must be a WaterfallRedBoxHeader, or the cast in the
 * column throws ClassCastException.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.PromotionBrandList
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.RedBoxHeader

// Lazy item content for the waterfall red box header and its brand logos.
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x10(
    private val staggerGridHorizontalPadding: Dp,
    private val section: PagesLandingV2Section,
    private val context: Context,
    private val gaScreenName: String,
    private val pingedSkuWaterfallIds: androidx.compose.runtime.MutableState<Set<String>>,
    private val onWaterfallRedBoxTopMoreButtonClick: (PageComponents.Component, SkuWaterfallData?) -> Unit,
    private val uiState: State<PagesLandingV2UIState>,
    private val onWaterfallRedBoxLogoClick: (Int, PageComponents.Container) -> Unit,
    private val activity: State<AppCompatActivity?>,
) : @Composable (LazyItemScope) -> Unit {
        /**
         * Builds the item each time the lazy list composes it; the receiver scope p1 is not used.
         */
        @Composable
        override fun invoke(p1: LazyItemScope) {
            // Keyed on Unit, the effect runs once per entry into composition and is not restarted
            // on recomposition. A lazy item that scrolls out and back in gets a new composition,
            // so the effect runs again; the pinged-id set is the state that outlives those runs.
            LaunchedEffect(
                Unit,
                WaterfallRedBoxHeaderViewItemListPing(
                    section,
                    context,
                    gaScreenName,
                    pingedSkuWaterfallIds
                )
            )
            // The column gets the stagger grid's horizontal padding through fillWidthOfParent, so
            // the header's width follows that padding.
            Column(
                Modifier.fillWidthOfParent(staggerGridHorizontalPadding),
            ) {
                (section as PagesLandingV2Section.WaterfallRedBoxHeader).apply {
                    // A missing title becomes an empty string, so the row still renders and still
                    // takes clicks. clickableNoRipple comes before padding, so the tap area also
                    // covers the 16/24/16/16 dp padding.
                    RedBoxHeader(
                        text = waterfallRedBox.title?.text ?: "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickableNoRipple(
                                onClick = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x10x2x1(
                                    section,
                                    context,
                                    gaScreenName,
                                    onWaterfallRedBoxTopMoreButtonClick,
                                    uiState
                                )
                            )
                            .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp)
                    )
                    // A null logo list becomes empty, and an empty list hides the brand row, so no
                    // 24 dp bottom gap is added.
                    val logo = waterfallRedBox.logo ?: listOf()
                    if (logo.isNotEmpty()) {
                        // Logo taps are forwarded with the logo-click callback, the section and
                        // the activity state.
                        PromotionBrandList(
                            logo,
                            onBrandClick = PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x10x2x2(
                                onWaterfallRedBoxLogoClick,
                                section,
                                activity
                            ),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 24.dp)
                        )
                    }
                }
            }
        }
}
