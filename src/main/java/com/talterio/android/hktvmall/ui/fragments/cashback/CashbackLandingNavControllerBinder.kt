/*
 * Effect body that gives the fragment the nav controller created during composition.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

internal class CashbackLandingNavControllerBinder(
    private val fragment: CashbackLandingFragment,
    private val navController: NavHostController,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is not used. The only work is one assignment, so the effect finishes at once.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Hand the composition's nav controller to the fragment
        fragment.navController = navController
    }
}
