package com.talterio.android.hktvlib.bg.parser.occ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.caller.occ.ClareTokenCaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClareTokenParserTest {

    /** A body that is not JSON ends in onFailure, so the login that waits for the token goes on. */
    @Test
    public void bodyThatIsNotJsonReportsFailure() {
        Bundle bundle = new Bundle();
        new ClareTokenCaller(bundle).addResponseToBundle("<html>Bad gateway</html>", "get_clare_token");
        AtomicReference<String> result = new AtomicReference<>();
        ClareTokenParser parser = new ClareTokenParser();
        parser.setCallback(new ClareTokenParser.Callback() {
            @Override public void onSuccess(String clareToken) { result.set("success"); }
            @Override public void onFailure(Exception e) { result.set("failure"); }
        });

        assertTrue(parser.parseLast(bundle));
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals("failure", result.get());
    }
}
