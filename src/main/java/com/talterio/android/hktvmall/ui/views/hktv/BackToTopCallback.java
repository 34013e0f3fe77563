/*
 * Callback pair for requests to hide or show BTT.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

public interface BackToTopCallback {
	public void onShouldHideBTT();
	public void onShouldShowBTT();
}
