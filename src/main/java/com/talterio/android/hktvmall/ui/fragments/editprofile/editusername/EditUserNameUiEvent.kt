package com.talterio.android.hktvmall.ui.fragments.editprofile.editusername

/**
 * One-shot events that the view model sends to the screen.
 */
sealed interface EditUserNameUiEvent {
    /**
     * Every event is a data object and carries no payload.
     */
    data object DisplayDiscardUpdatePrompt : EditUserNameUiEvent
    data object UpdateUserNameSuccess : EditUserNameUiEvent
    data object UpdateUserNameError : EditUserNameUiEvent
    data object BackClick : EditUserNameUiEvent
}
