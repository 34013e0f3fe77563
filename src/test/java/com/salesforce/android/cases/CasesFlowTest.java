/*
 * Drives the cases SDK against a server process that StandInProcess starts once for the class and
 * that reports the port used. A case with a unique subject is created through the client. The
 * handler must then start CaseListActivity, which is built from that intent and polled until its
 * view texts include the subject. The SDK's callback-based results become blocking calls through
 * await.
 */
package com.salesforce.android.cases;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.TIMEOUT_MS;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.salesforce.android.cases.core.CaseClient;
import com.salesforce.android.cases.core.CaseConfiguration;
import com.salesforce.android.cases.core.CaseCore;
import com.salesforce.android.cases.core.model.CreateCaseRecord;
import com.salesforce.android.cases.core.requests.CreateCaseRecordRequest;
import com.salesforce.android.cases.ui.internal.features.caselist.CaseListActivity;
import com.salesforce.android.service.common.utilities.control.Async;
import com.talterio.android.hktvmall.bg.handler.DefaultSalesforceCaseHandler;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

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

    /**
     * Static because the class-level setup and teardown share it.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Takes a file name where the server's output is kept.
        sPort = StandInProcess.start("standin-cases.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void aCreatedCaseShowsInTheCaseList() throws Exception {
        String communityUrl = "http://127.0.0.1:" + sPort + "/";
        // The nanoTime suffix stops a case left by an earlier run from satisfying the final check.
        String subject = "Parcel late " + System.nanoTime();
        CaseConfiguration config = new CaseConfiguration.Builder(communityUrl, "NewCase").caseListName("").build();
        // Configuration and client creation must finish before the case is created.
        CaseClient client = await(CaseCore.configure(config).createClient(RuntimeEnvironment.getApplication()));
        await(client.createCase(CreateCaseRecordRequest.create("NewCase",
                new CreateCaseRecord().setField("Subject", subject).setField("Description", "Ordered on Monday"))));

        // CSFragment's "Send Message" with the community URL and create-case action, no list view.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new DefaultSalesforceCaseHandler(activity).setupCaseConfig(communityUrl, "NewCase", "").run();
        // A one-slot array lets the lambda store the intent it pops.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is captured on the first
        // non-null poll.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CaseListActivity.class.getName(), next[0].getComponent().getClassName());

        // The decor view is the root whose texts are searched.
        View screen = Robolectric.buildActivity(CaseListActivity.class, next[0]).setup().get().getWindow().getDecorView();
        waitFor(() -> texts(screen).contains(subject));
    }

    /**
     * Completes from whichever callback fires. get rethrows an SDK error wrapped in
     * ExecutionException, and throws TimeoutException after TIMEOUT_MS.
     */
    private static <T> T await(Async<T> async) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        async.onResult((op, r) -> result.complete(r)).onError((op, t) -> result.completeExceptionally(t));
        return result.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }
}
