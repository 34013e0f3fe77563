/*
 * Binds a MnmPromotionViewHolder's view fields to views found under a source view, and sends taps
 * on the more view to the holder's mnmPromoMore method. The constructor must run before unbind.
 * The target field also acts as the bound flag, so unbind clears it first and a second unbind
 * throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class MacauLandingRecyclerAdapter$MnmPromotionViewHolder_ViewBinding implements Unbinder {
    private MacauLandingRecyclerAdapter.MnmPromotionViewHolder target;
    private View viewMore;

    public MacauLandingRecyclerAdapter$MnmPromotionViewHolder_ViewBinding(final MacauLandingRecyclerAdapter.MnmPromotionViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another class makes construction fail
        // instead of leaving the field null.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
        target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
        target.mnmRv = Utils.findRequiredViewAsType(source, R.id.rvMixAndMatch, "field 'mnmRv'", RecyclerView.class);

        View dMore = Utils.findRequiredView(source, R.id.llMore, "method 'mnmPromoMore'");
        this.viewMore = dMore;
        // The debouncing listener drops taps that arrive too soon after a handled one, so
        // mnmPromoMore is not run twice for a quick double tap.
        dMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mnmPromoMore();
            }
        });
    }

    @Override
    public void unbind() {
        MacauLandingRecyclerAdapter.MnmPromotionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means any later unbind call fails the check above.
        this.target = null;

        target.titleTv = null;
        target.descriptionTv = null;
        target.mnmRv = null;

        // Removing the listener drops the anonymous listener's reference to the holder along with
        // the view.
        this.viewMore.setOnClickListener(null);
        this.viewMore = null;
    }
}
