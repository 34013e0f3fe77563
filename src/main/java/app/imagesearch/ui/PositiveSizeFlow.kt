package app.imagesearch.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the pairs whose second value is positive.
class PositiveSizeFlow(
    private val upstream: Flow<Pair<Int, Int>>
) : Flow<Pair<Int, Int>> {

    override suspend fun collect(collector: FlowCollector<Pair<Int, Int>>) {
        upstream.collect { value ->
            if (value.second > 0) {
                collector.emit(value)
            }
        }
    }
}
