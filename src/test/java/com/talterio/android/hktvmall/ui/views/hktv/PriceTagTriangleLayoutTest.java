/*
 * Builds a PriceTagTriangleLayout on the test application and checks it only through fields read
 * with ReflectionHelpers. One test checks the private isRebateLargerThan10 flag after setTagColor,
 * and the other checks the typeface of the static mTextPaintA.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Typeface;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PriceTagTriangleLayoutTest {

    /** A decimal rebate, or one written with its percent sign, picks the tag colour by its number. */
    @Test
    public void aDecimalOrPercentRebateSetsTheTagColour() {
        PriceTagTriangleLayout tag = new PriceTagTriangleLayout(RuntimeEnvironment.getApplication());

        // 10.5 is above 10 and sets the flag. "8%" must be read as 8 despite its percent sign, and
        // that second call then clears the flag left set by the first.
        tag.setTagColor("10.5");
        assertTrue(ReflectionHelpers.<Boolean>getField(tag, "isRebateLargerThan10"));
        tag.setTagColor("8%");
        assertFalse(ReflectionHelpers.<Boolean>getField(tag, "isRebateLargerThan10"));
    }

    /** The tag's two lines of text are drawn in bold. */
    @Test
    public void theTagTextIsDrawnInBold() {
        // The instance is thrown away, because constructing it is all the static paint check
        // needs.
        new PriceTagTriangleLayout(RuntimeEnvironment.getApplication());

        TextPaint paint = ReflectionHelpers.getStaticField(PriceTagTriangleLayout.class, "mTextPaintA");
        assertEquals(Typeface.DEFAULT_BOLD, paint.getTypeface());
    }
}
