/*
 * Identifies one of three client kinds by constant; the enum carries no values or methods.
 */
package com.talterio.android.hktvlib.bg.enums;

public enum AlgoliaClientEnum {
  ALGOLIA_CLIENT,
  SHOPS_CLIENT,
  MABS_HOT_FEATURED_LIST_CLIENT
}
