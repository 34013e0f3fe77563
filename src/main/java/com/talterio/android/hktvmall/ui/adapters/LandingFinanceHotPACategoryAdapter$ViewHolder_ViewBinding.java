/*
 * Connects a LandingFinanceHotPACategoryAdapter.ViewHolder to its cell by looking up the title and
 * image views by id. It also sets a debounced click listener on rlHotPACategory that hands the
 * clicked view to hotPACategoryClicked. unbind may run once: it nulls the holder fields and
 * detaches the listener, and a repeated call throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingFinanceHotPACategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LandingFinanceHotPACategoryAdapter.ViewHolder target;
    private View rlHotPACategoryView;

    public LandingFinanceHotPACategoryAdapter$ViewHolder_ViewBinding(final LandingFinanceHotPACategoryAdapter.ViewHolder target, View source) {
        this.target = target;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitle'", HKTVTextView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'mImage'", ImageView.class);

        // The description names hotPACategoryClicked so a missing rlHotPACategory id reports which
        // method it was meant for.
        View view = Utils.findRequiredView(source, R.id.rlHotPACategory, "method 'hotPACategoryClicked'");
        this.rlHotPACategoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.hotPACategoryClicked(p0);
            }
        });
    }

    public void unbind() {
        LandingFinanceHotPACategoryAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a repeated unbind fail at the check above.
        this.target = null;
        target.mTitle = null;
        target.mImage = null;
        this.rlHotPACategoryView.setOnClickListener(null);
        this.rlHotPACategoryView = null;
    }
}
