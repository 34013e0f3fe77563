/*
 * Renders one BrandSearchResultCard in a Robolectric ComponentActivity and checks that its rebate
 * line appears. rebateLine builds the expected line from the same string resources. With no
 * uplift, it formats the up-to template with the general percentage and appends the suffix. With
 * an uplift, it formats the template with an empty string, then adds the general percentage with a
 * percent sign and the uplift before the suffix.
 */
package com.talterio.android.hktvmall.ui.fragments.categorysearchresult

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.activities.ComposeScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A brand card's rebate line shows its general rebate, and its uplift rebate beside it when it has one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CategorySearchResultLayoutTest {

    private fun rebateLine(general: Int, uplift: Int?): Boolean {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The nulls, 12 and Color.Black stay the same for both tests; only the general and uplift
        // values passed in vary.
        activity.setContent { BrandSearchResultCard(null, "Tea House", null, 12, general, uplift, Color.Black) }
        shadowOf(Looper.getMainLooper()).idle()
        val upTo = R.string.category_search_result_store_promotion_card_rebate_percentage_up_to
        val suffix = activity.getString(R.string.category_search_result_store_promotion_card_rebate_percentage)
        // For example, general 5 with uplift 8 builds the up-to template formatted with "", then "
        // 5% 8", then the suffix; general 5 alone builds the template formatted with 5, then the
        // suffix.
        val line = if (uplift == null) activity.getString(upTo, general) + suffix
            else activity.getString(upTo, "") + " $general% $uplift$suffix"
        // Looks for the whole built line, so the two percentages must be shown together with the
        // template text and the suffix.
        return ComposeScreen.nodes(activity.window.decorView, line).isNotEmpty()
    }

    @Test
    fun generalRebateIsShown() {
        assertTrue(rebateLine(5, null))
    }

    @Test
    fun generalAndUpliftRebatesAreShown() {
        assertTrue(rebateLine(5, 8))
    }
}
