/*
 * Zero-argument callback that plays the pickup code reveal on an express entrance view: a diagonal
 * shimmer, a slide-in of the code container, slide-ins of the title and the code, and then a size
 * bounce. Each step starts from the previous step's completion lambda, so the steps run strictly
 * in order. isAnimationRunning is reset only by the last bounce, so if any step never completes,
 * the flag stays set.
 */
package com.talterio.android.hktvmall.ui.views.hktv

import com.talterio.android.hktvmall.R

internal class ExpressEntrancePickupCodeAnimation(private val view: ExpressEntranceView) : () -> Unit {
    override fun invoke() {
        // binding is read once and captured by all the nested lambdas below, including the delayed
        // one.
        val binding = view.binding
        // Shimmer first, then slide in the pickup code and bounce the code to its final size.
        with(view) {
            view.playDiagonalShimmerOverlay(view)
            // Slide-ins start 250 ms after the shimmer begins; each later step runs from the
            // previous animation's end callback.
            view.postDelayed({
                slideInFromEnd(binding.pickupCodeContainer) {
                    // The title slide has no completion lambda and runs alongside the digit code
                    // slide; only the digit code's end continues the chain.
                    slideInFromBottom(binding.digitCodeTitle)
                    slideInFromBottom(binding.digitCode) {
                        // Home delivery bounces the code text, otherwise the icon; either path
                        // clears isAnimationRunning only when its bounce ends.
                        if (view.isHomeDelivery) {
                            animateTextBounceToFinalSize(
                                binding.digitCode,
                                R.dimen.three_digit_code_express_entry_digit_code_size_final
                            ) {
                                view.isAnimationRunning = false
                            }
                        } else {
                            animateBounceToFinalSize(
                                binding.digitCode,
                                R.dimen.three_digit_code_express_entry_qr_code_icon_size_final
                            ) {
                                view.isAnimationRunning = false
                            }
                        }
                    }
                }
            }, 250)
        }
    }
}
