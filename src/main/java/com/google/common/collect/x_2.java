/*
 * Lets an object expose a backing Map, which y_2 uses to compare holders.
 */
package com.google.common.collect;

import java.util.Map;

public interface x_2 {

  /**
   * 获取Map
   */
  Map a();
}
