package app.imagesearch.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Combines the first visible index and its scroll offset into one position value.
class ScrollIndexFlow(
    private val upstream: Flow<Pair<Int, Int>>
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect { (idx, offset) ->
            collector.emit(idx * 10000 + offset)
        }
    }
}
