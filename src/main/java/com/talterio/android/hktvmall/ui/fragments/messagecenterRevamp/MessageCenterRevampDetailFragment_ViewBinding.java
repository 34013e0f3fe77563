/*
 * Fills the fragment's list and empty-state view fields from an inflated view by resource id,
 * failing if either view is missing; unbind clears them again.
 */
package com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class MessageCenterRevampDetailFragment_ViewBinding implements Unbinder {
    private MessageCenterRevampDetailFragment target;

    public MessageCenterRevampDetailFragment_ViewBinding(MessageCenterRevampDetailFragment target, View source) {
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.rvMessageCenterRevampDetail, "field 'rv'", RecyclerView.class);
        target.llemptyView = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llemptyView'", LinearLayout.class);

    }

    public void unbind() {
        MessageCenterRevampDetailFragment target = this.target;
        // Unbinding twice is an error: target is cleared here, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.llemptyView = null;

    }
}
