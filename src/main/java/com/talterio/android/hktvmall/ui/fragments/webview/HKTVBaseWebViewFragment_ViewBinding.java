/*
 * Binds the fragment's views and overlay click handlers from an inflated layout and clears them
 * again in unbind, in the style of ButterKnife generated code. The constructor fills the
 * fragment's fields and remembers which optional overlay buttons it wired. Unbind reverses exactly
 * that work and may run only once per binding.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class HKTVBaseWebViewFragment_ViewBinding implements Unbinder {
    private HKTVBaseWebViewFragment target;

    /**
     * Kept only when the layout had this button, so unbind knows which listener to remove; stays
     * null otherwise.
     */
    private View overlayBackButtonView;

    private View overlayCloseButtonView;

    public HKTVBaseWebViewFragment_ViewBinding(final HKTVBaseWebViewFragment target, View source) {
        this.target = target;

        // Required views throw at bind time if the layout lacks the id or the view has another
        // type, so these two fields are non-null after construction.
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTV'", HKTVTextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.wvAccount, "field 'mWebView'", HKTVWebView.class);
        View view;
        view = source.findViewById(R.id.btnOverlayClose);
        // The close button is optional: the field becomes null when the layout has no such id, and
        // then no listener is attached.
        target.mOverlayCloseButton = Utils.findOptionalViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
        if (view != null) {
            overlayCloseButtonView = view;
            // The debouncing listener drops rapid repeat clicks before it calls closeOverlay on
            // the fragment.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.closeOverlay();
                }
            });
        }
        view = source.findViewById(R.id.btnOverlayBack);
        target.mOverlayBackButton = Utils.findOptionalViewAsType(source, R.id.btnOverlayBack, "field 'mOverlayBackButton'", OverlayBackButton.class);
        if (view != null) {
            overlayBackButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.backOverlay();
                }
            });
        }
    }

    @Override
    public void unbind() {
        HKTVBaseWebViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind fail with the exception above instead of
        // nulling the fields twice.
        this.target = null;

        target.mTitleTV = null;
        target.mWebView = null;
        target.mOverlayCloseButton = null;
        target.mOverlayBackButton = null;

        if (overlayCloseButtonView != null) {
            overlayCloseButtonView.setOnClickListener(null);
            overlayCloseButtonView = null;
        }
        if (overlayBackButtonView != null) {
            overlayBackButtonView.setOnClickListener(null);
            overlayBackButtonView = null;
        }
    }
}
