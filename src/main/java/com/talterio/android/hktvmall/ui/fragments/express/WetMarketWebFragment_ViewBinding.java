/*
 * Binds WetMarketWebFragment's title bar, second close button and block image after the four views
 * bound by ExpressCheckoutWebFragment_ViewBinding, and releases all seven on unbind.
 */
package com.talterio.android.hktvmall.ui.fragments.express;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class WetMarketWebFragment_ViewBinding extends ExpressCheckoutWebFragment_ViewBinding {
    private WetMarketWebFragment target;

    public WetMarketWebFragment_ViewBinding(WetMarketWebFragment target, View source) {
        super(target, source);

        this.target = target;

        // Because the parent binder has already looked up btnOverlayClose, the layout must hold
        // both btnOverlayClose and btnOverlayCloseNew.
        target.rlTitlebar = Utils.findRequiredViewAsType(source, R.id.rlTitlebar, "field 'rlTitlebar'", RelativeLayout.class);
        target.btnOverlayCloseNew = Utils.findRequiredViewAsType(source, R.id.btnOverlayCloseNew, "field 'btnOverlayCloseNew'", OverlayCloseButton.class);
        target.ivBlockView = Utils.findRequiredViewAsType(source, R.id.ivBlockView, "field 'ivBlockView'", ImageView.class);
    }

    @Override
    public void unbind() {
        WetMarketWebFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlTitlebar = null;
        target.btnOverlayCloseNew = null;
        target.ivBlockView = null;
        // Own references are dropped first, then the parent clears its four.
        super.unbind();
    }
}
