/*
 * Connects MediaFollowManagementFragment to its inflated layout through ButterKnife. The
 * constructor looks up each required view by id and stores it in the fragment's field. For the
 * login button, the click-here text and the terms text it also attaches debounced click listeners
 * that call the fragment's handlers. unbind later nulls those fields and removes the three
 * listeners, so construction and unbind must happen in that order, once each.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class MediaFollowManagementFragment_ViewBinding implements Unbinder {
  private MediaFollowManagementFragment target;

  /**
   * Kept apart from the fragment's fields so unbind can still reach this clickable view to remove
   * its listener after those fields are nulled.
   */
  private View viewLogin;

  private View viewClickHere;

  private View viewTnc;

  public MediaFollowManagementFragment_ViewBinding(final MediaFollowManagementFragment target,
      View source) {
    this.target = target;

    View view;
    target.rvMyListMedia = Utils.findRequiredViewAsType(source, R.id.rvMyListMedia, "field 'rvMyListMedia'", RecyclerView.class);
    // The field name differs from the layout id rlMyListStoreEmpty; search by the id when editing
    // the layout.
    target.rlMyListEmptyView = Utils.findRequiredViewAsType(source, R.id.rlMyListStoreEmpty, "field 'rlMyListEmptyView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btLogin, "field 'btnLogin' and method 'loginButtonOnClick'");
    target.btnLogin = Utils.castView(view, R.id.btLogin, "field 'btnLogin'", HKTVButton.class);
    viewLogin = view;
    // The listener captures the constructor's target parameter, not this.target, so only removing
    // it in unbind stops clicks from reaching the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginButtonOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvClickHere, "field 'tvClickHere' and method 'clickHereOnClick'");
    target.tvClickHere = Utils.castView(view, R.id.tvClickHere, "field 'tvClickHere'", HKTVTextView.class);
    viewClickHere = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHereOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTNC, "field 'tvTNC' and method 'tncOnClick'");
    target.tvTNC = Utils.castView(view, R.id.tvTNC, "field 'tvTNC'", HKTVTextView.class);
    viewTnc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tncOnClick();
      }
    });
    target.llContactTNC = Utils.findRequiredViewAsType(source, R.id.llContactTNC, "field 'llContactTNC'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MediaFollowManagementFragment target = this.target;
    // A second call fails here, because the first call has already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyListMedia = null;
    target.rlMyListEmptyView = null;
    target.btnLogin = null;
    target.tvClickHere = null;
    target.tvTNC = null;
    target.llContactTNC = null;

    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewClickHere.setOnClickListener(null);
    viewClickHere = null;
    viewTnc.setOnClickListener(null);
    viewTnc = null;
  }
}
