package app.ui.binding;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import com.talterio.android.hktvmall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import resources.ViewIds;

/** A binding that misses a view names the first missing one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardTextBindingTest {

    /**
     * Uses the app theme, so views and attributes resolve as they do in the app.
     */
    private final Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void bindNamesTheFirstMissingView() {
        try {
            CardTextBinding.bind(new FrameLayout(themed));
            // fail() throws AssertionError, which the NullPointerException catch does not take, so
            // a bind that succeeds fails the test.
            fail();
        } catch (NullPointerException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("id/cardIcon"));
        }
    }
}
