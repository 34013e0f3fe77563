/*
 * Adapts the shared GeneralYmalView to the home-family landing by supplying three hooks: a layout
 * id, a top adapter built with the home-family product item layout, and the home-family analytics
 * zone name. The constructors only forward their arguments to the superclass.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.homefamily;

import android.content.Context;
import android.util.AttributeSet;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.general.GeneralYmalView;

public class YmalView extends GeneralYmalView {
  public YmalView(Context context) {
    super(context);
  }

  public YmalView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public YmalView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public YmalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  protected int getYmalLayoutId() {
    return R.layout.element_homefamily_enhanced_landing_ymalview;
  }

  @Override
  protected PiYmalTopGeneralLandingAdapter getYmalTopAdapter() {
    return new PiYmalTopGeneralLandingAdapter(getContext(), R.layout.item_homefamily_landing_ymal_product);
  }

  @Override
  protected String getZoneName() {
    return GAUtils.COMMON_ZONE_HOMENFAMILY;
  }
}
