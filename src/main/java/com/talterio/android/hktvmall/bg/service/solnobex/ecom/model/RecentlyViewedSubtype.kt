/*
 * Serializable enum that marks recently viewed entries as businesses or SKUs; renaming a constant
 * changes its serialized name.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
public enum class RecentlyViewedSubtype {
    BUSINESS,
    SKU
}
