/*
 * Holds the colors and resource IDs for one follow-button look, built by toUiState.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

import androidx.compose.ui.graphics.Color

data class FollowButtonUiState(
    val bgColor: Color,
    val icon: Int,
    val iconTint: Color,
    val text: Int,
    val textColor: Color,
)
