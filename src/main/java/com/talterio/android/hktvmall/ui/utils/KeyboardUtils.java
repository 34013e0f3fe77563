package com.talterio.android.hktvmall.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for an activity or one input view.
 */
public class KeyboardUtils {

    /**
     * Hides the keyboard from whichever view of the activity holds the focus (or its window).
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view's window token still names the window, so
            // hiding still works.
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(activity, view);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard even when it was opened explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view and opens the keyboard on it.
     */
    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus comes first, because the input method serves the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is only a request, and the system may decline it.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Opens the keyboard once the view is laid out, for views focused while their page is still
     * loading.
     */
    public static void showOSKeyboard(final Context context, final View view) {
        if (context == null || view == null) {
            return;
        }
        // Posted runnables wait until the view is attached and run on the UI thread after the
        // current pass.
        view.post(new Runnable() {
            @Override
            public void run() {
                showKeyboard(context, view);
            }
        });
    }
}
