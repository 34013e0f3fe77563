/*
 * Backs a programme-guide list in which each row shows an OTTEpgItem's start time and title. Items
 * flagged firstOfDate get a date header above them, and the item whose start time equals the
 * current item's gets a green highlight. The constructor loads a date format string and month and
 * weekday name arrays from resources once, and formatData and getWeekday use them to build header
 * text for the library's language setting. setData and setCurrentEpgItem only store references,
 * which getView reads on every bind; a missing list or current item makes getView catch the
 * exception and return the row unfilled.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.objects.OTTEpgItem;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvlib.main.ServerTimeReference;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.Calendar;
import java.util.List;

public class EPGListAdapter extends BaseAdapter {

    private Context                         mContext;
    private List<OTTEpgItem>                mEpgItems;
    private OTTEpgItem                      mCurrentEpgItem;

    /**
     * Format with three arguments: month, day of month and weekday name. The month is passed as a
     * number in Traditional Chinese and as a name in English.
     */
    private String                          mDateFormat;
    /**
     * Used only when it holds exactly 12 names, January at index 0.
     */
    private String[]                        mMonths;
    /**
     * Used only when it holds exactly 7 names, ordered Monday first (index 0) through Sunday
     * (index 6).
     */
    private String[]                        mWeekdays;

    public EPGListAdapter(Context context) {
        this.mContext = context;
        // With a null context or resources, all three stay null and formatData returns "", because
        // String.format throws on the null format and that exception is caught.
        if (this.mContext != null){
            try {
                if (this.mContext.getResources() != null) {
                    this.mDateFormat = this.mContext.getResources().getString(R.string.tvmenu_epg_dateformat);
                    this.mMonths     = this.mContext.getResources().getStringArray(R.array.tvmenu_epg_months);
                    this.mWeekdays   = this.mContext.getResources().getStringArray(R.array.tvmenu_epg_weekdays);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the header text for the calendar's day. It returns "" for any language other than
     * Traditional Chinese or English, and on any exception. Example, Wednesday 5 March: in Chinese
     * it formats (3, 5, mWeekdays[2]); in English it formats (mMonths[2], 5, mWeekdays[2]).
     */
    private String formatData(Calendar calendar) {
        String formattedData = "";
        try {
            int date        = calendar.get(Calendar.DATE);
            // Calendar.MONTH is zero-based, so adding 1 gives 1..12; the English branch subtracts
            // 1 again to index mMonths.
            int month       = calendar.get(Calendar.MONTH) + 1;
            int weekday     = calendar.get(Calendar.DAY_OF_WEEK);
            if (HKTVLib.getLanguage() == LanguageEnum.TraditionalChinese) {
                formattedData   = String.format(this.mDateFormat, month, date, getWeekday(weekday));
            }
            else if (HKTVLib.getLanguage() == LanguageEnum.English) {
                String monthDesc    = (this.mMonths != null && this.mMonths.length == 12) ? this.mMonths[month - 1] : "";
                formattedData       = String.format(this.mDateFormat,
                                                    monthDesc,
                                                    date,
                                                    getWeekday(weekday));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return formattedData;
    }

    /**
     * Maps Calendar's Sunday=1..Saturday=7 onto the Monday-first array, so Monday (2) goes to
     * index 0. It returns "" when the array is absent or not 7 long.
     */
    private String getWeekday(int weekday) {
        String weekdayStr = "";
        if (this.mWeekdays != null && this.mWeekdays.length == 7) {
            switch (weekday) {
                case Calendar.SUNDAY: {
                    weekdayStr = this.mWeekdays[6];
                }
                break;
                case Calendar.MONDAY: {
                    weekdayStr = this.mWeekdays[0];
                }
                break;
                case Calendar.TUESDAY: {
                    weekdayStr = this.mWeekdays[1];
                }
                break;
                case Calendar.WEDNESDAY: {
                    weekdayStr = this.mWeekdays[2];
                }
                break;
                case Calendar.THURSDAY: {
                    weekdayStr = this.mWeekdays[3];
                }
                break;
                case Calendar.FRIDAY: {
                    weekdayStr = this.mWeekdays[4];
                }
                break;
                case Calendar.SATURDAY: {
                    weekdayStr = this.mWeekdays[5];
                }
                break;
            }
        }
        return weekdayStr;
    }

    @Override
    public int getCount() {
        return this.mEpgItems == null ? 0 : this.mEpgItems.size();
    }

    public List<OTTEpgItem> getEpgItems(){
        return this.mEpgItems;
    }

    @Override
    public Object getItem(int position) {
        return (this.mEpgItems != null && this.mEpgItems.size() > position) ? this.mEpgItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item after setData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // An untagged recycled view is inflated again, so the getTag cast below always finds a
        // ViewHolder.
        if(convertView == null || convertView.getTag() == null) {
            // The context must be an Activity for this cast.
            convertView = ((Activity) this.mContext)
                          .getLayoutInflater()
                          .inflate(R.layout.element_tvmenu_epg_list_cell, parent, false);
            ViewHolder viewholder           = new ViewHolder();
            viewholder.mIndicator           = convertView.findViewById(R.id.vEpgHighlight);
            viewholder.mTimeTextView        = (HKTVTextView)convertView.findViewById(R.id.tvEpgTime);
            viewholder.mTitleTextView       = (HKTVTextView)convertView.findViewById(R.id.tvEpgTitle);
            viewholder.mSectionHeaderLayout = (RelativeLayout)convertView.findViewById(R.id.rlEpgHeader);
            viewholder.mSectionHeaderTextView  = (HKTVTextView)convertView.findViewById(R.id.tvEpgHeader);
            convertView.setTag(viewholder);
        }

        try {
            OTTEpgItem item     = this.mEpgItems.get(position);
            boolean showHeader  = item.firstOfDate;
            // Only start times are compared, so any item sharing the current item's start time is
            // highlighted.
            boolean highlight   = (item.start_time == this.mCurrentEpgItem.start_time);

            Calendar calendar   = ServerTimeReference.getCalendarFromReference();
            // Replaces the calendar's instant, so only its time zone and other settings from the
            // reference remain; hour and minute below are read in that zone.
            calendar.setTimeInMillis(item.start_time);

            // Zero-pads both fields, e.g. 9:05 becomes "09:05".
            String time     = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            int color       = highlight ? this.mContext.getResources().getColor(R.color.app_green)
                                        : this.mContext.getResources().getColor(R.color.app_grey_text);


            ViewHolder viewholder = (ViewHolder) convertView.getTag();
            // Both branches set the header, because a recycled row may carry a header from the
            // item it showed before.
            if(showHeader){
                String date = formatData(calendar);
                viewholder.mSectionHeaderLayout.setVisibility(View.VISIBLE);
                viewholder.mSectionHeaderTextView.setText(date);
            }
            else {
                viewholder.mSectionHeaderLayout.setVisibility(View.GONE);
                viewholder.mSectionHeaderTextView.setText("");
            }
            // INVISIBLE keeps the indicator's space, so rows line up whether or not they are
            // highlighted.
            viewholder.mIndicator.setVisibility(highlight ? View.VISIBLE : View.INVISIBLE);
            viewholder.mTimeTextView.setText(time);
            viewholder.mTimeTextView.setTextColor(color);
            viewholder.mTitleTextView.setText(item.title);
            viewholder.mTitleTextView.setTextColor(color);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Neither setter calls notifyDataSetChanged; the caller must do so for rows to redraw.
     */
    public void setCurrentEpgItem(OTTEpgItem item){
        this.mCurrentEpgItem = item;
    }

    public void setData(List<OTTEpgItem> epgitems) {
        this.mEpgItems = epgitems;
    }

    private static class ViewHolder{
        public View                     mIndicator;
        public HKTVTextView             mTimeTextView;
        public HKTVTextView             mTitleTextView;

        public RelativeLayout           mSectionHeaderLayout;
        public HKTVTextView             mSectionHeaderTextView;
    }
}
