/*
 * Handles the VOD "more" action: it always sends a click ping. Then, if the configured
 * HKTV_KOC_PAGE base is set, it appends "live" to it and runs the result as a deeplink from the
 * hosting Activity.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import android.app.Activity
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

internal class VodMoreClickHandler(private val view: ComposeView, private val pageFragment: EightHoursCompPageFragment) :
    Function0<Unit> {
    override fun invoke() {
        V2ComponentPageEventHelper.pingClickVodMoreAction(view.context, pageFragment.gaScreenName)
        if (!HKTVmallHostConfig.HKTV_KOC_PAGE.isNullOrEmpty()) {
            DeeplinkParser.Parse(HKTVmallHostConfig.HKTV_KOC_PAGE + "live").let {
                // The deeplink runs only if it parses and is defined; otherwise the tap is tracked
                // but nothing opens.
                if (it.isParsed && it.isDefined()) {
                    DeeplinkExecutor.Create(view.context as Activity, it).execute()
                }
            }
        }
    }
}
