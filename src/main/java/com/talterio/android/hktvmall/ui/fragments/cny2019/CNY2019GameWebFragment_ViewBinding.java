/*
 * Wires three views from a game web fragment's layout into its fields, on top of the views the
 * parent binding handles, and clears them again on unbind. The constructor runs on the inflated
 * layout, and unbind may run only once per binding.
 */
package com.talterio.android.hktvmall.ui.fragments.cny2019;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.webview.HKTVBaseWebViewFragment_ViewBinding;

public class CNY2019GameWebFragment_ViewBinding extends HKTVBaseWebViewFragment_ViewBinding {

    private CNY2019GameWebFragment target;

    public CNY2019GameWebFragment_ViewBinding(CNY2019GameWebFragment target, View source) {
        super(target, source);
        this.target = target;
        target.mToolbarLayout = Utils.findRequiredView(source, R.id.ll_tool_bar, "field 'mToolbarLayout'");
        target.mTitleBarLayout = Utils.findRequiredView(source, R.id.layout_title_bar, "field 'mTitleBarLayout'");
        target.mProgressBarIv = Utils.findRequiredViewAsType(source, R.id.iv_progress_bar, "field 'mProgressBarIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        CNY2019GameWebFragment target = this.target;
        // The stored target doubles as a once-only flag: a second unbind finds it null and throws
        // instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbarLayout = null;
        target.mTitleBarLayout = null;
        target.mProgressBarIv = null;
        super.unbind();
    }
}
