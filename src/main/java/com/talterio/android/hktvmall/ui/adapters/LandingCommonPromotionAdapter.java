/*
 * Shows NameImageComponent promotions as cells with an image and the promotion name, and reports
 * taps as a click-through URL plus position. getView inflates a cell once and caches its views in
 * a ViewHolder tag. Each bind reloads the image only when its URL differs from the one stored in
 * the image view's tag, reapplies the fixed ratio, sets the title and replaces the row's click
 * listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class LandingCommonPromotionAdapter extends BaseAdapter {
    /**
     * Ratio of 4 to 3, about 1.333, applied to the image view on every bind.
     */
    private static final float PROMOTION_RATIO = 4f/3f;

    private List<NameImageComponent> mData;
    private Context mContext;
    private Listener mListener;

    /**
     * Gets the item's click-through URL rather than the component itself.
     */
    public interface Listener {
        void onClick(String url, int pos);
    }

    private static class ViewHolder {
        public View layout;
        public AspectRatioWidthImageView image;
        public HKTVTextView title;
    }

    /**
     * The context must be an Activity, because getView casts it to inflate cells.
     */
    public LandingCommonPromotionAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<NameImageComponent> data) {
        mData = data;
    }


    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int pos) {
        return mData == null ? null : mData.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int pos, View v, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view without a tag gets a fresh cell instead of a failed cast.
        if (v == null || v.getTag() == null) {
            v = ((Activity) mContext).getLayoutInflater().inflate(
                    R.layout.element_fashioncategorylanding_promotion_listview_cell,
                    parent, false);

            viewHolder = new ViewHolder();
            viewHolder.layout = v.findViewById(R.id.llLayout);
            viewHolder.image = (AspectRatioWidthImageView)v.findViewById(R.id.ivImage);
            viewHolder.title = (HKTVTextView)v.findViewById(R.id.tvTitle);

            v.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        // A null list, a null item or a null URL from getImageLink throws here, is printed, and
        // leaves the cell partly bound.
        try {
            final NameImageComponent data = mData.get(pos);

            String imageUrlToLoad = OCCUtils.getImageLink(data.url);

            // Skips the load when this view already holds the same URL, so scrolling back does not
            // fetch the image again.
            if (viewHolder.image.getTag() == null ||
                    !imageUrlToLoad.equals(viewHolder.image.getTag())) {
                viewHolder.image.setTag(imageUrlToLoad);
                HKTVImageUtils.loadImage(imageUrlToLoad, viewHolder.image);
            }

            viewHolder.image.setAspectRatio(PROMOTION_RATIO);
            viewHolder.title.setText(data.name);

            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        // clickThroughUrl is read through ImageComponent when tapped, from the
                        // item captured at bind time.
                        mListener.onClick(((ImageComponent)data).clickThroughUrl, pos);
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return v;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
