package com.talterio.android.hktvmall.ui.views.hktv.landing;

import java.util.List;

import arrays.ArrayHelper;

public abstract class ThreeItemListHelperA {

  /**
   * Packs the three arguments in order into one list built by ArrayHelper.listOf.
   */
  public static List listOfThree(Object a, Object b, Object c) {
    return ArrayHelper.listOf(new Object[]{a, b, c});
  }

}
