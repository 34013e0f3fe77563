/*
 * ButterKnife binding for the revamped message centre directory fragment: the constructor assigns
 * its non-swipe pager, normal view and three navigation layouts from the inflated layout, and
 * unbind sets all of them back to null.
 */
package com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.NonSwipeViewPager;

public class MessageCentreRevampV2DirectoryFragment_ViewBinding implements Unbinder {
    private MessageCentreRevampV2DirectoryFragment target;

    public MessageCentreRevampV2DirectoryFragment_ViewBinding(MessageCentreRevampV2DirectoryFragment target, View source) {
        this.target = target;

        // Each required lookup throws when its id is missing, or, for typed lookups, when the view
        // is of another class.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NonSwipeViewPager.class);
        target.normalView = Utils.findRequiredView(source, R.id.llNormal, "field 'normalView'");
        target.nav1 = Utils.findRequiredViewAsType(source, R.id.clNavigation1, "field 'nav1'", ConstraintLayout.class);
        target.nav2 = Utils.findRequiredViewAsType(source, R.id.clNavigation2, "field 'nav2'", ConstraintLayout.class);
        target.nav3 = Utils.findRequiredViewAsType(source, R.id.clNavigation3, "field 'nav3'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        MessageCentreRevampV2DirectoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any second unbind call fail on the check above instead of
        // touching the fragment again.
        this.target = null;

        target.mViewPager = null;
        target.normalView = null;
        target.nav1 = null;
        target.nav2 = null;
        target.nav3 = null;
    }
}
