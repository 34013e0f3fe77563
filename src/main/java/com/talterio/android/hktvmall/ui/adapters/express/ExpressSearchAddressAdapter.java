/*
 * Lists address search hits as rows with a location line and an area line in the app's current
 * language, and passes a tapped row's hit to the registered OnItemClickListener. setData replaces
 * the list and redraws. setListener can be called before or after the rows are built, because each
 * click reads mListener only when it happens. Any exception while a row is being filled is caught
 * and printed, so that row stays partly or fully blank.
 */
package com.talterio.android.hktvmall.ui.adapters.express;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talterio.android.hktvlib.bg.objects.algolia.express.ExpressHitsItem;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class ExpressSearchAddressAdapter extends BaseAdapter{

    private List<ExpressHitsItem> mData;
    private Context mContext;
    private OnItemClickListener mListener;

    public ExpressSearchAddressAdapter(Context context) {
        mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row without a ViewHolder tag is inflated again; the cast needs an Activity
        // context.
        if (convertView == null || convertView.getTag() == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_express_search_address_cell, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvLocation = (HKTVTextView) convertView.findViewById(R.id.tvLocation);
            viewHolder.tvArea = (HKTVTextView) convertView.findViewById(R.id.tvArea);
            convertView.setTag(viewHolder);
        }

        // Wrapping the item access and text setting means a null part of a hit blanks one row
        // instead of stopping the list.
        try{
            ExpressHitsItem item = mData.get(position);
            ViewHolder vh = (ViewHolder) convertView.getTag();
            // Both lines are cleared first because rows are reused; a failure further down then
            // leaves blanks instead of the previous hit's text.
            vh.tvLocation.setText("");
            vh.tvArea.setText("");

            // A new listener is set on each bind so a reused row reports its current hit; because
            // mListener is read at click time, a listener set later still works.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onItemClick(item);
                }
            });

            String address = "";
            String area = "";

            // Only English and TraditionalChinese set text. For any other language the texts are
            // left empty, but the click listener is still attached.
            switch (HKTVLib.getLanguage()){
                case English:
                    address = item.getEstateOrStreet()!=null ? item.getEstateOrStreet().getNameEn() : "";
                    // For street hits the number is appended with no separator, so "Main Road" and
                    // "12" give "Main Road12"; a null address type throws and leaves the location
                    // blank.
                    if(item.getAddressType().equalsIgnoreCase("street") && item.getStreetNumber() != null)
                        address = String.format("%s%s", address, item.getStreetNumber().getNameEn());
                    vh.tvLocation.setText(address);
                    // Only district is null-checked. A null area throws and is caught below, which
                    // leaves tvArea empty.
                    if (item.getDistrict() != null) {
                        // Joined as area, comma, space, district: area "A" and district "B" give
                        // "A, B".
                        area = String.format("%s, %s", item.getArea().getNameEn(), item.getDistrict().getNameEn());
                        vh.tvArea.setText(area);
                    }

                    break;

                case TraditionalChinese:
                    // Same steps as the English case, using the Chinese names.
                    address = item.getEstateOrStreet()!=null ? item.getEstateOrStreet().getNameZh() : "";
                    if(item.getAddressType().equalsIgnoreCase("street") && item.getStreetNumber() != null)
                        address = String.format("%s%s", address, item.getStreetNumber().getNameZh());
                    vh.tvLocation.setText(address);
                    if (item.getDistrict() != null) {
                        area = String.format("%s, %s", item.getArea().getNameZh(), item.getDistrict().getNameZh());
                        vh.tvArea.setText(area);
                    }

                    break;
            }

        }catch (Exception e){
            // Text set before the failure stays on screen, and the row is still returned.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Redraws with the new list; a null list gives zero rows.
     */
    public void setData(List<ExpressHitsItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public HKTVTextView tvLocation;
        public HKTVTextView tvArea;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives the hit behind the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(ExpressHitsItem item);
    }
}
