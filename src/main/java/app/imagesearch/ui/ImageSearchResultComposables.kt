package app.imagesearch.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Composable lambda singletons of the image search result screen. */
object ImageSearchResultComposables {
    val itemLambda: @Composable LazyItemScope.() -> Unit = ImageSearchItemLambda
    val retryButton: @Composable RowScope.() -> Unit = ImageSearchRetryLambda
}
