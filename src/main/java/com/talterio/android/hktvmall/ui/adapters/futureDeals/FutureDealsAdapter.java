/*
 * Lists upcoming deal time slots in a RecyclerView, and each row shows a date title relative to
 * server time plus the first product's saving. DiffUtil treats rows as the same slot when their
 * start and end stamps match, and compares their contents by product-list equality. A tap stores
 * the row as selected and rebinds both the previously and the newly selected rows so that only one
 * shows the selected state. The tapped item is then passed to the Callback.
 */
package com.talterio.android.hktvmall.ui.adapters.futureDeals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;


import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.hktvplus.PlusFutureDealsExt;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FutureDealsAdapter extends ListAdapter<PlusFutureDealsExt, RecyclerView.ViewHolder> {

    private static String TAG = "fs_FutureDealsAdapter";

    private final Callback mCallback;

    /**
     * One-decimal and whole-number formats with thousands grouping; for example, 1234.5 gives
     * "1,234.5" and 1234 gives "1,234".
     */
    static DecimalFormat decimalFormat = new DecimalFormat("#,##0.0");
    static DecimalFormat decimalFormatWithoutDecimal = new DecimalFormat("#,##0");

    /**
     * Adapter positions of the current and previously highlighted rows; -1 means no row has been
     * tapped yet.
     */
    private int mCurrentSelectIdx = -1;
    private int mLastSelectedIdx = -1;

    /**
     * Both lists being null counts as equal content, so only a changed product list causes the row
     * to be rebound.
     */
    private static final DiffUtil.ItemCallback<PlusFutureDealsExt> DiffCallback = new DiffUtil.ItemCallback<PlusFutureDealsExt>() {
        @Override
        public boolean areContentsTheSame(PlusFutureDealsExt oldItem, PlusFutureDealsExt newItem) {
            return oldItem.getProductExtList() == null
                    ? newItem.getProductExtList() == null
                    : oldItem.getProductExtList().equals(newItem.getProductExtList());
        }

        @Override
        public boolean areItemsTheSame(PlusFutureDealsExt oldItem, PlusFutureDealsExt newItem) {
            return oldItem.getStartStamp() == newItem.getStartStamp()
                    && oldItem.getEndStamp() == newItem.getEndStamp();
        }
    };

    public FutureDealsAdapter(Callback callback) {
        super(DiffCallback);
        mCallback = callback;
    }


    public interface Callback {
        void onSlotSelected(PlusFutureDealsExt selectedItem_);
    }

    static class CampaignViewHolder extends RecyclerView.ViewHolder {
        TextView dateRow;
        TextView discountRow;

        public CampaignViewHolder(View itemView) {
            super(itemView);
            dateRow = itemView.findViewById(R.id.tvFirstRowDate);
            discountRow = itemView.findViewById(R.id.tvSecondRowTime);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlusFutureDealsExt item = getItem(position);

        if (item == null) {
            return;
        }

        if (!(holder instanceof CampaignViewHolder)) {
            return;
        }

        CampaignViewHolder timeslotHolder = (CampaignViewHolder) holder;

        timeslotHolder.dateRow.setText(checkDateTitle(holder.itemView.getContext(), item));
        timeslotHolder.discountRow.setText(checkDiscountAmount(holder.itemView.getContext(), item));
        // The selected flag is set on the row and on both text views so that each can style itself
        // from its selected state.
        holder.itemView.setSelected(position == mCurrentSelectIdx);
        ((CampaignViewHolder) holder).dateRow.setSelected(position == mCurrentSelectIdx);
        ((CampaignViewHolder) holder).discountRow.setSelected(position == mCurrentSelectIdx);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_plus_future_deals_time_slot_listview_cell, parent, false);

        CampaignViewHolder campaignViewHolder = new CampaignViewHolder(view);

        campaignViewHolder.itemView.setOnClickListener(v -> {
            // This can be NO_POSITION (-1) while a layout is pending; such a tap is ignored.
            int position = campaignViewHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            mCurrentSelectIdx = position;

            if (mLastSelectedIdx != -1) {
                // Rebinds the old row so it drops its highlight; this is skipped when nothing was
                // selected before.
                notifyItemChanged(mLastSelectedIdx);
            }
            // The assignment records the new row as last selected and rebinds it in one step.
            // Example: with row 2 selected, a tap on row 5 rebinds row 2 and then row 5, and both
            // indices end as 5.
            notifyItemChanged(FutureDealsAdapter.this.mLastSelectedIdx = mCurrentSelectIdx);

            mCallback.onSlotSelected(getItem(mCurrentSelectIdx));
            LogUtils.d(TAG, "itemView.setOnClickListener position is -> " + mCurrentSelectIdx);

        });

        return campaignViewHolder;
    }


    /**
     * Slots starting after tomorrow show their date and tomorrow's slots show a fixed label; today
     * or earlier falls through to the past-promotion label.
     */
    private String checkDateTitle(Context context, PlusFutureDealsExt item) {

        long startStamp = item.getStartStamp();
        long now = ServerTimeUtils.getCurrentTimestamp();
        String title = "";

        if (isGreaterThanTomorrow(now, startStamp)) {
            title = formatIncomingDate(startStamp);
        } else if (isTomorrow(now, startStamp)) {
            title = context.getString(R.string.flash_sale_timeslot_date_tomorrow);
        } else {
            title = context.getString(R.string.flash_sale_timeslot_date_past_promotion);
        }
        return title;
    }

    /**
     * The pattern is chosen by OCC language code, and any code other than "zh" gets the
     * month-abbreviation pattern. Month names and the day boundary follow the default locale and
     * time zone.
     */
    private String formatIncomingDate(long UTCStamp) {

        Date date = new Date(UTCStamp);
        SimpleDateFormat format;

        String occLangCode = LanguageCodeUtils.getOCCLangCode();
        switch (occLangCode) {

            case "en":
                format = new SimpleDateFormat("MMM d");
                break;
            case "zh":
                format = new SimpleDateFormat("M月d日");
                break;
            default:
                format = new SimpleDateFormat("MMM d");
                break;

        }

        return format.format(date);
    }

    /**
     * True only when the start falls on a later calendar day than tomorrow, compared by year first
     * and then by day of year. Example: a now on the last day of a year shifts to day 1 of the
     * next year, so a start on day 2 of that year gives true.
     */
    private static boolean isGreaterThanTomorrow(long now, long startStamp) {

        Date nowDate = new Date(now);
        Date startStampDate = new Date(startStamp);
        Calendar nowCalendar = Calendar.getInstance();
        Calendar startStampCalendar = Calendar.getInstance();

        nowCalendar.setTime(nowDate);
        startStampCalendar.setTime(startStampDate);

        // move to tomorrow so that the comparison also works across a year boundary
        nowCalendar.add(Calendar.DAY_OF_YEAR, 1);

        return (
                startStampCalendar.get(Calendar.YEAR) > nowCalendar.get(Calendar.YEAR)
                        || (nowCalendar.get(Calendar.YEAR) == startStampCalendar.get(Calendar.YEAR)
                        && startStampCalendar.get(Calendar.DAY_OF_YEAR) > nowCalendar.get(Calendar.DAY_OF_YEAR))
        );
    }


    /**
     * True when the start lies on the same calendar day as now plus one day; the time within that
     * day is ignored.
     */
    private static boolean isTomorrow(long now, long startStamp) {
        Date nowDate = new Date(now);
        Date startStampDate = new Date(startStamp);
        Calendar nowCalendar = Calendar.getInstance();
        Calendar startStampCalendar = Calendar.getInstance();

        nowCalendar.setTime(nowDate);
        startStampCalendar.setTime(startStampDate);

        // move to tomorrow so that the comparison also works across a year boundary
        nowCalendar.add(Calendar.DAY_OF_YEAR, 1);

        return (
                (nowCalendar.get(Calendar.DAY_OF_YEAR) == startStampCalendar.get(Calendar.DAY_OF_YEAR))
                        && (nowCalendar.get(Calendar.YEAR) == startStampCalendar.get(Calendar.YEAR))
        );
    }

    /**
     * Returns an empty string when the list is null or empty, or when its first entry has no item
     * data. Otherwise only the first product's saving is shown.
     */
    private String checkDiscountAmount(Context context, PlusFutureDealsExt item) {

        String secondRow = "";

        if (item.getProductExtList() == null || item.getProductExtList().isEmpty())
            return "";

        if (item.getProductExtList().get(0).getItem() == null)
            return "";

        // The flag picks a dollar amount such as "$12.3"; otherwise a percentage such as "12.3%"
        // is shown.
        if(item.getSavedAmountDisplay()){
            secondRow = "$" + formatDouble(
                    item.getProductExtList().get(0).getItem().getSavedAmountValue()
            );
        }else{
            secondRow = formatDouble(item.getProductExtList().get(0).getItem().getSavedAmountPercentage()) + "%";
        }


        // The value is then inserted into the landing_plus_price_formatted string resource.
        secondRow = String.format(context.getString(R.string.landing_plus_price_formatted), secondRow);

        return secondRow;
    }

    /**
     * Floors to one decimal and drops ".0" on whole results. Example: 12.37 times 10 floors to
     * 123, which gives "12.3"; 15.04 floors to 15.0, which equals 15, so the result is "15".
     */
    private String formatDouble(double savedAmountValue) {

        double floor = Math.floor(savedAmountValue * 10) / 10;

        return (floor == (long) floor)?decimalFormatWithoutDecimal.format((long) floor):decimalFormat.format(floor);

    }


}
