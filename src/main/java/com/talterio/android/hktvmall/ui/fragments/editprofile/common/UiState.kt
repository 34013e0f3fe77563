/*
 * Load state of a screen: not started, succeeded with data of type T, or failed without detail.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.common

sealed interface UiState<out T> {
    data object Initiate : UiState<Nothing>
    data class Success<out T>(val data: T) : UiState<T>
    data object Error : UiState<Nothing>
}
