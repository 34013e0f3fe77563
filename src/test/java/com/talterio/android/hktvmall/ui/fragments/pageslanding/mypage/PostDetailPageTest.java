package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage;

import static org.junit.Assert.assertTrue;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;

import android.app.Fragment;

import com.talterio.android.hktvmall.bg.utils.deeplink.DeepLinkCreator;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;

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
        String link = DeepLinkCreator.INSTANCE.createKocPostDeepLink("p-rice-0001", "mypage");
        assertTrue(DeeplinkExecutor.Create(main, DeeplinkParser.Parse(link)).execute());

        PostDetailPageFragment[] page = new PostDetailPageFragment[1];
        waitFor(() -> {
            for (Fragment f : main.getFragmentManager().getFragments()) {
                if (f instanceof PostDetailPageFragment && f.getView() != null) page[0] = (PostDetailPageFragment) f;
            }
            return page[0] != null && ComposeScreen.texts(page[0].getView()).contains("Which rice cooker do you use?");
        });
        List<String> texts = ComposeScreen.texts(page[0].getView());
        assertTrue(texts.toString(), texts.contains("Rinse twice, soak 20 minutes, then 1:1.2 water. Perfect every time!"));
        assertTrue(texts.toString(), texts.contains("Amy's Kitchen"));
        assertTrue(texts.toString(), texts.contains("Tried it tonight, so good"));
    }
}
