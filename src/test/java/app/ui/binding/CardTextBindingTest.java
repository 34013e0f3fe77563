package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.talterio.android.hktvmall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import resources.ViewIds;

/** A binding inflates its layout under the app's theme and finds each of its views there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardTextBindingTest {

    private final Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void inflateFindsTheViewsOfItsLayout() {
        FrameLayout parent = new FrameLayout(themed);
        CardTextBinding binding = CardTextBinding.inflate(LayoutInflater.from(themed), parent, true);
        assertSame(parent, binding.getRoot().getParent());
        assertSame(binding.getRoot().findViewById(ViewIds.cardTitle), binding.titleText);
        assertSame(binding.getRoot().findViewById(ViewIds.cardFooter), binding.footerText);
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        try {
            CardTextBinding.bind(new FrameLayout(themed));
            fail();
        } catch (NullPointerException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("id/cardIcon"));
        }
    }
}
