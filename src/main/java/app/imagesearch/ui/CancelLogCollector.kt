/*
 * Shared collector that only writes each received network result to the debug log under a fixed
 * tag.
 */
package app.imagesearch.ui

import android.util.Log
import com.solnobex.android.imagesearch.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal object CancelLogCollector : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(result: NetworkResult<*>) {
        Log.d("postCancelImageSearch", result.toString())
    }
}
