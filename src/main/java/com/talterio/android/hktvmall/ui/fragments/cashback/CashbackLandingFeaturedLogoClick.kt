/*
 * Handles a tap on a featured logo. It builds a deeplink from the logo's click-through URL plus a
 * tutorial query flag and parses it. When the held context is an Activity, it executes the
 * deeplink from that Activity with an external browser allowed.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import android.app.Activity
import android.content.Context
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser

/**
 * Opens a featured logo's click-through link as a deeplink with the tutorial flag appended.
 */
internal class CashbackLandingFeaturedLogoClick(private val context: Context): ((FeaturedLogo) -> Unit) {
    /**
     * The context is fixed at construction. If the object was built with a non-Activity context,
     * every tap it receives is dropped.
     */
    override fun invoke(logo: FeaturedLogo) {
        // A null click-through URL does nothing. A URL with a query string gets
        // "&isTutorial=true", one without gets "?isTutorial=true", so "a?x=1" becomes
        // "a?x=1&isTutorial=true".
        logo.clickThroughUrl?.let { url ->
            val deeplinkUrlSuffix = if (url.contains("?")) "&isTutorial=true" else "?isTutorial=true"
            // Parsing happens before the Activity check, so it runs even when nothing is executed.
            val parse = DeeplinkParser.Parse(url + deeplinkUrlSuffix)
            (context as? Activity)?.let {
                // Only runs when the context is an Activity; any other context drops the click.
                DeeplinkExecutor.Create(it,parse)
                    .setAllowExternalBrowser(true)
                    .execute()
            }
        }
    }
}
