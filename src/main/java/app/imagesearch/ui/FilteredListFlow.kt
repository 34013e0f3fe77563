package app.imagesearch.ui

import com.solnobex.android.imagesearch.data.models.search.GroupProductItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow: each collect starts the upstream again and groups every emitted list.
 */
class FilteredListFlow(
        private val upstream: Flow<List<GroupProductItem>>,
        private val viewModel: ImageSearchViewModel
) : Flow<List<Any>> {
    override suspend fun collect(collector: FlowCollector<List<Any>>) {
        upstream.collect(FilteredListCollector(collector, viewModel))
    }
}
