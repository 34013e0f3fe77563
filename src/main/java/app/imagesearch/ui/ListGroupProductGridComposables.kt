package app.imagesearch.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable

/** Composable lambda singletons of the list group product grid screen. */
object ListGroupProductGridComposables {
    /** The close button takes no scope, unlike the others. */
    val closeButton: @Composable () -> Unit = GridCloseButtonLambda
    val retryButton: @Composable RowScope.() -> Unit = GridRetryLambda
    val gridItem: @Composable LazyStaggeredGridItemScope.() -> Unit = GridItemLambda
}
