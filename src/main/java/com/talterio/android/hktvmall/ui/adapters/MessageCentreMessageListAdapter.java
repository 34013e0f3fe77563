/*
 * Shows message summaries as rows, each a titled, coloured card holding a nested vertical list of
 * that summary's messages, which MessageCentreMessageExpandableCellAdapter draws. setData copies
 * the summaries and redraws everything. Each bind creates a new nested adapter whose click, draw
 * and remove callbacks are passed on to the one Listener given to setListener. A remove with
 * willRemoveSameTypeMessages also deletes every summary whose message type matches, ignoring case,
 * from this adapter's list. In the default tab a "more" button shows the unread count or a
 * view-all label, and tapping it calls the listener and sends an analytics event.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.objects.hss.Message;
import com.talterio.android.hktvlib.bg.objects.hss.MessageSummaries.MessageSummary;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageCentreMessageListAdapter extends RecyclerView.Adapter<MessageCentreMessageListAdapter.ViewHolder> {
    /**
     * ButterKnife.bind fills the annotated fields from itemView; mContext is the parent's context
     * and is used only to look up strings for the more button.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;
        @BindView(R.id.tvMoreMessage)
        TextView tvMoreMessage;
        @BindView(R.id.rvMessageList)
        RecyclerView rvMessageList;
        @BindView(R.id.cvHeaderStroke)
        CardView cvHeaderStroke;
        Context mContext;

        public ViewHolder(@androidx.annotation.NonNull View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mContext = context;
        }
    }

    public interface Listener {
        void onMessageClick(Message message);

        void onViewDraw(Message message);

        void onRemove(Message message);

        void onMoreClick(MessageSummary messageSummary);
    }

    /**
     * Null until setData is called, and getItemCount reports 0 until then; remove callbacks change
     * this copy and never the caller's list.
     */
    private ArrayList<MessageSummary> summaryList;
    private Listener mListener;

    /**
     * Fixed when the adapter is built; it decides whether each row shows tvMoreMessage.
     */
    private final boolean isDefaultTab;

    @androidx.annotation.NonNull
    @Override
    public ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_message_centre_revamp_v2_message_list, parent, false);
        return new ViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull ViewHolder holder, int position) {
        // Each early return here comes before the resets below, so the holder keeps whatever an
        // earlier bind put in it.
        if(this.summaryList == null){
            return;
        }
        final MessageSummary summary = this.summaryList.get(position);
        if (summary == null) {
            return;
        }

        final List<Message> messages = summary.getMessages();
        if (messages == null) {
            return;
        }

        // A recycled holder may still show the title or button of an earlier row, so both are
        // hidden first and shown again only when this summary needs them.
        holder.tvHeaderTitle.setVisibility(View.GONE);
        holder.tvMoreMessage.setVisibility(View.GONE);
        // Color.BLACK is the default passed to ColorUtils along with the summary's colour code;
        // the title uses the same pair.
        holder.cvHeaderStroke.setCardBackgroundColor(ColorUtils.formatColorCode(summary.getColor(), Color.BLACK));

        if (!StringUtils.isNullOrEmpty(summary.getName())) {
            holder.tvHeaderTitle.setVisibility(View.VISIBLE);
            holder.tvHeaderTitle.setText(summary.getName());
            holder.tvHeaderTitle.setTextColor(ColorUtils.formatColorCode(summary.getColor(), Color.BLACK));
        }

        // The nested adapter's callbacks keep a reference to this summary and read summaryList and
        // mListener when they run, not when the row is bound.
        MessageCentreMessageExpandableCellAdapter messagesAdapter = new MessageCentreMessageExpandableCellAdapter(summary, false);
        holder.rvMessageList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.VERTICAL, false));
        holder.rvMessageList.setAdapter(messagesAdapter);
        messagesAdapter.setData(messages);
        messagesAdapter.setListener(new MessageCentreMessageExpandableCellAdapter.Listener() {
            @Override
            public void onRemove(Message message, boolean willRemoveSameTypeMessages) {

            }

            @Override
            public void onRemove(MessageSummary messageSummary, Message message, boolean willRemoveSameTypeMessages) {
                if (summaryList == null) {
                    return;
                }
                // Remove the same type of messages if any
                if (willRemoveSameTypeMessages) {
                    String messageSummaryType = messageSummary.getMessageType();
                    if (!StringUtils.isNullOrEmpty(messageSummaryType)) {
                        // i is raised only for kept entries, so it is always the current adapter
                        // position of the entry being checked. For types [x, y, x] with x removed,
                        // the first entry is removed at 0, y moves i to 1, and the last x is
                        // removed at 1, its position once the first is gone.
                        int i = 0;
                        Iterator<MessageSummary> iterator = summaryList.iterator();
                        while (iterator.hasNext()) {
                            final MessageSummary summaryToBeRemoved = iterator.next();
                            // Null entries, entries without a type and entries of another type are
                            // kept.
                            if (summaryToBeRemoved == null || StringUtils.isNullOrEmpty(summaryToBeRemoved.getMessageType()) || !messageSummaryType.equalsIgnoreCase(summaryToBeRemoved.getMessageType())) {
                                ++i;
                                continue;
                            }
                            iterator.remove();
                            notifyItemRemoved(i);
                        }
                    }
                }

                // Runs whether or not any summary was removed above.
                if (mListener != null) {
                    mListener.onRemove(message);
                }
            }

            @Override
            public void onClick(Message message) {
                if (mListener != null) {
                    mListener.onMessageClick(message);
                }
            }

            @Override
            public void onViewDraw(Message message) {
                if (mListener != null) {
                    mListener.onViewDraw(message);
                }
            }
        });

        // Show "Check all" button if this is the Default tab
        if (isDefaultTab) {
            // Without a context, neither the text nor the click handler is set, but the button is
            // still shown at the end of this branch.
            if (holder.mContext != null) {
                if (summary.getUnreadCount() > 0) {
                    String text = holder.mContext.getString(R.string.message_center_notification_more_button_not_read);
                    // The unread count is passed to String.format as a string, so the resource's
                    // placeholder gets, for example, "3".
                    holder.tvMoreMessage.setText(String.format(text, String.valueOf(summary.getUnreadCount())));
                }else {
                    holder.tvMoreMessage.setText(holder.mContext.getString(R.string.message_center_notification_view_all));
                }
                holder.tvMoreMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onMoreClick(summary);
                            // "NA" stands in for a missing or empty message type, and no event is
                            // sent when there is no listener.
                            String messageType = StringUtils.getFirstNonEmptyString(summary.getMessageType(), "NA");
                            pingGA(holder.mContext, messageType);
                        }
                    }
                });
            }
            holder.tvMoreMessage.setVisibility(View.VISIBLE);
        }else {
            holder.tvMoreMessage.setVisibility(View.GONE);
        }
    }

    public MessageCentreMessageListAdapter(boolean isDefaultTab) {
        this.isDefaultTab = isDefaultTab;
    }

    /**
     * The event action is made by StringUtils.join with "_" from messageType and "see_all";
     * category and label are fixed.
     */
    private void pingGA(Context context, String messageType) {
        GTMUtils.gaEventBuilder(StringUtils.join("_", messageType, "see_all"))
                .setCategoryId("message_center")
                .setLabelId("NA")
                .ping(context);
    }

    private void pingGAClickCheckAll(Context context, MessageSummary summary) {
        // The type is placed before "_see_all", so type "order" gives the action "order_see_all".
        StringBuilder actionBuilder = new StringBuilder();
        actionBuilder.append("_see_all");
        actionBuilder.insert(0, summary.getMessageType());
        String action = actionBuilder.toString();
        String label = summary.getMessageType();
        GTMUtils.gaEventBuilder(action)
                .setCategoryId("message_center")
                .setLabelId("NA")
                .ping(context);
    }

    @Override
    public int getItemCount() {
        return this.summaryList == null ? 0 : this.summaryList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<MessageSummary> summaryList) {
        // Copying the list keeps later changes to the caller's list from reaching the adapter; a
        // null argument throws here because ArrayList cannot copy null.
        this.summaryList = new ArrayList<>(summaryList);
        this.notifyDataSetChanged();
    }

    /**
     * May be called before or after setData, because callbacks read mListener only when an event
     * occurs.
     */
    public void setListener(Listener listener) {
        this.mListener = listener;
    }

}
