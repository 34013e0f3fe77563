package com.talterio.android.hktvmall.ui.activities;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Supplier;

/** A link of the stand-in opened as the app opens one (DeeplinkExecutor), and the screen it opens read as a user scrolls it. */
public final class LinkedScreen {

    private LinkedScreen() {
    }

    /** Executes the link (a path on the stand-in) from the activity, as a tapped link is; whether it was handled. */
    public static boolean open(Activity activity, int port, String path) {
        return DeeplinkExecutor.Create(activity, DeeplinkParser.Parse("http://127.0.0.1:" + port + path)).execute();
    }

    /**
     * Scrolls down the screen (the view the supplier gives, null until it shows) until all the texts have shown, its
     * lists row by row and its Compose lists a screen at a time; returns all that it showed.
     */
    public static Set<String> scrollUntilShown(Supplier<View> screen, String... texts) throws InterruptedException {
        // Keeps the first-seen order and drops repeated texts.
        Set<String> seen = new LinkedHashSet<>();
        // An array so the lambda can move to the next step on each try.
        int[] step = {0};
        try {
            waitFor(() -> {
                View view = screen.get();
                if (view == null) {
                    return false;
                }
                // Both the TextView texts and the Compose texts are gathered before each scroll.
                seen.addAll(StandInProcess.texts(view));
                seen.addAll(ComposeScreen.texts(view));
                scroll(view, step[0]++);
                ComposeScreen.scrollDown(view);
                // A wanted text needs only to appear inside one of the seen texts.
                return Arrays.stream(texts).allMatch(t -> seen.stream().anyMatch(s -> s.contains(t)));
            });
        } catch (AssertionError e) {
            // The rethrown error lists everything shown, to tell a missing text from a screen that
            // never showed.
            throw new AssertionError("the screen showed " + seen + ", not all of " + Arrays.toString(texts), e);
        }
        return seen;
    }

    /** Moves every list under the view to its next row (from the top again after its last). */
    private static void scroll(View view, int step) {
        // Hidden views are skipped together with their children.
        if (!view.isShown()) {
            return;
        }
        // The step wraps at the item count: with 5 items, step 7 scrolls to position 2. Empty
        // lists and RecyclerViews without an adapter are left where they are.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            ((RecyclerView) view).scrollToPosition(step % ((RecyclerView) view).getAdapter().getItemCount());
        } else if (view instanceof AbsListView && ((AbsListView) view).getCount() > 0) {
            ((AbsListView) view).setSelection(step % ((AbsListView) view).getCount());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i), step);
            }
        }
    }
}
