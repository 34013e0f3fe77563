/*
 * Adds a mall-dollar detail fragment, built from a boxed record, to a minimal host activity. It
 * then recreates the activity and looks the restored fragment up by its tag to count its list
 * rows.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarDetails
import com.talterio.android.hktvmall.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A mall dollar record's detail page that the system recreated still shows the record. */
@RunWith(RobolectricTestRunner::class)
class MallDollarDetailFragmentTest {

    /**
     * Its content is an empty FrameLayout, so android.R.id.content can hold the fragment.
     */
    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this))
        }
    }

    @Test
    fun recreatedDetailShowsTheRecord() {
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        val record = MallDollarDetails(creditType = "CASHBACK", status = "Availabled", rebateAmount = "8.50")
        val detail = MallDollarDetailFragment.newIns(MallDollarHelper.boxDetail(record, true))
        // commitNow adds the fragment at once, so it is part of the saved state when the activity
        // is recreated.
        controller.get().fragmentManager.beginTransaction().add(android.R.id.content, detail, "detail").commitNow()

        // The old fragment object is no longer the one shown after this; only the "detail" tag
        // finds the new one.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        // the profile and the attributes of the record
        val rows = controller.get().fragmentManager.findFragmentByTag("detail").view!!.findViewById<RecyclerView>(R.id.rvContent)!!
        assertEquals(2, rows.adapter!!.itemCount)
    }
}
