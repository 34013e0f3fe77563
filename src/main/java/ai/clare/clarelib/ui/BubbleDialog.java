/*
 * Builds the chat window in code: the message list on top and an input field with a send button
 * below. onStart sizes the window from the height argument. While started, the dialog listens to
 * ClareDataManager: it loads the manager's messages on start and each later snapshot, and keeps
 * the unread count at zero. Typed text and tapped quick replies both go to
 * ClareDataManager.sendMessage, and its message callback redraws the list. Dismissal clears the
 * widget-open flag and tells the host app's callback.
 */
package ai.clare.clarelib.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ai.clare.clarelib.Clare;
import ai.clare.clarelib.adapter.ChatAdapter;
import ai.clare.clarelib.data.manager.ClareDataManager;
import ai.clare.clarelib.data.model.Message;
import ai.clare.clarelib.data.model.MessageVO;

/**
 * The chat window: the conversation held by ClareDataManager and a field to ask the bot. A height
 * of 0 lets the window take the whole screen height.
 */
public class BubbleDialog extends DialogFragment implements ClareDataManager.Listener, ChatAdapter.ReplyListener {
    /**
     * Key in the arguments Bundle, which the fragment keeps when it is recreated, so the height
     * survives.
     */
    private static final String ARG_HEIGHT = "height";

    private ChatAdapter adapter;
    private RecyclerView list;
    private EditText input;

    /**
     * The height is in pixels and is passed to the window's setLayout; 0 or less means full
     * height.
     */
    public static BubbleDialog newInstance(int height) {
        BubbleDialog dialog = new BubbleDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_HEIGHT, height);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // A chatBgColor of 0 counts as not set, so the default background stays.
        if (Clare.getStyleSettings() != null && Clare.getStyleSettings().chatBgColor != 0) {
            root.setBackgroundColor(Clare.getStyleSettings().chatBgColor);
        }
        list = new RecyclerView(requireContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        // Stacking from the end keeps a short conversation against the bottom, next to the input
        // field.
        layoutManager.setStackFromEnd(true);
        list.setLayoutManager(layoutManager);
        adapter = new ChatAdapter(this);
        list.setAdapter(adapter);
        // Height 0 with weight 1 gives the list all the height the input bar leaves free.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(requireContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(requireContext());
        input.setImeOptions(EditorInfo.IME_ACTION_SEND);
        input.setSingleLine(true);
        // Only the send action is handled; returning false for other actions leaves them to the
        // default handling.
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEND) return false;
            send();
            return true;
        });
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        ImageButton sendButton = new ImageButton(requireContext());
        sendButton.setImageResource(android.R.drawable.ic_menu_send);
        sendButton.setOnClickListener(v -> send());
        bar.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Missing arguments count as 0, which means full height. Sizing happens here because the
        // dialog's window exists by onStart.
        int height = getArguments() != null ? getArguments().getInt(ARG_HEIGHT) : 0;
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
        }
        ClareDataManager manager = ClareDataManager.getInstance();
        // Registers before loading the current list, so a message added after getMessages still
        // arrives as a posted snapshot.
        manager.addListener(this);
        // Opening the window counts as reading everything in it.
        manager.markAllRead();
        adapter.setMessages(manager.getMessages());
    }

    @Override
    public void onStop() {
        // Pairs with the add in onStart, so a stopped dialog gets no updates.
        ClareDataManager.getInstance().removeListener(this);
        super.onStop();
    }

    /** Sends what the field holds, if anything, and empties it. */
    void send() {
        // The text is trimmed, so blank input does nothing and the field keeps its contents.
        String text = input.getText().toString().trim();
        if (text.isEmpty()) return;
        input.setText("");
        ClareDataManager.getInstance().sendMessage(text, null);
    }

    @Override
    public void onReplyClick(Message.ActionsBean action) {
        // The reply's text is shown as the user's message, and its payload is sent with it.
        if (action == null) return;
        ClareDataManager.getInstance().sendMessage(action.getText(), action.getPayload());
    }

    @Override
    public void onMessagesChanged(List<MessageVO> messages) {
        // Guards against updates that come before onCreateView has made the adapter.
        if (adapter == null) return;
        adapter.setMessages(messages);
        // Scrolls to the newest row; Math.max keeps an empty list at position 0 instead of -1.
        list.scrollToPosition(Math.max(0, messages.size() - 1));
        // Each update while the window is shown puts the unread count back to 0.
        ClareDataManager.getInstance().markAllRead();
    }

    @Override
    public void onConnectionChanged(boolean connected) {
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the flag that onMessageReceived checks, so later bot messages count as unread
        // again.
        Clare.setOpenedChatWidget(false);
        if (Clare.getCallBack() != null) Clare.getCallBack().onChotBotClosed();
    }
}
