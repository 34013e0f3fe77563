package com.talterio.android.hktvlib.bg.objects.occ;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

public class EwalletTransactionResponseDataTest {

    /**
     * Lowercase "locked_out" must become Status.LOCKED_OUT, so the enum's serialized name is what
     * is checked, not its constant name.
     */
    private static final String JSON = "{\"status\":\"locked_out\",\"message\":\"Try later\","
            + "\"unlockCountdown\":90,\"paymentRecordId\":\"PR-1\"}";

    /** The aliased keys land in their fields both with a plain Gson and with one that reads @Expose fields only. */
    @Test
    public void jsonKeysFillAliasedFields() {
        // The second Gson drops every field without @Expose. A field missing the annotation comes
        // back empty on the second pass and fails there.
        for (Gson gson : new Gson[]{new Gson(), new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()}) {
            EwalletTransactionResponseData data = gson.fromJson(JSON, EwalletTransactionResponseData.class);
            assertEquals(EwalletTransactionResponseData.Status.LOCKED_OUT, data.getStatus());
            assertEquals("Try later", data.getMessage());
            assertEquals(90L, data.getUnlockCountdown());
            assertEquals("PR-1", data.getPaymentRecordId());
        }
    }
}
