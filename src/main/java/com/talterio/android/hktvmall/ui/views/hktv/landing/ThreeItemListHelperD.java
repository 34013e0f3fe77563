package com.talterio.android.hktvmall.ui.views.hktv.landing;

import java.util.List;

import java.util.Arrays;

public abstract class ThreeItemListHelperD {

  /**
   * Packs the three arguments in order into one list built by Arrays.asList.
   */
  public static List listOfThree(Object a, Object b, Object c) {
    return Arrays.asList(new Object[]{a, b, c});
  }

}
