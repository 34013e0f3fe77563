package com.talterio.android.hktvmall.ui.fragments.editprofile.editcontactmail

/**
 * One-shot events that the view model sends to the screen.
 */
sealed interface EditContactMailUiEvent {
    /**
     * Every event is a data object and carries no payload.
     */
    data object DisplayDiscardUpdatePrompt : EditContactMailUiEvent
    data object UpdateMailSuccess : EditContactMailUiEvent
    data object UpdateMailError : EditContactMailUiEvent
    data object BackClick : EditContactMailUiEvent
}
