/*
 * Converts an EVoucherDto whose last two constructor arguments are null through toEVoucher. The
 * voucher must keep its code and come out with a null product rather than throwing.
 */
package com.talterio.android.hktvmall.bg.model.promotion

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * A voucher the server sends without a product still converts, so the voucher list can show it.
 */
class EVoucherKtTest {

    @Test
    fun voucherWithoutProductConvertsWithNullProduct() {
        val dto = EVoucherDto("EV123", "R456", "100", false, "2026-12-31", true, false, false, false, null, null)

        val voucher = dto.toEVoucher()

        assertEquals("EV123", voucher.code)
        assertNull(voucher.product)
    }
}
