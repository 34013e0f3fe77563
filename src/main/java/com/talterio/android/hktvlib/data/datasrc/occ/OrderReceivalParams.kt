/*
 * Holds the order id that request() passes to fetch; it may be null.
 */
package com.talterio.android.hktvlib.data.datasrc.occ

data class OrderReceivalParams(val orderId: String?)
