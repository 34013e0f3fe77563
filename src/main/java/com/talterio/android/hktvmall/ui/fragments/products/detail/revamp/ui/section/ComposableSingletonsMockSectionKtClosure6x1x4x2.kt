/*
 * Builds lazy list content in a fixed order: one generated entry per element of items, then three
 * single entries, the middle one a full-width button that sets the visibility state to false.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import v0.q

// List content: one entry per item, then fixed entries including a full-width button that hides the section.
internal class ComposableSingletonsMockSectionKtClosure6x1x4x2(
    private val items: List<String>,
    private val visibleState: MutableState<Boolean>
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        // Only the count is passed, so listItemContent gets an index, not the string. An empty
        // list adds no entries, but the three fixed entries still appear.
        lazyListScope.items(items.size, itemContent = MockSectionSingletons.listItemContent)
        lazyListScope.item(content = MockSectionSingletons.leadingItemContent)
        lazyListScope.item {
            // remember inside the item keeps the same click lambda while that item stays composed.
            q.a(
                onClick = remember { { MockSectionBlock.setVisible(visibleState, false) } },
                modifier = Modifier.fillMaxWidth(),
                content = MockSectionSingletons.itemHideButtonContent
            )
        }
        lazyListScope.item(content = MockSectionSingletons.trailingItemContent)
    }
}
