/*
 * Holds one optional product, which is null when built with defaults.
 */
package com.talterio.android.hktvmall.ui.fragments.pages.compose

import com.talterio.android.hktvlib.bg.objects.OCCProduct

data class UnlimitedSkuContent(
    val product: OCCProduct? = null
)
