/*
 * Fills the header holder's tvItemAdd with the TextView whose id is tvMyListSharedListTitle, and
 * unbind() later releases it; construction must come first, and a second unbind() fails.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import resources.ViewIds;
import com.talterio.android.hktvmall.R;

public class MyListDetailAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private MyListDetailAdapter.HeaderViewHolder target;

    public MyListDetailAdapter$HeaderViewHolder_ViewBinding(MyListDetailAdapter.HeaderViewHolder target, View view) {
        this.target = target;
        target.tvItemAdd = Utils.findRequiredViewAsType(view, R.id.tvMyListSharedListTitle, "field 'tvItemAdd'", TextView.class);
    }

    public void unbind() {
        MyListDetailAdapter.HeaderViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any later unbind() hit the null check and throw.
            this.target = null;
            target.tvItemAdd = null;
        }
    }
}
