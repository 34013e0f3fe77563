/*
 * Runs as a suspend block that lowers a shared countdown value by unit about once a second while
 * the cart page is loading, and sets isShowLongLoadingMessage in the view model's UI state when
 * the value reaches zero or below. The caller holds the same AtomicReference, so each decrement is
 * visible outside this block. The view model's isLoadCartPage flag stops the countdown early, and
 * however the loop ends, the block cancels the scope it was given.
 */
package com.talterio.android.hktvmall.ui.viewmodel.cart

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

// Counts down once per second while the cart page is loading and raises the
// long-loading message when the time runs out.
class CartPageLongLoadingCountdown (
    private val timeCutOff: AtomicReference<Int?>,
    private val unit: Int,
    private val methodTag: String,
    private val viewModel: CartPageViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs only when time is left; a start value of zero or below skips the countdown and goes
        // straight to cancelling the scope.
        if (timeCutOff.get()!! > 0) {
            // A full second passes before the first decrement, so the value first drops one second
            // after the start.
            delay(1000)
            while (true) {
                // Each pass takes away unit after roughly one second, so with a start of 10 and
                // unit 1 the message shows after about ten passes.
                timeCutOff.set(timeCutOff.get()!! - unit)
                LogUtils.d("CartPageViewModel", methodTag + " -> delay as ${timeCutOff.get()}")

                // Loading finishing first ends the countdown without raising the long-loading
                // message.
                if (viewModel.uiState.value.isLoadCartPage.not()) {
                    LogUtils.d("CartPageViewModel", "$methodTag.isLoadCartPage is free -> cancel timer")
                    break
                }

                // The check is less than or equal to zero, so overshooting counts: a start of 5
                // with unit 2 goes 3, 1, -1, and the message shows on the third pass.
                if (timeCutOff.get()!! <= 0) {
                    LogUtils.d("CartPageViewModel", "$methodTag timer onFinished -> raise isShowLongLoadingMessage to show LongLoadingMessage")
                    // update rebuilds the copy if the state changed concurrently, so only
                    // isShowLongLoadingMessage changes and fields written in the meantime are
                    // kept.
                    viewModel._uiState.update {
                        it.copy(isShowLongLoadingMessage = true)
                    }

                    break
                }

                // Skips the wait when time has already run out, though the check above has then
                // left the loop already.
                if (timeCutOff.get()!! > 0) delay(1000)
            }
        }

        // Cancels the scope passed in, so the timer ends there whichever way the loop was left.
        scope.cancel()
        LogUtils.d("CartPageViewModel", "$methodTag -> timer.cancel()")
    }
}
