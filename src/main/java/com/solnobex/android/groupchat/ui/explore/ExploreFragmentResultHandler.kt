/*
 * Callback that takes a network result for the explore screen and updates the fragment: it always
 * hides the progress bar first, then either reloads the chatroom list or reports the failure.
 */
package com.solnobex.android.groupchat.ui.explore

import app.ui.binding.RefreshListBinding
import com.solnobex.android.groupchat.data.models.NetworkResult
import app.resources.ResourceIds

// Stops the loading indicator, then reloads on success or shows an error otherwise.
internal class ExploreFragmentResultHandler(
    private val fragment: ExploreFragment
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // The cast throws if the fragment's binding is not a RefreshListBinding.
        val progressBar = (fragment.binding as RefreshListBinding).progressBar
        progressBar.hide()
        if (result is NetworkResult.Success<*>) {
            // Passes firstLoad as the fragment holds it when the result arrives.
            fragment.loadChatrooms(fragment.firstLoad)
        } else {
            // Any value that is not a Success lands here; a value that is not a NetworkResult,
            // null included, is passed on as null.
            fragment.showErrorMessage(ResourceIds.loadFailedMessage, result as? NetworkResult<*>)
        }
    }
}
