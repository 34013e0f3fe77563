/*
 * Binds inbox messages to swipeable rows for a lazily loading list. Each row pulls out a delete
 * area, marks unread messages as selected, restyles the message HTML, formats the time relative to
 * today or yesterday, and passes row taps and deletes to a Listener. getCurrentCount,
 * getExpectedCount and hasData report the loaded list and the expected total to LazyAdapter. The
 * caller provides the list through setData and the total through setExpectedCount.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daimajia.swipe.SwipeLayout;
import com.talterio.android.hktvlib.bg.objects.hss.Message;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.DrawableHelper;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyAdapter;

import java.util.List;

import org.joda.time.DateTime;

public class MessageCenterAdapter extends LazyAdapter {
    public interface Listener {
        void onClick(Message data);
        void onRemove(Message data);
    }

    private static class ViewHolder {
        public SwipeLayout swipeLayout;
        public View topLayout;

        public ImageView iconImage;
        public HKTVTextView messageText;
        public HKTVTextView timingText;

        public View deleteLayout;
    }

    private Context mContext;
    private Listener mListener;
    private List<Message> mData;
    private int mExpectedCount;

    public MessageCenterAdapter(Context context) {
        mContext = context;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row is enabled for the list's own item clicks; taps arrive only through the listeners
        // set on topLayout and deleteLayout.
        return false;
    }

    public List<Message> getData() {
        return mData;
    }

    public void setData(List<Message> data) {
        // Keeps the caller's list object, so later changes the caller makes to it show up at the
        // next bind.
        mData = data;
    }

    public void setExpectedCount(int expectedCount) {
        // The total the list should reach, which may be larger than the number of messages loaded
        // so far.
        mExpectedCount = expectedCount;
    }

    @Override
    protected int getCurrentCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Message getItem(int position) {
        return mData != null && mData.size() > position ? mData.get(position) : null;
    }

    @Override
    protected int getExpectedCount() {
        return mExpectedCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("StringFormatMatches")
    protected View getCurrentView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.element_messagecenter_listview_cell, parent, false);

            holder = new ViewHolder();
            holder.swipeLayout = (SwipeLayout)view.findViewById(R.id.slLayout);
            holder.topLayout = view.findViewById(R.id.llTop);
            holder.deleteLayout = view.findViewById(R.id.llDelete);
            holder.iconImage = (ImageView)view.findViewById(R.id.ivIcon);
            holder.messageText = (HKTVTextView)view.findViewById(R.id.tvMessage);
            holder.timingText = (HKTVTextView)view.findViewById(R.id.tvTime);

            view.setTag(holder);
        }else {
            view = convertView;
        }

        holder = (ViewHolder) view.getTag();

        // For a position past mData this is null; the first access then throws inside the try, and
        // the row is returned without being bound.
        final Message data = getItem(position);
        try {
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

            // Set on every bind so a recycled row does not keep the read state of its previous
            // message.
            holder.topLayout.setSelected(!data.read);

            // Uppercase bold tags are made lowercase first so that both forms get the darker inner
            // colour; "Hi <B>Amy</B>" becomes "<font color=\"#6E6E6E\">Hi <b><font
            // color=\"#4C4C4C\">Amy</font></b></font>".
            String messageFormatted = String.format("<font color=\"#6E6E6E\">%s</font>",
                    data.content
                            .replace("<B>", "<b>")
                            .replace("</B>", "</b>")
                            .replace("<b>", "<b><font color=\"#4C4C4C\">")
                            .replace("</b>", "</font></b>"));
            holder.messageText.setUseHTMLFormat(true);
            holder.messageText.setText(messageFormatted);


            // The timestamp is in seconds; multiplying by 1000L keeps the millisecond value in
            // long arithmetic.
            DateTime messageDatetime = new DateTime(data.timeStamp * 1000L);
            String messageTime = messageDatetime.toString(org.joda.time.format.DateTimeFormat.forPattern("HH:mm"));
            DateTime now = new DateTime();
            // isAfter is strict, so a message stamped exactly at today's midnight falls into the
            // yesterday branch, and one exactly at yesterday's midnight into the dated branch.
            DateTime messageToday = now.withTimeAtStartOfDay();
            DateTime messageYesterday = now.minusDays(1).withTimeAtStartOfDay();
            // Hours 0 to 11 are AM; a message at 12:30 uses the PM string.
            boolean messageAM = messageDatetime.getHourOfDay() < 12;
            if (messageDatetime.isAfter(messageToday)) {
                String format = mContext.getString(messageAM ? R.string.messagecenter_datetime_today_am : R.string.messagecenter_datetime_today_pm);
                String messageDate = String.format(format, messageTime);
                holder.timingText.setText(messageDate);
            }
            else if (messageDatetime.isAfter(messageYesterday)) {
                String format = mContext.getString(messageAM ? R.string.messagecenter_datetime_yesterday_am : R.string.messagecenter_datetime_yesterday_pm);
                String messageDate = String.format(format, messageTime);
                holder.timingText.setText(messageDate);
            }
            else {
                String format = mContext.getString(messageAM ? R.string.messagecenter_datetime_am : R.string.messagecenter_datetime_pm);
                // English passes the short month name and other languages the month number; both
                // then pass day, time and year in the same order.
                if(LanguageCodeUtils.isEnglish()){
                    holder.timingText.setText(String.format(format, messageDatetime.toString("MMM"),messageDatetime.getDayOfMonth(), messageTime, messageDatetime.getYear()));
                }else{
                    holder.timingText.setText(String.format(format, messageDatetime.getMonthOfYear(), messageDatetime.getDayOfMonth(), messageTime, messageDatetime.getYear()));
                }
            }

            int icon = DrawableHelper.getMessageCenterIcon(mContext, data.iconType);
            // The icon is reloaded only when the row's tag differs from this message's icon type,
            // which skips reloading a recycled row that already shows that icon.
            if(holder.iconImage.getTag() == null || holder.iconImage.getTag() != data.iconType){
                HKTVImageUtils.loadImage(icon, holder.iconImage);
                holder.iconImage.setTag(data.iconType);
            }
            
            final ViewHolder finalHolder = holder;

            // Both listeners are replaced on each bind so that they act on this row's message and
            // not a recycled one.
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onRemove(data);
                    }
                }
            });

            holder.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The swipe layout is closed before the tap is forwarded, so the row does not
                    // stay pulled open.
                    finalHolder.swipeLayout.close(true);

                    if (mListener != null) {
                        mListener.onClick(data);
                    }
                }
            });

        }catch (Exception e){
            // Any failure while binding is only printed, and the view is returned partly bound.
            e.printStackTrace();
        }

        return view;
    }

    @Override
    protected boolean hasData() {
        return mData != null && mData.size() > 0;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
