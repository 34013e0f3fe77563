/*
 * Connects MechanicBannerView to its inflated layout by assigning ivBanner and routing taps on it
 * to bannerOnClick through a debouncing listener. unbind releases the view reference and the
 * listener, and may be called only once.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class MechanicBannerView_ViewBinding implements Unbinder {
    private MechanicBannerView target;

    private View ivBannerView;

    /**
     * Uses the view itself as the root to search for child ids.
     */
    public MechanicBannerView_ViewBinding(MechanicBannerView target) {
        this(target, target);
    }

    public MechanicBannerView_ViewBinding(final MechanicBannerView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivBanner, "field 'ivBanner' and method 'bannerOnClick'");
        target.ivBanner = Utils.castView(view, R.id.ivBanner, "field 'ivBanner'", SimpleDraweeView.class);
        this.ivBannerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bannerOnClick();
            }
        });
    }

    @Override
    public void unbind() {
        MechanicBannerView target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBanner = null;

        // Removing the listener stops the image view from holding a reference to the target.
        this.ivBannerView.setOnClickListener(null);
        this.ivBannerView = null;
    }
}
