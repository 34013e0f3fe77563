/*
 * Singleton comparator that orders Comparable values by compareTo, passing each argument to
 * base.Checks.checkNotNull first.
 */
package com.google.common.collect;

import java.io.Serializable;

/**
 * 自然顺序排序
 */
final class z_2 extends b0_2
    implements Serializable {

  static final z_2 a = new z_2();

  @Override public int compare(
      Object left, Object right) {
    // Arguments that are not Comparable fail here with ClassCastException.
    return g((Comparable) left, (Comparable) right);
  }

  @Override public b0_2 f() {
    return g0_2.a;
  }

  public int g(Comparable left, Comparable right) {
    base.Checks.checkNotNull(left);
    base.Checks.checkNotNull(right);
    return left.compareTo(right);
  }

  @Override public String toString() {
    return "Ordering.natural()";
  }

  private z_2() {
  }

  /**
   * Deserializing returns the shared instance a, so only that instance stays in use.
   */
  private Object readResolve() {
    return a;
  }

  private static final long serialVersionUID = 0;
}
