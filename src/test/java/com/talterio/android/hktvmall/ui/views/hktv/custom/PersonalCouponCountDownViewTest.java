/*
 * Binds a CountdownTimerObject with 90 remaining and a click-through URL to a
 * PersonalCouponCountDownView. It then clicks the rlCD view and checks that the listener set
 * beforehand got that URL.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvmall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonalCouponCountDownViewTest {

    /** A tap on the countdown hands its click-through URL to the listener. */
    @Test
    public void aTapOpensTheCountdownsClickThroughUrl() {
        PersonalCouponCountDownView view = new PersonalCouponCountDownView(RuntimeEnvironment.getApplication());
        CountdownTimerObject countdown = new CountdownTimerObject();
        countdown.setTimeRemain(90);
        countdown.setClickThroughUrl("https://www.example.com/coupons");
        // A one-element array lets the lambda store the URL, since a lambda can capture only
        // effectively final locals.
        String[] opened = new String[1];
        view.setListener(url -> opened[0] = url);

        view.setData(countdown, false);
        // performClick runs the click listener synchronously, so opened[0] is already filled when
        // the assertion reads it.
        view.findViewById(R.id.rlCD).performClick();

        assertEquals("https://www.example.com/coupons", opened[0]);
    }
}
