/*
 * ButterKnife binding for the other-tabs fragment: the constructor assigns the message list,
 * message box and empty views from the inflated layout, and unbind sets them back to null.
 */
package com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class MessageCentreNotificationOtherTabsFragment_ViewBinding implements Unbinder {
    private MessageCentreNotificationOtherTabsFragment target;

    public MessageCentreNotificationOtherTabsFragment_ViewBinding(MessageCentreNotificationOtherTabsFragment target, View source) {
        this.target = target;

        // The required lookups throw when an id is missing from the layout, so a layout without
        // these views fails at bind time.
        target.rvMessageList = Utils.findRequiredViewAsType(source, R.id.rvMessageList, "field 'rvMessageList'", RecyclerView.class);
        target.llMessageBox = Utils.findRequiredView(source, R.id.llMessageBox, "field 'llMessageBox'");
        target.llEmpty = Utils.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    }

    @Override
    public void unbind() {
        MessageCentreNotificationOtherTabsFragment target = this.target;
        // A second unbind throws because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMessageList = null;
        target.llMessageBox = null;
        target.llEmpty = null;
    }
}
