/*
 * Gives the amount field's shake its keyframes as a KeyframesSpec config lambda, which is passed
 * to keyframes() when an error message appears.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import androidx.compose.animation.core.KeyframesSpec

// Keyframes of the horizontal shake played on the amount input field
internal object CashbackAmountShakeKeyframes :
    (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    /**
     * Offsets alternate sign around the resting position and shrink from 10 to 6 to 3, so the
     * field swings less each time before settling at 0.
     */
    override fun invoke(keyframes: KeyframesSpec.KeyframesSpecConfig<Float>) {
        with(keyframes) {
            durationMillis = 300
            -10f at 50
            10f at 100
            -10f at 150
            10f at 200
            -6f at 250
            6f at 300
            -3f at 350
            3f at 400
            // The last keyframe is 0f, matching the animateTo target, so the field ends where it
            // started without a jump.
            0f at 500
        }
    }
}
