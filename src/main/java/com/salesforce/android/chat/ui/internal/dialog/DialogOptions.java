package com.salesforce.android.chat.ui.internal.dialog;

import androidx.annotation.StyleRes;

/**
 * Allowed customized configuration of a dialog window.
 *
 * @see DialogFragment#setStyle for a description of these options.
 */
public interface DialogOptions {

    /**
     * Set the basic behavior and theme of the dialog.
     */
    void setStyle(int style, @StyleRes int theme);

    /**
     * Controls whether this fragment creates and shows a dialog.
     */
    void setShowsDialog(boolean showsDialog);

    /**
     * Controls whether this dialog is cancelable or not.
     */
    void setCancelable(boolean cancelable);
}
