/*
 * Interface with one backToTop() action and five numeric constants, two int and three float, that
 * any implementing type inherits.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

public interface BackToTop {
	public static final int BTT_SMALL_DISTINCT																														= 10;
	public static final float BTT_START_POSITION_FACTOR																											= 2.0f;
	public static final int BTT_DISTINCT     																													= 50;
	public static final float BTT_SKIP_START_POSITION_FACTOR																									= 10.0f;
	public static final float BTT_SKIP_POSITION_FACTOR																										    = 5.0f;
	
	public void backToTop();
}
