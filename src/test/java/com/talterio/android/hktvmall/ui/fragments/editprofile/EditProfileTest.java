package com.talterio.android.hktvmall.ui.fragments.editprofile;

import static org.junit.Assert.assertEquals;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static com.talterio.android.hktvmall.ui.activities.ComposeScreen.click;
import static com.talterio.android.hktvmall.ui.activities.ComposeScreen.texts;

import android.view.View;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.editprofile.details.EditProfileFragment;
import com.talterio.android.hktvmall.ui.fragments.editprofile.editname.EditNameFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginTest;
import com.talterio.android.hktvmall.ui.fragments.mypage.MyPageTest;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shopper edits the name from my page's edit button; the stand-in stores it and the pages show it. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-editprofile.log", true); // the rename is not for the other tests to see
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @After
    public void logOut() throws Exception {
        // @After runs even when the test fails, so the session never outlives the test.
        LoginTest.logOut();
    }

    /**
     * This is read again on every call because the topmost fragment changes as pages open and
     * close.
     */
    private static HKTVFragment top() {
        return FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
    }

    @Test
    public void theShopperRenamesAndTheAccountKeepsIt() throws Exception {
        View myPage = MyPageTest.openMyPage(sPort);
        waitFor(() -> texts(myPage).contains("Amy Chan"));
        ComposeScreen.clickBeside(myPage, "Amy Chan");
        waitFor(() -> top() instanceof EditProfileFragment);
        // The view is captured only after EditProfileFragment is on top; an earlier read would
        // give the previous page's view.
        View edit = top().getView();
        waitFor(() -> texts(edit).contains("Amy Chan"));
        click(edit, edit.getContext().getString(R.string.edit_profile_name));
        waitFor(() -> top() instanceof EditNameFragment);
        View name = top().getView();
        // Here the text must be exactly "Amy", the given name alone, not "Amy Chan". setText then
        // replaces that field's text with "Amelia".
        waitFor(() -> texts(name).contains("Amy"));
        ComposeScreen.setText(name, "Amy", "Amelia");
        click(name, name.getContext().getString(R.string.edit_name_confirm));
        waitFor(() -> texts(name).contains(name.getContext().getString(R.string.edit_name_your_name_has_been_updated)));

        // Going back must land on the profile editor, which now shows the joined name "Amelia
        // Chan".
        top().getActivity().onBackPressed();
        waitFor(() -> top() instanceof EditProfileFragment && texts(top().getView()).contains("Amelia Chan"));
        // The greedy (?s).* keeps the value of the last "name" field. For example,
        // {"uid":"a","name":"Amelia Chan"} becomes Amelia Chan. Without a match, replaceAll
        // returns the whole body, and the failure message shows it.
        assertEquals("Amelia Chan", account().replaceAll("(?s).*\"name\":\"([^\"]*)\".*", "$1"));
    }

    /** The stand-in's users/current for the app's token. */
    private static String account() throws Exception {
        HttpURLConnection c = (HttpURLConnection) URI.create("http://127.0.0.1:" + sPort + "/hktvwebservices/v1/hktv/users/current").toURL().openConnection();
        // This sends the token the app holds after the rename, the same session the edits went
        // through.
        c.setRequestProperty("Authorization", "Bearer " + TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
        // HttpURLConnection throws here on an error status, so a rejected token fails the test
        // instead of returning a body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
