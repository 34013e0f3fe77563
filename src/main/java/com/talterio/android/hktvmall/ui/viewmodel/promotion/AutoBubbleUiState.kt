/*
 * Two immutable UI flags, both false unless set when copying.
 */
package com.talterio.android.hktvmall.ui.viewmodel.promotion

data class AutoBubbleUiState(
    val isActivatedReady: Boolean = false,
    val isBubbleDownCounting: Boolean = false
)
