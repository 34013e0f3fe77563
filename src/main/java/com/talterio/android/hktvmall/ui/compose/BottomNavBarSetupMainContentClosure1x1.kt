/*
 * Renders the bottom navigation bar as a composable lambda object. It collects the view model's
 * bottom bar state, starts an effect that relays menu events to the action interface, and
 * registers a listener effect that writes two remembered flags. One flag adds or drops
 * navigation-bar padding on the container, and the other drives the slide animation around
 * BottomNavBar.
 */
package com.talterio.android.hktvmall.ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talterio.android.hktvmall.ui.viewmodel.AppViewModel

/**
 * Content of the bottom navigation bar: shows or hides the bar with a vertical slide
 * and optionally pads it above the system navigation bar.
 */
internal class BottomNavBarSetupMainContentClosure1x1(
    private val appViewModel: AppViewModel,
    private val onBottomNavBarActionInterface: BottomNavBarActionInterface
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Collection pauses while the lifecycle is below STARTED, and each new value recomposes
        // the bar with its selected index, tab list and user detail.
        val bottomNavUiState by appViewModel.bottomBarState.collectAsStateWithLifecycle()
        // Both flags start true, so the bar is shown and padded on first composition until the
        // listeners effect changes them.
        val isBottomNavVisible = remember { mutableStateOf(true) }
        val isNavigationBarsPaddingEnabled = remember { mutableStateOf(true) }
        // Keyed on Unit, the relay runs once per entry into composition, and relays built on later
        // recompositions never restart it.
        LaunchedEffect(Unit, BottomNavBarMenuEventRelay(appViewModel, onBottomNavBarActionInterface))
        DisposableEffect(
            Unit,
            BottomNavBarListenersEffect(appViewModel, isBottomNavVisible, isNavigationBarsPaddingEnabled)
        )
        // The Box keeps its 56dp minimum height even while AnimatedVisibility has slid the bar
        // out.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .then(if (isNavigationBarsPaddingEnabled.value) Modifier.navigationBarsPadding() else Modifier)
        ) {
            // The listener is remembered once and writes this flag, which BottomNavBar reads on
            // the next recomposition.
            val isDisplayMultipleLine = remember { mutableStateOf(false) }
            AnimatedVisibility(
                visible = isBottomNavVisible.value,
                modifier = Modifier,
                enter = slideInVertically(initialOffsetY = BottomNavBarSlideInOffset),
                exit = slideOutVertically(targetOffsetY = BottomNavBarSlideOutOffset)
            ) {
                BottomNavBar(
                    isDisplayMultipleLine.value,
                    bottomNavUiState.selectedIndex,
                    bottomNavUiState.listTab,
                    bottomNavUiState.kocUserDetail,
                    remember { BottomNavBarLineCountListener(isDisplayMultipleLine) },
                    BottomNavBarTabClickAction(appViewModel)
                )
            }
        }
    }
}
