/*
 * Binds and releases the footer row's views for ButterKnife: the constructor finds four required
 * views by id under the row's root view and stores them in the holder's fields, and unbind sets
 * them back to null.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReferralDomesticHelperAdapter$FooterViewHolder_ViewBinding implements Unbinder {
    private ReferralDomesticHelperAdapter.FooterViewHolder target;

    /**
     * Each lookup casts the found view to the given type. The quoted field text names the field in
     * the error raised when a required id is missing.
     */
    public ReferralDomesticHelperAdapter$FooterViewHolder_ViewBinding(ReferralDomesticHelperAdapter.FooterViewHolder target, View source) {
        this.target = target;

        target.mButtonsLayout = Utils.findRequiredViewAsType(source, R.id.llShareButtons, "field 'mButtonsLayout'", LinearLayout.class);
        target.tvShowMore = Utils.findRequiredViewAsType(source, R.id.tvShowMore, "field 'tvShowMore'", TextView.class);
        target.tvEmptyListText = Utils.findRequiredViewAsType(source, R.id.tvEmptyListText, "field 'tvEmptyListText'", TextView.class);
        target.tvDescription2 = Utils.findRequiredViewAsType(source, R.id.tvDescription2, "field 'tvDescription2'", TextView.class);
    }

    @Override
    public void unbind() {
        ReferralDomesticHelperAdapter.FooterViewHolder target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButtonsLayout = null;
        target.tvShowMore = null;
        target.tvEmptyListText = null;
        target.tvDescription2 = null;
    }
}
