package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

import y0.e0_2
import y0.f0_2

/**
 * Always returns a new, empty OnDisposeEffect, so disposing it releases nothing.
 */
internal object KolReRunKolReplaySectionClosure2 : Function1<f0_2, e0_2> {
    override fun invoke(DisposableEffectScope: f0_2): e0_2 {
        return OnDisposeEffect()
    }
}
