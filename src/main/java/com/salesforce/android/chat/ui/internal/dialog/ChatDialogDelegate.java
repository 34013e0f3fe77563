/*
 * Connects a ChatDialog fragment's lifecycle to the DialogViewBinder for its dialog type, and
 * serves as the DialogController and DialogOptions that binder receives, forwarding each call to
 * the fragment. onCreate must run first: it marks the fragment retained, reads the type
 * ChatDialog.Builder stored in the fragment arguments, and builds the binder through the
 * DialogViewFactory. onCreateView and onDestroyView then pass through to that binder, and
 * onViewCreated hands it to an optional listener.
 */
package com.salesforce.android.chat.ui.internal.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.FragmentActivity;

import com.salesforce.android.chat.ui.ChatUIClient;
import com.salesforce.android.chat.ui.internal.dialog.viewbinder.DialogViewBinder;
import com.salesforce.android.service.common.utilities.validation.Arguments;

/**
 * Handles the lifecycle of a chat dialog fragment view and provides the methods necessary to show
 * and dismiss it.
 */
class ChatDialogDelegate implements DialogController, DialogOptions {

    /**
     * ChatDialog.Builder writes the view type under this key; if the key were absent,
     * Bundle.getInt would yield 0.
     */
    static final String ARGUMENT_DIALOG_TYPE = "com.salesforce.android.chat.ui.dialogType";

    private final DialogViewFactory mDialogViewFactory;
    private final ChatUIClient mChatUIClient;
    private final ChatDialog mChatDialog;

    /**
     * Stays null until onCreate builds it, and onCreateView depends on that.
     */
    @Nullable
    private DialogViewBinder mDialogViewBinder;

    /**
     * Only notified if set before the fragment reaches onViewCreated.
     */
    @Nullable
    private DialogViewBinder.Listener mOnDialogCreatedListener;

    private ChatDialogDelegate(Builder builder) {
        mChatDialog = builder.mChatDialog;

        mDialogViewFactory = builder.mDialogViewFactory;
        mChatUIClient = builder.mChatUIClient;
    }

    void show(FragmentActivity activity, String tag) {
        mChatDialog.show(activity.getSupportFragmentManager(), tag);
    }

    void onCreate(@Nullable Bundle savedInstanceState) {
        // Retaining the fragment keeps it, and the binder built below, across configuration
        // changes instead of recreating them.
        mChatDialog.setRetainInstance(true);

        int dialogViewType = mChatDialog.getArgs().getInt(ARGUMENT_DIALOG_TYPE);
        // Passing this as the DialogController lets the binder dismiss the dialog through the
        // delegate.
        mDialogViewBinder = mDialogViewFactory.createDialogViewBinder(dialogViewType, mChatUIClient, this);

        // The binder gets this as DialogOptions so it can set style, shows-dialog and cancelable
        // before the view is created.
        mDialogViewBinder.onCreate(this, savedInstanceState);

    }

    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Arguments.checkNotNull(mDialogViewBinder);
        return mDialogViewBinder.onCreateView(inflater, container, savedInstanceState);
    }

    void onViewCreated() {
        if (mOnDialogCreatedListener != null) {
            // The listener gets the binder after its views exist, for example so
            // ImageSourceSelectionDialog's onSelect hooks can be attached.
            mOnDialogCreatedListener.onDialogShown(mDialogViewBinder);
        }
    }

    void onDestroyView() {

        // Clear the dismiss message of a retained dialog so its dismiss listener
        // is not triggered again after the view has been destroyed.
        Dialog dialog = mChatDialog.getDialog();
        // After onCreate the fragment is always retained, so this normally holds whenever a dialog
        // exists.
        if (dialog != null && mChatDialog.isRetainInstance()) {
            dialog.setDismissMessage(null);
        }

        // Guards the case where the view is torn down before onCreate built a binder.
        if (mDialogViewBinder != null) {
            mDialogViewBinder.onDestroy();
        }
    }

    @Override
    public void dismiss() {
        mChatDialog.dismiss();
    }

    @Override
    public void setStyle(int style, @StyleRes int theme) {
        mChatDialog.setStyle(style, theme);
    }

    @Override
    public void setShowsDialog(boolean showsDialog) {
        mChatDialog.setShowsDialog(showsDialog);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        mChatDialog.setCancelable(cancelable);
    }

    void setOnDialogCreatedListener(@NonNull DialogViewBinder.Listener onDialogCreatedListener) {
        this.mOnDialogCreatedListener = onDialogCreatedListener;
    }

    static class Builder {
        private DialogViewFactory mDialogViewFactory;
        private ChatDialog mChatDialog;
        private ChatUIClient mChatUIClient;

        Builder chatDialog(ChatDialog chatDialog) {
            mChatDialog = chatDialog;
            return this;
        }

        Builder chatUIClient(ChatUIClient chatUIClient) {
            mChatUIClient = chatUIClient;
            return this;
        }

        Builder dialogViewFactory(DialogViewFactory dialogViewFactory) {
            mDialogViewFactory = dialogViewFactory;
            return this;
        }

        /**
         * With no factory supplied, the default one uses the ChatEndSessionDialog and
         * ImageSourceSelectionDialog builders.
         */
        public ChatDialogDelegate build() {
            Arguments.checkNotNull(mChatDialog);
            Arguments.checkNotNull(mChatUIClient);

            if (mDialogViewFactory == null) {
                mDialogViewFactory = new DialogViewFactory.Builder().build();
            }

            return new ChatDialogDelegate(this);
        }
    }

}
