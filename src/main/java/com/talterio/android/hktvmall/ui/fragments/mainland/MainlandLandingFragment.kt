/*
 * Mainland landing page that reuses SimpleCompPageFragment and adds two things: an
 * express-entrance broadcast whenever it is about to show, and scroll-driven opening and closing
 * of shared bars.
 */
package com.talterio.android.hktvmall.ui.fragments.mainland

import com.talterio.android.hktvmall.main.HKTVmallEvent
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvmall.ui.fragments.FeatureLanding
import com.talterio.android.hktvmall.ui.fragments.pageslanding.SimpleCompPageFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils

/**
 * Main landing fragment for the mainland zone
 *
 */
@FeatureLanding
class MainlandLandingFragment : SimpleCompPageFragment() {

    override fun onWillShow() {
        super.onWillShow()
        // Runs after the base onWillShow, so the broadcast follows the parent's handling.
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_EXPRESS_ENTRANCE)
    }

    override fun onScrollDirectionChanged(scrollDirection: ScrollDirection) {
        // Other directions change nothing; a null content container or menu bar skips only the
        // zone switcher.
        if (scrollDirection == ScrollDirection.UP) {
            ContainerUtils.S_MENUBAR_CONTAINER.open()
            ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.openZoneSwitcher(true)
        } else if (scrollDirection == ScrollDirection.DOWN){
            ContainerUtils.S_MENUBAR_CONTAINER.close()
            ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.closeZoneSwitcher(true)
        }
    }
}
