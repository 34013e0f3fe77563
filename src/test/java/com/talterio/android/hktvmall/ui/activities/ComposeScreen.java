package com.talterio.android.hktvmall.ui.activities;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Reading and using the Compose screens under a view, for the job tests. Robolectric draws no frames: a pending
 * measure and layout is run first, as Compose's own test rule does.
 */
public final class ComposeScreen {

    /**
     * Only static helpers; no instance is made.
     */
    private ComposeScreen() {
    }

    /** The semantics nodes (merged or not) of the shown Compose roots under the view. */
    public static List<SemanticsNode> nodes(View view, boolean merged) {
        List<SemanticsNode> out = new ArrayList<>();
        // Only shown roots count, so a Compose screen hidden behind another gives no nodes; the
        // pending measure and layout runs first, because without it the semantics can lag the
        // state.
        if (view instanceof ViewRootForTest && view.isShown()) {
            ((ViewRootForTest) view).measureAndLayoutForTest();
            out.addAll(SemanticsOwnerKt.getAllSemanticsNodes(((ViewRootForTest) view).getSemanticsOwner(), merged, true));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(nodes(((ViewGroup) view).getChildAt(i), merged));
            }
        }
        return out;
    }

    /** The texts of the node, an edit field's text included. */
    public static List<String> texts(SemanticsNode node) {
        List<String> out = new ArrayList<>();
        // A missing property gives null here instead of throwing.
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

    /** The unmerged nodes whose texts or description hold the text. */
    public static List<SemanticsNode> nodes(View view, String text) {
        List<SemanticsNode> out = new ArrayList<>();
        for (SemanticsNode node : nodes(view, false)) {
            // List.contains compares whole texts, so the text must equal one of the node's texts,
            // not just a part of one.
            if (said(node).contains(text)) {
                out.add(node);
            }
        }
        return out;
    }

    private static List<String> said(SemanticsNode node) {
        List<String> said = texts(node);
        // Content descriptions count too; a node without one adds nothing.
        said.addAll(node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), Collections::emptyList));
        return said;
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
        // The bounds of the last unmerged node showing the text; a later match overwrites an
        // earlier one.
        Rect row = null;
        for (SemanticsNode node : nodes(view, false)) {
            if (texts(node).contains(text)) {
                row = node.getBoundsInRoot();
            }
        }
        if (row == null) {
            throw new AssertionError(text + " is not shown in " + texts(view));
        }
        // Merged nodes are searched, so the clickable parent of an icon is the node found.
        for (SemanticsNode node : nodes(view, true)) {
            AccessibilityAction<?> onClick = node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null);
            // The node's vertical centre, e.g. bounds 110 to 138 give 124, which counts as beside
            // a row from 100 to 148.
            float y = (node.getBoundsInRoot().getTop() + node.getBoundsInRoot().getBottom()) / 2;
            // Only nodes without text qualify, so a clickable row that carries the text itself is
            // not chosen; the first such node wins.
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
            // The node's shown text must equal the given text exactly.
            if (set != null && texts(node).contains(shown)) {
                ((Function1<AnnotatedString, Boolean>) set.getAction()).invoke(new AnnotatedString(text, Collections.emptyList(), Collections.emptyList()));
                return;
            }
        }
        throw new AssertionError("no text field shows " + shown + " in " + texts(view));
    }

    /** Clicks the first clickable element whose merged texts or description hold the text. */
    public static void click(View view, String text) {
        // Merged nodes, so a button whose label sits in a child matches on the button; the first
        // match in tree order is clicked.
        for (SemanticsNode node : nodes(view, true)) {
            AccessibilityAction<?> onClick = node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null);
            if (onClick != null && onClick.getAction() != null && said(node).contains(text)) {
                ((Function0<?>) onClick.getAction()).invoke();
                return;
            }
        }
        throw new AssertionError("nothing clickable shows " + text + " in " + texts(view));
    }

    /** Clicks the node, or the nearest node above it that takes clicks. */
    public static void click(SemanticsNode node) {
        // Walks up the ancestors until one has an OnClick action.
        while (!node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
            node = node.getParent();
        }
        ((Function0<?>) node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction()).invoke();
    }

    /** Scrolls the Compose lists under the view down by a screen through their scroll action, as a swipe does. */
    @SuppressWarnings("unchecked")
    public static boolean scrollDown(View view) {
        // Every scrollable node under the view is scrolled by the view's height in pixels, with no
        // sideways move.
        for (SemanticsNode node : nodes(view, false)) {
            AccessibilityAction<?> scrollBy = node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getScrollBy(), () -> null);
            if (scrollBy != null) {
                ((Function2<Float, Float, Boolean>) scrollBy.getAction()).invoke(0f, (float) view.getHeight());
            }
        }
        return true;
    }
}
