/*
 * Feeds an Android list with one product per row. Each cell shows the product thumbnail and a
 * brand-and-name title, and a tap reports the product and its list index to the optional Listener.
 * Views are cached in a ViewHolder stored as the cell tag. setData keeps the caller's list as
 * given, without copying it or notifying the list.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class FashionCategoryTopProductAdapter extends BaseAdapter {
    public interface Listener {
        void onProductClick(OCCProduct product, int position);
    }

    /**
     * Caches the cell's views so that recycled cells skip findViewById.
     */
    private static class ViewHolder {
        public View layout;
        public ImageView image;
        public HKTVTextView title;
    }

    private Context mContext;
    private List<OCCProduct> mData;
    private Listener mListener;

    public FashionCategoryTopProductAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // One row per product; a null list gives 0.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list but does no range check of its own.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder holder;

        // Inflates when there is no cell to recycle or the recycled one has no holder tag. The
        // cast requires mContext to be an Activity.
        if (view == null || view.getTag() == null) {
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_fashionlanding_common_promotion_listview_cell,
                    parent, false);

            holder = new ViewHolder();
            holder.layout = view.findViewById(R.id.llLayout);
            holder.image = (ImageView) view.findViewById(R.id.ivImage);
            holder.title = (HKTVTextView) view.findViewById(R.id.tvTitle);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Any failure during binding is printed, and the partly bound view is still returned.
        try {
            final OCCProduct product = mData.get(position);

            String link = OCCUtils.getImageLink(product.getDefaultProductImage());
            // The tag holds the last requested link, so the image is reloaded only when the
            // product's image link changes.
            if (holder.image.getTag() == null
                    || !link.equals(holder.image.getTag())) {
                holder.image.setTag(link);
                HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), link,
                        holder.image, 500);
            }
            String title = null;
            // With an empty brand the title is the name alone; otherwise it is "Brand - Name".
            if (StringUtils.getValue(product.getBrandName()).equals("")) {
                title = StringUtils.getValue(product.getName());
            } else {
                title = String.format("%s - %s", StringUtils.getValue(product.getBrandName()),
                        StringUtils.getValue(product.getName()));
            }
            holder.title.setText(title);

            // 點擊商品
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onProductClick(product, position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    public void setData(List<OCCProduct> values) {
        // Stores the caller's list itself, so later changes to it show up in the rows once the
        // list is redrawn. A null list gives zero rows.
        mData = values;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
