/*
 * Decides whether group chat may be used and, when it may, opens its share overlay.
 * isChatSdkByPass combines four conditions: the chat SDK flag, a non-empty recent-message
 * endpoint, all message-centre HSS endpoints being configured, and membership in the configured
 * customer group. share checks its arguments, the SDK flag and the chat setting before calling it.
 * getChatDeeplink falls back to a message-centre link built from the configured host.
 */
package com.talterio.android.hktvmall.ui.utils

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.resources.ChatsManager
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig

object GroupChatChecker {

    private fun getDefaultChatDeepLink(): String {
        val host = HKTVLibHostConfig.OCC_SCHEME + HKTVLibHostConfig.OCC_BASE_URL
        return "${host}/messagecentre"
    }

    /**
     * A null or empty group means no restriction, so true is returned without asking TokenUtils.
     */
    private fun isInCustomerGroup(customerGroup: String?): Boolean {
        return if (TextUtils.isEmpty(customerGroup)) true
        else TokenUtils.getInstance().isValidCustomerGroup(customerGroup)
    }

    private fun isValidHSS(): Boolean {
        val hssAPIs = listOf(
            HKTVLibHostConfig.HSS_MESSAGE_CENTER_POST_MESSAGE_READ,
            HKTVLibHostConfig.HSS_MESSAGE_CENTER_POST_MESSAGE_REMOVE,
            HKTVLibHostConfig.HSS_MESSAGE_CENTER_GET_UNREAD_COUNT,
            HKTVLibHostConfig.HSS_MESSAGE_CENTER_GET_MESSAGES_V2,
            HKTVLibHostConfig.HSS_MESSAGE_CENTER_GET_LATEST_MESSAGE_V2,
            HKTVLibHostConfig.HSS_MESSAGE_CENTER_GET_ORDER_DELIVERY_MESSAGE,
            HKTVLibHostConfig.HSS_MESSAGE_CENTER_POST_MESSAGES_READ_BY_TYPE
        )
        // True only when all seven endpoints are non-empty, so a single blank value disables the
        // feature.
        return hssAPIs.none { TextUtils.isEmpty(it) }
    }

    /**
     * @return the given deep link, or the default message centre deep link if it is empty
     */
    fun getChatDeeplink(deeplink: String?): String {
        // Null and "" both fall back to the default, which is the scheme plus base URL followed by
        // /messagecentre.
        return deeplink.takeUnless { TextUtils.isEmpty(it) } ?: getDefaultChatDeepLink()
    }

    fun isChatSdkByPass(): Boolean {
        val notEmptyRecentMessageApi = HKTVLibHostConfig.SOLNOBEX_ECOM?.customerChatRecentStoreUserOrder.isNullOrEmpty().not()
        val isValidHSS = isValidHSS()
        val isChatSdkEnabled = GroupChatUtils.isChatSdkEnabled()

        // restrict to the configured customer group; no group means everyone
        val isInCustomerGroup = isInCustomerGroup(HKTVLibHostConfig.MESSAGE_CENTER_CUSTOMER_GROUP_FOR_3IN1)

        // All four conditions are computed into locals before they are combined, so each check
        // runs even when an earlier one already failed.
        return isChatSdkEnabled && notEmptyRecentMessageApi && isValidHSS && isInCustomerGroup

    }

    /**
     * show the group chat share overlay only if
     * chat sdk is enabled
     * chat setting exists
     * chat sdk bypass check passes
     */
    fun share(activity: FragmentActivity?, content: String?) {
        // Every guard returns silently, so callers get no signal when the overlay is not shown.
        if (activity == null) return
        if (content.isNullOrEmpty()) return
        if (!GroupChatUtils.isChatSdkEnabled()) return

        val groupIM = GroupChatUtils.getInstance()
        val chatSetting = groupIM.getChatSetting()
        if (chatSetting == null) return

        if (!isChatSdkByPass()) {
            return
        }
        // The overlay goes into the group chat overlay container and uses the chat setting and
        // token from the same GroupChatUtils instance.
        ChatsManager.getInstance().showShareContainer(activity, activity.supportFragmentManager, ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER_RESID, chatSetting,groupIM.getGroupChatToken(), content)
    }
}
