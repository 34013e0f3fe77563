package com.salesforce.android.chat.ui.internal.dialog;

import androidx.collection.SparseArrayCompat;

import com.salesforce.android.chat.ui.ChatUIClient;
import com.salesforce.android.chat.ui.internal.chatfeed.dialog.ImageSourceSelectionDialog;
import com.salesforce.android.chat.ui.internal.dialog.viewbinder.ChatEndSessionDialog;
import com.salesforce.android.chat.ui.internal.dialog.viewbinder.DialogViewBinder;
import com.salesforce.android.chat.ui.internal.dialog.viewbinder.DialogViewBinderBuilder;
import com.salesforce.android.chat.ui.internal.util.SparseArrayUtil;
import com.salesforce.android.service.common.utilities.validation.Arguments;

/**
 * Creates the {@link DialogViewBinder} for a dialog type from the registered {@link DialogViewBinderBuilder}s,
 * keyed by their getKey() value.
 */
class DialogViewFactory {

    private SparseArrayCompat<DialogViewBinderBuilder> mDialogViewBinderBuilders;

    private DialogViewFactory(Builder builder) {
        mDialogViewBinderBuilders = SparseArrayUtil.asSparseArray(builder.mDialogViewBinderBuilders, DialogViewBinderBuilder.class);
    }

    /**
     * Builds the binder registered for the given dialog type; called from the onCreate method of the
     * {@link ChatDialogDelegate}.
     */
    DialogViewBinder createDialogViewBinder(int dialogType, ChatUIClient chatUIClient, DialogController dialogController) {
        // A dialog type with no registered builder returns null from the lookup and fails on the
        // chained call.
        return mDialogViewBinderBuilders.get(dialogType)
                .dialogController(dialogController)
                .chatUIClient(chatUIClient)
                .build();
    }

    static class Builder {
        private DialogViewBinderBuilder[] mDialogViewBinderBuilders;

        Builder dialogViewBinderBuilders(DialogViewBinderBuilder... dialogViewBinderBuilders) {
            mDialogViewBinderBuilders = dialogViewBinderBuilders;
            return this;
        }

        public DialogViewFactory build() {

            // Without explicit builders, the end-session and image-source dialogs are the only
            // types available.
            if (mDialogViewBinderBuilders == null) {
                // Use defaults if no DialogViewBinderBuilders have been specified.
                dialogViewBinderBuilders(
                        new ChatEndSessionDialog.Builder(),
                        new ImageSourceSelectionDialog.Builder()
                );
            }

            // Also rejects an explicitly passed empty array.
            Arguments.check(mDialogViewBinderBuilders.length > 0, "There are no DialogViewBinderBuilders specified.");

            return new DialogViewFactory(this);
        }
    }

}
