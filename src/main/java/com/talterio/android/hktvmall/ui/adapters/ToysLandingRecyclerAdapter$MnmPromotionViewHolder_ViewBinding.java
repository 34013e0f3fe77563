/*
 * Binds the title, description and mnmRv list views of a promotion row into its holder and routes
 * debounced clicks on llMore to mnmPromoMore. unbind clears these fields and the listener, and it
 * may be called only once per binding.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ToysLandingRecyclerAdapter$MnmPromotionViewHolder_ViewBinding implements Unbinder {

    private ToysLandingRecyclerAdapter.MnmPromotionViewHolder target;

    /**
     * Held only so unbind can remove the listener from this exact view.
     */
    private View viewLlMore;

    public ToysLandingRecyclerAdapter$MnmPromotionViewHolder_ViewBinding(final ToysLandingRecyclerAdapter.MnmPromotionViewHolder target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
        target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
        target.mnmRv = Utils.findRequiredViewAsType(source, R.id.rvMixAndMatch, "field 'mnmRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.llMore, "method 'mnmPromoMore'");
        viewLlMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mnmPromoMore();
            }
        });
    }

    @Override
    public void unbind() {
        ToysLandingRecyclerAdapter.MnmPromotionViewHolder target = this.target;
        // A null target means unbind already ran, so a second call fails rather than silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.descriptionTv = null;
        target.mnmRv = null;

        // Clears the listener, which holds the holder passed to the constructor, so the view no
        // longer references it.
        viewLlMore.setOnClickListener(null);
        viewLlMore = null;
    }
}
