/*
 * Contract for a tab that supplies its own display label as a plain string.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.compose.coordinator.utils.widget;

public interface ITab {
    String getTabName();
}
