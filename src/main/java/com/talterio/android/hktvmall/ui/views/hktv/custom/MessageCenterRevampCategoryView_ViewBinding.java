/*
 * Assigns the tab's text view and splitter from the source view. It resolves the default tab
 * colour from resources through ContextCompat, using the source view's context. unbind clears the
 * two view fields once and throws if repeated.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

import androidx.core.content.ContextCompat;

public class MessageCenterRevampCategoryView_ViewBinding implements Unbinder {
    private MessageCenterRevampCategoryView target;

    public MessageCenterRevampCategoryView_ViewBinding(MessageCenterRevampCategoryView target) {
        this(target, target);
    }

    public MessageCenterRevampCategoryView_ViewBinding(MessageCenterRevampCategoryView target, View source) {
        this.target = target;

        target.tvDisplayText = Utils.findRequiredViewAsType(source, R.id.tvNavigationText, "field 'tvDisplayText'", TextView.class);
        target.vSplitter = Utils.findRequiredView(source, R.id.vNavigationSplitter, "field 'vSplitter'");
        // The colour is an int copied at bind time, so unbind has nothing to clear for it.
        Context context = source.getContext();
        target.tabDefaultColor = ContextCompat.getColor(context, R.color.message_center_revamp_tab_default_color);
    }

    @Override
    public void unbind() {
        MessageCenterRevampCategoryView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDisplayText = null;
        target.vSplitter = null;
    }
}
