/*
 * Binds the fragment's main list and back-to-top text view, wiring the back-to-top click to the
 * fragment, and undoes both on a single unbind call.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;

public class SaleLandingV2Fragment_ViewBinding implements Unbinder {
    private SaleLandingV2Fragment target;
    private View viewBackToTop;

    /**
     * Both ids must exist under source with matching types or the lookup throws.
     */
    public SaleLandingV2Fragment_ViewBinding(final SaleLandingV2Fragment target, View source) {
        this.target = target;

        View view;
        target.mMainRv = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'mMainRv'", LandingRecyclerView.class);
        // One lookup supplies both the mBackToTop field and the click target.
        view = Utils.findRequiredView(source, R.id.tvBackToTop, "field 'mBackToTop' and method 'backToTop'");
        target.mBackToTop = Utils.castView(view, R.id.tvBackToTop, "field 'mBackToTop'", HKTVTextView.class);
        viewBackToTop = view;
        // Rapid repeat taps are debounced into one backToTop call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backToTop();
            }
        });
    }

    @Override
    public void unbind() {
        SaleLandingV2Fragment target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMainRv = null;
        target.mBackToTop = null;

        // Detached so the captured fragment is not kept alive by the view.
        viewBackToTop.setOnClickListener(null);
        viewBackToTop = null;
    }
}
