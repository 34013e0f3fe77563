/*
 * Binds the fragment's progress bar view when constructed and clears it again on unbind,
 * delegating the remaining fields to the base binding. A second unbind throws because the target
 * is nulled.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.view.View;

import com.talterio.android.hktvmall.R;

public class ThankfulGame2023WebViewFragment_ViewBinding extends HKTVBaseWebViewFragment_ViewBinding {
    private ThankfulGame2023WebViewFragment target;

    public ThankfulGame2023WebViewFragment_ViewBinding(ThankfulGame2023WebViewFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mGameProgressBar = source.findViewById(R.id.progress_bar);
    }

    @Override
    public void unbind() {
        ThankfulGame2023WebViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGameProgressBar = null;

        super.unbind();
    }
}
