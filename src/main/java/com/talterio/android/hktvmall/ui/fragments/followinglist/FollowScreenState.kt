/*
 * The screen is in exactly one of three states: loading, loaded with a UiState, or failed with a
 * message.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

sealed interface FollowScreenState {
    data object Loading : FollowScreenState
    data class Success(val uiState: UiState) : FollowScreenState
    data class Error(val message: String) : FollowScreenState
}
