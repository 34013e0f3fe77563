/*
 * Binds the loading row's holder to its layout: the constructor looks up the pbLoading view and
 * stores it in the holder's bp field, and unbind() later drops that reference, once only.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import resources.ViewIds;
import com.talterio.android.hktvmall.R;

public class MyListDetailAdapter$BottomViewHolder_ViewBinding implements Unbinder {
    private MyListDetailAdapter.BottomViewHolder target;

    public MyListDetailAdapter$BottomViewHolder_ViewBinding(MyListDetailAdapter.BottomViewHolder target, View view) {
        this.target = target;
        // Throws IllegalStateException naming field 'bp' if pbLoading is absent or is not a
        // ProgressBar.
        target.bp = Utils.findRequiredViewAsType(view, R.id.pbLoading, "field 'bp'", ProgressBar.class);
    }

    public void unbind() {
        MyListDetailAdapter.BottomViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.bp = null;
        }
    }
}
