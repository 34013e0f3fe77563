/*
 * One-off revamp page events: a general error, a duplicate review report message, or a
 * string-resource API message.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import androidx.annotation.StringRes

sealed interface PdpRevampUiEvent {
    data object GeneralError : PdpRevampUiEvent

    data class DuplicateReportReview(val message: String) : PdpRevampUiEvent

    data class APIResultMessage(@StringRes val resId: Int) : PdpRevampUiEvent
}
