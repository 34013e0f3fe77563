/*
 * Fills the view fields of a common promotion row holder from the row's root view and sends taps
 * on the "more" area to the holder's skuPromoMore method. Create one instance per holder. unbind
 * clears every field this instance set, removes the click listener, and may run only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import resources.ViewIds;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class MotherLandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding implements Unbinder {
    private MotherLandingRecyclerAdapter.CommonPromotionViewHolder target;
    /**
     * Kept only so unbind can remove the click listener it carries.
     */
    private View viewMore;

    public MotherLandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding(final MotherLandingRecyclerAdapter.CommonPromotionViewHolder target, View source) {
        this.target = target;
        // If the id is missing from source or has the wrong view type, this throws
        // IllegalStateException, so a mismatched layout fails at bind time.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
        target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
        target.productRv = Utils.findRequiredViewAsType(source, R.id.rvSku, "field 'productRv'", RecyclerView.class);
        target.mIvMabsRefIdTag = Utils.findRequiredViewAsType(source, R.id.ivMabsRefIdTag, "field 'mIvMabsRefIdTag'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.llMore, "method 'skuPromoMore'");
        this.viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.skuPromoMore();
            }
        });
    }

    public void unbind() {
        var target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.titleTv = null;
        target.descriptionTv = null;
        target.productRv = null;
        target.mIvMabsRefIdTag = null;
        // Clearing the listener drops the holder that the anonymous listener captured.
        this.viewMore.setOnClickListener((View.OnClickListener) null);
        this.viewMore = null;
    }
}
