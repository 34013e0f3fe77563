package com.talterio.android.hktvlib.bg.objects.occ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;

import org.junit.Test;

public class ReportSkuTest {

    private static final String BUNDLE_JSON = "{\"name\":\"Gift Set\",\"code\":\"B1\",\"image\":\"/set.jpg\","
            + "\"isBundleSet\":true,\"quantity\":1,\"consignmentEntry\":\"E0\",\"totalPriceFormatted\":\"$99\","
            + "\"actionList\":[{\"code\":\"SET\"}],"
            + "\"categories\":[{\"name\":\"Soap\",\"code\":\"C1\",\"quantity\":3,\"consignmentEntry\":\"E1\","
            + "\"actionList\":[{\"code\":\"MISSING\"}]}]}";

    @Test
    public void bundleChildRowTakesImageAndPriceFromTheSetAndTheRestFromTheChild() {
        DeliveryBatchSku set = new Gson().fromJson(BUNDLE_JSON, DeliveryBatchSku.class);

        ReportSku row = ReportSku.from(set, set.getBundleSkuChilds().get(0));

        assertEquals("/set.jpg", row.getImage());
        assertEquals("$99", row.getTotalPriceFormatted());
        assertEquals("Soap", row.getName());
        assertEquals("C1", row.getCode());
        assertEquals("E1", row.getConsignmentEntry());
        assertEquals(3, row.getTotalQuantity());
        assertFalse(row.isBundleSet());
        assertEquals(1, row.getActionList().size());
        assertEquals("MISSING", row.getActionList().get(0).getCode());
    }
}
