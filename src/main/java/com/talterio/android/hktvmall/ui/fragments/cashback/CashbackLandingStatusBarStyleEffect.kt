/*
 * Chooses the status bar content style from the current route and applies it through the system UI
 * controller. Its signature matches a LaunchedEffect block, and the restore effect puts the
 * earlier style back.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.google.accompanist.systemuicontroller.SystemUiController
import kotlinx.coroutines.CoroutineScope

/** Dark status bar content on the Collection and Category routes, light on Home. */
internal class CashbackLandingStatusBarStyleEffect(
    private val systemUiController: SystemUiController,
    private val currentRoute: CashbackLandingRoute
) : suspend (CoroutineScope) -> Unit {
    /**
     * The when has no else branch, so adding a route to CashbackLandingRoute fails to compile here
     * until its status-bar style is chosen.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The route is fixed at construction, so a new route needs a new instance and a relaunched
        // effect.
        val statusBarDarkContent =
            when (currentRoute) {
                // True makes the status bar icons and text dark on these two routes.
                CashbackLandingRoute.Collection, CashbackLandingRoute.Category -> true
                // False makes the status bar content light on Home.
                CashbackLandingRoute.Home -> false
            }
        // Runs on each launch of the effect, so the style follows every route change.
        systemUiController.statusBarDarkContentEnabled = statusBarDarkContent
    }
}
