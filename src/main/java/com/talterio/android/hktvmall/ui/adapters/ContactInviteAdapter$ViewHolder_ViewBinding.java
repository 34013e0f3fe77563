/*
 * Binds a ContactInviteAdapter.ViewHolder to its row. The name view is required, while the invite
 * button and divider are looked up without requiring them, so a layout without them still binds. A
 * tap on the button calls the holder's inviteClick, and unbind clears the fields and detaches the
 * listener once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ContactInviteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactInviteAdapter.ViewHolder target;

  private View viewInviteBtn;

  public ContactInviteAdapter$ViewHolder_ViewBinding(final ContactInviteAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mNameTv'", HKTVTextView.class);
    // Plain findViewById may return null, and the tap listener is attached only when the button
    // exists.
    View view = source.findViewById(R.id.btnInvite);
    target.mInviteBtn = Utils.castView(view, R.id.btnInvite, "field 'mInviteBtn'", HKTVButton.class);
    if (view != null) {
      viewInviteBtn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.inviteClick();
        }
      });
    }
    // Left null for layouts with no divider; the adapter checks for null before using it.
    target.mDivider = source.findViewById(R.id.vDivider);
  }

  @Override
  public void unbind() {
    ContactInviteAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mInviteBtn = null;
    target.mDivider = null;

    // Matches the null check in the constructor: rows without a button have no listener to detach.
    if (viewInviteBtn != null) {
      viewInviteBtn.setOnClickListener(null);
      viewInviteBtn = null;
    }
  }
}
