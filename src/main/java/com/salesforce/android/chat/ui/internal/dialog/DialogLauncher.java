package com.salesforce.android.chat.ui.internal.dialog;

import androidx.annotation.NonNull;

import com.salesforce.android.chat.ui.internal.dialog.viewbinder.DialogViewBinder;

/**
 * Launches chat dialogs by type and notifies a listener when each dialog is shown.
 */
public interface DialogLauncher {

    /**
     * Must inject callback to be notified when the dialog is created.
     */
    void setDialogViewListener(@NonNull DialogViewBinder.Listener listener);

    /**
     * Must remove callback to stop being notified when a dialog is created.
     */
    void unsetDialogViewListener(@NonNull DialogViewBinder.Listener listener);

    /**
     * Will launch a dialog of a specific type, type should match a DialogViewBinderBuilder getKey().
     */
    void showDialog(int dialogType);

}
