/*
 * Round-trips a set of customer user ids through DataStorePreferences built on the Robolectric
 * application. Whatever setCustomerUserIds stores, getCustomerUserIds must give back as an equal
 * set.
 */
package com.solnobex.android.groupchat.utils

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataStorePreferencesTest {

    /** The customer user ids saved after a customer chat sign-in are read back. */
    @Test
    fun savedCustomerUserIdsAreReadBack() = runBlocking {
        val prefs = DataStorePreferences(RuntimeEnvironment.getApplication())

        prefs.setCustomerUserIds(setOf("u1", "u2"))

        // The comparison is set equality, so the order in which the ids come back does not matter.
        assertEquals(setOf("u1", "u2"), prefs.getCustomerUserIds())
    }
}
