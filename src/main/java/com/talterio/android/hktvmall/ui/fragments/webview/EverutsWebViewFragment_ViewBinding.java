/*
 * Binds the progress bar by id on top of the base binding and clears it in unbind before unbinding
 * the base; a second unbind throws IllegalStateException.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.view.View;

import com.talterio.android.hktvmall.R;

public class EverutsWebViewFragment_ViewBinding extends HKTVBaseWebViewFragment_ViewBinding {
    private EverutsWebViewFragment target;

    public EverutsWebViewFragment_ViewBinding(EverutsWebViewFragment target, View source) {
        super(target, source);

        this.target = target;

        target.progressBar = source.findViewById(R.id.progress_bar);
    }

    @Override
    public void unbind() {
        EverutsWebViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;

        super.unbind();
    }
}
