/*
 * Holds one named, optionally categorized group of recommended products, where every field may be
 * null.
 */
package com.talterio.android.hktvmall.bg.repository.product.model

import com.talterio.android.hktvlib.bg.objects.OCCProduct

data class PersonalizedProductRecommendation(
    val name: String?,
    val products: List<OCCProduct>?,
    val category: String?
)
