package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

import y0.e0_2

/**
 * Returned from a disposable effect that has nothing to undo.
 */
class OnDisposeEffect : e0_2 {
    override fun dispose() {
        // nothing to release
    }
}
