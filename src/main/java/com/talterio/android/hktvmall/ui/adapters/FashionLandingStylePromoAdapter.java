/*
 * Shows style promotions in a RecyclerView as image-only cells, loading each NameImageComponent
 * url through OCCUtils.getImageLink. setStylePromos copies the given list and refreshes the rows.
 * A tap on a cell sends the holder's adapter position to the registered listener, and the caller
 * can then use getItem to fetch the promotion.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.List;

public class FashionLandingStylePromoAdapter extends RecyclerView.Adapter {

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgSilde)
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rlLayout)
        protected void itemClick(View view) {
            // This is NO_POSITION (-1) if the holder was removed before the click was handled.
            int position = getAdapterPosition();

            if (mListener != null) {
                mListener.onItemClick(position, view);
            }
        }
    }

    private List<NameImageComponent> mStylePromos = new ArrayList<>();
    private RecyclerOnItemClickListener mListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.element_fashion_landing_style_promo_cell, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Casts to this adapter's ViewHolder, which is the only type onCreateViewHolder produces.
        onBindViewHolder((ViewHolder)holder, i);
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Only the image is bound; the promotion's name and link are not shown in the cell.
        final NameImageComponent promotion = mStylePromos.get(position);

        //set image
        String imageUrl = OCCUtils.getImageLink(promotion.url);

        HKTVImageUtils.loadImage(imageUrl, viewHolder.image,
                Integer.MIN_VALUE, R.drawable.ic_noimage, true);
    }

    public NameImageComponent getItem(int position) {
        // Throws IndexOutOfBoundsException when the position is outside the list.
        return mStylePromos.get(position);
    }

    @Override
    public int getItemCount() {
        return mStylePromos.size();
    }

    /**
     * A null argument clears the list. The adapter keeps its own copy, so later edits to the
     * caller's list have no effect.
     */
    public void setStylePromos(List<NameImageComponent> stylePromo) {
        mStylePromos.clear();
        if (stylePromo != null) {
            mStylePromos.addAll(stylePromo);
        }
        notifyDataSetChanged();
    }

    public void setListener(RecyclerOnItemClickListener listener) {
        this.mListener = listener;
    }
}
