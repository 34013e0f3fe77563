/*
 * Shows brand logos in a `RecyclerView`, capped at 50 cells, with an ad badge on brands that carry
 * a non-empty `MabsRefId`. Each holder gets the click listeners at creation time and forwards taps
 * with the adapter position. The listener is either an `AdapterView` item listener or a brand
 * listener, depending on which constructor was used. `setCategoryBrandItems` copies the given
 * brands into the adapter's own list and refreshes every cell.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCBrand;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryBrandAdapter extends RecyclerView.Adapter<CategoryBrandAdapter.ViewHolder> {

    private static final String TAG = "CategoryBrandAdapter";

    private List<OCCBrand> mCategoryBrandItems;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private OnBrandClickListener mOnBrandClickListener;
    /**
     * Caps the cell count: `getItemCount` takes the smaller of the list size and this value, so
     * extra brands are stored but never bound.
     */
    private final int MAX_BRAND_SIZE = 50;

    public static interface OnBrandClickListener {
        void onBrandClick(OCCBrand item, int position);
    }

    /**
     * Starts with an empty list so the backing list is never null; both public constructors chain
     * through here before setting their listener.
     */
    protected CategoryBrandAdapter() {
        mCategoryBrandItems = new ArrayList<OCCBrand>();
    }

    public CategoryBrandAdapter(AdapterView.OnItemClickListener onItemClickListener) {
        this();
        mOnItemClickListener = onItemClickListener;
    }

    public CategoryBrandAdapter(OnBrandClickListener onBrandClickListener) {
        this();
        mOnBrandClickListener = onBrandClickListener;
    }

    /**
     * No bounds check; callers pass positions below `getItemCount`.
     */
    public OCCBrand getItem(int position) {
        return mCategoryBrandItems.get(position);
    }

    @Override
    public int getItemCount() {
        // Example: 70 brands give 50 cells; 12 brands give 12.
        return mCategoryBrandItems == null ? 0 : Math.min(mCategoryBrandItems.size(), MAX_BRAND_SIZE);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        OCCBrand item = getItem(position);
        // The bound brand is stored on the holder so its click handler reports the item currently
        // shown.
        viewHolder.categoryBrandItem = item;
        HKTVImageUtils.loadImage(OCCUtils.getImageLink(item.getImageUrl()), viewHolder.hotBrandImageView);
        // The badge is set visible or gone on every bind, because holders are recycled between
        // brands.
        if(item.getMabsRefId() != null && !TextUtils.isEmpty(item.getMabsRefId())){
            viewHolder.ivAdIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ivAdIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public CategoryBrandAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.element_category_hot_brand_cell, parent, false);
        return new ViewHolder(view, mOnItemClickListener, mOnBrandClickListener);
    }

    public void setCategoryBrandItems(List<OCCBrand> categoryBrandItems) {

        // Clearing and then copying keeps the adapter's own list independent of the caller's; a
        // null argument leaves it empty.
        mCategoryBrandItems.clear();
        if (categoryBrandItems != null)
            mCategoryBrandItems.addAll(categoryBrandItems);

        notifyDataSetChanged();
    }


    protected static class ViewHolder extends RecyclerView.ViewHolder {
        OCCBrand categoryBrandItem;
        ImageView hotBrandImageView;
        ImageView ivAdIcon;
        private AdapterView.OnItemClickListener mOnItemClickListener;
        private OnBrandClickListener mOnBrandClickListener;

        public ViewHolder(View view, AdapterView.OnItemClickListener onItemClickListener, OnBrandClickListener onBrandClickListener) {
            super(view);

            mOnItemClickListener = onItemClickListener;
            mOnBrandClickListener = onBrandClickListener;

            hotBrandImageView = (ImageView) view.findViewById(R.id.ivHotBrandIcon);
            ivAdIcon = (ImageView) view.findViewById(R.id.ivAdIcon);

            // Set once per holder; it reads `categoryBrandItem` at click time, so it follows
            // whatever was bound last.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Passes null as the parent because a `RecyclerView` is not an `AdapterView`;
                    // `getItemId` gives `RecyclerView.NO_ID` here since this adapter does not
                    // supply stable ids.
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(null, view, getAdapterPosition(), getItemId());
                    // Both listeners are invoked if both are non-null, though each public
                    // constructor sets only one.
                    if (mOnBrandClickListener != null)
                        mOnBrandClickListener.onBrandClick(categoryBrandItem, getAdapterPosition());
                }
            });
        }
    }
}
