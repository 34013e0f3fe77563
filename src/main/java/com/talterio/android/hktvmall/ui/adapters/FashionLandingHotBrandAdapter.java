/*
 * Shows brand images in a RecyclerView. A row shows an ad marker when its brand has a non-empty
 * mMabsRefId, and a divider that is hidden on the last row. setBrands copies the given list into
 * the adapter's own list and rebinds all rows; getItem and getItemCount read that list. Taps on an
 * image are passed, with the holder's adapter position, to the listener set through setListener.
 * Rows use the same cell layout as FashionLandingFamousBrandAdapter.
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

public class FashionLandingHotBrandAdapter extends LandingBrandAdapter<FashionLandingHotBrandAdapter
        .ViewHolder> {
    private RecyclerOnItemClickListener mListener;
    private List<ImageComponent> mBrands = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R
                        .layout.element_fashionlanding_famousbrand_listview_cell,
                parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ImageComponent imageComponent;
        // Exceptions from the lookup, URL building, image loading or the views are printed and
        // ignored, so one bad entry does not stop binding; the row may then keep parts of its
        // previous content.
        try {
            imageComponent = mBrands.get(position);
            String url = OCCUtils.getImageLink(imageComponent.url);
            HKTVImageUtils.loadImage(url, holder.image, Integer.MIN_VALUE, R.drawable
                    .ic_noimage, true);
            // Example: a null or "" mMabsRefId hides the tag, and any other value shows it.
            if (!StringUtils.isNullOrEmpty(imageComponent.mMabsRefId)) {
                holder.adTag.setVisibility(View.VISIBLE);
            } else {
                holder.adTag.setVisibility(View.GONE);
            }

            // Example: with 3 brands, only row 2 hides its divider.
            boolean lastItem = position == mBrands.size() - 1;
            holder.divider.setVisibility(lastItem ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ImageComponent getItem(int position) {
        return mBrands.get(position);
    }

    @Override
    public int getItemCount() {
        return mBrands.size();
    }

    /**
     * The old contents are cleared first, so a null argument leaves the adapter empty.
     */
    public void setBrands(List<ImageComponent> brands) {
        this.mBrands.clear();
        if (brands != null) {
            this.mBrands.addAll(brands);
        }
        notifyDataSetChanged();
    }

    public void setListener(RecyclerOnItemClickListener listener) {
        this.mListener = listener;
    }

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
            if (FashionLandingHotBrandAdapter.this.mListener != null) {
                FashionLandingHotBrandAdapter.this.mListener.onItemClick(getAdapterPosition(),
                        view);
            }
        }
    }
}
