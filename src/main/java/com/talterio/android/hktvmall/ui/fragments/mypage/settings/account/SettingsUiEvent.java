/*
 * Empty marker interface; any implementing class can be used as this event type.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account;

public interface SettingsUiEvent {
}
