/*
 * Marked deprecated and declares no members, so it offers nothing to call.
 */
package com.talterio.android.hktvmall.ui.utils;

@Deprecated
public class SalesforceUtils {
}
