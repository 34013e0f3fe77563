/*
 * One shared Function0<Unit> object, reused wherever a profile click callback is required.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer

/**
 * Fits a no-argument callback slot and does nothing when called.
 */
internal object KolProfilePreviewNoOpClick : Function0<Unit> {
    override fun invoke() {
        // NoOp
    }
}
