/*
 * Connects CreateSharedListFragment to its inflated layout by looking up each bound view by ID,
 * filling the fragment's three view fields and routing clicks on four views to the fragment's
 * handlers. Each listener is ButterKnife's DebouncingOnClickListener, which drops rapid repeat
 * clicks. The constructor must run before the fragment touches btnClose, etSharedList or
 * tvErrorMSG, and unbind undoes every step.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class CreateSharedListFragment_ViewBinding implements Unbinder {
    private CreateSharedListFragment target;

    /**
     * Kept only so unbind can detach their listeners.
     */
    private View viewBtnOverlayClose;
    private View viewBtnCreateSharedList;
    private View viewRlOverlayClose;
    private View viewRlCreateSharedList;

    public CreateSharedListFragment_ViewBinding(final CreateSharedListFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the ID is absent from the layout; the text names the
        // binding in that error.
        view = Utils.findRequiredView(source, R.id.btnOverlayClose, "field 'btnClose' and method 'closeFragment'");
        // castView throws if the found view is not an OverlayCloseButton.
        target.btnClose = Utils.castView(view, R.id.btnOverlayClose, "field 'btnClose'", OverlayCloseButton.class);
        viewBtnOverlayClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeFragment();
            }
        });
        target.etSharedList = Utils.findRequiredViewAsType(source, R.id.etCreateSharedListName, "field 'etSharedList'", EditText.class);
        target.tvErrorMSG = Utils.findRequiredViewAsType(source, R.id.tvCreateSharedListError, "field 'tvErrorMSG'", TextView.class);
        // The overlay background and the close button both lead to closeFragment.
        view = Utils.findRequiredView(source, R.id.rlOverlayClose, "method 'closeFragment'");
        viewRlOverlayClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeFragment();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCreateSharedList, "method 'createSharedList'");
        viewBtnCreateSharedList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.createSharedList();
            }
        });
        // The form area's clicks go to the empty backgroundOnClick.
        view = Utils.findRequiredView(source, R.id.rlCreateSharedList, "method 'backgroundOnClick'");
        viewRlCreateSharedList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backgroundOnClick();
            }
        });
    }

    @Override
    public void unbind() {
        CreateSharedListFragment target = this.target;
        // The target is cleared just below, so a second unbind fails this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnClose = null;
        target.etSharedList = null;
        target.tvErrorMSG = null;

        // Listeners are removed so the views no longer reference the fragment.
        viewBtnOverlayClose.setOnClickListener(null);
        viewBtnOverlayClose = null;
        viewRlOverlayClose.setOnClickListener(null);
        viewRlOverlayClose = null;
        viewBtnCreateSharedList.setOnClickListener(null);
        viewBtnCreateSharedList = null;
        viewRlCreateSharedList.setOnClickListener(null);
        viewRlCreateSharedList = null;
    }
}
