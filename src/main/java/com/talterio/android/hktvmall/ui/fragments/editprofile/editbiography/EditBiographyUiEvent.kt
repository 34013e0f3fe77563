package com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography

/**
 * One-shot events that the view model sends to the screen.
 */
sealed interface EditBiographyUiEvent {
    /**
     * Every event is a data object and carries no payload.
     */
    data object DisplayDiscardUpdatePrompt : EditBiographyUiEvent
    data object UpdateBiographySuccess : EditBiographyUiEvent
    data object UpdateBiographyError : EditBiographyUiEvent
    data object BackClick : EditBiographyUiEvent
}
