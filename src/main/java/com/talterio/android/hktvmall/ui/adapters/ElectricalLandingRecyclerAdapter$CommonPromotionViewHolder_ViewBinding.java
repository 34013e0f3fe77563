/*
 * Looks up the views of a CommonPromotionViewHolder in its item layout, stores them in the
 * holder's fields and makes taps on the llMore view call skuPromoMore. unbind undoes this once: it
 * empties those fields and detaches the listener, and a second call throws.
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

public class ElectricalLandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which is how a repeated unbind call is detected and rejected.
	 */
	private ElectricalLandingRecyclerAdapter.CommonPromotionViewHolder target;

	private View moreView;

	public ElectricalLandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding(final ElectricalLandingRecyclerAdapter.CommonPromotionViewHolder target, View source) {
		this.target = target;

		// Each lookup throws IllegalStateException naming the quoted field when source has no view
		// with that id or the view is of another class, so a layout change shows up as a failure
		// at bind time.
		target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
		target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
		target.productRv = Utils.findRequiredViewAsType(source, R.id.rvSku, "field 'productRv'", RecyclerView.class);
		target.mIvMabsRefIdTag = Utils.findRequiredViewAsType(source, R.id.ivMabsRefIdTag, "field 'mIvMabsRefIdTag'", ImageView.class);
		moreView = Utils.findRequiredView(source, R.id.llMore, "method 'skuPromoMore'");
		moreView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.skuPromoMore();
			}
		});
	}

	@Override
	public void unbind() {
		ElectricalLandingRecyclerAdapter.CommonPromotionViewHolder target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleTv = null;
		target.descriptionTv = null;
		target.productRv = null;
		target.mIvMabsRefIdTag = null;

		moreView.setOnClickListener(null);
		moreView = null;
	}
}
