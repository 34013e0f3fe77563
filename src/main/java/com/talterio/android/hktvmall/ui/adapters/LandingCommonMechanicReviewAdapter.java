/*
 * Feeds an AdapterView with cells that each show one ImageComponent's image and, when present, its
 * title. getView inflates a cell once and caches its child views in a ViewHolder kept as the
 * view's tag. On every call it binds the item at the position: it loads the image URL from
 * OCCUtils.getImageLink, shows or hides the title, removes the divider on the last row, and sends
 * taps on the row layout to the OnItemClickListener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.List;

public class LandingCommonMechanicReviewAdapter extends BaseAdapter {
    public interface OnItemClickListener {
        void onBrandClick(int position, ImageComponent imageComponent);
    }

    private List<ImageComponent> mData;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private String mColorCode;

    public void setData(List<ImageComponent> data) {
        mData = data;
    }

    public void setData(List<ImageComponent> data, String colorCode) {
        mData = data;
        mColorCode = colorCode;
    }

    /**
     * The context must be an Activity, because getView casts it to get a layout inflater.
     */
    public LandingCommonMechanicReviewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ImageComponent getItem(int pos) {
        return mData == null ? null : mData.get(pos);
    }

    public List<ImageComponent> getData() {
        return mData;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int pos, View v, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view without a tag gets a fresh cell instead of being cast to a ViewHolder.
        if (v == null || v.getTag() == null) {
            v = ((Activity) mContext).getLayoutInflater().inflate(
                    R.layout.element_supermarket_landing_mechanic_review_listview_cell,
                    parent, false);

            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView)v.findViewById(R.id.ivImage);
            viewHolder.divider = v.findViewById(R.id.vDivider);
            viewHolder.title = (TextView)v.findViewById(R.id.vTitle);
            viewHolder.layout = (LinearLayout) v.findViewById(R.id.llLayout);
            // Only fresh cells pass through here; the divider is set again below on every bind,
            // which covers a recycled cell reused at another position.
            if (pos == getCount() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            }
            else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
            v.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        // Any failure while binding, such as a null list or item, is printed, and the cell is
        // returned with whatever was bound before it.
        try {
            final ImageComponent data = mData.get(pos);
            String imageUrlToLoad = OCCUtils.getImageLink(data.url);
            HKTVImageUtils.loadImage(imageUrlToLoad, viewHolder.image, Integer.MIN_VALUE, R.drawable.ic_noimage, true);

            // A new listener is attached on every bind, so a recycled row reports its current
            // position and item; the listener field is read at tap time.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onBrandClick(pos, data);
                    }
                }
            });

            // Null and empty titles are both hidden, and INVISIBLE keeps the title's space in the
            // layout.
            if (data.title!=null && !TextUtils.isEmpty(data.title)) {
                viewHolder.title.setText(data.title);
                viewHolder.title.setVisibility(View.VISIBLE);
            }else {
                viewHolder.title.setVisibility(View.INVISIBLE);
            }
            // True only for the last row, which then drops its divider: with three items, position
            // 2 gets GONE and positions 0 and 1 get VISIBLE.
            boolean showDivider = pos == mData.size() - 1 ;
            viewHolder.divider.setVisibility(showDivider ? View.GONE : View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return v;
    }

    private static class ViewHolder {
        public ImageView image;
        public View divider;
        public TextView title;
        public LinearLayout  layout;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }
}
