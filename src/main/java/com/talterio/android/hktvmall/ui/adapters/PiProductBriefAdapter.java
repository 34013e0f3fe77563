/*
 * Shows a horizontal row of recommended products, each with an image, a brand-and-name line and a
 * price, using one cell layout chosen at construction. setProductData copies the caller's list
 * into the adapter's own list, stores the list name and redraws the whole row. Each cell's click
 * handler is attached once, when the holder is created. At click time it reads the holder's
 * current position, the list and the list name, so a listener set after data arrives still works.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of PI recommendations on the product page (same shop, viewed together, bought together, you may
 * also like): image, name and price of each product, in the cell size the row asks for. A tap reports the
 * row's list name, the position and the product.
 */
public class PiProductBriefAdapter extends RecyclerView.Adapter<PiProductBriefAdapter.ViewHolder> {

    /**
     * BIG and GRID each pick their own cell layout, and any other value falls to the small cell in
     * layoutId.
     */
    public enum PiProductBriefViewType {
        BIG, GRID, SMALL
    }

    public interface OnItemClickListener {
        void onItemClick(String listName, int position, PiProduct product);
    }

    private final Context mContext;
    private final PiProductBriefViewType mViewType;
    /**
     * Owned by the adapter and only ever cleared and refilled, so the same list object lives as
     * long as the adapter.
     */
    private final List<PiProduct> mProducts = new ArrayList<>();
    private String mListName = "";
    private OnItemClickListener mOnItemClickListener;

    public PiProductBriefAdapter(Context context, PiProductBriefViewType viewType) {
        mContext = context;
        mViewType = viewType;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Shows products under listName; true when there is any product to show. */
    public boolean setProductData(String listName, List<PiProduct> products) {
        // The name is replaced even when products is null, so later clicks report the new name.
        mListName = listName;
        // A null or empty input leaves the row empty and makes the method return false; for
        // example, three products give true.
        mProducts.clear();
        if (products != null) {
            mProducts.addAll(products);
        }
        notifyDataSetChanged();
        return !mProducts.isEmpty();
    }

    /**
     * Returns the live backing list, not a copy; edits made through it reach the screen only after
     * a notify call.
     */
    public List<PiProduct> getProductData() {
        return mProducts;
    }

    private int layoutId() {
        switch (mViewType) {
            case BIG:
                return R.layout.element_pi_product_brief_big_cell;
            case GRID:
                return R.layout.element_pi_product_brief_grid_cell;
            default:
                return R.layout.element_pi_product_brief_small_cell;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with false gives the cell the parent's layout params without attaching
        // it, since RecyclerView attaches it.
        View view = LayoutInflater.from(mContext).inflate(layoutId(), parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Set once per holder rather than per bind; the position is read when the tap happens, so
        // a recycled holder reports its current item.
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            // NO_POSITION comes back while the item is removed or a data change waits for layout,
            // and the guard keeps mProducts.get away from -1.
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(mListName, position, mProducts.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PiProduct product = mProducts.get(position);
        // The raw link goes through OCCUtils.getImageLink before loading; the product code is
        // passed along with it.
        String imageLink = OCCUtils.getImageLink(product.getImageLink());
        HKTVImageUtils.loadImageForSkuThumbnail(product.getCode(), imageLink, holder.image);
        // An empty brand shows only the name, otherwise "brand - name".
        String name = StringUtils.getValue(product.getBrandName()).equals("") ? StringUtils.getValue(product.getName())
                : String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName()));
        holder.name.setText(name);
        if (product.getOccProductPrice() != null) {
            PriceUtils.display(mContext, product.getOccProductPrice(), holder.firstPrice, holder.secondPrice, holder.vipPriceTag);
        } else {
            // Set to GONE explicitly because a recycled holder may still show the previous
            // product's price views; GONE also collapses their space.
            holder.firstPrice.setVisibility(View.GONE);
            holder.secondPrice.setVisibility(View.GONE);
            holder.vipPriceTag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    /**
     * Looks the five views up once per cell, so binding does no tree searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;
        final TextView name;
        final PriceTextView firstPrice;
        final PriceTextView secondPrice;
        final TextView vipPriceTag;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivPiProductImage);
            name = itemView.findViewById(R.id.tvPiProductName);
            firstPrice = itemView.findViewById(R.id.tvPiProductFirstPrice);
            secondPrice = itemView.findViewById(R.id.tvPiProductSecondPrice);
            vipPriceTag = itemView.findViewById(R.id.tvPiProductVipPriceTag);
        }
    }
}
