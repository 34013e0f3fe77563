/*
 * Builds four fixed composables that show the bottom navigation bar with a default
 * CashbackLandingUiState and empty click handlers, so taps do nothing. Two place the bar at the
 * bottom of a 200 dp box, one with the Collection route and one with Home. The other two wrap each
 * of those in a white Surface.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object CashbackLandingScreenLambdas {
    /**
     * The 56 dp bar sits BottomCenter in a 200 dp box, leaving 144 dp empty above it.
     */
    @JvmField
    var `lambda-1`: @Composable () -> Unit = {
        Box(modifier = Modifier.height(200.dp), contentAlignment = Alignment.BottomCenter, content = {
            BottomNavigationBar(
                state = CashbackLandingUiState(),
                route = CashbackLandingRoute.Collection,
                onTabClick = {
                },
                onBrowsingHistoryClick = {
                },
                onMyPageClick = {
                },
                height = 56.dp
            )
        })
    }

    /**
     * Reads lambda-1 each time it composes, and the field is a var, so reassigning lambda-1
     * changes what this shows.
     */
    @JvmField
    var `lambda-2`: @Composable () -> Unit = {
        Surface(
            color = Color.White,
            content = CashbackLandingScreenLambdas.`lambda-1`
        )
    }

    /**
     * Same layout as lambda-1, but with the Home route.
     */
    @JvmField
    var `lambda-3`: @Composable () -> Unit = {
        Box(modifier = Modifier.height(200.dp), contentAlignment = Alignment.BottomCenter, content = {
            BottomNavigationBar(
                state = CashbackLandingUiState(),
                route = CashbackLandingRoute.Home,
                onTabClick = {
                },
                onBrowsingHistoryClick = {
                },
                onMyPageClick = {
                },
                height = 56.dp
            )
        })
    }

    @JvmField
    var `lambda-4`: @Composable () -> Unit = {
        Surface(
            color = Color.White,
            content = CashbackLandingScreenLambdas.`lambda-3`
        )
    }
}
