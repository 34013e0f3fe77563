/*
 * Describes how a product's delivery label should look, either as a full label with an optional
 * icon and a background color or resource, or as a simplified text-only label whose color may come
 * from a brush.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs.component

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

sealed interface ProductBriefDeliveryLabelState {

    val text: String
    val textColor: Color

    @Immutable
    @Stable
    data class Normal(
        override val text: String,
        override val textColor: Color,
        val iconResId: Int?,
        val backgroundColor: Color,
        val backgroundResId: Int? = null
    ): ProductBriefDeliveryLabelState

    /**
     * This variant has no icon or background. The brush is null when the plain textColor is
     * enough.
     */
    @Immutable
    @Stable
    data class Simplified(
        override val text: String,
        override val textColor: Color,
        val textColorBrush: Brush? = null,
    ) : ProductBriefDeliveryLabelState
}
