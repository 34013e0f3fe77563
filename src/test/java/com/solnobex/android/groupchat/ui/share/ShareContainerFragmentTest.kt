/*
 * Adds a share fragment to a Robolectric activity and assigns it groups. After the activity is
 * recreated, as on a rotation, the test finds the new fragment instance under the same tag and
 * compares its groups.
 */
package com.solnobex.android.groupchat.ui.share

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.solnobex.android.groupchat.data.models.share.Group
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareContainerFragmentTest {

    /** The groups chosen before the edit step are still there after the device is rotated. */
    @Test
    fun selectedGroupsOutlastARotation() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val selected = listOf(Group(id = 7L, name = "Family", imageUrl = null))
        val fragment = ShareContainerFragment.newInstance("Look at this")
        // commitNow attaches the fragment synchronously, so the groups are set on an attached
        // instance before recreation.
        controller.get().supportFragmentManager.beginTransaction().add(fragment, "share").commitNow()
        fragment.groups = selected

        // The activity and its fragments are torn down and rebuilt, so the groups reach the new
        // instance only through what the fragment keeps across recreation.
        controller.recreate()

        val recreated = controller.get().supportFragmentManager.findFragmentByTag("share") as ShareContainerFragment
        assertEquals(selected, recreated.groups)
    }
}
