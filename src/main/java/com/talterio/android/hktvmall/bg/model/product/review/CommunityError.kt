/*
 * Classifies community review failures as unauthorized, duplicate report or unknown, each keeping
 * the optional cause, as product-page errors.
 */
package com.talterio.android.hktvmall.bg.model.product.review

import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpRevampError

/**
 * Sealed, so a when over these cases can be exhaustive.
 */
sealed interface CommunityError : PdpRevampError {
    data class Unauthorized(override val throwable: Throwable?) : CommunityError
    data class DuplicateReport(override val throwable: Throwable?) : CommunityError
    data class Unknown(override val throwable: Throwable?) : CommunityError
}
