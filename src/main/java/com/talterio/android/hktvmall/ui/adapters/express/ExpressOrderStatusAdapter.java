/*
 * Shows an order's status history as list rows, one row per ExpressOrderStatusDetailProcess, each
 * with a status message and a formatted timestamp. setData supplies both the steps and the latest
 * cancel reason and then triggers a redraw. getView passes each step's new status, that cancel
 * reason and the type given at construction to OrderStatusHelper, which maps them to a status
 * object. The type then decides which of that object's messages is shown. Until setData is called
 * the list has no rows.
 */
package com.talterio.android.hktvmall.ui.adapters.express;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusDetailProcess;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.express.OrderStatusHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class ExpressOrderStatusAdapter extends BaseAdapter {

    private Context mContext;
    private List<ExpressOrderStatusDetailProcess> mData;
    private String mLatestCancelReason;
    private String mType;

    public ExpressOrderStatusAdapter(Context context, String type) {
        mContext = context;
        mType = type;
    }

    @Override
    public int getCount() {
        // Zero rows until setData stores a list; passing null to setData also gives zero.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so the list treats no row as clickable.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row without a ViewHolder tag is inflated again, not reused; the cast means the
        // context must be an Activity.
        if (convertView == null || convertView.getTag() == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_express_order_status_cell, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.ivStatus);
            viewHolder.status = (TextView) convertView.findViewById(R.id.tvStatus);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(viewHolder);
        }

        ExpressOrderStatusDetailProcess item = mData.get(position);
        ViewHolder vh = (ViewHolder) convertView.getTag();
        OrderStatusHelper.OrderStatus currentStatus = OrderStatusHelper.convertOrderStatusByString(
                item.getNewStatus(),
                mLatestCancelReason,
                mType
        );

        // When the helper finds no status, the status text is not set, so a reused row keeps the
        // text it showed before.
        if (currentStatus != null) {
            // Only the exact string "express" selects the short message; any other type shows the
            // food message.
            if (mType.equals("express")) {
                vh.status.setText(currentStatus.getShortMessage());
            } else {
                vh.status.setText(currentStatus.getFoodMessage());
            }
        }

        // Pattern gives day/month/four-digit year, a spaced dash, then 24-hour hours and minutes.
        final DateFormat f = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
        vh.time.setText(f.format(item.getTimestamp()));

        return convertView;
    }

    public void setData(List<ExpressOrderStatusDetailProcess> data, String latestCancelReason) {
        mData = data;
        mLatestCancelReason = latestCancelReason;

        // The cancel reason is read only inside getView, so it changes together with the list in
        // one redraw.
        notifyDataSetChanged();
    }

    /**
     * Stored as the row's tag so the findViewById lookups run once per inflated row.
     */
    private static class ViewHolder {
        public ImageView image;
        public TextView status;
        public TextView time;
    }
}
