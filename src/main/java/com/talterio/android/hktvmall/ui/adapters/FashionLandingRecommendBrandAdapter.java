/*
 * Shows recommended brand images in a RecyclerView. Each row loads its brand image, shows an ad
 * tag when the brand has a non-empty mMabsRefId, and hides its divider on the last row. setBrands
 * copies the given list and redraws. A tap on a brand image gives the row's adapter position to
 * the registered listener.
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
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.brandlist.LandingBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.List;

public class FashionLandingRecommendBrandAdapter extends LandingBrandAdapter<FashionLandingRecommendBrandAdapter.ViewHolder> {

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivImage)
        public ImageView image;
        @BindView(R.id.vDivider)
        public View divider;
        @BindView(R.id.ivAdTag)
        public ImageView adTag;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.ivImage)
        protected void clickImage(View view) {
            // The position is RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
            if (mListener != null) {
                mListener.onItemClick(getAdapterPosition(), view);
            }
        }
    }

    private List<ImageComponent> mBrands = new ArrayList<>();
    /**
     * Read by ViewHolder.clickImage; a null value means clicks do nothing.
     */
    private RecyclerOnItemClickListener mListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.element_fashionlanding_famousbrand_listview_cell, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // Errors while binding are printed rather than thrown, so a failing row keeps whatever a
        // recycled holder last showed.
        try {
            final ImageComponent brand = mBrands.get(position);

            //set image
            String imageUrl = OCCUtils.getImageLink(brand.url);

            HKTVImageUtils.loadImage(imageUrl, viewHolder.image,
                    Integer.MIN_VALUE, R.drawable.ic_noimage, true);

            //MABS icon
            if(!StringUtils.isNullOrEmpty(brand.mMabsRefId)){
                // Visibility is set in both branches because a recycled holder may still show the
                // tag from an earlier brand.
                viewHolder.adTag.setVisibility(View.VISIBLE);
            }else{
                viewHolder.adTag.setVisibility(View.GONE);
            }

            //Set divider
            boolean isLast = position == mBrands.size() - 1;
            // With five brands, only position 4 hides its divider.
            viewHolder.divider.setVisibility(isLast ? View.GONE : View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ImageComponent getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return mBrands.get(position);
    }

    @Override
    public int getItemCount() {
        return mBrands.size();
    }

    /**
     * Copies the given list, or empties the list on null, and then redraws all rows.
     */
    public void setBrands(List<ImageComponent> brands) {
        mBrands.clear();
        if (brands != null) {
            mBrands.addAll(brands);
        }
        notifyDataSetChanged();
    }

    public void setListener(RecyclerOnItemClickListener listener){
        mListener = listener;
    }
}
