/*
 * Holds one private constant, a limit of 100 for requested SKUs.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store;

public final class SameStoreDelegateKt {

  private static final int LIMIT_REQUEST_SKU = 100;
}
