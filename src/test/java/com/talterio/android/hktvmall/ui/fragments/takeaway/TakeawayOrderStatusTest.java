/*
 * Runs two tests against a MainActivity started on the port StandInProcess gives the class, each
 * signing the account in first. One follows an express link to the takeaway web page, replays the
 * script's openOrderStatus call on its JavaScript bridge, and waits for an express order page
 * showing the accepted status. The other adds that page to the overlay container directly and
 * waits for the same status. It then pauses and resumes the activity and checks that the page's
 * private poll timer has started.
 */
package com.talterio.android.hktvmall.ui.fragments.takeaway;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.CountDownTimer;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.express.ExpressOrderStatusFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * An express link opens the takeaway page; its script asks for an order's status: the express order page shows the
 * stand-in's order and its status, and times its next poll again when the user comes back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeawayOrderStatusTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-express.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void theTakeawayPageOpensAnOrdersStatus() throws Exception {
        // Called before the activity starts, in both tests, with the same account.
        StandInProcess.signedIn(sPort, "express.wong@example.com", "Fish&Rice3");
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        // an express link (on the express site's host, EXPRESS_DOCUMENT_ROOT) opens the takeaway page, as SubAppLinksTest opens it
        assertTrue(DeeplinkExecutor.Create(main, DeeplinkParser.Parse("http://127.0.0.4:" + sPort + "/pages/express")).execute());
        // One-element arrays let the waitFor lambda hand its finds back out, since a Java lambda
        // can only capture effectively final locals.
        Fragment[] takeaway = new Fragment[1];
        WebView[] page = new WebView[1];
        // The checks short-circuit in order, so the WebView and its bridge are only looked up once
        // the takeaway fragment has a view.
        waitFor(() -> (takeaway[0] = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER)) instanceof TakeawayWebFragment
                && takeaway[0].getView() != null && (page[0] = takeaway[0].getView().findViewById(R.id.wvAccount)) != null
                && shadowOf(page[0]).getJavascriptInterface("nativeConversion") != null);

        // what the page's script runs: nativeConversion.openOrderStatus('{"orderNumber":...,"type":"express"}')
        Object bridge = shadowOf(page[0]).getJavascriptInterface("nativeConversion");
        // The bridge is held as a plain Object, so openOrderStatus is called by reflection and
        // matched by its single String parameter.
        ReflectionHelpers.callInstanceMethod(bridge, "openOrderStatus",
                ClassParameter.from(String.class, "{\"orderNumber\":\"E2612130001\",\"type\":\"express\"}"));

        ExpressOrderStatusFragment[] status = new ExpressOrderStatusFragment[1];
        String accepted = main.getString(R.string.express_order_status_order_accepted_title);
        try {
            // Every fragment of the manager is scanned rather than one container's top, so the
            // order page is found wherever it was added.
            waitFor(() -> {
                for (Fragment f : main.getFragmentManager().getFragments()) {
                    if (f instanceof ExpressOrderStatusFragment && f.getView() != null) status[0] = (ExpressOrderStatusFragment) f;
                }
                return status[0] != null && accepted.contentEquals(((TextView) status[0].getView().findViewById(R.id.tvStatus)).getText());
            });
        } catch (AssertionError e) {
            // On timeout the failure carries the order page's texts, or null when no order page
            // appeared.
            throw new AssertionError("the order page shows " + (status[0] == null ? null : texts(status[0].getView())), e);
        }
        List<String> shown = texts(status[0].getView());
        // The order's status title, item and amount as the page lists them; the failure message
        // shows the whole list.
        assertTrue(shown.toString(), shown.contains(accepted) && shown.contains("Jasmine Rice") && shown.contains("$134.00"));
    }

    @Test
    public void theOrdersStatusPollsAgainAfterThePageComesBack() throws Exception {
        StandInProcess.signedIn(sPort, "express.wong@example.com", "Fish&Rice3");
        ActivityController<MainActivity> controller = StandInProcess.startMainActivity(sPort);
        MainActivity main = controller.get();
        // as the takeaway page's openOrderStatus opens an express order's status
        ExpressOrderStatusFragment status = new ExpressOrderStatusFragment();
        status.setOrderNumber("E2612130001");
        status.setType("express");
        FragmentUtils.transaction(main.getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                status, true, true, R.anim.slide_in_from_bottom, R.anim.slide_in_from_bottom);
        String accepted = main.getString(R.string.express_order_status_order_accepted_title);
        // Waits until the page shows the accepted status before the activity is paused.
        waitFor(() -> status.getView() != null && accepted.contentEquals(((TextView) status.getView().findViewById(R.id.tvStatus)).getText()));

        // the user leaves for the dialer and comes back: the next status poll is timed again
        controller.pause().resume();
        // The private timer is read by reflection; Robolectric's shadow records whether start was
        // called on it.
        CountDownTimer timer = ReflectionHelpers.getField(status, "mCountDownTimer");
        assertTrue(shadowOf(timer).hasStarted());
    }
}
