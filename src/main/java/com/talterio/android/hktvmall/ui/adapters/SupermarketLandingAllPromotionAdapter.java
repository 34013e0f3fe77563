/*
 * Feeds a ListView with supermarket feature promotions, each row showing a promotion image and
 * name. setData stores the caller's list without redrawing, so the owner has to call
 * notifyDataSetChanged. getView reuses tagged rows through the ViewHolder pattern and wires each
 * row's tap to the Listener, passing the promotion's name and click-through url.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketLanding;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class SupermarketLandingAllPromotionAdapter extends BaseAdapter {
    /**
     * getView casts this to Activity to reach its layout inflater, so the adapter must be built
     * with an Activity context.
     */
    private Context mContext;
    private Listener mListener;
    private List<SupermarketLanding.FeaturePromotion> mData;

    public SupermarketLandingAllPromotionAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<SupermarketLanding.FeaturePromotion> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row that carries no holder tag is treated as new and inflated again.
        if (convertView == null || convertView.getTag() == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_supermarket_landing_allpromotion_listview_cell, parent, false);
            holder = new ViewHolder();
            holder.layout = convertView.findViewById(R.id.llLayout);
            holder.image = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.title = (HKTVTextView) convertView.findViewById(R.id.tvTitle);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any failure while binding, such as a null list or an index past its end, is printed, and
        // the row is returned with whatever it already showed.
        try {
            final SupermarketLanding.FeaturePromotion promotion = mData.get(pos);
            String imageLink = OCCUtils.getImageLink(promotion.url);
            // The link is stored on the ImageView, so a recycled row showing the same promotion
            // skips reloading its image.
            if (holder.image.getTag() == null || !imageLink.equals(holder.image.getTag())) {
                holder.image.setTag(imageLink);
                HKTVImageUtils.loadImage(imageLink, holder.image, 500);
            }
            holder.title.setText(promotion.name);
            // The listener captures this row's promotion and reads mListener only when tapped, so
            // a listener set after binding still receives the click.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onPromotionClick(promotion.name, promotion.clickThroughUrl);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private static class ViewHolder {
        public View layout;
        public ImageView image;
        public HKTVTextView title;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onPromotionClick(String promotionName, String webUrl);
    }
}
