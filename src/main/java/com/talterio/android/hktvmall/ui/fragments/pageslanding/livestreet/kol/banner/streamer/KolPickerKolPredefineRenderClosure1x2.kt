package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer

/**
 * Fits a no-argument callback slot and does nothing when called.
 */
internal object KolPickerKolPredefineRenderClosure1x2 : Function0<Unit> {
    override fun invoke() {
        // NoOp
    }
}
