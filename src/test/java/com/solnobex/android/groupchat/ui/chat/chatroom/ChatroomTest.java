package com.solnobex.android.groupchat.ui.chat.chatroom;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.File;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The group chat against the stand-in (stubs/StandInServer.java: chat user, rooms, messages) and an MQTT broker
 * (Moquette), which the chat's client reaches at wss://127.0.0.1:443/mqtt and the stand-in publishes its chat
 * events to (127.0.0.1:1883): a logged-in user opens the message centre from the menu bar, its group chat tab lists
 * the stand-in's rooms, a room opens with its messages, and a message sent there comes back over MQTT.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatroomTest {

    private static int sPort;
    private static Server sBroker;

    @BeforeClass
    public static void start() throws Exception {
        sPort = StandInProcess.start("standin-chat.log");
        // The key store is kept under target and generated only when missing, so later runs reuse
        // it.
        File keyStore = new File("target/chat-mqtt.p12");
        if (!keyStore.exists()) {
            // keytool comes from the running JDK. The IP SAN is needed because TLS hostname checks
            // for an IP address match SAN IP entries, not the CN.
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "mqtt", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", keyStore.getPath(), "-storepass", "standin", "-keypass", "standin").inheritIO().start();
            // A non-zero exit fails the setup; inheritIO shows keytool's output.
            assertTrue(keytool.waitFor() == 0);
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", "1883");
        // Plain websockets are off. The client connects over secure websockets on 443; port 1883
        // takes plain MQTT.
        config.setProperty("websocket_port", "disabled");
        config.setProperty("secure_websocket_port", "443");
        config.setProperty("jks_path", keyStore.getAbsolutePath());
        config.setProperty("key_store_type", "pkcs12");
        config.setProperty("key_store_password", "standin");
        config.setProperty("key_manager_password", "standin");
        config.setProperty("allow_anonymous", "true");
        // Without persistence the broker keeps no state between runs.
        config.setProperty("persistence_enabled", "false");
        sBroker = new Server();
        sBroker.startServer(new MemoryConfig(config));
        // The chat's client trusts the broker's certificate (Paho reads the trust store from these settings).
        System.setProperty("javax.net.ssl.trustStore", keyStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @AfterClass
    public static void stop() {
        if (sBroker != null) {
            sBroker.stopServer();
        }
        // Cleared so later test classes in the same JVM get the default trust settings.
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
        StandInProcess.stop();
    }

    @Test
    public void aMessageSentInAGroupChatroomComesBack() throws Exception {
        MainActivity activity = StandInProcess.startMainActivity(sPort).get();
        View screen = activity.getWindow().getDecorView();
        StandInProcess.logIn("chat.lee@example.com", "Chat&Tea7");

        // The menu bar's message button opens the message centre; its group chat tab holds the chat's room list.
        activity.findViewById(R.id.rlMenu2).performClick();
        // The list fragment sits in a child fragment manager, so each top-level fragment's
        // children are searched.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getChildFragmentManager().findFragmentByTag("GroupChatroomListFragment") != null));
        activity.findViewById(R.id.clNavigation3).performClick();
        waitFor(() -> texts(screen).contains("Rice Lovers") && texts(screen).contains("Tea Talk"));

        click(find(screen, "Rice Lovers"));
        // The room is looked up again on each poll because its fragment or view may not exist yet.
        waitFor(() -> room(activity) != null && texts(room(activity)).contains("Jasmine rice is on offer this week"));

        // Not a member yet: the room offers to join; once joined, its input takes the message.
        click(find(room(activity), "Join chatroom"));
        // Joining has succeeded once the button is gone or hidden.
        waitFor(() -> find(room(activity), "Join chatroom") == null || !find(room(activity), "Join chatroom").isShown());
        EditText input = room(activity).findViewById(R.id.inputField);
        input.setText("Two bags for the weekend, please");
        room(activity).findViewById(R.id.sendButton).performClick();
        try {
            // Both must hold: the text shows in the room and the input has been emptied.
            waitFor(() -> texts(room(activity)).contains("Two bags for the weekend, please") && input.getText().length() == 0);
        } catch (AssertionError e) {
            // Adds the room's current texts to the failure message.
            throw new AssertionError("the sent message did not come back; the room shows " + texts(room(activity)), e);
        }
    }

    private static View room(MainActivity activity) {
        androidx.fragment.app.Fragment room = activity.getSupportFragmentManager().findFragmentByTag("GroupChatroomFragment");
        return room == null ? null : room.getView();
    }

    /**
     * Depth-first in child order; the whole text must match exactly. Returns null when nothing
     * matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the row that shows the view: the nearest ancestor with a click listener. */
    private static void click(View view) {
        // A null view, as find returns for absent text, throws NullPointerException here.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
