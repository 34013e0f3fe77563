/*
 * Fills a lazy list with business search results: one fixed title item first, then one collection
 * card per Algolia hit. Each hit is mapped to a FeaturedLogo and reported once through
 * onBusinessAppear as it enters composition. A tap calls onClickBusiness, and the card's save
 * toggle goes to the view model. The keyword and the saved flags are read from the shared UI state
 * at the moment of each event or composition, so the current keyword is what gets reported.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbacksearchresult

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.toFeaturedLogo
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.cashback.collection.CollectionCard
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

internal class CashbackBusinessSearchResultList(
  private val searchPagingData: LazyPagingItems<AlgoliaData>?,
  private val onBusinessAppear: (String, FeaturedLogo, Int) -> Unit,
  private val uiState: State<CashbackBusinessSearchResultUiState>,
  private val onClickBusiness: (String, FeaturedLogo, Int, String) -> Unit,
  private val viewModel: CashbackBusinessSearchResultViewModel,
) : (LazyListScope) -> Unit {
  override fun invoke(lazyColumn: LazyListScope) {
    with(lazyColumn) {
      // The title item is added whatever the paging state is, so the list always has at least one
      // row, even with no results.
      item(content = ComposableSingletonsCashbackBusinessSearchLayoutKt.searchResultTitle)

      // Shows nothing beyond the header while paging data is null or empty.
      searchPagingData?.let { items ->
        if (items.itemCount > 0) {
          // itemCount includes slots whose data is not loaded yet. Reading items[it] below tells
          // the paging library which index was accessed, so it loads around that position.
          items(count = items.itemCount) {
            // Remembered per item data, so the logo is rebuilt only when the data at this slot
            // changes rather than on every recomposition.
            val featuredLogo = items[it].let { data -> remember(data) { data?.toFeaturedLogo() } }
            // Positions reported to callers are 1-based
            val index = it + 1
            // Items whose data is not loaded yet or cannot be mapped to a logo are left with no
            // content.
            if (featuredLogo != null) {
              // A Unit key runs the appear callback once each time the item enters composition,
              // not on each recomposition. Scrolling an item out and back in fires it again.
              LaunchedEffect(key1 = Unit, block = {
                onBusinessAppear.invoke(uiState.value.searchKeyword, featuredLogo, index)
              })
              // The last argument forwards save toggles to the view model. The saved flag is
              // looked up by businessId, and a missing entry counts as not saved.
              CollectionCard(
                  collection = featuredLogo,
                  isSavedCollection = uiState.value.businessesSaveState[featuredLogo.businessId] ?: false,
                  isUpliftBusinessType = featuredLogo.isUpliftRebate,
                  modifier = Modifier
                      .fillMaxWidth()
                      .clickableNoRipple {
                        // Taps do nothing when the business has no click-through URL.
                        featuredLogo.clickThroughUrl?.let {
                          // The position passed here is the same 1-based index the appear callback
                          // gets, so the third row reports 3 in both.
                          onClickBusiness.invoke(uiState.value.searchKeyword, featuredLogo, index, it)
                        }
                      },
                  { collection: FeaturedLogo, saveState: Boolean ->
                    viewModel.toggleSavedState(collection, saveState)
                  }
              )
            }
          }
        }
      }
    }
  }
}
