/*
 * Lists address search hits in a ListView-style adapter, one row per hit showing its Chinese and
 * English estate or street name. Rows are reused through a ViewHolder stored as the view tag.
 * setData swaps the list reference and notifies the view. Tapping a row passes that row's hit to
 * the listener. The Context given to the constructor must be an Activity, because getView casts it
 * to inflate rows.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talterio.android.hktvlib.bg.objects.algolia.takeaway.HitsItem;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class TakeawaySearchAddressAdapter extends BaseAdapter {
    private Context mContext;
    private List<HitsItem> mData;

    private OnItemClickListener mListener;

    public TakeawaySearchAddressAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; hits reach callers only through the click listener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Only views carrying a holder tag are reused; any untagged view is replaced by a newly
        // inflated row.
        if (view == null || view.getTag() == null) {
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_takeaway_search_address_cell, viewGroup, false);

            TakeawaySearchAddressAdapter.ViewHolder viewHolder = new TakeawaySearchAddressAdapter.ViewHolder();
            viewHolder.chineseAddressText = view.findViewById(R.id.tvChineseAddress);
            viewHolder.englishAddressText = view.findViewById(R.id.tvEnglishAddress);

            view.setTag(viewHolder);
        }

        // If the lookup or binding throws, the stack trace is printed and the row is returned with
        // whatever text it already held.
        try {
            final HitsItem item = mData.get(position);
            TakeawaySearchAddressAdapter.ViewHolder viewHolder = (TakeawaySearchAddressAdapter.ViewHolder) view.getTag();

            viewHolder.chineseAddressText.setText(item.getEstateOrStreetNameZh());
            viewHolder.englishAddressText.setText(item.getEstateOrStreetNameEn());

            // The listener is replaced on every bind, so a recycled row reports its current hit
            // and not the hit it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(item);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    public void setData(List<HitsItem> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(HitsItem data);
    }

    private static class ViewHolder {
        public HKTVTextView chineseAddressText;
        public HKTVTextView englishAddressText;
    }
}
