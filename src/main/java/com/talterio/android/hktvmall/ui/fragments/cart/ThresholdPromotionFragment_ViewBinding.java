/*
 * Binds the views of a ThresholdPromotionFragment and clears them again. The constructor looks up
 * each required view by id in the inflated layout and writes it into the fragment's
 * package-visible annotated fields, failing if any view is missing. unbind drops the target and
 * nulls those same fields. It may be called once.
 */
package com.talterio.android.hktvmall.ui.fragments.cart;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

public class ThresholdPromotionFragment_ViewBinding implements Unbinder {
    private ThresholdPromotionFragment target;


    /**
     * Each lookup uses ButterKnife's required-view helpers, which throw IllegalStateException
     * naming the field when the id is missing or the view has the wrong type.
     */
    public ThresholdPromotionFragment_ViewBinding(ThresholdPromotionFragment target, View source) {
        this.target = target;

        target.mOverlayTitleBar = Utils.findRequiredView(source, R.id.rlTitlebar, "field 'mOverlayTitleBar'");
        target.mOverlayBackButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mOverlayBackButton'",
                OverlayBackButton.class);
        target.mOverlayCloseButton =
                Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'",
                        OverlayCloseButton.class);
        target.mOverlayTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mOverlayTitleTv'", HKTVTextView.class);
        target.mThresholdPv = Utils.findRequiredViewAsType(source, R.id.pvThresholdTotal, "field 'mThresholdPv'",
                PriceTextView.class);
        target.mThresholdPromoRv =
                Utils.findRequiredViewAsType(source, R.id.rvThresholdPromo, "field 'mThresholdPromoRv'", RecyclerView.class);
    }


    @Override
    public void unbind() {
        ThresholdPromotionFragment target = this.target;
        // A second unbind call throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field that was bound so the fragment no longer holds its old views.
        target.mOverlayTitleBar = null;
        target.mOverlayBackButton = null;
        target.mOverlayCloseButton = null;
        target.mOverlayTitleTv = null;
        target.mThresholdPv = null;
        target.mThresholdPromoRv = null;
    }
}
