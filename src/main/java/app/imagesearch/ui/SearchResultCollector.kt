/*
 * Forwards every search result for one keyword to the view model. For successes only, after the
 * result has been stored, it also reports the returned items as displayed on the given page index.
 */
package app.imagesearch.ui

import com.solnobex.android.imagesearch.data.models.NetworkResult
import com.solnobex.android.imagesearch.data.models.search.ProductItem
import kotlinx.coroutines.flow.FlowCollector

internal class SearchResultCollector(
        private val viewModel: ImageSearchViewModel,
        private val keyword: String,
        private val pageIndex: Int
) : FlowCollector<NetworkResult<List<ProductItem>>> {
    override suspend fun emit(result: NetworkResult<List<ProductItem>>) {
        viewModel.updateNetworkResult(keyword, result)
        if (result is NetworkResult.Success) {
            viewModel.trackResultDisplay(result.data, pageIndex, keyword)
        }
    }
}
