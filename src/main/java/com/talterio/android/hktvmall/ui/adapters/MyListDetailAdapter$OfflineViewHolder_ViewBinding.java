/*
 * Looks up the offline row's title TextView, id tvSharedListOfflineTitle, into the holder's
 * tvTitle on construction and clears it on unbind(); each instance supports a single unbind().
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import resources.ViewIds;
import com.talterio.android.hktvmall.R;

public class MyListDetailAdapter$OfflineViewHolder_ViewBinding implements Unbinder {
    private MyListDetailAdapter.OfflineViewHolder target;

    public MyListDetailAdapter$OfflineViewHolder_ViewBinding(MyListDetailAdapter.OfflineViewHolder target, View view) {
        this.target = target;
        // A missing view, or one that is not a TextView, fails here with IllegalStateException, so
        // the layout must contain this id.
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvSharedListOfflineTitle, "field 'tvTitle'", TextView.class);
    }

    public void unbind() {
        MyListDetailAdapter.OfflineViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvTitle = null;
        }
    }
}
