/*
 * Uses ButterKnife to connect MyListStoreFragment's view fields to views found under a source
 * view, and sends clicks on the login button, the click-here text and the terms text to the
 * fragment's handler methods. The constructor must run after the layout is inflated, because each
 * required lookup throws if its view is absent. unbind() reverses all of it and may be called only
 * once.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListStore;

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

public class MyListStoreFragment_ViewBinding implements Unbinder {
  private MyListStoreFragment target;

  /**
   * The three clickable views are kept here as well as in the fragment's fields, so unbind() can
   * still detach their listeners after it nulls those fields.
   */
  private View btnLoginView;

  private View tvClickHereView;

  private View tvTNCView;

  public MyListStoreFragment_ViewBinding(final MyListStoreFragment target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has another type, each required lookup throws an exception
    // whose message names the field, so a layout change fails at bind time rather than as a later
    // null.
    target.rvMyListStore = Utils.findRequiredViewAsType(source, R.id.rvMyListStore, "field 'rvMyListStore'", RecyclerView.class);
    target.rlMyListEmptyView = Utils.findRequiredViewAsType(source, R.id.rlMyListStoreEmpty, "field 'rlMyListEmptyView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btLogin, "field 'btnLogin' and method 'loginButtonOnClick'");
    target.btnLogin = Utils.castView(view, R.id.btLogin, "field 'btnLogin'", HKTVButton.class);
    btnLoginView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so a rapid double tap runs loginButtonOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginButtonOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvClickHere, "field 'tvClickHere' and method 'clickHereOnClick'");
    target.tvClickHere = Utils.castView(view, R.id.tvClickHere, "field 'tvClickHere'", HKTVTextView.class);
    tvClickHereView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHereOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTNC, "field 'tvTNC' and method 'tncOnClick'");
    target.tvTNC = Utils.castView(view, R.id.tvTNC, "field 'tvTNC'", HKTVTextView.class);
    tvTNCView = view;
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
    MyListStoreFragment target = this.target;
    // Clearing target first makes a second unbind() fail here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyListStore = null;
    target.rlMyListEmptyView = null;
    target.btnLogin = null;
    target.tvClickHere = null;
    target.tvTNC = null;
    target.llContactTNC = null;

    // The anonymous listeners capture the fragment, so removing them keeps the views from holding
    // the fragment reachable after unbinding.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvClickHereView.setOnClickListener(null);
    tvClickHereView = null;
    tvTNCView.setOnClickListener(null);
    tvTNCView = null;
  }
}
