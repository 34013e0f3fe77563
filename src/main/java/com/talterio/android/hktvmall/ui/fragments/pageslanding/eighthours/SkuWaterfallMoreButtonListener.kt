package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

class SkuWaterfallMoreButtonListener(private val view: ComposeView, private val fragment: EightHoursCompPageFragment) : (PageComponents.Tab) -> Unit {
    override fun invoke(it: PageComponents.Tab) {
        // Only sends the tapped tab's tracking event, tagged with the fragment's current screen
        // name.
        V2ComponentPageEventHelper.pingSkuWaterfallBottomMoreButtonOnClick(view.context, it, fragment.gaScreenName)
    }
}
