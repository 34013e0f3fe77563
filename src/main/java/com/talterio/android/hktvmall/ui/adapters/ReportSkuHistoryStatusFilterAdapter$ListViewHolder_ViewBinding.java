/*
 * Binds ReportSkuHistoryStatusFilterAdapter.ListViewHolder to its single filter TextView. The
 * constructor stores the view in mTvFilter and sends debounced taps to the holder's onFitlerClick.
 * unbind clears the field and the listener and throws if called a second time.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuHistoryStatusFilterAdapter$ListViewHolder_ViewBinding implements Unbinder {
    private ReportSkuHistoryStatusFilterAdapter.ListViewHolder target;

    private View viewTvFilterText;

    public ReportSkuHistoryStatusFilterAdapter$ListViewHolder_ViewBinding(
            final ReportSkuHistoryStatusFilterAdapter.ListViewHolder target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the click method, because a missing
        // tvFilterText breaks both bindings.
        view =  Utils.findRequiredView(source, R.id.tvFilterText, "field 'mTvFilter' and method 'onFitlerClick'");
        target.mTvFilter = Utils.castView(view, R.id.tvFilterText, "field 'mTvFilter'", TextView.class);
        viewTvFilterText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFitlerClick();
            }
        });
    }

    @Override
    public void unbind() {
        ReportSkuHistoryStatusFilterAdapter.ListViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvFilter = null;

        viewTvFilterText.setOnClickListener(null);
        viewTvFilterText = null;
    }
}
