package com.talterio.android.hktvmall.ui.fragments.editprofile.editname

/**
 * One-shot events that the view model sends to the screen.
 */
sealed interface EditNameUiEvent {
    /**
     * Every event is a data object and carries no payload.
     */
    data object DisplayDiscardUpdatePrompt : EditNameUiEvent
    data object UpdateNameSuccess : EditNameUiEvent
    data object UpdateNameError : EditNameUiEvent
    data object BackClick : EditNameUiEvent
}
