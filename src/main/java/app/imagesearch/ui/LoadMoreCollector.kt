/*
 * Flow collector that triggers paging using the current brand, fast-delivery and sort choices.
 * Those states are read at each emission, so later filter changes apply to the next page request.
 */
package app.imagesearch.ui

import androidx.compose.runtime.MutableState
import com.solnobex.android.imagesearch.data.models.search.ProductItem
import kotlinx.coroutines.flow.FlowCollector

// Requests the next page once the last visible item is within three of the end.
internal class LoadMoreCollector(
    private val viewModel: ImageSearchViewModel,
    private val item: ProductItem?,
    private val isInitialState: MutableState<Boolean>,
    private val brandFilterEnabled: MutableState<Boolean>,
    private val fastDeliveryEnabled: MutableState<Boolean>,
    private val sortOption: MutableState<SortOrder>
) : FlowCollector<Pair<Int, Int>> {

    override suspend fun emit(value: Pair<Int, Int>) {
        // With 20 items the threshold is 17, so index 17 qualifies and index 16 does not. Nothing
        // loads while isInitialState is true.
        if (value.first >= value.second - 3 && !isInitialState.value) {
            val request = createFilterRequest(
                brandFilterEnabled.value,
                fastDeliveryEnabled.value,
                sortOption.value
            )
            // Every qualifying emission calls loadNextPage again, and repeated calls are not
            // filtered here.
            viewModel.loadNextPage(item?.groupId ?: "", request)
        }
    }
}
