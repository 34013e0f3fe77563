/*
 * Fills the title, description and mix-and-match list fields of a promotion row holder from the
 * row's root view and routes "more" taps to the holder's mnmPromoMore method. The lookups use the
 * same ids as the common promotion binding except the list id. unbind reverses everything and must
 * not be called twice.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import resources.ViewIds;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class MotherLandingRecyclerAdapter$MnmPromotionViewHolder_ViewBinding implements Unbinder {
    private MotherLandingRecyclerAdapter.MnmPromotionViewHolder target;
    private View viewMore;

    public MotherLandingRecyclerAdapter$MnmPromotionViewHolder_ViewBinding(final MotherLandingRecyclerAdapter.MnmPromotionViewHolder target, View source) {
        this.target = target;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
        target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
        target.mnmRv = Utils.findRequiredViewAsType(source, R.id.rvMixAndMatch, "field 'mnmRv'", RecyclerView.class);
        // The "more" view is stored only as a click target, not in a holder field, so unbind must
        // clear it through viewMore.
        View view = Utils.findRequiredView(source, R.id.llMore, "method 'mnmPromoMore'");
        this.viewMore = view;
        // The debouncing listener suppresses rapid repeat taps, so a burst of taps gives one
        // mnmPromoMore call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mnmPromoMore();
            }
        });
    }

    public void unbind() {
        var target = this.target;
        // Any later unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.titleTv = null;
        target.descriptionTv = null;
        target.mnmRv = null;
        this.viewMore.setOnClickListener((View.OnClickListener) null);
        this.viewMore = null;
    }
}
