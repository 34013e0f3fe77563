/*
 * Supplies brand-image rows to an AdapterView. Each row loads an image from the component's URL
 * and shows a divider that is hidden on the last row. Rows are reused through a holder kept in the
 * view's tag. setData only stores the list reference, so the widget picks up the data on its next
 * refresh. The context must be an Activity, because getView inflates rows with its layout
 * inflater.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.List;

public class FashionLandingFamousBrandAdapter extends BaseAdapter {
    private List<ImageComponent> mData;
    private Context mContext;

    public FashionLandingFamousBrandAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ImageComponent getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    private static class ViewHolder {
        public ImageView image;
        public View divider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a holder tag is inflated afresh rather than cast.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // This cast is outside the try block, so a non-Activity context throws
            // ClassCastException here.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout
                    .element_fashionlanding_famousbrand_listview_cell, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image = convertView.findViewById(R.id.ivImage);
            viewHolder.divider = convertView.findViewById(R.id.vDivider);
            convertView.setTag(viewHolder);
        }

        // Errors from the lookup or the image load are printed and ignored, so a bad entry does
        // not stop the list from drawing.
        try {
            ImageComponent component = mData.get(position);
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(component.url), viewHolder.image,
                    Integer.MIN_VALUE, R.drawable.ic_noimage, true);
            // Example: with 4 items, only position 3 hides its divider.
            boolean lastItem = position == mData.size() - 1;
            viewHolder.divider.setVisibility(lastItem ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public void setData(List<ImageComponent> data) {
        // Keeps the caller's list itself, so later edits to it show on the next getView.
        this.mData = data;
    }
}
