package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.similar;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

/**
 * Similar-product entry pairing an image source, typed Object, with the product it opens.
 */
public interface ISimilarSku {
  public abstract Object getImgUrl();
  public abstract OCCProduct getSku();
}
