/*
 * Shows short, long and debug messages through a single shared static Toast. On API level S and
 * above, showShort and showLong delegate to SnackBarHelper instead. Below that, and always for
 * showDebugToast, messages are silently dropped until an instance has been constructed to supply
 * the static context.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Static, so the context from the most recently constructed instance is used by all calls.
     */
    private static Context CONTEXT;
    private static Toast TOAST;

    public ToastUtils(Context context) {
        CONTEXT = context;
    }

    public static void showDebug(String message) {
    }

    /**
     * Always uses a Toast, whatever the API level.
     */
    public static void showDebugToast(String message) {
        if (StringUtils.isNullOrEmpty(message)) return;
        if (CONTEXT == null) {
            return;
        }

        if (TOAST == null) {
            TOAST = new Toast(CONTEXT);
        }

        try {
            // A Toast made with new Toast(context) has no view, so getView() yields null and this
            // call throws. The catch then replaces TOAST with one built by makeText, which is what
            // happens on the first call.
            TOAST.getView().isShown();     // true if visible
            TOAST.setDuration(Toast.LENGTH_SHORT);
            TOAST.setText(message);
        } catch (Exception e) {         // invisible if exception
            // The fallback toast here is created with LENGTH_LONG.
            TOAST = Toast.makeText(CONTEXT, message, Toast.LENGTH_LONG);
        } finally {
            // Runs after either branch, so either the reused toast or the newly made one is shown.
            TOAST.show();
        }
    }

    public static void showLong(String message) {
        if (StringUtils.isNullOrEmpty(message)) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SnackBarHelper.show(message);
        } else {
            if (CONTEXT == null) {
                return;
            }

            if (TOAST == null) {
                TOAST = new Toast(CONTEXT);
            }

            try {
                TOAST.getView().isShown();     // true if visible
                TOAST.setDuration(Toast.LENGTH_LONG);
                TOAST.setText(message);
            } catch (Exception e) {         // invisible if exception
                TOAST = Toast.makeText(CONTEXT, message, Toast.LENGTH_LONG);
            } finally {
                TOAST.show();
            }
        }
    }

    public static void showShort(String message) {
        if (StringUtils.isNullOrEmpty(message)) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SnackBarHelper.show(message);
        } else {
            if (CONTEXT == null) {
                return;
            }

            if (TOAST == null) {
                TOAST = new Toast(CONTEXT);
            }

            try {
                TOAST.getView().isShown();     // true if visible
                TOAST.setDuration(Toast.LENGTH_SHORT);
                TOAST.setText(message);
            } catch (Exception e) {         // invisible if exception
                TOAST = Toast.makeText(CONTEXT, message, Toast.LENGTH_SHORT);
            } finally {
                TOAST.show();
            }
        }

    }

}
