/*
 * Shows a list of credit recent-activity rows, each filled with a date, mall dollar, type and
 * description text. setData stores the OCCCredit whose recentActivities list drives both the row
 * count and the row contents. getView inflates a row only when the recycled view is missing or has
 * no tag, and keeps the looked-up text views in a ViewHolder tag so that later binds skip the
 * lookups. setData does not refresh the list, so new data appears only once the list redraws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talterio.android.hktvlib.bg.objects.OCCCredit;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class CreditAdapter extends BaseAdapter {
    private Context mContext;
    private OCCCredit mData;

    public CreditAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // With no data, or no activity list, the adapter reports zero rows, so the list requests
        // no row views.
        if (mData == null || mData.recentActivities == null) {
            return 0;
        }
        return mData.recentActivities.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position returns null, because getView reads the rows directly from mData rather
        // than through this method.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // A recycled view without a tag is inflated again, so the ViewHolder cast further down
        // always finds a holder.
        if (view == null || view.getTag() == null) {
            // The context given to the constructor is cast to Activity here, so it must be an
            // Activity.
            LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater();
            view = layoutInflater.inflate(R.layout.element_credit_cell, parent, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.dateText = (HKTVTextView) view.findViewById(R.id.tvDate);
            viewHolder.mallDollarText = (HKTVTextView) view.findViewById(R.id.tvMallDollar);
            viewHolder.typeText = (HKTVTextView) view.findViewById(R.id.tvType);
            viewHolder.descriptionText = (HKTVTextView) view.findViewById(R.id.tvDescription);
            view.setTag(viewHolder);
        }


        // Any exception thrown while reading the activity or setting text is printed, and the view
        // is still returned with whatever text it already held.
        try {
            OCCCredit.OCCCreditRecentActivities creditActivity = mData.recentActivities.get(position);
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            viewHolder.dateText.setText(creditActivity.date);
            viewHolder.mallDollarText.setText(creditActivity.mallDollar);
            viewHolder.typeText.setText(creditActivity.type);
            viewHolder.descriptionText.setText(creditActivity.description);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return view;
    }

    public void setData(OCCCredit data) {
        this.mData = data;
    }


    /**
     * Caches the four text views of one row so that rebinding a recycled row needs no findViewById
     * calls.
     */
    private static class ViewHolder {
        public HKTVTextView dateText;
        public HKTVTextView mallDollarText;
        public HKTVTextView typeText;
        public HKTVTextView descriptionText;
    }
}
