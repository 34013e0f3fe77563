/* Stand-in for the Service SDK's cases ViewUtils (not served): the view helpers the cases screens call. */
package com.salesforce.android.cases.ui.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.android.material.R;
import com.google.android.material.snackbar.Snackbar;

public final class ViewUtils {

    private ViewUtils() {
    }

    /** The cases screens have a text input at the bottom: the window shrinks above the keyboard. */
    public static void configureWindow(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public static void show(@Nullable View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(@Nullable View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** Gives the view the focus and opens the keyboard for it. */
    public static void focus(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Colours the snackbar's background, its message and its action. */
    public static void styleSnackbar(Snackbar snackbar, @ColorInt int backgroundColor, @ColorInt int textColor) {
        View view = snackbar.getView();
        view.setBackgroundColor(backgroundColor);
        TextView text = view.findViewById(R.id.snackbar_text);
        if (text != null) {
            text.setTextColor(textColor);
        }
        snackbar.setActionTextColor(textColor);
    }
}
