/*
 * One-shot events sent to the screen; only an error message exists.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation

sealed interface SkuRecommendationUiEvent {
    data class ShowError(
        val message: String
    ) : SkuRecommendationUiEvent
}
