/*
 * One shared instance with no state, so passing it anywhere allocates nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * This closure does nothing on invoke and can serve as a shared empty callback.
 */
internal object VipMembershipCardPreviewClick : () -> Unit {
    override fun invoke() {}
}
