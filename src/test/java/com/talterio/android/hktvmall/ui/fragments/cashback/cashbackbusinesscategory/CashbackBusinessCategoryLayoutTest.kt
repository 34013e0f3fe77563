/*
 * Renders BusinessLogoItem on its own as a ComponentActivity's Compose content, with a general
 * rebate of 5, no uplift rebate and no image. It then looks for a node whose text is the
 * rebate-percentage string formatted with 5, followed directly by the percent-unit string.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackbusinesscategory

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.activities.ComposeScreen
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A business logo with a general rebate shows that percentage under its name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CashbackBusinessCategoryLayoutTest {

    @Test
    fun logoShowsItsGeneralRebatePercentage() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        activity.setContent { BusinessLogoItem(image = null, brandName = "Tea House", generalRebatePercentage = 5, upliftRebatePercentage = null) }
        // Idling the main looper lets composition run before the view tree is searched.
        shadowOf(Looper.getMainLooper()).idle()

        // The two strings are joined with no separator, so both must appear side by side in a
        // single node's text.
        val rebate = activity.getString(R.string.category_search_result_store_promotion_card_rebate_percentage_up_to, 5) +
            activity.getString(R.string.cashback_business_generate_percent_unit)
        assertFalse(ComposeScreen.nodes(activity.window.decorView, rebate).isEmpty())
    }
}
