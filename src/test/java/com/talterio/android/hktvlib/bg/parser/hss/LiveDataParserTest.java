package com.talterio.android.hktvlib.bg.parser.hss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveDataParserTest {

    /** A body cut off mid-way (malformed JSON) ends in onFailure instead of an exception on the main thread. */
    @Test
    public void truncatedBodyReportsFailure() {
        Bundle bundle = new Bundle();
        new LiveDataCaller(bundle).addResponseToBundle("{\"data\":{\"count\":1", "live_data_get_live_data");
        AtomicReference<String> result = new AtomicReference<>();
        LiveDataParser parser = new LiveDataParser();
        parser.setCallback(new LiveDataParser.Callback() {
            @Override public void onSuccess(LiveData liveData) { result.set("success"); }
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
