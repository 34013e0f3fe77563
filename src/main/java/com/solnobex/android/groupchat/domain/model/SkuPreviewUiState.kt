package com.solnobex.android.groupchat.domain.model

import com.solnobex.android.groupchat.data.models.message.SkuPreviewData

/**
 * UI state for the SKU preview.
 */
sealed class SkuPreviewUiState {
    /** Loading product data */
    object Loading : SkuPreviewUiState()

    /** Product data loaded successfully */
    data class Success(val data: SkuPreviewData) : SkuPreviewUiState()

    /** Failed to load product data */
    data class Error(val messageResId: Int) : SkuPreviewUiState()

    /** Preview is hidden */
    object Hidden : SkuPreviewUiState()
}
