/*
 * Exposes the signed-in user's membership status from the OCC token package held by TokenUtils.
 * Each getter queries again on every read, so values follow the current token instead of a cached
 * snapshot.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig

object MyPageHelper {
    val isMyPagePatAccount: Boolean
        get() = TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVLibHostConfig.PAT_MY_PAGE)

    val isOccVip: Boolean
        get() {
            return TokenUtils.getInstance().getOCCTokenPackage().isOCCVip()
        }

    val isPlusMembership: Boolean
        get() {
            return TokenUtils.getInstance().getOCCTokenPackage().isOCCPlusMembership()
        }

    val occVipExpiry: String
        get() = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipExpiry()

    val occVipMembershipLevel: String
        get() = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel()

    val plusMembershipExpiry: String
        get() = TokenUtils.getInstance().getOCCTokenPackage().getOCCPlusExpiry()
}
