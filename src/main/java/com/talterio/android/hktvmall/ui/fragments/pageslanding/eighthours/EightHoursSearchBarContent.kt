/*
 * Renders the eight-hours page's search bar as a composable function object that takes two unused
 * booleans, the Composer and a change mask. When isEightHrsPage is false it emits nothing but the
 * trace markers. Otherwise it starts an effect tied to the grid's scroll state. It also routes the
 * search bar's two callbacks back into the fragment through PerformSearchPageAction and
 * SearchByKeywordAction.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.dimensionResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.SearchBar

internal class EightHoursSearchBarContent(
    private val isEightHrsPage: Boolean,
    private val lazyStaggeredGridState: androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState,
    private val fragment: EightHoursCompPageFragment,
) : Function4<Boolean, Boolean, Composer, Int, Unit> {
    override fun invoke(p1: Boolean, p2: Boolean, composer: Composer, p4: Int) {
        // Nothing changed since the last composition, so the group can be skipped
        if ((p4 and 0x0281) == 0x0080 && composer.skipping) {
            composer.skipToGroupEnd()
            // Returning here comes before traceEventStart, so a skipped group never leaves an
            // unmatched trace start.
            return
        }

        if (isTraceInProgress()) {
            traceEventStart(
                1551242939, p4, -1,
                "com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours.EightHoursCompPageFragment.onCreateView.<anonymous>.<anonymous>.<anonymous>.<anonymous> (EightHoursCompPageFragment.kt:690)",
            )
        }

        if (isEightHrsPage) {
            val focusManager = LocalFocusManager.current
            // Because the effect is keyed on the scroll flag, it is cancelled and relaunched each
            // time scrolling starts or stops, with the grid state and the current focus manager.
            LaunchedEffect(
                key1 = lazyStaggeredGridState.isScrollInProgress,
                block = ClearFocusOnScrollEffect(lazyStaggeredGridState, focusManager),
            )

            SearchBar(
                PerformSearchPageAction(fragment), SearchByKeywordAction(fragment),
                modifier = Modifier
                    .padding(vertical = dimensionResource(id = R.dimen.element_contentmenu_menubar_height))
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.element_contentmenu_menubar_search_bar_height))
                    .alpha(1.0f),
            )
        }

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
