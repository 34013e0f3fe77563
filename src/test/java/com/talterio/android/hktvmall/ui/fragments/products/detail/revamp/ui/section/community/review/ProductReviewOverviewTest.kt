/*
 * Composes the product reviews card with a 20dp start padding in a bare ComponentActivity and
 * checks that the card's title starts exactly 20dp from the root's left edge.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.review.ReviewStatus
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.activities.ComposeScreen
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.CommunityStruct
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The reviews card takes the padding its caller gives it once, around the whole card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProductReviewOverviewTest {

    @Test
    fun callersPaddingIsAppliedOnce() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        activity.setContent {
            ProductReviewsCard(Modifier.padding(start = 20.dp), CommunityStruct(ReviewStatus("P1001", 4.3, 6, emptyList()), 87), {}, {})
        }
        // Lets the queued composition run before the node tree is read.
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails the test if the title text appears zero times or several times.
        val title = ComposeScreen.nodes(activity.window.decorView, activity.getString(R.string.pdp_revamp_review_title)).single()
        // 20dp becomes pixels through the display density, with half a pixel of tolerance: at
        // density 2 the title must start at 40px, where padding applied twice would give 80px.
        assertEquals(20 * activity.resources.displayMetrics.density, title.boundsInRoot.left, 0.5f)
    }
}
