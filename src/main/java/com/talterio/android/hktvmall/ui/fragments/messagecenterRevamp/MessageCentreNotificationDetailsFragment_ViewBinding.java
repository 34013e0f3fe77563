/*
 * Looks up the notification list fragment's RecyclerView and its normal and empty container views
 * by id, and stores them in the fragment's fields. unbind nulls those fields and clears its
 * target, so a second call throws. The fragment's showEmptyMessageUI and showNonEmptyUI
 * dereference these fields, so they must not run after unbind.
 */
package com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class MessageCentreNotificationDetailsFragment_ViewBinding implements Unbinder {
    private MessageCentreNotificationDetailsFragment target;

    public MessageCentreNotificationDetailsFragment_ViewBinding(MessageCentreNotificationDetailsFragment target, View source) {
        this.target = target;

        target.rvMessageList = Utils.findRequiredViewAsType(source, R.id.rvMessageList, "field 'rvMessageList'", RecyclerView.class);
        // The two containers are bound as plain Views, because the fragment only toggles their
        // visibility.
        target.normalView = Utils.findRequiredView(source, R.id.llNormal, "field 'normalView'");
        target.emptyView = Utils.findRequiredView(source, R.id.llEmpty, "field 'emptyView'");
    }

    @Override
    public void unbind() {
        MessageCentreNotificationDetailsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvMessageList = null;
        target.normalView = null;
        target.emptyView = null;
    }
}
