package com.salesforce.android.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.salesforce.android.cases.core.CaseClient;
import com.salesforce.android.cases.core.CaseConfiguration;
import com.salesforce.android.cases.core.CaseCore;
import com.salesforce.android.cases.core.model.CreateCaseRecord;
import com.salesforce.android.cases.core.requests.CreateCaseRecordRequest;
import com.salesforce.android.cases.ui.internal.features.caselist.CaseListActivity;
import com.salesforce.android.service.common.utilities.control.Async;
import com.talterio.android.hktvmall.bg.handler.DefaultSalesforceCaseHandler;
import com.talterio.android.hktvmall.ui.activities.LoopbackGuard;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A case made through the cases client shows in the case list that the app's "Send Message" entry
 * opens (DefaultSalesforceCaseHandler), against the stand-in's cases service (stubs/StandInServer.java), started
 * as StartTest starts it. Only loopback connections are allowed (LoopbackGuard).
 */
@RunWith(RobolectricTestRunner.class)
public class CasesFlowTest {

    private static final long TIMEOUT_MS = 30000;

    private static Process sStandIn;
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        LoopbackGuard.install();
        String given = System.getProperty("standin.port", "");
        if (!given.isEmpty()) {
            sPort = Integer.parseInt(given);
        } else {
            sPort = freePort();
            File log = new File("target/standin-cases.log");
            log.getParentFile().mkdirs();
            sStandIn = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "stubs/StandInServer.java", String.valueOf(sPort))
                    .redirectErrorStream(true).redirectOutput(log).start();
        }
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!listening(sPort)) {
            assertTrue("the stand-in does not answer on port " + sPort, System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
    }

    @AfterClass
    public static void stopStandIn() {
        if (sStandIn != null) {
            sStandIn.destroy();
        }
    }

    @Test
    public void aCreatedCaseShowsInTheCaseList() throws Exception {
        String communityUrl = "http://127.0.0.1:" + sPort + "/";
        String subject = "Parcel late " + System.nanoTime();
        CaseConfiguration config = new CaseConfiguration.Builder(communityUrl, "NewCase").caseListName("").build();
        CaseClient client = await(CaseCore.configure(config).createClient(RuntimeEnvironment.getApplication()));
        await(client.createCase(CreateCaseRecordRequest.create("NewCase",
                new CreateCaseRecord().setField("Subject", subject).setField("Description", "Ordered on Monday"))));

        // CSFragment's "Send Message" with the community URL and create-case action, no list view.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new DefaultSalesforceCaseHandler(activity).setupCaseConfig(communityUrl, "NewCase", "").run();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CaseListActivity.class.getName(), next[0].getComponent().getClassName());

        View screen = Robolectric.buildActivity(CaseListActivity.class, next[0]).setup().get().getWindow().getDecorView();
        waitFor(() -> texts(screen).contains(subject));
    }

    private static <T> T await(Async<T> async) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        async.onResult((op, r) -> result.complete(r)).onError((op, t) -> result.completeExceptionally(t));
        return result.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper (and its clock) until the condition holds; background threads run meanwhile. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.isShown() && view instanceof TextView) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
