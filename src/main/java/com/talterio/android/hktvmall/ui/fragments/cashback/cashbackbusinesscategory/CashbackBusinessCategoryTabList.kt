/*
 * Emits one tab per category section. Each tab's first, last, selected and neighbour flags come
 * from its index and the selected index, and tapping a tab scrolls the list to that category.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackbusinesscategory

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CashbackBusinessCategoryTabList(
    private val uiState: CashbackBusinessCategoryUiState,
    private val modifier: Modifier,
    private val currentIndex: State<Int>,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // currentIndex is read inside each item, so a change to it recomposes the tabs. For tab 2
        // while currentIndex is 3, the selected flag is false, the flag testing current equals
        // index plus one is true, and the last flag is false.
        lazyListScope.itemsIndexed(uiState.listBusinessCategorySectionData) { categoryIndex, item ->
            BusinessCategoryTab(
                modifier.size(94.dp),
                item.categoryType,
                categoryIndex == 0,
                categoryIndex == uiState.listBusinessCategorySectionData.lastIndex,
                currentIndex.value == categoryIndex,
                currentIndex.value == categoryIndex + 1,
                currentIndex.value == categoryIndex - 1,
                {
                    // animateScrollToItem suspends, so it runs in the given scope instead of the
                    // click handler.
                    scope.launch {
                        // The tab index is used directly as the item index in listState, so the
                        // list behind listState must hold one item per category in the same order,
                        // with nothing before them.
                        listState.animateScrollToItem(categoryIndex)
                    }
                },
            )
        }
    }
}
