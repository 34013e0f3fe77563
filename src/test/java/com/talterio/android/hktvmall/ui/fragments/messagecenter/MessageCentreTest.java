package com.talterio.android.hktvmall.ui.fragments.messagecenter;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;

import android.view.View;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The menu bar's message button opens the signed-in user's message centre (the revamp directory, as the config with the
 * revamp message-centre APIs routes it); its notification tab opens on "all messages", which lists the latest of the
 * stand-in's messages of each type.
 */
@RunWith(RobolectricTestRunner.class)
// a screen tall enough for the three messages, each with its expand arrow and delete control
@Config(qualifiers = "h960dp")
public class MessageCentreTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-messages.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void messageCentreListsTheUsersMessages() throws Exception {
        StandInProcess.signedIn(sPort, "wallet.user@example.com", "Wallet#2024");
        ActivityController<MainActivity> main = StandInProcess.startMainActivity(sPort);
        View screen = main.get().getWindow().getDecorView();
        // The message button is clicked only once it shows.
        waitFor(() -> screen.findViewById(R.id.rlMenu2) != null && screen.findViewById(R.id.rlMenu2).isShown());
        screen.findViewById(R.id.rlMenu2).performClick();
        try {
            waitFor(() -> texts(screen).contains("Your order H261210000005 is on its way")
                    && texts(screen).contains("You earned $4.20 Mall Dollar on order H261210000005")
                    && texts(screen).contains("Welcome to the mall, Wallet User"));
        } catch (AssertionError e) {
            // Rethrown with everything the screen shows, so a failure tells what the message
            // centre listed.
            throw new AssertionError("the message centre shows " + texts(screen), e);
        }
    }
}
