/*
 * Parses a deeplink string, runs it from the hosting Activity with the external browser allowed,
 * then keeps the KOL item on the fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding

import android.app.Activity
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import kotlin.jvm.internal.Lambda

internal class DeeplinkHandler(
    private val view: ComposeView,
    private val fragment: SimpleCompPageFragment
) : Lambda<Unit>(2),
    Function2<String, KolListItem?, Unit> {

    operator override fun invoke(deeplink: String, kolListItem: KolListItem?) {
        val deeplinkData = DeeplinkParser.Parse(deeplink)
        // Without an Activity context, the parsed data goes unused and the stored KOL item stays
        // unchanged.
        val context = view.context
        (context as? Activity)?.let { activity ->
            DeeplinkExecutor.Create(activity, deeplinkData)
                .setAllowExternalBrowser(true)
                .execute()
            // A null item is stored as given, which clears any earlier one.
            fragment._rawKolToBeSync = kolListItem
        }
    }
}
