/*
 * Sets up the mall dollar screen inside the fragment's ComposeView. It applies the app theme,
 * wraps everything in a white surface with rounded top corners, and hosts a navigation graph of
 * six routes. Every destination's content object gets the same fragment and view. The fragment and
 * this composable share one nav controller: the composable stores it on the fragment before
 * NavHost reads it back, and all later navigation goes through that instance. After the graph is
 * declared, a launched effect reads the fragment's pending withdrawal-record value and, when it
 * qualifies, opens that route on top of the start destination.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.RevampChecker
import com.talterio.android.hktvmall.ui.theme.AppTheme

/**
 * Root content of the fragment's ComposeView: a themed surface hosting the mall dollar navigation graph.
 */
internal class MyMallDollarComposeContent(
    private val composeView: ComposeView,
    private val fragment: MyMallDollarFragment,
) : @Composable () -> Unit {
    /**
     * Composable body run as the fragment's ComposeView content; each recomposition re-runs these
     * steps in order.
     */
    @Composable
    override fun invoke() {
        // Keeps the composition alive until the view tree's lifecycle owner is destroyed, so the
        // nav graph state survives while the fragment's view exists.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        // MaterialTheme.colorScheme below is read inside AppTheme, so the surface background
        // reflects whatever scheme AppTheme provides.
        AppTheme {
            // Background comes first in the modifier chain, so it covers the whole area, including
            // anything statusBarsPadding adds. The white rounded color is applied by Surface
            // inside those modifiers.
            Surface(
                modifier = Modifier.background(MaterialTheme.colorScheme.background).statusBarsPadding().fillMaxWidth(),
                shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
                color = Color.White,
            ) {
                // The fragment holds the remembered controller so code outside this composable can
                // navigate; it must be set before NavHost reads fragment.navController below.
                fragment._navController = rememberNavController()
                // Graph-wide transitions apply to the start destination; the other routes override
                // them with their own enter and exit animations.
                NavHost(
                    navController = fragment.navController,
                    startDestination = MallDollarRoute.MyMallDollar.route,
                    modifier = Modifier.fillMaxWidth(),
                    enterTransition = MallDollarNavHostEnterFade,
                    exitTransition = MallDollarNavHostExitFade,
                ) {
                    // Start destination, so it uses the NavHost-level transitions rather than its
                    // own.
                    composable(
                        route = MallDollarRoute.MyMallDollar.route,
                        content = MallDollarOverviewDestination(fragment, composeView)
                    )
                    // Every non-start route brings its own pair of slide transitions for entering
                    // and leaving, which take the place of the graph-wide fades for that
                    // destination.
                    composable(
                        route = MallDollarRoute.WithdrawalRecord.route,
                        enterTransition = MallDollarWithdrawalRecordEnterSlide,
                        exitTransition = MallDollarWithdrawalRecordExitSlide,
                        content = MallDollarWithdrawalRecordDestination(fragment, composeView)
                    )
                    // Declaration order in the graph does not decide which screen shows first.
                    // Only startDestination does, and this route is reached only through a
                    // navigate call.
                    composable(
                        route = MallDollarRoute.WithdrawalRecordDetail.route,
                        enterTransition = MallDollarWithdrawalRecordDetailEnterSlide,
                        exitTransition = MallDollarWithdrawalRecordDetailExitSlide,
                        content = MallDollarWithdrawalRecordDetailDestination(fragment, composeView)
                    )

                    // Like the other routes, this destination builds its content from the shared
                    // fragment and composeView.
                    composable(
                        route = MallDollarRoute.SkuRecommendation.route,
                        enterTransition = MallDollarSkuRecommendationEnterSlide,
                        exitTransition = MallDollarSkuRecommendationExitSlide,
                        content = MallDollarSkuRecommendationDestination(fragment, composeView)
                    )

                    // The route is passed by position as the first argument, which is the same as
                    // naming it route.
                    composable(
                        MallDollarRoute.MallDollarWithdrawal.route,
                        enterTransition = MallDollarCashbackWithdrawalEnterSlide,
                        exitTransition = MallDollarCashbackWithdrawalExitSlide,
                        content = MallDollarCashbackWithdrawalDestination(fragment, composeView)
                    )

                    // The trailing comma after content is allowed by Kotlin and does not change
                    // the call.
                    composable(
                        MallDollarRoute.EditFpsAccount.route,
                        enterTransition = MallDollarEditFpsAccountEnterSlide,
                        exitTransition = MallDollarEditFpsAccountExitSlide,
                        content = MallDollarEditFpsAccountDestination(fragment, composeView),
                    )
                }

                // Keyed on the pending value, so navigation reruns only when
                // shouldGoToWithdrawalRecord changes, not on every recomposition.
                LaunchedEffect(fragment.getShouldGoToWithdrawalRecord()) {
                    // The value is read again inside the effect. The key has already restarted the
                    // effect on a change, so this sees the value current at launch.
                    fragment.getShouldGoToWithdrawalRecord()?.let {
                        // A null or blank value, or a user outside the cashback FPS group, leaves
                        // the screen on the start destination.
                        if (it.isNotBlank() && RevampChecker.isCashbackFpsCustomerPatGroup()) {
                            // Pushes the record screen on top of the start destination, so back
                            // returns to the mall dollar overview.
                            fragment.navController.navigate(MallDollarRoute.WithdrawalRecord.route)
                        }
                    }
                }
            }
        }
    }
}
