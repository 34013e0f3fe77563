/*
 * Shows at most 32 hot PA category tiles from a list of FinanceLanding.HotPACategory. Each tile
 * shows its title and an image loaded through OCCUtils.getImageLink; whichever of the two is empty
 * is made invisible. setData replaces the list, and a tap on a tile's rlHotPACategory forwards its
 * adapter position and the tapped view to the RecyclerOnItemClickListener set by setListener.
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
import com.talterio.android.hktvlib.bg.objects.occ.FinanceLanding;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class LandingFinanceHotPACategoryAdapter extends RecyclerView.Adapter<LandingFinanceHotPACategoryAdapter.ViewHolder> {
    private static final int MAX_PA_CATEGORY_DISPLAY = 32;
    private List<FinanceLanding.HotPACategory> mData = new ArrayList<>();
    private RecyclerOnItemClickListener mListener;

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        FinanceLanding.HotPACategory category = getItem(position);
        // Emptiness is checked up front; the text and image are still set, but an empty field's
        // view becomes INVISIBLE, which keeps its space in the layout.
        boolean isTitleEmpty = StringUtils.isNullOrEmpty(category.title);
        boolean isImageUrlEmpty = StringUtils.isNullOrEmpty(category.url);

        viewHolder.mTitle.setText(category.title);
        // There is no tag check here, so every bind reloads the image, even for a recycled view
        // showing the same URL.
        HKTVImageUtils.loadImage(OCCUtils.getImageLink(category.url), viewHolder.mImage);

        viewHolder.mTitle.setVisibility(isTitleEmpty ? View.INVISIBLE : View.VISIBLE);
        viewHolder.mImage.setVisibility(isImageUrlEmpty ? View.INVISIBLE : View.VISIBLE);
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    public FinanceLanding.HotPACategory getItem(int position) {
        // Unlike the count method, this has no bounds or null check; an out-of-range position
        // throws as List.get does.
        return this.mData.get(position);
    }

    public int getItemCount() {
        // A null list counts as zero items; e.g. 40 categories show only the first 32.
        return Math.min(this.mData == null ? 0 : this.mData.size(), 32);
    }

    public int getItemViewType(int position) {
        return R.layout.element_finance_landing_hot_pa_category_cell;
    }

    public void setData(List<FinanceLanding.HotPACategory> data) {
        this.mData = data;
    }

    public void setListener(RecyclerOnItemClickListener listener) {
        this.mListener = listener;
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        ImageView mImage;
        @BindView(R.id.tvTitle)
        HKTVTextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rlHotPACategory)
        protected void hotPACategoryClicked(View view) {
            if (LandingFinanceHotPACategoryAdapter.this.mListener != null) {
                // getAdapterPosition can be -1 while the item is changing, so the listener must
                // cope with that position.
                LandingFinanceHotPACategoryAdapter.this.mListener.onItemClick(getAdapterPosition(), view);
            }
        }
    }
}
