/*
 * Lazy-list item that draws nothing but reserves 20 dp square, exposed as
 * ImageSearchResultComposables.itemLambda.
 */
package app.imagesearch.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val ImageSearchItemLambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.size(20.dp))
}
