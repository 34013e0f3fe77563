package com.talterio.android.hktvlib.bg.caller.occ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.objects.VoucherDetailWithPagination;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetVoucherListParserTest {

    /** A reply whose errors list holds an entry ends in onFailure with that entry's message. */
    @Test
    public void errorEntryReportsFailure() {
        Bundle bundle = new Bundle();
        new GetVoucherListCaller(bundle).addResponseToBundle(
                "{\"availableVouchers\":[],\"errors\":[{\"type\":\"VoucherError\",\"message\":\"Voucher list unavailable\"}]}",
                "get_voucher_list");
        AtomicReference<String> result = new AtomicReference<>();
        GetVoucherListParser parser = new GetVoucherListParser();
        parser.setCallback(new GetVoucherListParser.Callback() {
            @Override public void onSuccess(VoucherDetailWithPagination data) { result.set("success"); }
            @Override public void onFailure(Exception e) { result.set("failure: " + e.getMessage()); }
        });

        assertTrue(parser.parseAll(bundle));
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals("failure: Voucher list unavailable", result.get());
    }
}
