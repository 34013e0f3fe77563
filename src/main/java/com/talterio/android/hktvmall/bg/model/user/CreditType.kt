/*
 * Credit kinds read from the API by constant name, later mapped to view types.
 */
package com.talterio.android.hktvmall.bg.model.user

import kotlinx.serialization.Serializable

// API Models:

@Serializable
enum class CreditType {
    MALLLEVEL,
    LOYALTYLEVEL,
    CASHBACK,
    DEDUCTED
}
