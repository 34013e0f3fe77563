package com.talterio.android.hktvmall.ui.fragments.mypage;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginTest;
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself.MyPageLandingFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My page of the logged-in shopper, opened from the menu bar's account tab as MainActivity's menu bar opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-mypage.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @After
    public void logOut() throws Exception {
        LoginTest.logOut();
    }

    /** Logs the stand-in's shopper in, then taps the account tab, which opens my page; returns the page's view. */
    public static View openMyPage(int port) throws Exception {
        MainActivity main = LoginTest.logIn(port);
        LoginTest.tap(main.findViewById(R.id.rlMenu_myPage));
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof MyPageLandingFragment);
        return FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getView();
    }

    @Test
    public void myPageShowsTheShoppersAccount() throws Exception {
        View page = openMyPage(sPort);
        try {
            waitFor(() -> texts(page).contains("Amy Chan"));
        } catch (AssertionError e) {
            throw new AssertionError("my page shows " + texts(page), e);
        }
    }

    // ---- the Compose screens' semantics ----

    private static List<SemanticsNode> nodes(View view, boolean merged) {
        List<SemanticsNode> out = new ArrayList<>();
        if (view instanceof ViewRootForTest) {
            ((ViewRootForTest) view).measureAndLayoutForTest();
            out.addAll(SemanticsOwnerKt.getAllSemanticsNodes(((ViewRootForTest) view).getSemanticsOwner(), merged, true));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(nodes(((ViewGroup) view).getChildAt(i), merged));
            }
        }
        return out;
    }

    private static List<String> texts(SemanticsNode node) {
        List<String> out = new ArrayList<>();
        List<AnnotatedString> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null) {
            for (AnnotatedString t : text) {
                out.add(t.getText());
            }
        }
        AnnotatedString edit = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getEditableText(), () -> null);
        if (edit != null) {
            out.add(edit.getText());
        }
        return out;
    }

    /** The texts the Compose screens under the view show. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        for (SemanticsNode node : nodes(view, false)) {
            out.addAll(texts(node));
        }
        return out;
    }

    /** Clicks the clickable element without text on the row of the given text (an icon beside it). */
    public static void clickBeside(View view, String text) {
        Rect row = null;
        for (SemanticsNode node : nodes(view, false)) {
            if (texts(node).contains(text)) {
                row = node.getBoundsInRoot();
            }
        }
        if (row == null) {
            throw new AssertionError(text + " is not shown in " + texts(view));
        }
        for (SemanticsNode node : nodes(view, true)) {
            AccessibilityAction<?> onClick = node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null);
            float y = (node.getBoundsInRoot().getTop() + node.getBoundsInRoot().getBottom()) / 2;
            if (onClick != null && onClick.getAction() != null && texts(node).isEmpty() && y >= row.getTop() && y <= row.getBottom()) {
                ((Function0<?>) onClick.getAction()).invoke();
                return;
            }
        }
        throw new AssertionError("nothing clickable beside " + text);
    }

    /** Types into the text field that shows the text. */
    @SuppressWarnings("unchecked")
    public static void setText(View view, String shown, String text) {
        for (SemanticsNode node : nodes(view, true)) {
            AccessibilityAction<?> set = node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getSetText(), () -> null);
            if (set != null && texts(node).contains(shown)) {
                ((Function1<AnnotatedString, Boolean>) set.getAction()).invoke(new AnnotatedString(text, Collections.emptyList(), Collections.emptyList()));
                return;
            }
        }
        throw new AssertionError("no text field shows " + shown + " in " + texts(view));
    }

    /** Clicks the first clickable element whose merged texts or description hold the text. */
    public static void click(View view, String text) {
        for (SemanticsNode node : nodes(view, true)) {
            AccessibilityAction<?> onClick = node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null);
            List<String> said = texts(node);
            List<String> described = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), () -> null);
            if (described != null) {
                said.addAll(described);
            }
            if (onClick != null && onClick.getAction() != null && said.contains(text)) {
                ((Function0<?>) onClick.getAction()).invoke();
                return;
            }
        }
        throw new AssertionError("nothing clickable shows " + text + " in " + texts(view));
    }
}
