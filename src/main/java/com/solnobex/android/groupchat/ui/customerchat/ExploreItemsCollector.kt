/*
 * Feeds explore-item results into the view model. A Success posts its list, and for one caller a
 * finished result that is not a Success re-posts the current list, so its observers still get a
 * callback.
 */
package com.solnobex.android.groupchat.ui.customerchat

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.explore.ExploreItem
import com.solnobex.android.groupchat.ui.dialog.GroupBottomSheetFragment
import kotlinx.coroutines.flow.FlowCollector

internal class ExploreItemsCollector(
    private val model: ChatroomViewModel,
    private val callerSimpleName: String
) : FlowCollector<NetworkResult<List<ExploreItem>>> {
    override suspend fun emit(value: NetworkResult<List<ExploreItem>>) {
        handleExploreResult(value)
    }

    suspend fun handleExploreResult(value: NetworkResult<List<ExploreItem>>) {
        when (value) {
            is NetworkResult.Success -> {
                model.exploreItems.postValue(value.data)
            }
            else -> {
                // The check compares the caller's simple class name, and for any other caller a
                // result that is not a Success changes nothing.
                if (callerSimpleName == GroupBottomSheetFragment::class.java.simpleName) {
                    if (value !is NetworkResult.Loading) {
                        // Re-posts the current value unchanged, which is null if nothing has been
                        // set yet.
                        model.exploreItems.postValue(model.exploreItems.value)
                    }
                }
            }
        }
    }
}
