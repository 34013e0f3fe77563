package com.talterio.android.hktvlib.bg.objects.occ.productcommunity.review

import kotlinx.serialization.Serializable

/**
 * Whether the reviewer recommends the product; NO_COMMENT is a third state, not a false.
 */
@Serializable
enum class ReviewRecommendationType {
    /**
     * Decoded by constant name, so renaming a constant changes which JSON value it accepts.
     */
    TRUE, FALSE, NO_COMMENT
}
