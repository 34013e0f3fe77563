/*
 * Wires a promotion row's child views into its holder. The constructor finds each required view
 * under source by id, assigns it to the matching holder field, and sets a debounced click listener
 * on the llMore view that calls skuPromoMore. unbind undoes this exactly once, nulling those
 * fields and removing the listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ToysLandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding implements Unbinder {

    private ToysLandingRecyclerAdapter.CommonPromotionViewHolder target;

    private View viewLlMore;

    /**
     * Each lookup throws IllegalStateException naming the field if source lacks the id or the view
     * has another class, so a layout mismatch fails at bind time.
     */
    public ToysLandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding(final ToysLandingRecyclerAdapter.CommonPromotionViewHolder target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
        target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
        target.productRv = Utils.findRequiredViewAsType(source, R.id.rvSku, "field 'productRv'", RecyclerView.class);
        target.mIvMabsRefIdTag = Utils.findRequiredViewAsType(source, R.id.ivMabsRefIdTag, "field 'mIvMabsRefIdTag'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.llMore, "method 'skuPromoMore'");
        viewLlMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.skuPromoMore();
            }
        });
    }

    @Override
    public void unbind() {
        ToysLandingRecyclerAdapter.CommonPromotionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.descriptionTv = null;
        target.productRv = null;
        target.mIvMabsRefIdTag = null;

        // The listener captured the holder, so removing it stops the view from keeping the holder
        // reachable after unbind.
        viewLlMore.setOnClickListener(null);
        viewLlMore = null;
    }
}
