package com.talterio.android.hktvmall.ui.utils;

/**
 * Deprecated and has no members.
 */
@Deprecated
public class ClareUtils {
}
