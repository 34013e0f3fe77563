/*
 * Binds the four text views of one history list row onto the list holder's fields by resource id,
 * and unbind nulls them again. unbind throws IllegalStateException on a second call.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReferralDomesticHelperAdapter$ListViewHolder_ViewBinding implements Unbinder {
    private ReferralDomesticHelperAdapter.ListViewHolder target;

    /**
     * A missing id or wrong view type in source makes Butterknife throw IllegalStateException
     * quoting the field string.
     */
    public ReferralDomesticHelperAdapter$ListViewHolder_ViewBinding(ReferralDomesticHelperAdapter.ListViewHolder target, View source) {
        this.target = target;

        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
        target.tvUsageDisplayMsg = Utils.findRequiredViewAsType(source, R.id.tvUsageDisplayMsg, "field 'tvUsageDisplayMsg'", TextView.class);
        target.tvAsignFormat = Utils.findRequiredViewAsType(source, R.id.tvAsignFormat, "field 'tvAsignFormat'", TextView.class);
        target.tvLineFormat = Utils.findRequiredViewAsType(source, R.id.tvLineFormat, "field 'tvLineFormat'", TextView.class);
    }

    @Override
    public void unbind() {
        ReferralDomesticHelperAdapter.ListViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any repeated unbind call fail at the check above.
        this.target = null;

        target.tvDateTime = null;
        target.tvUsageDisplayMsg = null;
        target.tvAsignFormat = null;
        target.tvLineFormat = null;
    }
}
