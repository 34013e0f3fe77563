/*
 * Binds the custom-list cell's four thumbnail views, title, bottom line, edit icon and shared-list
 * icon into the holder's fields. It wires three click targets: the edit icon and the edit row both
 * call editOnClick, and the whole row calls wholeListOnClick. Each clickable view is also kept in
 * a field of its own so unbind can remove its listener after the holder's fields are nulled.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class MyListCustAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MyListCustAdapter.ViewHolder target;

    private View editView;
    private View wholeListView;
    private View editRowView;

    public MyListCustAdapter$ViewHolder_ViewBinding(final MyListCustAdapter.ViewHolder target, View source) {
        this.target = target;

        target.iv1a = Utils.findRequiredViewAsType(source, R.id.ivMyListItem1a, "field 'iv1a'", SimpleDraweeView.class);
        target.iv1b = Utils.findRequiredViewAsType(source, R.id.ivMyListItem1b, "field 'iv1b'", SimpleDraweeView.class);
        target.iv2a = Utils.findRequiredViewAsType(source, R.id.ivMyListItem2a, "field 'iv2a'", SimpleDraweeView.class);
        target.iv2b = Utils.findRequiredViewAsType(source, R.id.ivMyListItem2b, "field 'iv2b'", SimpleDraweeView.class);
        target.tvMyListTitle = Utils.findRequiredViewAsType(source, R.id.tvMyListItemTitle, "field 'tvMyListTitle'", TextView.class);
        target.vMyListBottomLine = Utils.findRequiredView(source, R.id.vMyListItemBottomLine, "field 'vMyListBottomLine'");
        View view;
        // The edit icon is both a bound field and a click target, so it is looked up once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.ivMyListItemEdit, "field 'ivMyListEdit' and method 'editOnClick'");
        target.ivMyListEdit = Utils.castView(view, R.id.ivMyListItemEdit, "field 'ivMyListEdit'", ImageView.class);
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editOnClick();
            }
        });
        target.ivMyListSharedListIcon = Utils.findRequiredViewAsType(source, R.id.ivMyListItemSharedList, "field 'ivMyListSharedListIcon'", ImageView.class);
        // The whole-row view only carries a click handler and has no holder field.
        view = Utils.findRequiredView(source, R.id.rlMyListWhole, "method 'wholeListOnClick'");
        wholeListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wholeListOnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlMyListItemEdit, "method 'editOnClick'");
        editRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editOnClick();
            }
        });
    }

    @Override
    public void unbind() {
        MyListCustAdapter.ViewHolder target = this.target;
        // Unbinding works only once: target is nulled on the first call, so a repeat throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv1a = null;
        target.iv1b = null;
        target.iv2a = null;
        target.iv2b = null;
        target.tvMyListTitle = null;
        target.vMyListBottomLine = null;
        target.ivMyListEdit = null;
        target.ivMyListSharedListIcon = null;

        // The listeners are removed through the kept views, because the holder no longer
        // references the row or edit containers.
        editView.setOnClickListener(null);
        editView = null;
        wholeListView.setOnClickListener(null);
        wholeListView = null;
        editRowView.setOnClickListener(null);
        editRowView = null;
    }
}
