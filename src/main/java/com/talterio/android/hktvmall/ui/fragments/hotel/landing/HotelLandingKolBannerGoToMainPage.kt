/*
 * Handles a tap on a creator banner. It parses the deeplink string, runs it through
 * DeeplinkExecutor from the hosting Activity, and then records the tapped streamer on the
 * fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import android.app.Activity
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser

internal class HotelLandingKolBannerGoToMainPage(
    private val view: ComposeView,
    private val fragment: HotelLandingFragment,
) : (String, KolListItem?) -> Unit {
    override fun invoke(deeplink: String, streamerItem: KolListItem?) {
        // Parsing happens before the Activity check, so it runs even when no Activity is found and
        // the result is then discarded.
        val deeplinkEntity = DeeplinkParser.Parse(deeplink)
        // Executing a deeplink needs an Activity; if the view's context is not one, nothing
        // happens.
        val currentActivity = view.context as? Activity

        // When an Activity is found, a null streamerItem still overwrites the fragment's field
        // with null.
        currentActivity?.let { activity ->
            DeeplinkExecutor.Create(
                activity,
                deeplinkEntity,
            ).setAllowExternalBrowser(true).execute()

            // Stored only after the deeplink has run, and only when an Activity was found.
            fragment._rawKolToBeSync = streamerItem
        }
    }
}
