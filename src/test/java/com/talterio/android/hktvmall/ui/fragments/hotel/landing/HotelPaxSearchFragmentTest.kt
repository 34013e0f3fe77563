/*
 * Checks that HotelPaxSearchFragment still delivers applied guests to its target fragment after
 * the activity is recreated. A Host activity gets an Opener fragment, which implements
 * HotelSearchCallback, and the pax fragment, whose target is set to the opener. The activity is
 * recreated and the apply button is clicked in the restored pax fragment's view. The opener's
 * callback stores what it receives in a companion property, which the test then compares.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import android.app.Fragment
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.activities.ComposeScreen
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import com.talterio.android.hktvmall.ui.fragments.hotel.search.HotelSearchCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Guests applied on a pax screen the system recreated still reach the screen that opened it. */
@RunWith(RobolectricTestRunner::class)
class HotelPaxSearchFragmentTest {

    /** A content view gives the window the lifecycle owner that Compose looks for. */
    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this))
        }
    }

    /**
     * The system rebuilds framework fragments by class on recreation, so Opener is a nested class
     * with a no-argument constructor; the rebuilt instance is a new object, which is why the
     * result goes to the companion.
     */
    class Opener : Fragment(), HotelSearchCallback {
        override fun onHotelSearchDateResult(dateData: HotelDateData) {}
        override fun onHotelSearchPaxResult(paxData: HotelPaxData) {
            applied = paxData
        }
    }

    @Test
    fun appliedGuestsReachTheOpenerAfterRecreation() {
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        val opener = Opener()
        // The lambda passed here does nothing, so only the target fragment can carry the result
        // out.
        val pax = HotelPaxSearchFragment.newInstance(HotelPaxData(1, 2, 0, emptyList())) { _, _ -> }
        pax.setTargetFragment(opener, 1002)
        // Adds both fragments in one transaction: the opener with no container and the pax
        // fragment into the activity's content view. commitNow runs the transaction before
        // recreate.
        controller.get().fragmentManager.beginTransaction().add(opener, "opener")
            .add(android.R.id.content, pax, "pax").commitNow()

        // Recreating the activity destroys and rebuilds it, and the fragments and their target
        // link are restored from saved state as new instances.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreate, the controller returns the new activity, whose fragment manager holds
        // the restored fragments.
        val activity = controller.get()
        ComposeScreen.click(activity.fragmentManager.findFragmentByTag("pax").view, activity.getString(R.string.hotel_capacity_apply))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(HotelPaxData(1, 2, 0, emptyList()), applied)
    }

    companion object {
        /**
         * Static storage that survives the opener being rebuilt; it starts as null, so the
         * assertion fails if no result arrives.
         */
        var applied: HotelPaxData? = null
    }
}
