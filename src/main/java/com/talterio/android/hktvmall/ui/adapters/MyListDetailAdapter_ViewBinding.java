/*
 * Binds a colour resource rather than views: either constructor resolves R.color.white into the
 * adapter's colorWhite, and unbind() has nothing to release.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.talterio.android.hktvmall.R;

import androidx.core.content.ContextCompat;

public class MyListDetailAdapter_ViewBinding implements Unbinder {
    @Deprecated
    public MyListDetailAdapter_ViewBinding(MyListDetailAdapter target, View source) {
        // The deprecated path needs the View only for its Context.
        this(target, source.getContext());
    }

    public MyListDetailAdapter_ViewBinding(MyListDetailAdapter target, Context context) {
        target.colorWhite = ContextCompat.getColor(context, R.color.white);
    }

    public void unbind() {
    }
}
