package com.talterio.android.hktvmall.ui.fragments.post.details

import q1.f0_2

/**
 * Colours are passed in as values, while icon and text hold resource ids that the button resolves
 * when it draws.
 */
data class FollowButtonUiState(
    val bgColor: f0_2,
    val icon: Int,
    val iconTint: f0_2,
    val text: Int,
    val textColor: f0_2,
)
