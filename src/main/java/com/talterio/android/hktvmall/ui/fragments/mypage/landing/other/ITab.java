/*
 * Contract for a tab that gives its icon and its name as Android resource ids, not strings.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other;

public interface ITab {
    int getTabIconRes();

    int getTabNameResId();
}
