/*
 * Two x_2 holders are equal when they are the same object or when the maps from their a() are
 * equal.
 */
package com.google.common.collect;

public abstract class y_2 {

  static boolean a(x_2 holder, Object object) {
    if (object == holder) {
      return true;
    } else if (object instanceof x_2) {
      x_2 o = (x_2) object;
      return holder.a().equals(o.a());
    }
    return false;
  }
}
