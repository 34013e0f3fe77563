/*
 * Feeds a RecyclerView with a list of messages, optionally preceded by one header row describing a
 * message type. Each message row shows an icon, a title, an unread dot, HTML-styled content that
 * can expand past two lines, a relative timestamp and a swipe-out delete button. When hasHeader is
 * true the header takes adapter position 0, so getItemCount, onBindViewHolder and removeItem shift
 * by one. Clicks, deletes and draws are reported through Listener and also sent as tracking
 * events, and a non-null mSummary selects the summary form of onRemove and of the event name.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.hss.Message;
import com.talterio.android.hktvlib.bg.objects.hss.MessageSummaries;
import com.talterio.android.hktvlib.bg.objects.hss.MessageTypes;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class MessageCentreMessageExpandableCellAdapter extends RecyclerView.Adapter {

    /**
     * Item types for our recyclerview
     */
    private static final int TYPE_HEADER = 0;
    /**
     * Returned for every position except the header slot.
     */
    private static final int TYPE_ITEM = 1;

    /**
     * Non-null means summary mode: removals use the summary overload of onRemove, event names
     * start with all_message, and onViewDraw is fired on bind.
     */
    private MessageSummaries.MessageSummary mSummary;
    /**
     * Set through setHeaderData; read by the header row and, when mSummary is null, by event
     * names.
     */
    private MessageTypes.MessageType type;
    /**
     * When true, position 0 is the header, so message index equals adapter position minus one.
     */
    private boolean hasHeader;
    private View mHeaderView;
    private List<Message> messagesList;
    private Listener mListener;

    /**
     * The message list starts as null, so the adapter reports no rows until setData is called.
     */
    public MessageCentreMessageExpandableCellAdapter(MessageSummaries.MessageSummary summary, boolean _hasheader) {
        mSummary = summary;
        hasHeader = _hasheader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the header value from getItemViewType inflates the title layout; any other type
        // gets a message cell.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_message_centre_revamp_v2_details_title, parent, false);
            return new TitleViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_message_centre_revamp_v2_expandable_message_cell, parent, false);
        // The holder keeps the parent's context for strings and tracking, and for deeplinks, where
        // it is cast to Activity.
        return new MessageItemViewHolder(view, parent.getContext());
    }

    /**
     * Takes a message-list index, not an adapter position; with hasHeader true, removing index 2
     * notifies adapter position 3. The listener then gets the removed message and whether the list
     * is now empty, through the summary overload when mSummary is set.
     */
    private void removeItem(int pos) {
        if (messagesList == null || pos < 0 || pos > messagesList.size()) {
            return;
        }
        Message correspondingMessage = messagesList.get(pos);
        // Removal is by object, so when equal messages appear twice, the first equal element is
        // the one taken out.
        messagesList.remove(messagesList.get(pos));
        // Only this one row is announced as removed, so the other rows are not rebound.
        notifyItemRemoved(hasHeader ? pos + 1 : pos);
        if (mListener != null) {
            if (mSummary != null) {
                if (correspondingMessage != null && messagesList != null) {
                    mListener.onRemove(mSummary, correspondingMessage, messagesList.isEmpty());
                }
            } else {
                if (correspondingMessage != null && messagesList != null) {
                    mListener.onRemove(correspondingMessage, messagesList.isEmpty());
                }
            }
        }
    }

    /**
     * Keeps the caller's list reference itself, so removals made through the delete button change
     * that same list; a full refresh is then signalled.
     */
    @SuppressLint("NotifyDataSetChanged") public void setData(List<Message> messages){
        this.messagesList = messages;
        notifyDataSetChanged();
    }

    /**
     * No notification is sent here; the header reads the type only when it is next bound.
     */
    public void setHeaderData(MessageTypes.MessageType type) {
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // Example: three messages with a header give 4 rows, while a null list gives 0 even when
        // hasHeader is true.
        return messagesList == null ? 0 : messagesList.size() + (hasHeader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasHeader) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bindData(type);
        }
        if (holder instanceof MessageItemViewHolder) {
            // Converts the adapter position to a message index, e.g. position 1 with a header
            // binds messagesList.get(0).
            position = hasHeader ? position - 1 : position;
            ((MessageItemViewHolder) holder).bindData(messagesList, position);
        }
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * View Holder for Message Cell
     */
     class MessageItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivMessageIcon) ImageView ivMessageIcon;
        @BindView(R.id.tvMessageTitle) TextView tvMessageTitle;
        @BindView(R.id.redDot) View redDot;
        @BindView(R.id.tvMessage) HKTVTextView tvMessage;
        @BindView(R.id.ivDownArrow) LinearLayout ivDownArrow;
        @BindView(R.id.tvDateTime) TextView tvDateTime;
        @BindView(R.id.slLayout) SwipeLayout slLayout;
        @BindView(R.id.llDelete) LinearLayout llDelete;
        @BindView(R.id.rlMessageBox) RelativeLayout rlMessageBox;

        /**
         * Context passed in from the parent view group; used for strings, tracking pings and
         * starting deeplinks.
         */
        Context mContext;

        /**
         * Binds the annotated fields, then enables swiping in PullOut mode so the hidden delete
         * view is pulled out beside the cell.
         */
        public MessageItemViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (slLayout != null) {
                slLayout.setSwipeEnabled(true);
                slLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            }
            this.mContext = context;
        }

        /**
         * Builds the event name as prefix_action, e.g. all_message_read when mSummary is set,
         * otherwise the type code (or NA when the type name is empty) followed by the action. The
         * label carries the message's subTypeCode and url, falling back to NA and undefined_AA
         * when they are empty.
         */
        private void pingGA(Message message, String action) {
            String eventName =
                    mSummary != null ? StringUtils.join("_", "all_message", action)
                            : StringUtils.join("_", StringUtils.isNullOrEmpty(type.getName()) ? "NA" : type.getCode(), action);
            GTMUtils.gaEventBuilder(eventName)
                    .setCategoryId("message_center")
                    .setLabelId(
                            StringUtils.getFirstNonEmptyString(message.subTypeCode, "NA"),
                            StringUtils.getFirstNonEmptyString(message.url, "undefined_AA")
                    )
                    .ping(mContext);
        }

        /**
         * pos is a message index that is already shifted for the header. Click listeners are
         * created anew on each bind and capture item, so they act on the message this holder
         * currently shows.
         */
        public void bindData(List<Message> messagesList, final int pos) {
            if (messagesList == null) {
                return;
            }
            // Extract the corresponding message
            final Message item = messagesList.get(pos);
            // A null entry returns early and leaves the views as they were last bound.
            if (item == null) {
                return;
            }
            // Reset before filling, since a recycled holder may still show an earlier message's
            // icon, title, dot or text.
            ivMessageIcon.setVisibility(View.INVISIBLE);
            tvMessageTitle.setVisibility(View.GONE);
            redDot.setVisibility(View.INVISIBLE);
            tvMessage.setVisibility(View.GONE);
            ivDownArrow.setVisibility(View.GONE);
            // Collapsed messages show two lines; the posted check below lifts this cap for
            // expanded messages.
            tvMessage.setMaxLines(2);
            // Set icons and titles and red dots
            if (!StringUtils.isNullOrEmpty(item.iconUrl)) {
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(item.iconUrl), ivMessageIcon);
                ivMessageIcon.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isNullOrEmpty(item.name)) {
                tvMessageTitle.setText(item.name);
                tvMessageTitle.setVisibility(View.VISIBLE);
            }
            // Unread messages show the red dot.
            if (!item.read) {
                redDot.setVisibility(View.VISIBLE);
            }
            // Set Messages
            if (!StringUtils.isNullOrEmpty(item.content)) {
                String formattedText = item.content;
                // Upper-case bold tags are lower-cased first so that the two replacements below
                // catch both spellings.
                formattedText = formattedText.replace("<B>", "<b>").replace("</B>", "</b>");
                formattedText = formattedText.replace("<b>", "<b><font color\"#222222\">");
                formattedText = formattedText.replace("</b>", "</font></b>");
                // Wrap the whole content in a #222222 font tag
            	formattedText = String.format("<font color=\"#222222\">%s</font>", formattedText);
                tvMessage.setUseHTMLFormat(true);
                tvMessage.setText(formattedText);
                // Decide on the expand arrow once the text has been laid out
                tvMessage.post(() -> {
                    if (tvMessage.getLineCount() <= 2) {
                        // If the text view content can fit in a view for 2 lines then hide the drawer button
                        ivDownArrow.setVisibility(View.GONE);
                    } else {
                        // Expansion state lives on the Message, so it survives the holder being
                        // recycled and rebound.
                        if (item.isExpanded()) {
                            // Yes expanded
                            tvMessage.setMaxLines(Integer.MAX_VALUE);
                            ivDownArrow.setVisibility(View.GONE);
                        } else {
                            // No not expanded
                            ivDownArrow.setVisibility(View.VISIBLE);
                        }
                    }
                });
                tvMessage.setVisibility(View.VISIBLE);
            }
            // Messages which has the url attachment will be clickable to the action
            tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isNullOrEmpty(item.url)) {
                        // Execute the url
                        DeeplinkParser parser = DeeplinkParser.Parse(item.url);
                        // The cast requires mContext, the RecyclerView's context, to be an
                        // Activity.
                        DeeplinkExecutor.Create((Activity) mContext, parser)
                                .setAllowExternalBrowser(true)
                                .execute();
                    }
                    if (mListener != null) {
                        // Notify the listener that the user has clicked the message
                        mListener.onClick(item);
                        if (redDot.getVisibility() == View.VISIBLE) {
                            // Red dots condition
                            redDot.setVisibility(View.INVISIBLE);
                        }
                        // Manually mark the item as read
                        item.read = true;
                    }
                    // GA
                    pingGA(item, "read");
                }
            });
            // Acts only from the collapsed state: it hides the arrow, lifts the line cap, records
            // the expansion on the message and rebinds the row so the posted check keeps it
            // expanded.
            ivDownArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expand the message if it is not expanded yet
                    if (!item.isExpanded) {
                        ivDownArrow.setVisibility(View.GONE);
                        tvMessage.setMaxLines(Integer.MAX_VALUE);
                        item.setExpanded(true);
                        // getAdapterPosition gives the full adapter position, header included,
                        // which is what notifyItemChanged expects.
                        notifyItemChanged(getAdapterPosition());
                        // GA
                        pingGA(item, "expand");
                    }
                }
            });
            // Date Time
            DateTime dt = new DateTime(item.timeStamp * 1000L);
            String time_hhmm = dt.toString(DateTimeFormat.forPattern("HH:mm"));
            DateTime now = new DateTime();
            DateTime todayMidnight = now.withTimeAtStartOfDay();
            DateTime yesterdayMidnight = now.minusDays(1).withTimeAtStartOfDay();
            // Hours 0 to 11 choose the AM strings and 12 to 23 the PM strings.
            boolean isAM = dt.getHourOfDay() < 12;
            // Example: at 15:00, a message from 09:30 today uses the today-AM string, one from
            // 22:00 yesterday uses the yesterday-PM string, and anything older uses the full date.
            // isAfter is strict, so a message exactly at today's midnight is shown as yesterday.
            if (dt.isAfter(todayMidnight)) {
                // if it is today,
                String formatStr = mContext.getString(isAM ?
                        R.string.messagecenter_datetime_today_am :
                        R.string.messagecenter_datetime_today_pm);
                tvDateTime.setText(String.format(formatStr, time_hhmm));
            } else if (dt.isAfter(yesterdayMidnight)) {
                // if it is yesterday,
                String formatStr = mContext.getString(isAM ?
                        R.string.messagecenter_datetime_yesterday_am :
                        R.string.messagecenter_datetime_yesterday_pm);
                tvDateTime.setText(String.format(formatStr, time_hhmm));
            } else {
                // Other ones
                String formatStr = mContext.getString(isAM ?
                        R.string.messagecenter_datetime_am :
                        R.string.messagecenter_datetime_pm);
                // English gets the abbreviated month name and other languages the month number;
                // the arguments are month, day, HH:mm and year in that order.
                if (LanguageCodeUtils.isEnglish()) {
                    tvDateTime.setText(String.format(formatStr, dt.toString("MMM"), dt.getDayOfMonth(), time_hhmm, dt.getYear()));
                } else {
                    tvDateTime.setText(String.format(formatStr, dt.getMonthOfYear(), dt.getDayOfMonth(), time_hhmm, dt.getYear()));
                }
            }
            // Delete Feature
            llDelete.setOnClickListener(v -> {
                // The adapter position is read when the click happens and converted to a list
                // index, so rows deleted above this one do not leave a stale index.
                removeItem(getAdapterPosition() - (hasHeader ? 1 : 0));
                pingGA(item, "delete");
            });
            // GA
            if (mSummary != null) {
                // Fires only in summary mode with a listener, and on every bind, so a row scrolled
                // back into view reports again.
                if (mListener != null) {
                    mListener.onViewDraw(item);
                }
            }
        }
    }

    /**
     * Call back listener for outside observer
     */
    public interface Listener {
        /**
         * Single message method
         * @param message               Message Object
         * @param isLastItemOfSummary   Is this last item in the summary object
         */
        void onRemove(Message message,boolean isLastItemOfSummary);

        /**
         * All message method
         * @param summary           Message Summary Object
         * @param message           Message Object
         * @param isLastMessageCell Is this last item in the summary object
         */
        void onRemove(MessageSummaries.MessageSummary summary, Message message, boolean isLastMessageCell);

        /**
         * Click Handler
         * @param message           Message Object
         */
        void onClick(Message message);

        /**
         * Single message method & all message method
         * @param message           Message Object
         */
        void onViewDraw(Message message);
    }

    /**
     * View Holder for Title Cell
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cvHeaderStroke) CardView cvHeaderStroke;
        @BindView(R.id.tvHeaderTitle) TextView tvHeaderTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The type's colour string is parsed with a black fallback for the card, and the title
         * uses the same colour only when the type has a name. type must be non-null, since its
         * getters are called directly.
         */
        public void bindData(MessageTypes.MessageType type) {
            // Hidden first so that a recycled header whose type has no name shows no old title.
            tvHeaderTitle.setVisibility(View.GONE);
            cvHeaderStroke.setCardBackgroundColor(ColorUtils.formatColorCode(type.getColor(), Color.BLACK));
            if (!StringUtils.isNullOrEmpty(type.getName())) {
                tvHeaderTitle.setVisibility(View.VISIBLE);
                tvHeaderTitle.setText(type.getName());
                tvHeaderTitle.setTextColor(ColorUtils.formatColorCode(type.getColor(), Color.BLACK));
            }
        }
    }
}
