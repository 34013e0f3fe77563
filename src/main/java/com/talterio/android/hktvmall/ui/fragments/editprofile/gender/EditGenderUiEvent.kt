package com.talterio.android.hktvmall.ui.fragments.editprofile.gender

/**
 * One-shot events that the view model sends to the screen.
 */
sealed interface EditGenderUiEvent {
    /**
     * Every event is a data object and carries no payload.
     */
    data object UpdateGenderSuccess : EditGenderUiEvent
    data object UpdateGenderError : EditGenderUiEvent
}
