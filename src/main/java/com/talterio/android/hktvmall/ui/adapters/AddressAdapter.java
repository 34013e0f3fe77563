/*
 * Fills a list with address cells, each showing a title, the contact name and phone, the address
 * text and a remove button. The remove button reports the address id and the selected flag to
 * Listener. setData records where the selected address sits so that getView can number the other
 * addresses one after another, while the selected one gets its own title, title colour and
 * background. Cell views are reused through a ViewHolder kept in the view's tag. Binding errors
 * are caught and printed, so a bad entry still returns a view.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talterio.android.hktvlib.bg.objects.OCCAddress;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private List<OCCAddress> mData;
    private Context mContext;
    private String mTitleFormat;
    private String mSelectedTitle;
    private Listener mListener;
    /**
     * Index of the selected address, or the list size when none is selected; if several are
     * flagged, setData keeps the last match.
     */
    private int mSelectAddressIndex;

    /**
     * Both title strings are loaded once; mTitleFormat takes the address number as its format
     * argument.
     */
    public AddressAdapter(Context context) {
        mContext = context;
        mTitleFormat = context.getResources().getString(R.string.account_address_title);
        mSelectedTitle = context.getResources().getString(R.string.account_address_title_selected_address);
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view without a tag is inflated afresh, because the binding below reads the
        // ViewHolder from the tag.
        if (convertView == null || convertView.getTag() == null) {
            // Requires mContext to be an Activity to reach its layout inflater.
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_address_cell, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.titleText = view.findViewById(R.id.tvTitle);
            holder.personText = view.findViewById(R.id.tvPerson);
            holder.addressText = view.findViewById(R.id.tvAddress);
            holder.removeButton = view.findViewById(R.id.btnRemove);
            holder.addressBlock = view.findViewById(R.id.llAddressBlock);
            view.setTag(holder);
        }

        try {
            final OCCAddress address = mData.get(position);
            ViewHolder holder = (ViewHolder) view.getTag();
            // Numbers addresses from 1 and skips the selected one. With the selected address at
            // index 2, positions 0, 1, 3 and 4 get 1, 2, 3 and 4. With none selected the index
            // equals the size, so each position p gets p + 1.
            int defaultIndex = position + (position < mSelectAddressIndex ? 1 : 0);

            holder.titleText.setText(address.isSelectedAddress ? mSelectedTitle : String.format(mTitleFormat, defaultIndex));
            holder.titleText.setTextColor(Color.parseColor(address.isSelectedAddress ? "#3a993a" : "#222222"));
            holder.personText.setText(String.format("%s , %s", address.name, address.phone));
            // The region label is put in front only for consolidator addresses (compared ignoring
            // case) that have a non-empty label.
            if (address.addressType != null && address.addressType.equalsIgnoreCase("CONSOLIDATOR_ADDRESS") && !StringUtils.isNullOrEmpty(address.deliverableRegionLabel)) {
                holder.addressText.setText(String.format("%s - %s", address.deliverableRegionLabel, address.address));
            } else {
                holder.addressText.setText(address.address);
            }
            holder.addressBlock.setBackgroundResource(address.isSelectedAddress ? R.drawable.bg_element_listview_shadow_cell_selected_address : R.drawable.bg_element_listview_shadow_cell);
            // The listener is replaced on every bind, so a reused cell reports the address now at
            // this position, and mListener is read at click time.
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onRemoveClick(address.addressId, address.isSelectedAddress);
                    }
                }
            });
        } catch (Exception e) {
            // A failure while binding leaves the view partly filled but still returns it, instead
            // of crashing the list.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Only stores the list and recomputes the selected index, with 0 for a null list; refreshing
     * the list view is left to the caller.
     */
    public void setData(List<OCCAddress> list) {
        mData = list;
        if (mData != null) {
            mSelectAddressIndex = mData.size();
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).isSelectedAddress) {
                    mSelectAddressIndex = i;
                }
            }
        } else {
            mSelectAddressIndex = 0;
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    private static class ViewHolder {
        public HKTVTextView titleText, personText, addressText;
        public HKTVButton removeButton;
        public View addressBlock;
    }

    public interface Listener {
        void onRemoveClick(String addressId, boolean isSelectedAddress);
    }

}
