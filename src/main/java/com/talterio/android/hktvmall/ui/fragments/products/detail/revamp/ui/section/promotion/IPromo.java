package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion;

/**
 * Promotion entry shown in a product detail section; image URL is typed Object so callers must not
 * assume a String.
 */
public interface IPromo {
  public abstract String getDesc();
  public abstract Object getImgUrl();
  public abstract String getTitle();
}
