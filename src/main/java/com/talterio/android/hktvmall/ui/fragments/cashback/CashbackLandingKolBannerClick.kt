/*
 * Handles a KOL banner tap. It parses the given deeplink and executes it from the ComposeView's
 * Activity with external browsers allowed. It then stores the tapped item on the fragment for
 * later syncing.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import android.app.Activity
import android.content.Context

import androidx.compose.ui.platform.ComposeView

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser

/**
 * KOL 項目點擊事件
 */
internal class CashbackLandingKolBannerClick(
    private val view: ComposeView,
    private val fragment: CashbackLandingFragment
) : Function2<String, KolListItem?, Unit> {
    override fun invoke(deeplink: String, item: KolListItem?) {
        // Parsing happens before the Activity check, so it runs even when the tap is then dropped.
        val parser = DeeplinkParser.Parse(deeplink)
        // The context is read from the view at tap time, not when the object is constructed.
        val context: Context = view.context
        // If the view's context is not an Activity, nothing runs: no navigation happens and the
        // item is not recorded.
        val activity = context as? Activity
        activity?.let { act ->
            DeeplinkExecutor.Create(act, parser)
                .setAllowExternalBrowser(true)
                .execute()
            // The item is stored for syncing only after the deeplink has been executed, so it is
            // kept only when navigation was attempted.
            fragment._rawKolToBeSync = item
        }
    }
}
