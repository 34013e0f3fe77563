/*
 * Supplies a DisposableEffect body that sets nothing up and hands back the result built by
 * OnDisposeEffect.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * Always returns a new, empty OnDisposeEffect, so disposing it releases nothing.
 */
internal object KolReplaySectionEmptyDisposeEffect : Function1<DisposableEffectScope, DisposableEffectResult> {
    /**
     * The scope parameter is not used, so the returned result does not depend on which effect
     * invokes this.
     */
    override fun invoke(DisposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        return OnDisposeEffect()
    }
}
