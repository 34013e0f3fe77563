/*
 * Navigation content for the cashback business-category route. Each time it enters composition, it
 * checks the back-stack entry for a search keyword and, if there is one, calls the business-search
 * callback. It also draws CashbackBusinessCategoryScreen with the page code and bottom padding.
 * Searches from the route argument and from the screen both end in the single callback given at
 * construction.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavBackStackEntry
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackbusinesscategory.CashbackBusinessCategoryScreen
import androidx.compose.animation.AnimatedContentScope

/** Embed the business-category screen inside the cashback business-category route. */
internal class CashbackLandingCategoryRouteContent(
    private val pageCode: String,
    private val bottomNavigatorBarHeight: Dp,
    private val onClickBusinessSearch: (String) -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * composableScope is not read. Only the back-stack entry's arguments affect what this method
     * does.
     */
    @Composable
    override fun invoke(
        composableScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // Forward a non-empty "searchKeyword" route argument to the business search.
        LaunchedEffect(Unit) {
            // A missing arguments bundle, a missing key or an empty string all give null, and then
            // no search runs.
            val keyword =
                navBackStackEntry
                    .arguments
                    ?.getString("searchKeyword")
                    ?.takeIf { it.isNotEmpty() }
            // Runs once per entry into the composition because the key is Unit; recomposition does
            // not search again, but leaving and re-entering the route does.
            if (keyword != null) {
                // The search runs inside the effect, after the first composition is applied, so
                // the category screen has already been composed when the search callback fires.
                onClickBusinessSearch(keyword)
            }
        }
        // The lambda wraps the constructor callback so search requests from the screen and from
        // the route argument go through the same handler.
        CashbackBusinessCategoryScreen(
            modifier = Modifier,
            pageCode = pageCode,
            bottomPadding = bottomNavigatorBarHeight,
            onSearchRequest = { onClickBusinessSearch(it) }
        )
    }
}
