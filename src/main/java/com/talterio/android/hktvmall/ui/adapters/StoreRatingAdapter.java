/*
 * Lists store business types beneath a fixed header row. Row 0 shows a full five-point rating with
 * the general store-type description. Each later row n shows the tag and description of list entry
 * n - 1, so the row count is the list size plus one. A null list gives no rows at all, not even
 * the header.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ShopRateTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ShopRateView;

import java.util.List;

/**
 * Adapter for business type information
 */

public class StoreRatingAdapter extends RecyclerView.Adapter<StoreRatingAdapter.ViewHolder> {

    /**
     * The list is kept as passed and may be null, in which case the adapter shows nothing.
     */
    private final List<StoreTypes> mDeliveryLabels;

    public StoreRatingAdapter(List<StoreTypes> deliveryLabels) {
        mDeliveryLabels = deliveryLabels;
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_store_rating_cell;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // For a list of 3 entries, rows 0 to 3 exist and row 2 shows entry 1.
        if (position == 0) {
            // up to default business type information head
            holder.shopRateView.setVisibility(View.VISIBLE);
            holder.shopRateView.setPoint(5.0);
            holder.shopRateTagView.setVisibility(View.GONE);
            holder.tvRateDesc.setText(OCCSystemLocalization.STORE_TYPE_DESCRIPTION);
        } else {
            // The one-row shift skips the header. If the entry is null, the recycled views keep
            // whatever they showed before.
            StoreTypes item = getItem(position - 1);
            if (item != null) {
                holder.shopRateTagView.setVisibility(View.VISIBLE);
                holder.shopRateTagView.setupTag(item);
                holder.tvRateDesc.setText(mDeliveryLabels.get(position - 1).description);
                holder.shopRateView.setVisibility(View.GONE);
            }
        }
    }

    public StoreTypes getItem(int position) {
        // Returns null for a null list or an index past the end. onBindViewHolder passes position
        // - 1, which is at least 0 for every row after the header.
        if (mDeliveryLabels == null || position >= mDeliveryLabels.size()) {
            return null;
        } else {
            return mDeliveryLabels.get(position);
        }
    }

    @Override
    public int getItemCount() {
        if (mDeliveryLabels == null) {
            return 0;
        } else {
            // The extra row is the header drawn at position 0.
            return mDeliveryLabels.size() + 1;
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.srtvList)
        protected ShopRateTagView shopRateTagView;
        @BindView(R.id.srvList)
        protected ShopRateView shopRateView;
        @BindView(R.id.tvListDesc)
        protected TextView tvRateDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
