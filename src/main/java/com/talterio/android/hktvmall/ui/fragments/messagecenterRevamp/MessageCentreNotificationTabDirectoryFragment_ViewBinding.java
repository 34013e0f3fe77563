/*
 * ButterKnife binding for the tab directory fragment: the constructor fills its pager, tabs,
 * loading, empty and banner views from the inflated layout and sends clicks on the main layout to
 * emptyClick. unbind clears every field and removes that click listener, and it can run only once,
 * after which the binding holds no references.
 */
package com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.talterio.android.hktvmall.R;

public class MessageCentreNotificationTabDirectoryFragment_ViewBinding implements Unbinder {
    private MessageCentreNotificationTabDirectoryFragment target;

    /**
     * Kept so that unbind can detach the click listener after the target's own rlMain field has
     * been cleared.
     */
    private View rlMainView;

    public MessageCentreNotificationTabDirectoryFragment_ViewBinding(final MessageCentreNotificationTabDirectoryFragment target, View source) {
        this.target = target;
        target.vpMessageCenter = Utils.findRequiredViewAsType(source, R.id.vpMessageCenterRevamp, "field 'vpMessageCenter'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.rlMain, "field 'rlMain' and method 'emptyClick'");
        target.rlMain = Utils.castView(view, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
        rlMainView = view;
        // The debouncing listener drops clicks that come too close after a previous one, so a
        // quick double tap calls emptyClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.emptyClick();
            }
        });
        target.mLoadingPB = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'mLoadingPB'", ProgressBar.class);
        target.llNormalView = Utils.findRequiredViewAsType(source, R.id.llNormalView, "field 'llNormalView'", LinearLayout.class);
        target.ivMabsBanner = Utils.findRequiredViewAsType(source, R.id.ivMabsBanner, "field 'ivMabsBanner'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        MessageCentreNotificationTabDirectoryFragment target = this.target;
        // A second unbind throws because target is null after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpMessageCenter = null;
        target.tabLayout = null;
        target.llEmpty = null;
        target.rlMain = null;
        target.mLoadingPB = null;
        target.llNormalView = null;
        target.ivMabsBanner = null;

        // The listener is removed last, using the saved view rather than the target field, which
        // has already been set to null above.
        rlMainView.setOnClickListener(null);
        rlMainView = null;
    }
}
