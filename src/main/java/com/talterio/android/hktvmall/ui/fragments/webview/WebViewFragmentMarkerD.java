/*
 * Declares an empty abstract class with no members of its own.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

public abstract class WebViewFragmentMarkerD {}
