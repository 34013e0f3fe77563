/*
 * On each collect, this flow collects the upstream photo lists through a new
 * FilteredListCollector, so month grouping runs only while someone collects, and once per upstream
 * list.
 */
package app.imagesearch.ui

import com.solnobex.android.imagesearch.data.entity.PhotoEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredListFlow(
        private val upstream: Flow<List<PhotoEntity>>,
        private val viewModel: ImageSearchViewModel
) : Flow<List<Pair<String, List<PhotoEntity>>>> {
    override suspend fun collect(collector: FlowCollector<List<Pair<String, List<PhotoEntity>>>>) {
        upstream.collect(FilteredListCollector(collector, viewModel))
    }
}
