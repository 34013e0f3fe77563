/*
 * Starts the main activity against the server that StandInProcess runs, pushes a TutorialFragment
 * into the logon container, and waits until its list has rows. It then clicks the row whose texts
 * include the QR code tutorial's title and polls the activity's fragment manager for the added
 * QRCodeFragment. After that fragment's finish button and ending text are fully shown, it clicks
 * finish and waits for the fragment to leave. The class hooks start the server once before the
 * test and stop it after, so sPort stays fixed for the whole test.
 */
package com.talterio.android.hktvmall.ui.fragments.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;

import android.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.more.TutorialFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tutorial list (as the More menu opens it) opens the QR code tutorial, whose steps play through to its finish button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the tutorials need a screen of at least 327 x 518 pixels
public class TutorialTest {

    /**
     * The port StandInProcess.start returns; startMainActivity takes it so the app talks to that
     * server.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-tutorial.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void theQrCodeTutorialStepsThroughToItsFinish() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        TutorialFragment tutorials = new TutorialFragment();
        FragmentUtils.transaction(main.getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                tutorials, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        // getView is null until the fragment's view exists, and the ListView has no children until
        // the adapter lays out rows, so both are checked before the lookups below.
        waitFor(() -> tutorials.getView() != null && ((ListView) tutorials.getView().findViewById(R.id.lvMain)).getChildCount() > 0);

        ListView list = tutorials.getView().findViewById(R.id.lvMain);
        String qrCode = main.getString(R.string.more_menu_tutorial_qrcode);
        View row = null;
        // A ListView's children are only its laid-out rows, so the QR code row must fit on the
        // configured screen; if several rows match, the last one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(qrCode)) row = list.getChildAt(i);
        }
        assertTrue("no QR code row in " + texts(list), row != null);
        row.findViewById(R.id.llLayout).performClick();

        // A one-element array lets the lambda store what find returns, since a captured local must
        // be effectively final.
        QRCodeFragment[] demo = new QRCodeFragment[1];
        waitFor(() -> (demo[0] = find(main)) != null && demo[0].getView() != null);
        View finish = demo[0].getView().findViewById(R.id.btnFinish);
        View ending = demo[0].getView().findViewById(R.id.tvEnding);
        // The finish button starts out GONE, so the wait below can only pass once the steps have
        // played through.
        assertEquals(View.GONE, finish.getVisibility());
        // Each step starts the next when it ends; the last one fades the finish button in.
        waitFor(() -> finish.getVisibility() == View.VISIBLE && finish.getAlpha() == 1f);
        assertEquals(View.VISIBLE, ending.getVisibility());
        // A delta of 0 demands an alpha of exactly 1f, so the fade has finished.
        assertEquals(1f, ending.getAlpha(), 0f);

        finish.performClick();
        // find returns null once no added QRCodeFragment is left, so this waits for the finish
        // click to take the screen away.
        waitFor(() -> find(main) == null);
    }

    /**
     * Scans every fragment of the activity's manager and returns the first QRCodeFragment that
     * isAdded, or null; the isAdded check skips any instance the manager still lists that is not
     * currently added.
     */
    private static QRCodeFragment find(MainActivity main) {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof QRCodeFragment && f.isAdded()) return (QRCodeFragment) f;
        }
        return null;
    }
}
