/*
 * Wires the out-of-stock row's holder to its layout: the constructor resolves seven views by id
 * inside the row view, including a Fresco SimpleDraweeView, and writes each into a holder field.
 * unbind() nulls the same seven fields so the holder no longer references the row's views.
 * Construction must come before unbind(), which works once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import resources.ViewIds;
import com.talterio.android.hktvmall.R;

public class MyListDetailAdapter$OOSViewHolder_ViewBinding implements Unbinder {
    private MyListDetailAdapter.OOSViewHolder target;

    public MyListDetailAdapter$OOSViewHolder_ViewBinding(MyListDetailAdapter.OOSViewHolder target, View view) {
        this.target = target;
        // Every lookup is required: the first id that is missing from the row view, or that maps
        // to a view of another class, throws IllegalStateException and leaves the later fields
        // unset.
        target.rlOOS = Utils.findRequiredViewAsType(view, R.id.rlMyLIstDetailOOS, "field 'rlOOS'", RelativeLayout.class);
        target.sdv = Utils.findRequiredViewAsType(view, R.id.sdvMyListCellOOS, "field 'sdv'", SimpleDraweeView.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvMyListCellOOSTitle, "field 'tvTitle'", TextView.class);
        target.tvQTY = Utils.findRequiredViewAsType(view, R.id.tvMyListCellOOSQTY, "field 'tvQTY'", TextView.class);
        target.ivBottomLine = Utils.findRequiredViewAsType(view, R.id.ivMyListOOSCellBottomLine, "field 'ivBottomLine'", ImageView.class);
        target.llRedLabel = Utils.findRequiredViewAsType(view, R.id.llMyListCellOOS, "field 'llRedLabel'", LinearLayout.class);
        target.tvEmptyRedBar = Utils.findRequiredViewAsType(view, R.id.tvEmptyRedBar, "field 'tvEmptyRedBar'", TextView.class);
    }

    public void unbind() {
        MyListDetailAdapter.OOSViewHolder target = this.target;
        // target is null only after an earlier unbind(), so a repeat call throws instead of
        // silently succeeding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rlOOS = null;
            target.sdv = null;
            target.tvTitle = null;
            target.tvQTY = null;
            target.ivBottomLine = null;
            target.llRedLabel = null;
            target.tvEmptyRedBar = null;
        }
    }
}
