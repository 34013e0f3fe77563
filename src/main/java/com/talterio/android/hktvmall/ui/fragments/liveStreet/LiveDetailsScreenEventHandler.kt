/*
 * Handles the three screen events of the live details page, using the fragment as host. Back goes
 * through the activity's back press. Share builds a live detail link from the state's componentId
 * and userUuid and opens the fragment's share screen. Add to cart parses the event's paylink and
 * runs it as a deep link. The state it reads is the one passed in when it was built.
 */
package com.talterio.android.hktvmall.ui.fragments.liveStreet

import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmallHostConfig

internal class LiveDetailsScreenEventHandler(
    private val fragment: LiveDetailsPageFragment,
    private val uiState: LiveDetailsUiState
) : (LiveDetailsScreenEvent) -> Unit {
    override fun invoke(screenEvent: LiveDetailsScreenEvent) {
        when (screenEvent) {
            is LiveDetailsScreenEvent.BackClick -> {
                fragment.fragmentActivity.onBackPressed()
            }
            is LiveDetailsScreenEvent.Share -> {
                val hostUrl = HKTVmallHostConfig.HKTV_KOC_DEEPLINK
                val componentId = uiState.componentId
                val userUuid = uiState.userUuId
                // Null values are concatenated as the text "null", so a missing uuid yields
                // "userUuid=null" in the shared link.
                val url = "https://" + hostUrl + "/livedetail?componentId=" + componentId + "&userUuid=" + userUuid
                // The event detail is used as the share message and the show name is passed as the
                // thumbnail argument.
                fragment.showShareFragment(url, uiState.preAnnouncement?.eventDetail, uiState.preAnnouncement?.showName)
            }
            is LiveDetailsScreenEvent.AddToCart -> {
                // If no activity is attached, the event is dropped before any parsing.
                val activity = fragment.fragmentActivity ?: return
                // A paylink that does not parse is ignored silently, and nothing is added.
                val dll = DeeplinkParser.Parse(screenEvent.productPaylink) ?: return
                DeeplinkExecutor.Create(activity, dll)
                    .setAllowExternalBrowser(true)
                    .execute()
            }
        }
    }
}
