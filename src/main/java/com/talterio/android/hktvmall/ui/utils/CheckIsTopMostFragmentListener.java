/*
 * Contract for asking whether a given framework Fragment is the top-most one.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.app.Fragment;

public interface CheckIsTopMostFragmentListener {
    boolean isTopMost(Fragment targetFragment);
}
