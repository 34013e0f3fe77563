package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage;

import static org.junit.Assert.assertTrue;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;

import android.view.View;

import com.talterio.android.hktvmall.bg.utils.deeplink.DeepLinkCreator;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** A KOC post's share link, executed as the app executes a deeplink, opens the post page with the stand-in's post and comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class PostDetailPageTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-post.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void aPostShareLinkOpensThePostWithItsComments() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        // p-rice-0001 is the post whose title, body, author and comment are checked below.
        String link = DeepLinkCreator.INSTANCE.createKocPostDeepLink("p-rice-0001", "mypage");
        // execute() must report the link as handled; a false result fails here, before any
        // waiting.
        assertTrue(DeeplinkExecutor.Create(main, DeeplinkParser.Parse(link)).execute());

        // Waiting for the title as well as the fragment keeps the wait going until the post's
        // content is shown, not just the screen.
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof PostDetailPageFragment
                && ComposeScreen.texts(FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getView()).contains("Which rice cooker do you use?"));
        View page = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getView();
        // The texts are read once, after the title appeared; each assertion prints the whole list
        // when it fails.
        List<String> texts = ComposeScreen.texts(page);
        assertTrue(texts.toString(), texts.contains("Rinse twice, soak 20 minutes, then 1:1.2 water. Perfect every time!"));
        assertTrue(texts.toString(), texts.contains("Amy's Kitchen"));
        assertTrue(texts.toString(), texts.contains("Tried it tonight, so good"));
    }
}
