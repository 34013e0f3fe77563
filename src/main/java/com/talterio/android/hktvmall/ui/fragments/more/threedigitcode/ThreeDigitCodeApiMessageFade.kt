/*
 * Runs a timed show-and-hide of the message container as one suspending block: fade in, suspend
 * for four seconds, then fade out and collapse. The coroutine scope argument is never read. If the
 * coroutine is cancelled during the delay, the fade-out is never scheduled and the container stays
 * shown.
 */
package com.talterio.android.hktvmall.ui.fragments.more.threedigitcode

import android.view.View
import app.binding.FragmentThreeDigitCodeBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ThreeDigitCodeApiMessageFade(private val binding : FragmentThreeDigitCodeBinding) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Fades the message in over 250 ms, keeps it for 4 s, then fades it out over 300 ms.
        binding.amendDeliveryRemarkMsgContainer.animate().alpha(1f).setDuration(250).start()
        delay(4_000L)
        // The end action runs only when the fade-out animation ends, so the view becomes GONE
        // after it is already transparent.
        binding.amendDeliveryRemarkMsgContainer.animate().alpha(0f).setDuration(300).withEndAction {
            // Alpha is reset to 1 after hiding, so the next fade-in starts from a fully opaque
            // view.
            binding.amendDeliveryRemarkMsgContainer.apply {
                visibility = View.GONE
                alpha = 1f
            }
        }.start()
    }
}
