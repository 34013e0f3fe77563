package com.salesforce.android.chat.ui.internal.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.salesforce.android.chat.ui.internal.client.InternalChatUIClient;
import com.salesforce.android.service.common.utilities.validation.Arguments;

/**
 * An implementation of all common dialog functionality needed within a chat dialog in a Chat View.
 * <p>
 * Allows setting the type of dialog view this is to simplify requiring multiple types of dialogs,
 * only one view will be shown at a time.
 * <p>
 * Provides call backs for view life cycle related events to have dialog content visibility controlled outside a
 * specific dialog view.
 */
public class ChatDialog extends AppCompatDialogFragment {

    private ChatDialogDelegate mChatDialogDelegate;

    public ChatDialogDelegate getChatDialogDelegate() {
        return mChatDialogDelegate;
    }

    public Bundle getArgs() {
        return getArguments();
    }

    public boolean isRetainInstance() {
        return getRetainInstance();
    }

    /**
     * Must be called before onCreate, which forwards to the delegate built here.
     */
    void init(ChatDialogDelegate.Builder chatDialogDelegateBuilder, InternalChatUIClient chatUIClient) {
        mChatDialogDelegate = chatDialogDelegateBuilder.chatDialog(this)
                .chatUIClient(chatUIClient)
                .build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChatDialogDelegate.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return mChatDialogDelegate.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mChatDialogDelegate.onViewCreated();
    }

    /**
     * The delegate cleans up before the superclass tears down the view, while the dialog and
     * binder are still reachable.
     */
    @Override
    public void onDestroyView() {
        mChatDialogDelegate.onDestroyView();
        super.onDestroyView();
    }

    static class Builder {

        private int mDialogViewType;
        private ChatDialogDelegate.Builder mChatDialogDelegateBuilder;
        private InternalChatUIClient mChatUIClient;

        Builder dialogViewType(int dialogViewType) {
            mDialogViewType = dialogViewType;
            return this;
        }

        Builder chatDialogDelegateBuilder(ChatDialogDelegate.Builder chatDialogDelegateBuilder) {
            mChatDialogDelegateBuilder = chatDialogDelegateBuilder;
            return this;
        }

        Builder chatUIClient(InternalChatUIClient chatUIClient) {
            mChatUIClient = chatUIClient;
            return this;
        }

        /**
         * The view type must be positive, so the default of zero is rejected when no type was set.
         */
        public ChatDialog build() {
            Arguments.check(mDialogViewType > 0);
            Arguments.checkNotNull(mChatUIClient);

            ChatDialog fragment = new ChatDialog();

            ChatDialogDelegate.Builder chatDialogDelegateBuilder = mChatDialogDelegateBuilder;

            // The view type is always stored in the arguments, which the delegate's onCreate
            // reads; a default delegate builder is created only when none is supplied.
            Bundle args = new Bundle();
            args.putInt(ChatDialogDelegate.ARGUMENT_DIALOG_TYPE, mDialogViewType);
            fragment.setArguments(args);
            if (chatDialogDelegateBuilder == null) {
                chatDialogDelegateBuilder = new ChatDialogDelegate.Builder();
            }

            fragment.init(chatDialogDelegateBuilder, mChatUIClient);

            return fragment;
        }
    }
}
