package com.talterio.android.hktvmall.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import js.g_2;
import js.j_2;

import ks.i_2;
import ks.m0_2;
import ks.y_2;

/**
 * Subclasses supply state through getUiState and handle input in onAction. They emit events
 * through get_uiEvent, which getUiEvent exposes to observers.
 */
public abstract class BaseViewModel2<State, Event, Action> extends ViewModel {

    public static final int $stable = 8;

    private final g_2 _uiEvent = j_2.b(0, null, null, 7, null);

    private final kotlinx.coroutines.flow.Flow uiEvent = i_2.V(_uiEvent);

    public abstract void onAction(Action action);

    protected abstract y_2 get_uiState();

    protected final g_2 get_uiEvent() {
        return _uiEvent;
    }

    public abstract m0_2 getUiState();

    public final kotlinx.coroutines.flow.Flow getUiEvent() {
        return uiEvent;
    }

}
