/*
 * Implements the slider view's cross-check callbacks from two values fixed at construction: a hero
 * flag and the view to refresh. The constructor is internal, so only this module builds it.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView

/**
 * Answers the slider's hero cross-check with a fixed hasHeroLive flag; playing the slider
 * refreshes the streaming live show list.
 */
class VodListHeroCrossCheckListener internal constructor(
    private val view: LiveShowCardSliderView,
    private val hasHeroLive: Boolean
) : LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener {

    override fun hasHeroShow() = hasHeroLive

    override fun playCardSlider() {
        // Each play request refreshes the same view this listener was built for, always with the
        // same three flags.
        view.refreshStreamingLiveShowList(true, false, true)
    }

    /**
     * Intentionally does nothing here, so visibility checks never start playback.
     */
    override fun checkViewVisibilityAndPlayVideo() {}
}
