/*
 * Wires a ContactCnyInviteAdapter.ViewHolder to its row through ButterKnife. The constructor looks
 * up each view by id into the holder's fields and routes taps on the invite area to the holder's
 * inviteClick. unbind clears those fields and removes the tap listener, and it may run only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ContactCnyInviteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactCnyInviteAdapter.ViewHolder target;

  private View viewInviteArea;

  public ContactCnyInviteAdapter$ViewHolder_ViewBinding(final ContactCnyInviteAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the row. The button lookup is optional
    // and the divider uses plain findViewById, so those two fields may be null.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mNameTv'", HKTVTextView.class);
    target.mInviteBtn = Utils.findOptionalViewAsType(source, R.id.btnInvite, "field 'mInviteBtn'", HKTVButton.class);
    target.mDivider = source.findViewById(R.id.vDivider);
    target.mEmptySpacing = Utils.findRequiredView(source, R.id.vEmptySpacing, "field 'mEmptySpacing'");
    // The invite area is found once as a View, then cast to RelativeLayout for the field and
    // reused for the tap listener.
    view = Utils.findRequiredView(source, R.id.rlInvite, "field 'mInviteArea'");
    target.mInviteArea = Utils.castView(view, R.id.rlInvite, "field 'mInviteArea'", RelativeLayout.class);
    // Kept so unbind can detach the listener from the same view.
    viewInviteArea = view;
    // The debouncing listener filters out rapid repeat taps before inviteClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inviteClick();
      }
    });
  }

  @Override
  public void unbind() {
    ContactCnyInviteAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind fails the null check above.
    this.target = null;

    target.mNameTv = null;
    target.mInviteBtn = null;
    target.mDivider = null;
    target.mEmptySpacing = null;
    target.mInviteArea = null;

    viewInviteArea.setOnClickListener(null);
    viewInviteArea = null;
  }
}
