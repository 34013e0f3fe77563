/*
 * Two-valued include/exclude flag whose entries field caches a Kotlin EnumEntries list built once
 * from values().
 */
package com.talterio.android.hktvlib.bg.objects.solnobexEcom;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GroupStatus {
  INCLUDE,
  EXCLUDE;
  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return entries;
  }
}
