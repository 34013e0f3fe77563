/*
 * Fills a ListView-style widget with NameImageComponent promotions, each shown as an image with a
 * title. getView either inflates a new cell or reuses a recycled one, using a ViewHolder stored in
 * the cell's tag. An image is reloaded only when its link changes. A tap on the cell passes the
 * promotion's clickThroughUrl to the registered Listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class FashionLandingPromotionAdapter extends BaseAdapter {

    /**
     * Must be an Activity, because getView casts it to get the layout inflater.
     */
    private Context mContext;
    /**
     * This is the caller's list, not a copy, and it may be null.
     */
    private List<NameImageComponent> mData;
    private Listener mListener;


    public interface Listener {
        void onPromotionClick(String linkUrl, String eventName);
    }

    public FashionLandingPromotionAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public NameImageComponent getItem(int position) {
        // Returns null for a position past the end or when no data is set.
        if (mData == null || mData.size() <= position) return null;
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        //Reuse view if possible
        if (convertView == null || convertView.getTag() == null) {
            // The cast throws ClassCastException if the context passed in was not an Activity.
            view = ((Activity) mContext).
                    getLayoutInflater().
                    inflate(R.layout.element_fashionlanding_common_promotion_listview_cell, parent, false);

            holder = new ViewHolder();
            holder.layout = view.findViewById(R.id.llLayout);
            holder.image = (ImageView) view.findViewById(R.id.ivImage);
            holder.title = (HKTVTextView) view.findViewById(R.id.tvTitle);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding, such as a null mData, is printed, and the view is returned
        // partly filled.
        try {
            final NameImageComponent promotion = mData.get(position);

            String imageLink = OCCUtils.getImageLink(promotion.url);
            // The image view's tag records the last link loaded into it, which is separate from
            // the cell's tag that holds the holder. A recycled cell that already shows this link
            // is not reloaded.
            if (holder.image.getTag() ==  null || !imageLink.equals(holder.image.getTag())) {
                holder.image.setTag(imageLink);
                HKTVImageUtils.loadImage(imageLink, holder.image, 500);
            }
            holder.title.setText(promotion.name);


            // A new listener is set on every bind so that it refers to this row's promotion and
            // not the recycled cell's previous one.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.onPromotionClick(promotion.clickThroughUrl, promotion.clickThroughUrl);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }



    public void setData(List<NameImageComponent> promotionList) {
        // Keeps the reference without notifying the adapter, so the list shows the new data only
        // after a data-changed notification.
        mData = promotionList;
    }

    public void setListener(Listener listener){
        mListener = listener;
    }

    private static class ViewHolder {

        public ImageView image;
        public HKTVTextView title;
        public View layout;
    }
}
