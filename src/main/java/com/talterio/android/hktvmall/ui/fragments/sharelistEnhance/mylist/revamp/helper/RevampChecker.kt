package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvlib.main.HKTVLib

/**
 * Which revamped features the current user gets. A feature follows the customer group (PAT group)
 * the host config names for it: the user's OCC token lists the groups they belong to.
 */
object RevampChecker {

    /** PAT groups of the features the host config has no field for; empty keeps the feature off. */
    @JvmField var CASHBACK_MGM_PAT_GROUP: String = ""
    @JvmField var SIX_TAB_MENU_BAR_PAT_GROUP: String = ""

    /** Not signed in, or signed in with a guest account. */
    val isAnonymous: Boolean
        get() = !HKTVLib.isLoggedIn() || TokenUtils.getInstance().occTokenPackage?.isGuestAccount == true

    /** The 2024 my list pages; an empty group in the config means every user. */
    fun isRevamp2024(): Boolean = inConfigGroup(HKTVLibHostConfig.MY_LIST_REVAMP_PAT_GROUP)

    /** FPS withdrawal of mall dollars (the revamped mall dollar page); empty means every user. */
    fun isCashbackFpsCustomerPatGroup(): Boolean = inConfigGroup(HKTVLibHostConfig.MALL_DOLLAR_REVAMP_PAT_GROUP)

    /** The revamped product page: the host config's PDP_REVAMP_CUSTOMER_GROUP; empty means every user. */
    fun isPdpRevampPatGroup(): Boolean = HKTVLibHostConfig.isInPdpRevempCustomerGroup()

    fun isCashbackMgmPatGroup(): Boolean = inNamedGroup(CASHBACK_MGM_PAT_GROUP)

    fun isSixTabMenuBarEnable(): Boolean = inNamedGroup(SIX_TAB_MENU_BAR_PAT_GROUP)

    private fun inConfigGroup(group: String?): Boolean =
        TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(group)

    /**
     * Unlike inConfigGroup, an empty group is refused before the token check, so these features
     * stay off rather than open to every user.
     */
    private fun inNamedGroup(group: String): Boolean =
        group.isNotEmpty() && TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(group)
}
