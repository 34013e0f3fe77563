package com.salesforce.android.chat.ui.internal.view;

import androidx.annotation.NonNull;

import com.salesforce.android.chat.ui.internal.dialog.DialogLauncher;

/**
 * A view that receives the DialogLauncher used to present its dialogs.
 */
public interface DialogLauncherView {
    /**
     * Sets the DialogLauncher to drive presentation of dialogs.
     */
    void setDialogLauncher(@NonNull final DialogLauncher dialogLauncher);
}
