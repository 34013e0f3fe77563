/*
 * Lists flash-sale time slots as cells with two rows of text, a date label and a time or status
 * label, both worked out from the current server time at bind time. ListAdapter diffs new lists by
 * treating two slots as the same when their start and end stamps match, and as unchanged when
 * their product lists are equal. One selected row is tracked by adapter position. A tap highlights
 * the new row, redraws the old one, and passes the position and slot to the callback.
 */
package com.talterio.android.hktvmall.ui.adapters.flashsale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;


import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.FlashSaleCampaignExt;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FlashSalePromotionAdapter extends ListAdapter<FlashSaleCampaignExt, RecyclerView.ViewHolder> {

    /**
     * The diff treats a slot's start and end stamps as its identity and compares contents through
     * the product list's equals.
     */
    private static final DiffUtil.ItemCallback<FlashSaleCampaignExt> DiffCallback = new DiffUtil.ItemCallback<FlashSaleCampaignExt>() {

        @Override
        public boolean areItemsTheSame(@NonNull FlashSaleCampaignExt oldItem, @NonNull FlashSaleCampaignExt newItem) {
            // Item id: startStamp + endStamp in Long
            return (oldItem.getStartStamp() == newItem.getStartStamp()) && (oldItem.getEndStamp() == newItem.getEndStamp());
        }

        @Override
        public boolean areContentsTheSame(@NonNull FlashSaleCampaignExt oldItem, @NonNull FlashSaleCampaignExt newItem) {
            // NOTE: if you use equals, your object must properly override Object#equals()
            // Incorrectly returning false here will result in too many animations.
            return oldItem.getProductExtList().equals(newItem.getProductExtList());
        }
    };

    private static String TAG = "fs_FlashSalePromotionAdapter";
    private final Callback mCallback;
    /**
     * A value of -1 means nothing is selected yet.
     */
    private int mCurrentSelectIdx = -1;
    /**
     * The row highlighted before, which is redrawn on the next tap so it loses its highlight.
     */
    private int mLastSelectedIdx = -1;

    public interface Callback{
        void onSlotSelected(int fsSlotIdx, FlashSaleCampaignExt fsSlotExt);
    }

    public FlashSalePromotionAdapter(Callback callback) {
        super(DiffCallback);
        mCallback = callback;
    }

    private String checkDateTitle(Context context, FlashSaleCampaignExt element) {
        long currentTimeStamp = ServerTimeUtils.getCurrentTimestamp();
        // Days are counted by calendar day, across a year end too. A slot two or more days ahead
        // shows its date, and tomorrow shows a label. Anything else, today included, falls back to
        // the past-promotion text.
        if (isGreaterThanTomorrow(currentTimeStamp, element.getStartStamp())) {
            return formatIncomingDate(element.getStartStamp());
        } else if (isTomorrow(currentTimeStamp, element.getStartStamp())) {
            return context.getString(R.string.flash_sale_timeslot_date_tomorrow);
        } else {
            return context.getString(R.string.flash_sale_timeslot_date_past_promotion);
        }
    }

    /**
     * For a slot from 14:00 to 16:00, the label reads as past after 16:00 and as "14:00" before
     * 14:00. In between, it reports the quota availability of the first product.
     */
    private String checkTimeTitle(Context context, FlashSaleCampaignExt element){
        long currentTimeStamp = ServerTimeUtils.getCurrentTimestamp();
        if (currentTimeStamp > element.getEndStamp()) {
            return context.getString(R.string.flash_sale_timeslot_time_past_promotion);
        } else if (currentTimeStamp < element.getStartStamp()) {
            return formatIncomingTime(element.getStartStamp());
        } else {
            // An empty product list gives blank text rather than failing on get(0).
            if(element.getProductExtList().isEmpty()) return "";
            return element.getProductExtList().get(0).getItem().isQuotaAvailable() ? context.getString(R.string.flash_sale_timeslot_time_in_progress_available) : context.getString(R.string.flash_sale_timeslot_time_in_progress_unavailable);
        }
    }

    /**
     * "en" and any unmatched code give a month abbreviation and day, while "zh" gives a numeric
     * month and day followed by Chinese characters. Both use the default locale and time zone.
     */
    private String formatIncomingDate(long stamp) {
        Date date = new Date(stamp);
        DateFormat df;
        switch (LanguageCodeUtils.getOCCLangCode()) {
            case "en":
                df = new SimpleDateFormat("MMM d");
                break;
            case "zh":
                df = new SimpleDateFormat("M月d日");
                break;
            default:
                df = new SimpleDateFormat("MMM d");
                break;
        }

        return df.format(date);
    }

    /**
     * Formats in 24-hour time, so a slot starting at 2:05 pm shows "14:05".
     */
    private String formatIncomingTime(long stamp) {
        Date date = new Date(stamp);
        DateFormat df = new SimpleDateFormat("HH:mm");
        return df.format(date);
    }

    /**
     * Both the day of the year and the year must match, so the same date in different years is not
     * the same day.
     */
    private static boolean isToday(long milliseconds1, long milliseconds2) {
        Date date1 = new Date(milliseconds1);
        Date date2 = new Date(milliseconds2);
        Calendar calendarA = Calendar.getInstance();
        Calendar calendarB = Calendar.getInstance();
        calendarA.setTime(date1);
        calendarB.setTime(date2);
        return calendarA.get(Calendar.DAY_OF_YEAR) == calendarB
                .get(Calendar.DAY_OF_YEAR) &&
                calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR);
    }

    /**
     * True when the second stamp falls on the calendar day after the first one.
     */
    private static boolean isTomorrow(long milliseconds1, long milliseconds2) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTimeInMillis(milliseconds1);
        // Moves to tomorrow first, so a slot on 1 January seen on 31 December counts as tomorrow.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        return isToday(tomorrow.getTimeInMillis(), milliseconds2);
    }

    /**
     * True when the second stamp is at least two calendar days after the first one. Hours are
     * ignored because only year and day of year are compared.
     */
    private static boolean isGreaterThanTomorrow(long milliseconds1, long milliseconds2) {
        Date date1 = new Date(milliseconds1);
        Date date2 = new Date(milliseconds2);
        Calendar calendarA = Calendar.getInstance();
        Calendar calendarB = Calendar.getInstance();
        calendarA.setTime(date1);
        calendarB.setTime(date2);
        // For example, day 100 and day 102 of the same year are 2 days apart, so this is true; a
        // slot early next year also counts.
        calendarA.add(Calendar.DAY_OF_YEAR, 2);
        return calendarB.get(Calendar.YEAR) > calendarA.get(Calendar.YEAR)
                || (calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR)
                && calendarB.get(Calendar.DAY_OF_YEAR) >= calendarA.get(Calendar.DAY_OF_YEAR));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

		FlashSaleCampaignExt element = getItem(position);

        if (holder instanceof CampaignViewHolder) {
            CampaignViewHolder castedHolder = (CampaignViewHolder) holder;
            castedHolder.dateRow.setText(checkDateTitle(castedHolder.itemView.getContext(), element));
            castedHolder.timeRow.setText(checkTimeTitle(castedHolder.itemView.getContext(), element));
            // Set on every bind so that a recycled cell does not keep the highlight of the row it
            // showed before.
            castedHolder.itemView.setSelected(position == mCurrentSelectIdx);
        }
    }

    static class CampaignViewHolder extends RecyclerView.ViewHolder {
        TextView dateRow;
        TextView timeRow;

        public CampaignViewHolder(View itemView) {
            super(itemView);
            dateRow = itemView.findViewById(R.id.tvFirstRowDate);
            timeRow = itemView.findViewById(R.id.tvSecondRowTime);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_flash_sale_campaign_listview_cell, parent, false);
        CampaignViewHolder viewHolder = new CampaignViewHolder(view);
        // The position is read when the tap happens, not when the holder is created, so it stays
        // correct after items move.
        viewHolder.itemView.setOnClickListener((v-> {
            int position = viewHolder.getAdapterPosition();
            // A holder that is being removed or is not yet laid out has no position, and the tap
            // is dropped.
            if (position == RecyclerView.NO_POSITION) return;
            mCurrentSelectIdx = position;
            // When row 2 is tapped after row 0, row 0 is redrawn first to clear its highlight, and
            // then row 2 is redrawn to show it.
            if(mLastSelectedIdx != -1) {
                notifyItemChanged(mLastSelectedIdx);
            }
            mLastSelectedIdx = mCurrentSelectIdx;
            notifyItemChanged(mLastSelectedIdx);
            // The callback is called without a null check, so the constructor needs a non-null
            // callback.
            mCallback.onSlotSelected(mCurrentSelectIdx, getItem(mCurrentSelectIdx));
            LogUtils.d(TAG, "itemView.setOnClickListener position is -> " + mCurrentSelectIdx);
        }));
        return viewHolder;
    }

}
