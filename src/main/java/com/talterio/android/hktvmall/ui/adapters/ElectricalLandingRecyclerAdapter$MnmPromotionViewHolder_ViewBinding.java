/*
 * Binds an MnmPromotionViewHolder: the title, the description and the rvMixAndMatch list go into
 * the holder's fields, and taps on llMore call mnmPromoMore. unbind may run once; it empties the
 * fields and removes the listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ElectricalLandingRecyclerAdapter$MnmPromotionViewHolder_ViewBinding implements Unbinder {
	private ElectricalLandingRecyclerAdapter.MnmPromotionViewHolder target;

	/**
	 * Kept only so unbind can take the listener off this view; the anonymous listener captures
	 * target, so leaving it attached would keep the holder reachable from the view.
	 */
	private View moreView;

	public ElectricalLandingRecyclerAdapter$MnmPromotionViewHolder_ViewBinding(final ElectricalLandingRecyclerAdapter.MnmPromotionViewHolder target, View source) {
		this.target = target;

		target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
		target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
		target.mnmRv = Utils.findRequiredViewAsType(source, R.id.rvMixAndMatch, "field 'mnmRv'", RecyclerView.class);
		moreView = Utils.findRequiredView(source, R.id.llMore, "method 'mnmPromoMore'");
		// The debouncing listener ignores taps that land before its posted reset runs, then
		// forwards the accepted tap through doClick.
		moreView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.mnmPromoMore();
			}
		});
	}

	@Override
	public void unbind() {
		ElectricalLandingRecyclerAdapter.MnmPromotionViewHolder target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleTv = null;
		target.descriptionTv = null;
		target.mnmRv = null;

		moreView.setOnClickListener(null);
		moreView = null;
	}
}
