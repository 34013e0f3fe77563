/*
 * Disposal step that, when its effect leaves composition, sends a cancel for every detection
 * result still loading, then clears view model data.
 */
package app.imagesearch.ui

import androidx.compose.runtime.DisposableEffectResult
import com.solnobex.android.imagesearch.data.models.NetworkResult
import com.solnobex.android.imagesearch.data.models.search.CancelRequest

class DisposeCancelRequests(private val viewModel: ImageSearchViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.detectionResults?.let {
            it.forEach { result ->
                if (result.data is NetworkResult.Loading) {
                    // Cancel the request
                    viewModel.cancelSearch(CancelRequest(result.requestId))
                    println("Cancel request sent for requestId=${result.requestId}")
                }
            }
        }
        // Runs after the loop, which reads request ids from detectionResults; a null list skips
        // cancelling but still clears.
        viewModel.clearData()
    }
}
