/*
 * Starts a local chat server as a child JVM and reads its port from the server's first output
 * line. It points the Clare SDK at that server through the clare.host system property, which must
 * be set before initSDK runs. The test drives the conversation by polling the shared
 * ClareDataManager message list while running Robolectric's main looper. Teardown resets that
 * singleton and kills the process, so no message carries over into another test.
 */
package ai.clare.clarelib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ai.clare.clarelib.data.manager.ClareDataManager;
import ai.clare.clarelib.data.model.MessageVO;
import ai.clare.clarelib.signalr.ClareService;
import com.talterio.android.hktvmall.ui.utils.ClareUtils;

/**
 * A question to the chat assistant gets its answer: the app starts Clare (ClareUtils.initSDK, as SplashActivity
 * does), and Clare's service, once started, connects to the hub of the stand-in (stubs/ChatStandIn.java) over
 * SignalR, and the reply shows in the conversation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClareConversationTest {

    private Process standIn;
    private int port;

    @Before
    public void startStandIn() throws Exception {
        // Runs the same JDK's launcher, so the stub source file is launched directly with the
        // running Java.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Merging stderr into stdout means a startup or compile error becomes the first line and
        // shows in the assertion message below.
        standIn = new ProcessBuilder(java, "stubs/ChatStandIn.java", "0").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(standIn.getInputStream(), StandardCharsets.UTF_8));
        // Blocks until the server prints its first line, and gives null if it exits silently.
        String line = out.readLine();
        assertTrue("stand-in did not start: " + line, line != null && line.startsWith("listening on "));
        // For example, "listening on 51234" gives port 51234.
        port = Integer.parseInt(line.substring("listening on ".length()).trim());
    }

    @After
    public void stop() {
        ClareDataManager.getInstance().reset();
        System.clearProperty("clare.host");
        // Null when the process never started.
        if (standIn != null) standIn.destroy();
    }

    /**
     * Polls for up to 15 s and runs queued main-looper tasks each round, where SDK callbacks land.
     * It returns quietly on timeout, so callers assert afterwards.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Flushes tasks posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Skips the user's own messages, so the question text can never match its own echo.
     */
    private static boolean received(String part) {
        for (MessageVO vo : ClareDataManager.getInstance().getMessages()) {
            if (vo.messageType != MessageVO.Type.User && vo.message.getText() != null
                    && vo.message.getText().contains(part)) return true;
        }
        return false;
    }

    @Test
    public void questionGetsTheAssistantsAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binding to ClareService now returns this service's binder in-process.
        ClareService service = Robolectric.setupService(ClareService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ClareService.class), service.onBind(null));

        // The app's entry: SplashActivity starts the SDK through ClareUtils.initSDK, with the host from clare.host.
        System.setProperty("clare.host", "http://127.0.0.1:" + port);
        // Depends on clare.host being set just above.
        ClareUtils.initSDK(app);
        Clare.startService();

        await(() -> received("what can I help"));
        assertTrue("no greeting from the assistant", received("what can I help"));

        ClareDataManager.getInstance().sendMessage("When will my delivery arrive?", null);
        await(() -> received("delivered within 3 working days"));
        assertTrue("the question got no answer", received("delivered within 3 working days"));
    }
}
