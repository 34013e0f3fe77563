package com.talterio.android.hktvmall.bg.model.cashback

import com.talterio.android.hktvmall.main.JsonCreator
import org.junit.Assert.assertEquals
import org.junit.Test

class WithdrawalRecordDetailsTest {

    /** A record of the withdrawal list decodes and shows its amount to the cent, without trailing zeros. */
    @Test
    fun recordFromTheListIsShownRoundedToCentsWithItsStatus() {
        val json = JsonCreator.defaultJson()
        val record = json.decodeFromString(
            WithdrawalRecordDetails.serializer(),
            """{"currency":"HKD","cashAmount":250.105,"accountInfo":"85*****2754","status":"success","creationDate":"30/03/2025"}"""
        ).toWithdrawalRecordDetailsUi()

        assertEquals(WithdrawalRecordDetailsUi("HKD", "250.11", "85*****2754", WithdrawalStatus.Success, "30/03/2025"), record)
        assertEquals("250", WithdrawalRecordDetails(cashAmount = 250.0).toWithdrawalRecordDetailsUi().cashAmount)
        // A status the app does not know is shown as none rather than failing the list.
        assertEquals(null, WithdrawalRecordDetails(status = "REFUNDED").toWithdrawalRecordDetailsUi().status)
    }
}
