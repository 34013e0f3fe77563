/*
 * Turns each emitted list of photos into month groups, each a label paired with its photos, and
 * passes them to a downstream collector, one emission per input list. Settings are read again on
 * every emission, so a settings change applies from the next list onward.
 */
package app.imagesearch.ui

import com.solnobex.android.imagesearch.ImageSearchManager
import app.imagesearch.PhotoDateGrouper
import com.solnobex.android.imagesearch.data.entity.PhotoEntity
import kotlinx.coroutines.flow.FlowCollector

class FilteredListCollector(
        private val downstream: FlowCollector<List<Pair<String, List<PhotoEntity>>>>,
        private val viewModel: ImageSearchViewModel
) : FlowCollector<List<PhotoEntity>> {
    override suspend fun emit(value: List<PhotoEntity>) {
        val settings = ImageSearchManager.getSettings()
        // Without a language setting an empty list is emitted
        val grouped: List<Pair<String, List<PhotoEntity>>> = settings?.language?.let {
            PhotoDateGrouper.groupPhotosByMonth(value, viewModel.appContext, it)
        } ?: emptyList()
        downstream.emit(grouped)
    }
}
