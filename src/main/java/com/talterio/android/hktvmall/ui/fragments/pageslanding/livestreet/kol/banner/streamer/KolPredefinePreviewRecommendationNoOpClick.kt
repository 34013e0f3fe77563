/*
 * Kotlin object implementing Function0<Unit>, so one instance serves any recommendation click
 * parameter.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer

/**
 * Fits a no-argument callback slot and does nothing when called.
 */
internal object KolPredefinePreviewRecommendationNoOpClick : Function0<Unit> {
    override fun invoke() {
        // NoOp
    }
}
