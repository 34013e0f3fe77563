/*
 * Single method mapping an integer resource id to its string.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.common;

public interface ResourceProvider {
    String getString(int resId);
}
