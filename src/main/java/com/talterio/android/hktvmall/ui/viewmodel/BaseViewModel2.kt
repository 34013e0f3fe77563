/*
 * Base for screen ViewModels: the UI sends Action values to onAction, observes State, and collects
 * one-off Event values.
 */
package com.talterio.android.hktvmall.ui.viewmodel

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

abstract class BaseViewModel2<State, Event, Action> : ViewModel() {

    /**
     * Unbuffered: send suspends until a collector receives the event.
     */
    protected val _uiEvent = Channel<Event>()

    val uiEvent: Flow<Event> = _uiEvent.receiveAsFlow()

    abstract fun onAction(action: Action)

    protected abstract val _uiState: MutableStateFlow<State>

    abstract val uiState: StateFlow<State>

}
