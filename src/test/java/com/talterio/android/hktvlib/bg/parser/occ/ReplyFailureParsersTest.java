package com.talterio.android.hktvlib.bg.parser.occ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.caller.occ.PostReportSkuSupplementCaller;
import com.talterio.android.hktvlib.bg.caller.occ.RegisterGuestSnsAccountCaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Replies that carry no result (an empty body, an "errors" body) end in the parser's onFailure,
 * the way the screens read them: the caller stores the body in the bundle, the parser reports on
 * the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReplyFailureParsersTest {

    /** An empty supplement reply makes Gson return null; it is reported, not thrown on the main looper. */
    @Test
    public void emptySupplementReplyReportsFailure() {
        Bundle bundle = new Bundle();
        new PostReportSkuSupplementCaller(bundle).addResponseToBundle("", "report_sku_post_supplement");
        AtomicReference<String> result = new AtomicReference<>();
        PostReportSkuSupplementParser parser = new PostReportSkuSupplementParser();
        parser.setCallback(new PostReportSkuSupplementParser.Callback() {
            @Override public void onSuccess(String status) { result.set("success " + status); }
            @Override public void onFailure(Exception ex) { result.set("failure"); }
        });

        assertTrue(parser.parseLast(bundle));
        await(result);
        assertEquals("failure", result.get());
    }

    /** A guest registration the server refuses goes to onFailure with its message, not to onSuccess. */
    @Test
    public void refusedGuestRegistrationReportsItsMessage() {
        Bundle bundle = new Bundle();
        new RegisterGuestSnsAccountCaller(bundle).addResponseToBundle(
                "{\"errors\":[{\"message\":\"This email is already registered\",\"type\":\"DuplicateUidError\"}]}",
                "register_guest_sns_account");
        AtomicReference<String> result = new AtomicReference<>();
        RegisterGuestSnsAccountParser parser = new RegisterGuestSnsAccountParser();
        parser.setCallback(new RegisterGuestSnsAccountParser.Callback() {
            @Override public void onSuccess(String password) { result.set("success " + password); }
            @Override public void onFailure(Exception e) { result.set("failure " + e.getMessage()); }
        });

        assertTrue(parser.parseLast(bundle));
        await(result);
        assertEquals("failure This email is already registered", result.get());
    }

    /** The parsers report through a Handler on the main looper once their thread is done. */
    private static void await(AtomicReference<String> result) {
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
