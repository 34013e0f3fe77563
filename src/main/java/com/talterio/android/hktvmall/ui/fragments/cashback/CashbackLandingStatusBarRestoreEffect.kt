/*
 * Saves the status bar content style when it enters composition and puts that style back when it
 * is disposed. Its signature matches a DisposableEffect block.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.google.accompanist.systemuicontroller.SystemUiController

/** Restore the previous status-bar style when the effect leaves the composition. */
internal class CashbackLandingStatusBarRestoreEffect(
    private val systemUiController: SystemUiController
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(disposable: DisposableEffectScope): DisposableEffectResult {
        // The value is read when the effect is entered, before any route effect changes it, so
        // disposal restores the style that was in place before this screen.
        val previous = systemUiController.statusBarDarkContentEnabled
        // onDispose runs when the effect leaves composition or when its keys change, so the saved
        // style is also restored before each relaunch.
        return disposable.onDispose {
            systemUiController.statusBarDarkContentEnabled = previous
        }
    }
}
