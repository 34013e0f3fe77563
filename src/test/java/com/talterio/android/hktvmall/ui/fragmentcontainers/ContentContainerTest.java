/*
 * Builds a ContentContainer on the Robolectric application, with no activity, and calls close()
 * once. It then checks both state flags, so the container must not be left reporting itself as
 * still closing.
 */
package com.talterio.android.hktvmall.ui.fragmentcontainers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentContainerTest {

    /** Once close() has run, the container reports itself closed and no longer closing. */
    @Test
    public void closedContainerReportsClosedNotClosing() {
        ContentContainer container = new ContentContainer(RuntimeEnvironment.getApplication());

        container.close();

        assertTrue(container.isClosed());
        assertFalse(container.isClosing());
    }
}
