/*
 * Shows the conversation as a list of rows built in code rather than inflated from layouts. Each
 * row is a vertical LinearLayout that holds a text bubble and a horizontal RecyclerView of quick
 * replies. setMessages replaces the whole list and redraws it. bind then sets each row's side,
 * colours and replies from the message type, the message and the current StyleSettings. Every
 * row's ReplyAdapter gets the listener given to the constructor, so a reply tapped in any row
 * reaches that one listener.
 */
package ai.clare.clarelib.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ai.clare.clarelib.Clare;
import ai.clare.clarelib.StyleSettings;
import ai.clare.clarelib.data.model.Message;
import ai.clare.clarelib.data.model.MessageVO;
import ai.clare.clarelib.utils.DimensionUtils;

/**
 * The conversation of the chat window: the user's messages on the right, the bot's on the left,
 * and under a bot message with actions its quick replies (ReplyAdapter).
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageViewHolder> {

    /** Told when the user picks one of the quick replies of a bot message. */
    public interface ReplyListener {
        void onReplyClick(Message.ActionsBean action);
    }

    /**
     * The adapter's own list: setMessages copies into it, so later changes to the caller's list do
     * not show until the next call.
     */
    private final List<MessageVO> messages = new ArrayList<>();
    private final ReplyListener replyListener;

    public ChatAdapter(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * Clears, refills and redraws every row at once, with no per-item diff, so each change rebinds
     * all visible rows.
     */
    public void setMessages(List<MessageVO> newMessages) {
        messages.clear();
        messages.addAll(newMessages);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 8dp at the sides and half that above and below; at density 2.0 that is 16px and 16 / 2 =
        // 8px.
        int padding = DimensionUtils.dpToPx(parent.getContext(), 8f);
        layout.setPadding(padding, padding / 2, padding, padding / 2);
        return new MessageViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.bind(messages.get(position));
    }

    /**
     * An inner, non-static class so that each row's ReplyAdapter can take the adapter's
     * replyListener.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout layout;
        private final TextView textView;
        private final RecyclerView replies;
        private final ReplyAdapter replyAdapter;

        MessageViewHolder(LinearLayout layout) {
            super(layout);
            this.layout = layout;
            textView = new TextView(layout.getContext());
            // 10dp at the sides and half that vertically, using integer division; at density 1.5
            // dpToPx gives 15, and 15 / 2 = 7.
            int padding = DimensionUtils.dpToPx(layout.getContext(), 10f);
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            layout.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            replies = new RecyclerView(layout.getContext());
            replies.setLayoutManager(new LinearLayoutManager(layout.getContext(), LinearLayoutManager.HORIZONTAL, false));
            replyAdapter = new ReplyAdapter(replyListener);
            replies.setAdapter(replyAdapter);
            layout.addView(replies, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void bind(MessageVO vo) {
            boolean fromUser = vo.messageType == MessageVO.Type.User;
            Message message = vo.message;
            // Picks displayText when it is set, else the message's text; with neither a
            // displayText nor a message the bubble gets null and shows nothing.
            textView.setText(vo.displayText != null ? vo.displayText : message != null ? message.getText() : null);
            // The row's gravity moves the wrap-content bubble to the end for the user's messages
            // and to the start for the bot's.
            layout.setGravity(fromUser ? Gravity.END : Gravity.START);
            StyleSettings style = Clare.getStyleSettings();
            if (style != null) {
                int bg = fromUser ? style.userBubbleBgColor : style.bubbleBgColor;
                int fg = fromUser ? style.userBubbleFontColor : style.bubbleFontColor;
                // A colour of 0 counts as not set, so the view keeps whatever colour it already
                // has.
                if (bg != 0) textView.setBackgroundColor(bg);
                if (fg != 0) textView.setTextColor(fg);
            }
            // The strip shows only for bot messages with a non-empty actions list. A copy of the
            // actions goes to the reply adapter. Every other case uses GONE, so the strip takes no
            // space.
            if (!fromUser && message != null && message.getActions() != null && !message.getActions().isEmpty()) {
                replyAdapter.addAllData(new ArrayList<>(message.getActions()));
                replyAdapter.notifyDataSetChanged();
                replies.setVisibility(RecyclerView.VISIBLE);
            } else {
                replies.setVisibility(RecyclerView.GONE);
            }
        }
    }
}
