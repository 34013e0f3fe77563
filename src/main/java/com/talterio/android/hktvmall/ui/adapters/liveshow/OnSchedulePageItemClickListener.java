/*
 * Callback that receives the click-through URL of a tapped schedule item.
 */
package com.talterio.android.hktvmall.ui.adapters.liveshow;

public interface OnSchedulePageItemClickListener {
    void onScheduleItemClick(String url);
}
