/*
 * Empty marker interface; any implementing class can be passed wherever this event type is
 * expected.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing;

public interface OtherPageLandingUiEvent {
}
