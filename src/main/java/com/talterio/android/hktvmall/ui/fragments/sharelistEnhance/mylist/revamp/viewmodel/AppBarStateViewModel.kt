/*
 * Relays menu-bar visibility and app-bar state from callers to collectors through two replaying
 * shared flows, so a collector that subscribes later still gets the latest value.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.State2
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class AppBarStateViewModel : ViewModel() {
    /**
     * replay = 1 keeps only the most recent visibility value for new collectors.
     */
    private val _sharedFlow = MutableSharedFlow<Boolean>(replay = 1)
    val menuBarSharedFlow: SharedFlow<Boolean> = _sharedFlow.asSharedFlow()

    private val _sharedFlow2 = MutableSharedFlow<State2>(replay = 1)
    val appBarSharedFlow: SharedFlow<State2> = _sharedFlow2.asSharedFlow()

    /**
     * Launching in viewModelScope lets non-suspending callers emit, and the coroutine is cancelled
     * if the ViewModel is cleared first.
     */
    fun sendSignal(isMenuBarVisible: Boolean) {
        viewModelScope.launch {
            _sharedFlow.emit(isMenuBarVisible)
        }
    }
    fun sendSignal2(appBarState: State2) {
        viewModelScope.launch {
            _sharedFlow2.emit(appBarState)
        }
    }
}
