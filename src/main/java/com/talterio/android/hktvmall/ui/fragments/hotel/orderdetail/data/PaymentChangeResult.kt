package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

/**
 * Result of payment method change
 */
sealed class PaymentChangeResult {
    /**
     * Success carries no data, so one shared object instance serves every success.
     */
    object Success : PaymentChangeResult()
    data class Failure(val errorMessage: String) : PaymentChangeResult()
}
