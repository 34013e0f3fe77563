package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.activities.ComposeScreen
import java.util.Calendar
import java.util.TimeZone
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The days left of an active campaign count the days between the dates shown, in the device's time zone. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CashbackReferralPromoLayoutTest {

    @Test
    fun daysLeftCountTheShownDates() {
        val zone = TimeZone.getDefault()
        // A zone where today's date is not UTC's: 14 hours ahead in UTC's afternoon, 12 behind in its morning.
        val ahead = System.currentTimeMillis() / 3_600_000 % 24 >= 12
        TimeZone.setDefault(TimeZone.getTimeZone(if (ahead) "GMT+14:00" else "GMT-12:00"))
        try {
            // ends three days on, at an hour whose date is the same in UTC
            val end = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_MONTH, 3)
                set(Calendar.HOUR_OF_DAY, if (ahead) 20 else 6)
            }.timeInMillis
            val header = CashbackReferralPromoIntroHeaderState(startDate = System.currentTimeMillis(), endDate = end)
            val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

            activity.setContent { CashbackReferralIntroHeaderSection(isTopSectionExpand = true, cashbackReferralPromoIntroHeaderState = header) }
            shadowOf(Looper.getMainLooper()).idle()

            val daysLeft = "(" + activity.getString(R.string.cashback_referral_promotion_remain_day, 3L) + ")"
            val texts = ComposeScreen.texts(activity.window.decorView)
            assertTrue(texts.toString(), texts.any { it.endsWith(daysLeft) })
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
