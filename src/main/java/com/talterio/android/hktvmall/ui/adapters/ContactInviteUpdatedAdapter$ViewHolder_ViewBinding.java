/*
 * Binds a ContactInviteUpdatedAdapter.ViewHolder to its row. The name view, the invite view and
 * the cell container are all required, and each lookup throws if it is absent. A tap anywhere on
 * the cell container calls itemClick. unbind clears the fields and the listener, and a second call
 * throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ContactInviteUpdatedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactInviteUpdatedAdapter.ViewHolder target;

  private View viewItemCell;

  public ContactInviteUpdatedAdapter$ViewHolder_ViewBinding(
      final ContactInviteUpdatedAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mNameTv'", HKTVTextView.class);
    // Bound as a plain View, since the holder only changes its visibility.
    target.mInviteBtn = Utils.findRequiredView(source, R.id.btnInvite, "field 'mInviteBtn'");
    // The description names the itemClick method, so a missing container is reported against that
    // method.
    view = Utils.findRequiredView(source, R.id.llItemCell, "method 'itemClick'");
    // Held so unbind can detach the listener from the same container.
    viewItemCell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick();
      }
    });
  }

  @Override
  public void unbind() {
    ContactInviteUpdatedAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mInviteBtn = null;

    viewItemCell.setOnClickListener(null);
    viewItemCell = null;
  }
}
