package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar.indicator;

/**
 * Tab that supplies a title only for mock display.
 */
public interface TabShowInMockOnly {
  public abstract String getMockTitle();
}
