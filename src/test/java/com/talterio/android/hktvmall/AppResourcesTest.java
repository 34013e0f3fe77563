package com.talterio.android.hktvmall;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The resource apk that aapt makes is the one the app's R names. A plain Application stands in for the
 * app's own, which this test does not need.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppResourcesTest {

    @Test
    public void resolvesAStringAndAColourThroughR() {
        Context context = RuntimeEnvironment.getApplication();
        // The default English text, since the test sets no locale qualifier.
        assertEquals("Unexpected error", context.getString(R.string._common_unexpected_error));
        // getColor returns ARGB as an int. Opaque black is 0xFF000000, so any alpha below FF would
        // differ.
        assertEquals(0xFF000000, context.getColor(R.color.black));
        // a number the code holds names the same string
        assertEquals("Unexpected error", context.getString(2131820585));
    }
}
