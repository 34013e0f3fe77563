/*
 * Handles a tap on a slider image. It opens the image's click-through link when there is one, then
 * sends a slider click ping with the image and its index.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import android.app.Activity
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

internal class GaSliderImageClick(private val view: ComposeView, private val fragment: EightHoursCompPageFragment) : Function2<Int, PageComponents.ImageData, Unit> {
    override fun invoke(index: Int, image: PageComponents.ImageData) {
        // With a null URL nothing opens, but the ping below still fires.
        image.clickThroughUrl?.let {
            val result = DeeplinkParser.Parse(it)
            DeeplinkExecutor.Create(view.context as Activity, result).setAllowExternalBrowser(true).execute()
        }
        // Unlike the logo handlers, this ping is sent after navigation has started.
        V2ComponentPageEventHelper.pingGaSliderAClick(view.context, image, index, fragment.gaScreenName)
    }

}
