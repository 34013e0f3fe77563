/*
 * Names the two layouts a top bar can take, overlay or with a tab row, and exposes them as Kotlin
 * enum entries.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TopBarMode {
  OVERLAY,
  WITH_TAB_ROW;

  private static final EnumEntries<TopBarMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<TopBarMode> getEntries() {
    return $ENTRIES;
  }
}
