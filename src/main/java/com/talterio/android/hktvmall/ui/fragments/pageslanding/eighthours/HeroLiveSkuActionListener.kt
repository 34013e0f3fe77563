/*
 * Handles a tap on a product shown in a hero live show. It logs the click with the show, the SKU
 * id and the fragment's GA screen name, then parses the given deeplink and executes it from the
 * hosting Activity.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import android.app.Activity
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

class HeroLiveSkuActionListener(private val view: ComposeView, private val fragment: EightHoursCompPageFragment) : (String, String, HeroShowEpgDto) -> Unit {
    override fun invoke(deeplink: String, skuId: String, live: HeroShowEpgDto) {
        V2ComponentPageEventHelper.pingClickLiveSkuAction(view.context, live, skuId, fragment.gaScreenName)
        val parser = DeeplinkParser.Parse(deeplink)
        // The cast requires the view's context to be an Activity, and external browser opening is
        // allowed for this deeplink.
        DeeplinkExecutor.Create((view.context as Activity), parser).setAllowExternalBrowser(true).execute()
    }

}
