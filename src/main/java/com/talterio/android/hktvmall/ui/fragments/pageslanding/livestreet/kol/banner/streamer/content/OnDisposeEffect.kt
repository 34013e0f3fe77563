/*
 * Disposal result whose dispose does nothing, for effects that leave nothing behind.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

import androidx.compose.runtime.DisposableEffectResult

class OnDisposeEffect : DisposableEffectResult {
    override fun dispose() {
        // nothing to release
    }
}
