/*
 * Applies one page-search result stream to the view model's paging state. A first-page request
 * replaces searchFlowState with each Success, Error or Loading result. A load-more request keeps
 * the shown list and uses isBusy to mark the fetch in progress. After a success, hasMore is set
 * only when the page came back full, and only then does pageIndex advance to nextPageIndex.
 */
package app.imagesearch.ui

import com.solnobex.android.imagesearch.data.models.NetworkResult
import com.solnobex.android.imagesearch.data.models.search.SearchResultWrapper
import kotlinx.coroutines.flow.FlowCollector

internal class PageResultCollector(
        private val isLoadMore: Boolean,
        private val viewModel: ImageSearchViewModel,
        private val pageSize: Int,
        private val nextPageIndex: Int
) : FlowCollector<NetworkResult<SearchResultWrapper>> {
    override suspend fun emit(result: NetworkResult<SearchResultWrapper>) {
        if (result is NetworkResult.Success) {
            val data = result.data
            if (isLoadMore) {
                // Append the new page to the products already shown
                val oldProducts = (viewModel.searchFlowState.value as? NetworkResult.Success<SearchResultWrapper>)?.data?.products ?: emptyList()
                val newProducts = data?.products ?: emptyList()
                val updatedWrapper = data?.copy(products = oldProducts + newProducts)
                // Example: with pageSize 20, a page of 20 items keeps paging on and moves
                // pageIndex to nextPageIndex; a page of 12 items sets hasMore false and leaves
                // pageIndex unchanged.
                viewModel.hasMore = newProducts.size >= pageSize
                if (viewModel.hasMore) viewModel.pageIndex = nextPageIndex
                viewModel.searchFlowState.value = NetworkResult.Success(updatedWrapper)

                viewModel.isBusy = false
            } else {
                viewModel.hasMore = (data?.products?.size ?: 0) >= pageSize
                if (viewModel.hasMore) viewModel.pageIndex = nextPageIndex
                viewModel.searchFlowState.value = result
            }
        } else if (result is NetworkResult.Error) {
            if (!isLoadMore) {
                viewModel.searchFlowState.value = result
            } else {
                viewModel.isBusy = false
            }
        } else if (result is NetworkResult.Loading) {
            if (!isLoadMore) {
                viewModel.searchFlowState.value = result
            } else {
                viewModel.isBusy = true
            }
        }
    }
}
