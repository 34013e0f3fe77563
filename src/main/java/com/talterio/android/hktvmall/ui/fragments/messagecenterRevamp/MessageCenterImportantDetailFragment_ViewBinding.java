/*
 * Binds the close button, the two layout containers and the two height dimensions onto the
 * fragment, after the parent binding has handled the inherited fields. unbind reverses this work
 * and then hands over to the parent. A second call to unbind throws.
 */
package com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class MessageCenterImportantDetailFragment_ViewBinding extends MessageCenterRevampDetailFragment_ViewBinding {
    private MessageCenterImportantDetailFragment target;

    private View btnOverlayClose;

    public MessageCenterImportantDetailFragment_ViewBinding(MessageCenterImportantDetailFragment target, View source) {
        super (target, source);
        this.target = target;

        // Both views are required; a layout without them fails the bind.
        target.rlImportant = Utils.findRequiredViewAsType(source, R.id.rlImportantContainer, "field 'rlImportant'", RelativeLayout.class);
        target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlTitlebar, "field 'rlTitleBar'", RelativeLayout.class);

        View view;
        // Throws if the layout has no close button. The debouncing listener drops repeat clicks
        // that arrive in quick succession.
        view = Utils.findRequiredView(source, R.id.btnOverlayClose, "method 'btnOverlayCloseOnClick'");
        btnOverlayClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnOverlayCloseOnClick();
            }
        });

        Context context = source.getContext();
        Resources resources = context.getResources();
        // Reads the dimensions as float pixel values, which setupMarginTop later adds together and
        // rounds.
        target.navigationHeight = resources.getDimension(R.dimen.message_center_revamp_navigation_height);
        target.contentMenuBarHeight = resources.getDimension(R.dimen.element_contentmenu_menubar_height);
    }

    @Override
    public void unbind() {
        MessageCenterImportantDetailFragment target = this.target;
        // The target is cleared first, so any later unbind call fails here instead of unbinding
        // the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlImportant = null;
        target.rlTitleBar = null;

        // Removes the click listener so the button no longer calls into the fragment. The parent's
        // bindings are released last.
        btnOverlayClose.setOnClickListener(null);
        btnOverlayClose = null;

        super.unbind();
    }
}
