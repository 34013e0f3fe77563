/*
 * One-off screen signals: initial page, API failure or success, and two kinds of progress
 * indicator.
 */
package com.talterio.android.hktvmall.ui.fragments.more.threedigitcode

sealed interface ThreeDigitCodeUiEvent {
    object InitialPage : ThreeDigitCodeUiEvent
    /**
     * The message resource id is nullable and defaults to null.
     */
    data class APIError(val msgResId: Int? = null) : ThreeDigitCodeUiEvent
    data class APISuccess(val msgResId: Int? = null) : ThreeDigitCodeUiEvent
    object ShowProgress : ThreeDigitCodeUiEvent
    object ShowLottieProgress : ThreeDigitCodeUiEvent
}
