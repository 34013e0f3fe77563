/*
 * Shows EmptyView in a lazy list item that is full width and half the list's height, so a 600 dp
 * viewport gives 300 dp.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * fillParentMaxHeight is only reachable through the LazyItemScope receiver.
 */
internal val MyMallDollarEmptyListItem: @Composable LazyItemScope.() -> Unit = {
    EmptyView(Modifier.fillMaxWidth().fillParentMaxHeight(0.5f))
}
