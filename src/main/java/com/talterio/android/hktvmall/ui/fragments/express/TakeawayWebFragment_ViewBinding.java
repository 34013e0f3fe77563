/*
 * Binds TakeawayWebFragment's icon, title and title bar views on top of the bindings made by
 * HKTVBaseWebViewFragment_ViewBinding, and releases both sets on unbind.
 */
package com.talterio.android.hktvmall.ui.fragments.express;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.webview.HKTVBaseWebViewFragment_ViewBinding;

public class TakeawayWebFragment_ViewBinding extends HKTVBaseWebViewFragment_ViewBinding {
    private TakeawayWebFragment target;

    public TakeawayWebFragment_ViewBinding(TakeawayWebFragment target, View view) {
        // The parent binder runs first, so the layout needs the parent's IDs as well as ibImage,
        // tvTitle and rlTitlebar.
        super(target, view);

        this.target = target;

        target.mTakeawayIcon = Utils.findRequiredViewAsType(view, R.id.ibImage, "field 'mTakeawayIcon'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'mTitle'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(view, R.id.rlTitlebar, "field 'mTitleBar'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        TakeawayWebFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTakeawayIcon = null;
        target.mTitle = null;
        target.mTitleBar = null;
        // Parent fields are cleared after this class's own, and the null check above makes a
        // repeated call throw before reaching here.
        super.unbind();
    }
}
