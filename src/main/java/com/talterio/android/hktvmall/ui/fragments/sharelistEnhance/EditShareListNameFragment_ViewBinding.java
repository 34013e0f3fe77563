/*
 * Binds EditShareListNameFragment to its layout: five view fields are looked up by ID, and four
 * views get ButterKnife's DebouncingOnClickListener, which drops rapid repeat clicks and calls
 * closeContainer, submitOnClick or the empty backgroundOnClick. The IDs are those of the shared
 * create-list layout, so btnCreateSharedList here is the rename submit button. unbind nulls the
 * fields, detaches each listener and may run only once.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class EditShareListNameFragment_ViewBinding implements Unbinder {
    private EditShareListNameFragment target;

    /**
     * Kept only so unbind can detach their listeners.
     */
    private View viewBtnOverlayClose;
    private View viewBtnCreateSharedList;
    private View viewRlOverlayClose;
    private View viewRlCreateSharedList;

    public EditShareListNameFragment_ViewBinding(final EditShareListNameFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the ID is missing; the text names the field and method in
        // that error.
        view = Utils.findRequiredView(source, R.id.btnOverlayClose, "field 'btnClose' and method 'closeContainer'");
        target.btnClose = Utils.castView(view, R.id.btnOverlayClose, "field 'btnClose'", OverlayCloseButton.class);
        viewBtnOverlayClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeContainer();
            }
        });
        target.etSharedList = Utils.findRequiredViewAsType(source, R.id.etCreateSharedListName, "field 'etSharedList'", EditText.class);
        target.tvErrorMSG = Utils.findRequiredViewAsType(source, R.id.tvCreateSharedListError, "field 'tvErrorMSG'", TextView.class);
        // One view serves both as the btnSubmit field and as the submitOnClick trigger.
        view = Utils.findRequiredView(source, R.id.btnCreateSharedList, "field 'btnSubmit' and method 'submitOnClick'");
        target.btnSubmit = Utils.castView(view, R.id.btnCreateSharedList, "field 'btnSubmit'", Button.class);
        viewBtnCreateSharedList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submitOnClick();
            }
        });
        // tvTitle is required, so the layout must contain it even though the create fragment does
        // not bind it.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // A tap on the overlay background closes the container, just as the close button does.
        view = Utils.findRequiredView(source, R.id.rlOverlayClose, "method 'closeContainer'");
        viewRlOverlayClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeContainer();
            }
        });
        // Clicks on the form area reach the empty handler and go no further.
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
        EditShareListNameFragment target = this.target;
        // The target is nulled right after this check, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are cleared so the fragment keeps no views once they are released.
        target.btnClose = null;
        target.etSharedList = null;
        target.tvErrorMSG = null;
        target.btnSubmit = null;
        target.tvTitle = null;

        // Each listener is detached before its reference is dropped, so the views stop calling
        // into the fragment.
        viewBtnOverlayClose.setOnClickListener(null);
        viewBtnOverlayClose = null;
        viewBtnCreateSharedList.setOnClickListener(null);
        viewBtnCreateSharedList = null;
        viewRlOverlayClose.setOnClickListener(null);
        viewRlOverlayClose = null;
        viewRlCreateSharedList.setOnClickListener(null);
        viewRlCreateSharedList = null;
    }
}
