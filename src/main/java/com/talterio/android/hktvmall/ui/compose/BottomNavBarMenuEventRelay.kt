/*
 * Suspending block that collects appViewModel.menuBottomBarUiEvent and forwards each tab-click
 * event to the same-named method of the given BottomNavBarActionInterface. Seven event types are
 * mapped one to one onto the interface, and any other event type falls into the empty else branch
 * and is dropped without effect. The block returns only when the flow completes or the coroutine
 * running it is cancelled.
 */
package com.talterio.android.hktvmall.ui.compose

import com.talterio.android.hktvmall.ui.viewmodel.AppViewModel
import com.talterio.android.hktvmall.ui.viewmodel.MenuBottomBarUiEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Relays each bottom-bar UI event from the view model to the matching action on the interface.
 */
internal class BottomNavBarMenuEventRelay(
    private val appViewModel: AppViewModel,
    private val onBottomNavBarActionInterface: BottomNavBarActionInterface
) : suspend (CoroutineScope) -> Unit {
    /**
     * Collection is sequential: the next event is handled only after the interface call for the
     * current one returns, so a slow handler delays the taps that follow.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Collecting suspends for as long as the flow emits, so this runs until the calling
        // coroutine is cancelled.
        appViewModel.menuBottomBarUiEvent.collect { event ->
            when (event) {
                is MenuBottomBarUiEvent.OnTabMyListClick -> {
                    onBottomNavBarActionInterface.onTabMyListClick()
                }
                is MenuBottomBarUiEvent.OnTabChicChatClick -> {
                    onBottomNavBarActionInterface.onTabChicChatClick()
                }
                is MenuBottomBarUiEvent.OnTabWMClick -> {
                    onBottomNavBarActionInterface.onTabWMClick()
                }
                is MenuBottomBarUiEvent.OnTabCashbackClick -> {
                    onBottomNavBarActionInterface.onTabCashbackClick()
                }
                is MenuBottomBarUiEvent.OnTabCartClick -> {
                    onBottomNavBarActionInterface.onTabCartClick()
                }
                is MenuBottomBarUiEvent.OnTabAccountClick -> {
                    onBottomNavBarActionInterface.onTabAccountClick()
                }
                is MenuBottomBarUiEvent.OnTabHubClick -> {
                    onBottomNavBarActionInterface.onTabHubClick()
                }
                else -> {}
            }
        }
    }
}
