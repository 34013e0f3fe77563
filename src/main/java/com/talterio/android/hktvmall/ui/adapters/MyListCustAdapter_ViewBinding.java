/*
 * Gives MyListCustAdapter its default thumbnail background color, resolved from the context's
 * resources when ButterKnife binds the adapter. unbind has nothing to release because only an int
 * is set.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.talterio.android.hktvmall.R;

public class MyListCustAdapter_ViewBinding implements Unbinder {
    @Deprecated
    public MyListCustAdapter_ViewBinding(MyListCustAdapter target, View source) {
        // The view-based constructor only forwards the view's context to the context-based one.
        this(target, source.getContext());
    }

    public MyListCustAdapter_ViewBinding(MyListCustAdapter target, Context context) {
        target.ivDefaultBackgroundColor = ContextCompat.getColor(context, R.color.shared_list_mylist_img_default_bg);
    }

    @Override
    public void unbind() {
    }
}
