/*
 * Connects AmendDeliveryListFragment's @BindView fields and its login-button click to the views
 * under a given root view, and clears them again in unbind. The constructor performs every lookup
 * at once, and unbind may be called only once.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class AmendDeliveryListFragment_ViewBinding implements Unbinder {
  private AmendDeliveryListFragment target;

  /**
   * Holds the login button so unbind can remove its click listener.
   */
  private View view7f0a0164;

  public AmendDeliveryListFragment_ViewBinding(final AmendDeliveryListFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing under source, naming the field in the
    // message.
    target.mTitleBlock = Utils.findRequiredView(source, R.id.rlTitlebar, "field 'mTitleBlock'");
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mBackBtn'", OverlayBackButton.class);
    target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mCloseBtn'", OverlayCloseButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", TextView.class);
    target.mEmptyBlock = Utils.findRequiredView(source, R.id.ll_empty_msg, "field 'mEmptyBlock'");
    target.mEmptyMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_msg_display, "field 'mEmptyMsgTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_go_to_login, "field 'mGoToLoginBtn' and method 'gotoLoginPage'");
    target.mGoToLoginBtn = Utils.castView(view, R.id.btn_go_to_login, "field 'mGoToLoginBtn'", TextView.class);
    view7f0a0164 = view;
    // Forwards clicks to gotoLoginPage, ignoring rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoLoginPage();
      }
    });
    target.mAmendDeliveriesRv = Utils.findRequiredViewAsType(source, R.id.rv_amend_deliveries, "field 'mAmendDeliveriesRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AmendDeliveryListFragment target = this.target;
    // A second call throws because the first nulled target; the fields are then cleared so the
    // fragment keeps no references to the unbound views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBlock = null;
    target.mBackBtn = null;
    target.mCloseBtn = null;
    target.mTitleTv = null;
    target.mEmptyBlock = null;
    target.mEmptyMsgTv = null;
    target.mGoToLoginBtn = null;
    target.mAmendDeliveriesRv = null;

    view7f0a0164.setOnClickListener(null);
    view7f0a0164 = null;
  }
}
