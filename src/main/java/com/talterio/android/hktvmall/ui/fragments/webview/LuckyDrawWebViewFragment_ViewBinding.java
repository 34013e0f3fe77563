/*
 * Wires the lucky draw fragment's progress bar on top of the base web view bindings, and clears it
 * on unbind before the base class clears its own.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.view.View;

import com.talterio.android.hktvmall.R;

public class LuckyDrawWebViewFragment_ViewBinding extends HKTVBaseWebViewFragment_ViewBinding {
    private LuckyDrawWebViewFragment target;

    public LuckyDrawWebViewFragment_ViewBinding(LuckyDrawWebViewFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mGameProgressBar = source.findViewById(R.id.progress_bar);
    }

    @Override
    public void unbind() {
        LuckyDrawWebViewFragment target = this.target;
        // Since target is nulled just below, a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGameProgressBar = null;

        super.unbind();
    }
}
