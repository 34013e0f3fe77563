package app.imagesearch.ui

import com.solnobex.android.imagesearch.ImageSearchManager
import app.imagesearch.PhotoDateGrouper
import com.solnobex.android.imagesearch.data.models.search.GroupProductItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each product list into month groups for display before passing it on.
 */
class FilteredListCollector(
        private val downstream: FlowCollector<List<Any>>,
        private val viewModel: ImageSearchViewModel
) : FlowCollector<List<GroupProductItem>> {
    override suspend fun emit(value: List<GroupProductItem>) {
        val settings = ImageSearchManager.getSettings()
        // Without a language setting an empty list is emitted
        val grouped: List<Any> = settings?.language?.let {
            PhotoDateGrouper.groupPhotosByMonth(value, viewModel.getAppContext(), it)
        } ?: emptyList()
        downstream.emit(grouped)
    }
}
