/*
 * Connects `QuickCategoriesView` to its layout: it puts a click listener on each of the eight
 * zones that forwards to `onZoneClick` and fills `mZoneViews` with the same eight views in zone
 * order. The zone references are kept so that `unbind` can remove their listeners and release the
 * target.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.homefamily;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class QuickCategoriesView_ViewBinding implements Unbinder {
  private QuickCategoriesView target;

  /**
   * Each zone field keeps the view whose listener must be removed in `unbind`.
   */
  private View llZone1View;

  private View llZone2View;

  private View llZone3View;

  private View llZone4View;

  private View llZone5View;

  private View llZone6View;

  private View llZone7View;

  private View llZone8View;

  /**
   * Uses the view itself as the source, since its layout is inflated into it.
   */
  public QuickCategoriesView_ViewBinding(QuickCategoriesView target) {
    this(target, target);
  }

  public QuickCategoriesView_ViewBinding(final QuickCategoriesView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.llZone1, "method 'onZoneClick'");
    llZone1View = view;
    // The debouncing listener drops a click that follows another too quickly, so one tap triggers
    // `onZoneClick` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llZone2, "method 'onZoneClick'");
    llZone2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llZone3, "method 'onZoneClick'");
    llZone3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llZone4, "method 'onZoneClick'");
    llZone4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llZone5, "method 'onZoneClick'");
    llZone5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llZone6, "method 'onZoneClick'");
    llZone6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llZone7, "method 'onZoneClick'");
    llZone7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llZone8, "method 'onZoneClick'");
    llZone8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneClick(p0);
      }
    });
    // Array order sets the order in which `setData` assigns categories. Each lookup throws if its
    // zone is missing, so all eight entries are present.
    target.mZoneViews = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.llZone1, "field 'mZoneViews'"), 
        Utils.findRequiredView(source, R.id.llZone2, "field 'mZoneViews'"), 
        Utils.findRequiredView(source, R.id.llZone3, "field 'mZoneViews'"), 
        Utils.findRequiredView(source, R.id.llZone4, "field 'mZoneViews'"), 
        Utils.findRequiredView(source, R.id.llZone5, "field 'mZoneViews'"), 
        Utils.findRequiredView(source, R.id.llZone6, "field 'mZoneViews'"), 
        Utils.findRequiredView(source, R.id.llZone7, "field 'mZoneViews'"), 
        Utils.findRequiredView(source, R.id.llZone8, "field 'mZoneViews'"));
  }

  @Override
  public void unbind() {
    QuickCategoriesView target = this.target;
    // Unbinding twice throws, since the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, `QuickCategoriesView.setData` cannot run until the view is bound again.
    target.mZoneViews = null;

    // Each listener is removed so that the zone views no longer hold a reference back to the
    // target.
    llZone1View.setOnClickListener(null);
    llZone1View = null;
    llZone2View.setOnClickListener(null);
    llZone2View = null;
    llZone3View.setOnClickListener(null);
    llZone3View = null;
    llZone4View.setOnClickListener(null);
    llZone4View = null;
    llZone5View.setOnClickListener(null);
    llZone5View = null;
    llZone6View.setOnClickListener(null);
    llZone6View = null;
    llZone7View.setOnClickListener(null);
    llZone7View = null;
    llZone8View.setOnClickListener(null);
    llZone8View = null;
  }
}
