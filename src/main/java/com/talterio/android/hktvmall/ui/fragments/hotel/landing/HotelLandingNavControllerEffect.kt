/*
 * Passed as the LaunchedEffect block in HotelLandingFragmentContent. It runs once per remembered
 * controller and completes without suspending.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

// Hands the composed nav controller to the fragment so back presses can pop it.
internal class HotelLandingNavControllerEffect(
    private val fragment: HotelLandingFragment,
    private val navController: NavHostController,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs as a suspend block with a scope; its only effect is storing the controller on the
     * fragment.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope is unused. The assignment replaces any controller stored by an earlier
        // composition.
        fragment.navController = navController
    }
}
