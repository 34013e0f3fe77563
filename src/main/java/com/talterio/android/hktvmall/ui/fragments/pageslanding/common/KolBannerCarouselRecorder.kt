/*
 * Writes the VodCarousel it receives into a MutableState shared with KolBannerResumePlayersEffect,
 * which reads that same state to resume the carousel's players.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.MutableState
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.VodCarousel

internal class KolBannerCarouselRecorder(
    private val viewDelegate: MutableState<VodCarousel?>
): (VodCarousel) -> Unit {
    /**
     * Records the latest carousel so later effects can resume its players. A newer carousel
     * replaces the older one.
     */
    override operator fun invoke(carousel: VodCarousel) { viewDelegate.value = carousel }
}
