/*
 * Handles a tap on a store content card: when its image has a click-through URL, it asks the
 * fragment to record the click. It then opens the URL as a deeplink from the hosting Activity,
 * with an external browser allowed.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import android.app.Activity
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.SimplifiedSku
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser

internal class StoreContentClickHandler(private val pageFragment: EightHoursCompPageFragment, private val view: ComposeView) :
    Function2<Int, SimplifiedSku, Unit> {
    override fun invoke(index: Int, storeContent: SimplifiedSku) {
        val image = storeContent.image
        val clickUrl = image?.clickThroughUrl
        // Without an image or URL nothing happens, not even the click ping.
        if (clickUrl != null) {
            pageFragment.pingStoreContentOnClick(index, storeContent)
            val parseResult = DeeplinkParser.Parse(clickUrl)
            DeeplinkExecutor.Create(
                view.context as Activity,
                parseResult
            ).setAllowExternalBrowser(true).execute()
        }
    }
}
