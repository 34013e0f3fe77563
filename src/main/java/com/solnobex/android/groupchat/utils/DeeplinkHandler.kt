/*
 * Turns app links and quick-action URLs into fragment navigation inside the chat SDK's container.
 * A URL is first checked against the configured app host and its first path segment, then parsed
 * into a DeeplinkEnum plus a Bundle of string and boolean extras, and then handed to
 * navigateDeeplink or dispatchDeeplink. Those read the Bundle into DeepLinkParams and branch on
 * whether ChatsManager reports its overlay as shown. Each route then either updates a chatroom
 * fragment already found by its class-name tag, or shows a splash or main fragment that carries
 * the link arguments. All state lives in ChatsManager.instance: settings, the activity and
 * fragment-manager references, and the container id.
 */
package com.solnobex.android.groupchat.utils

import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.solnobex.android.groupchat.ui.OpenSplashFragment
import com.solnobex.android.groupchat.ui.account.AccountFragment
import com.solnobex.android.groupchat.ui.account.EditAccountFragment
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.CustomerChatroomFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.GroupChatroomFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.HssChatroomFragment
import com.solnobex.android.groupchat.ui.explore.ExploreFragment
import com.solnobex.android.groupchat.ui.main.MainFragment
import com.solnobex.android.groupchat.ui.share.ShareContainerFragment
import app.resources.ChatsManager
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.utils.DeeplinkEnum
import com.solnobex.android.groupchat.data.models.chat.QuickActionType
import com.solnobex.android.groupchat.listener.TokenRequester

object DeeplinkHandler {

    /**
     * Typed view of the link Bundle; the key names here must match the ones parseUrl writes and
     * the ones showGroupChatroom and showCustomerChatroom read back.
     */
    @Keep
    private data class DeepLinkParams(
        val chatroomId: Long?,
        val messageId: Long?,
        val isAutoJoin: Boolean,
        val storeCode: String?,
        val productCode: String?,
        val messageType: String?,
        val isUserCreated: Boolean = false
    ) {
        companion object {
            /**
             * Ids travel as strings and are parsed here, so a missing or non-numeric value such as
             * "abc" becomes null rather than throwing; missing booleans default to false.
             */
            fun fromBundle(bundle: Bundle) = DeepLinkParams(
                chatroomId  = bundle.getString("chatroomId")?.toLongOrNull(),
                messageId   = bundle.getString("messageId")?.toLongOrNull(),
                isAutoJoin  = bundle.getBoolean("autojoin", false),
                storeCode   = bundle.getString("storeCode"),
                productCode = bundle.getString("productCode"),
                messageType = bundle.getString("messageType"),
                isUserCreated = bundle.getBoolean("isUserCreated", false)
            )
        }

        /**
         * Reverses fromBundle with the same keys, turning the Long ids back into strings (null
         * stays null), so the result can be passed to fragments that read the Bundle directly.
         */
        fun toBundle() = bundleOf(
            "chatroomId"   to chatroomId?.toString(),
            "messageId"    to messageId?.toString(),
            "autojoin"     to isAutoJoin,
            "storeCode"    to storeCode,
            "productCode"  to productCode,
            "messageType"  to messageType,
            "isUserCreated" to isUserCreated
        )
    }

    fun buildDeeplinkUrl(path: String): String =
        "${ChatsManager.instance.settings?.appHost}/$path?isUserCreated=true"

    /**
     * Parses GENERIC actions whose URL points at the SDK host internally; every other action, or a
     * GENERIC URL for another host, goes to the host activity. A null URL is ignored.
     */
    fun handleActionUrl(
        actionEnum: QuickActionType,
        customUrl: String?,
        backUrl: String
    ) {
        Log.d("DeeplinkHandler", "handleUrlToHost === $customUrl")
        if (customUrl == null) return

        if (actionEnum == QuickActionType.GENERIC && customUrl.isHandleByGroupChat()) {
            parseUrl(customUrl)
        } else {
            // The action is dropped without notice if the activity reference is empty or the
            // activity does not implement TokenRequester.
            ChatsManager.instance.activityRef?.get()?.let {
                if (it is TokenRequester) {
                    it.onReceiveActionFromChatSDK(actionEnum, customUrl, backUrl)
                }
            }
        }
    }

    /**
     * URLs that fail isHandleByGroupChat are ignored, with no forwarding to the host app.
     */
    fun handleDeeplink(url: String) {
        Log.d("DeeplinkHandler", "handlerDeeplink === $url")

        if (url.isHandleByGroupChat()) {
            parseUrl(url)
        }
    }

    /**
     * Accepts a URL only when its host equals the host of the configured appHost and its first
     * path segment is groupchat, customerchat, messagecentre or chats. For example, a URL with
     * host h and path "/chats/12" gives ("h", "chats") and passes if appHost's host is also h.
     */
    private fun String.isHandleByGroupChat(): Boolean {
        val settings = ChatsManager.instance.settings
        // With no appHost configured, no URL counts as an SDK link.
        if (settings?.appHost.isNullOrEmpty())
            return false

        val toBeHandleUrl = parseHostAndPath(this)
        val urlHost = Uri.parse(ChatsManager.instance.settings?.appHost).host

        Log.d("DeeplinkHandler", "urlHost === $urlHost")
        Log.d("DeeplinkHandler", "isHandleByGroupChat toBeHandleUrl === $toBeHandleUrl")

        return toBeHandleUrl?.first == urlHost &&
                (toBeHandleUrl?.second == "groupchat" ||
                        toBeHandleUrl?.second == "customerchat" ||
                        toBeHandleUrl?.second == "messagecentre" ||
                        toBeHandleUrl?.second == "chats")
    }

    /**
     * Returns null when the URL has no host or no path segments, which makes the comparison in
     * isHandleByGroupChat false.
     */
    private fun parseHostAndPath(urlString: String): Pair<String, String>? {
        val uri = Uri.parse(urlString)
        return uri.host?.let { host ->
            val pathSegments = uri.pathSegments
            if (pathSegments.isNotEmpty()) {
                host to pathSegments[0]
            } else null
        }
    }

    private fun parseUrl(url: String) {
        val uri = Uri.parse(url)
        val paths       = uri.pathSegments
        // Kotlin's String.toBoolean is true only for "true" in any letter case, so any other
        // value, or a missing parameter, gives false.
        val isUserCreated = uri.getQueryParameter("isUserCreated")?.toBoolean() ?: false

        Log.d("DeeplinkHandler", "parseUrl uri === $uri")
        Log.d("DeeplinkHandler", "parseUrl paths === $paths")

        // Both callers reach this only after isHandleByGroupChat, which requires at least one path
        // segment, so paths[0] exists. Up to two segments form the enum key;
        // "groupchat/chatroom/42" is parsed as "groupchat/chatroom", while a single-segment path
        // uses just that segment.
        val first = if (paths.size > 1) "${paths[0]}/${paths[1]}" else paths[0]

        val deeplinkEnum = DeeplinkEnum.parse(first)
        // isUserCreated is always put in the Bundle, even when the link carries no other
        // arguments.
        val args = Bundle().apply { putBoolean("isUserCreated", isUserCreated) }

        // A third segment is only read for the four chatroom kinds; other link kinds ignore any
        // extra segments and query parameters.
        if (paths.size > 2 &&
            (deeplinkEnum == DeeplinkEnum.Chatroom ||
                    deeplinkEnum == DeeplinkEnum.CustomerChatroom ||
                    deeplinkEnum == DeeplinkEnum.SingleCustomerChatroom ||
                    deeplinkEnum == DeeplinkEnum.HssChatroom)) {
            // The first value of the result selects a product link, and its second and third
            // values are the store and product codes; in that case the third path segment is not
            // used as an id.
            val parseRes = Util.parseCustomerChatUri(uri)
            if (parseRes.first) {
                // productCode deeplink
                args.putString("storeCode",   parseRes.second)
                args.putString("productCode", parseRes.third)
            } else if (paths[2] != null) {
                // For Hss links the third segment is a message type, not a numeric chatroom id.
                if (deeplinkEnum == DeeplinkEnum.HssChatroom) {
                    args.putString("messageType", paths[2])
                } else {
                    args.putString("chatroomId",  paths[2])
                }
                // messageId and autojoin are only copied for id or message-type links, never for
                // product links.
                uri.getQueryParameter("messageId")?.let { args.putString("messageId", it)  }
                uri.getQueryParameter("autojoin")?.let { args.putBoolean("autojoin", it.toBoolean()) }
            }
        }

        // An enum key that DeeplinkEnum.parse does not recognise leaves the current screen
        // unchanged.
        if (deeplinkEnum != DeeplinkEnum.Undefined) {
            Log.d("DeeplinkHandler", "go to ${deeplinkEnum.name}")
            navigateDeeplink(deeplinkEnum, args)
        } else {
            Log.d("DeeplinkHandler", "stay in current page")
        }
    }

    /**
     * Does nothing if the fragment manager reference is empty. With the overlay shown it only
     * updates an open group or customer chatroom; otherwise it opens group and customer chatroom
     * links through routeChatroomLink, and other link kinds are ignored.
     */
    fun dispatchDeeplink(deeplinkEnum: DeeplinkEnum, params: Bundle) {
        ChatsManager.instance.validFragmentManagerRef?.get()?.let { fm ->
            val dp = DeepLinkParams.fromBundle(params)
            if (ChatsManager.instance.isOverlayShown()) {
                routeUpdateChatroom(fm, deeplinkEnum, dp)
            } else {
                routeChatroomLink(fm, deeplinkEnum, dp)
            }
        }
    }

    /**
     * Does nothing if the fragment manager reference is empty. With the overlay shown it goes
     * through routeFromMain, which can fall back to the main fragment; otherwise routeByType also
     * covers Explore and account links.
     */
    fun navigateDeeplink(deeplinkEnum: DeeplinkEnum, params: Bundle) {
        ChatsManager.instance.validFragmentManagerRef?.get()?.let { fm ->
            val dp = DeepLinkParams.fromBundle(params)
            if (ChatsManager.instance.isOverlayShown()) {
                routeFromMain(fm, deeplinkEnum, dp)
            } else {
                routeByType(fm, deeplinkEnum, dp)
            }
        }
    }

    private fun routeChatroomLink(fm: FragmentManager, deeplinkEnum: DeeplinkEnum, dp: DeepLinkParams) {
        when (deeplinkEnum) {
            DeeplinkEnum.Chatroom ->
                handleGroupChatroom(fm, deeplinkEnum, dp)
            DeeplinkEnum.CustomerChatroom, DeeplinkEnum.SingleCustomerChatroom ->
                routeCustomerChatroom(fm, deeplinkEnum, dp)
            else -> {}
        }
    }

    /**
     * Only updates fragments already open; SingleCustomerChatroom, Hss and all other kinds do
     * nothing here.
     */
    private fun routeUpdateChatroom(fm: FragmentManager, deeplinkEnum: DeeplinkEnum, dp: DeepLinkParams) {
        when (deeplinkEnum) {
            DeeplinkEnum.Chatroom ->
                updateGroupChatroom(fm, dp.isAutoJoin, dp.messageId, dp.chatroomId)
            DeeplinkEnum.CustomerChatroom ->
                updateCustomerChatroom(fm, dp.toBundle(), dp.messageId, dp.chatroomId)
            else -> {}
        }
    }

    /**
     * HssChatroom, MessageCentre and any other kind not listed fall to the empty branch and cause
     * no navigation.
     */
    private fun routeByType(fm: FragmentManager, deeplinkEnum: DeeplinkEnum, dp: DeepLinkParams) {
        when (deeplinkEnum) {
            DeeplinkEnum.Chatroom ->
                handleGroupChatroom(fm, deeplinkEnum, dp)
            DeeplinkEnum.CustomerChatroom, DeeplinkEnum.SingleCustomerChatroom ->
                routeCustomerChatroom(fm, deeplinkEnum, dp)
            DeeplinkEnum.Explore ->
                routeExplore(fm, deeplinkEnum, dp)
            DeeplinkEnum.Account, DeeplinkEnum.EditAccount ->
                routeAccountFragment(fm, deeplinkEnum, dp)
            else -> {}
        }
    }

    /**
     * The order matters. The share container is popped first so the target is not left beneath it.
     * A stack holding a customer chatroom but no main fragment is handled separately.
     * Single-customer links open the splash, and MessageCentre does nothing once a main fragment
     * exists. After a lost state the main fragment is reopened with the arguments. Otherwise the
     * stack may be popped back to main before the link is routed.
     */
    private fun routeFromMain(fm: FragmentManager, deeplinkEnum: DeeplinkEnum, dp: DeepLinkParams) {
        popShareContainer(fm)
        // Handle customer-only shortcut
        if (isCustomerChatroomOnly(fm)) {
            routeSingleCustomerLink(fm, deeplinkEnum, dp)
            return
        }

        Log.d("FragmentUtils", "find fragment => ${MainFragment::class.java.simpleName}")
        val mainF = fm.findFragmentByTag(MainFragment::class.java.simpleName) as MainFragment?

        if (deeplinkEnum == DeeplinkEnum.SingleCustomerChatroom) {
            routeCustomerFromMain(fm, mainF, deeplinkEnum, dp)
            return
        } else if (deeplinkEnum == DeeplinkEnum.MessageCentre && mainF != null) {
            return
        }
        if (FragmentNavigator.isStateLost()) {
            openMainFragment(fm, deeplinkEnum, dp.toBundle())
            return
        }
        // return to main if needed
        if (shouldReturnToMain(deeplinkEnum, fm, dp.chatroomId, dp.messageType)) {
            FragmentNavigator.popTo(fm, MainFragment::class.java.simpleName)
        }
        val cur = FragmentNavigator.currentFragment() as? MainFragment
        // If the current fragment is still not main, for example because shouldReturnToMain found
        // the same chatroom already open, the open chatroom is updated in place instead.
        cur?.let { routeInMainFragment(it, deeplinkEnum, dp) } ?: routeToChatroom(fm, deeplinkEnum, dp)
    }

    /**
     * A message id first pops back to the group chatroom fragment so it is on top. autojoin takes
     * precedence over scrolling: autojoin=true, messageId=null and chatroomId=42 gives
     * reloadChatroom(42, null). Nothing happens without a chatroom id or an existing fragment.
     */
    private fun updateGroupChatroom(fm: FragmentManager, autoJoin: Boolean, messageId: Long?, chatroomId: Long?) {
        messageId?.let { FragmentNavigator.popTo(fm, GroupChatroomFragment::class.java.simpleName) }

        Log.d("FragmentUtils", "find fragment => ${GroupChatroomFragment::class.java.simpleName}")
        val chatroom = fm.findFragmentByTag(GroupChatroomFragment::class.java.simpleName) as GroupChatroomFragment?

        if (chatroom != null && (autoJoin || messageId != null) && chatroomId != null) {
            if (autoJoin) {
                chatroom.reloadChatroom(chatroomId, messageId)
            } else if (messageId != null) {
                chatroom.scrollToMessage(chatroomId, messageId)
            }
        }
    }

    /**
     * Only an active group chatroom fragment already showing the same chatroom id is updated in
     * place; any other case opens a GROUP splash once the fragment manager is ready, with the link
     * arguments attached.
     */
    private fun handleGroupChatroom(
        fm: FragmentManager,
        deeplinkEnum: DeeplinkEnum,
        dp: DeepLinkParams
    ) {
        Log.d("FragmentUtils", "find fragment => ${GroupChatroomFragment::class.java.simpleName}")
        val chatroom = fm.findFragmentByTag(GroupChatroomFragment::class.java.simpleName) as GroupChatroomFragment?

        if (chatroom != null && chatroom.isStateActive() &&
            dp.chatroomId != null && chatroom.chatroomId == dp.chatroomId) {
            updateGroupChatroom(fm, dp.isAutoJoin, dp.messageId, dp.chatroomId)
        } else {
            FragmentNavigator.runWhenReady(fm) {
                openSplashFragment(fm, ChatroomType.GROUP, deeplinkEnum, dp.toBundle())
            }
        }
    }

    private fun routeCustomerFromMain(fm: FragmentManager, mainF: MainFragment?, deeplinkEnum: DeeplinkEnum, dp: DeepLinkParams) {
        // Main not active: open the splash right away
        if (mainF == null || !mainF.isStateActive()) {
            openSplashFragment(fm, ChatroomType.CUSTOMER, deeplinkEnum, dp.toBundle())
        } else {
            FragmentNavigator.runWhenReady(fm) {
                openSplashFragment(fm, ChatroomType.CUSTOMER, deeplinkEnum, dp.toBundle())
            }
        }
    }

    /**
     * For single-customer links, the chatroom is replaced only when the current top fragment is an
     * active customer chatroom with a different store code; the same store, or no such fragment on
     * top, leaves the screen unchanged. Other link kinds open the main fragment with the link
     * arguments.
     */
    private fun routeSingleCustomerLink(fm: FragmentManager, deeplinkEnum: DeeplinkEnum, dp: DeepLinkParams) {
        when (deeplinkEnum) {
            DeeplinkEnum.SingleCustomerChatroom -> {
                val current = FragmentNavigator.currentFragment() as? CustomerChatroomFragment
                // if different storeCode, swap frags
                if (current != null && current.isStateActive() && current.storeCode != dp.storeCode) {
                    routeCustomerFragment(fm, dp)
                }
            }
            else -> FragmentNavigator.runWhenReady(fm) {
                openMainFragment(fm, deeplinkEnum, dp.toBundle())
            }
        }
    }

    /**
     * True only when no main fragment is found but a customer chatroom fragment is, so only the
     * customer chatroom is in the stack.
     */
    private fun isCustomerChatroomOnly(fm: FragmentManager): Boolean {
        Log.d("FragmentUtils", "find fragment => ${MainFragment::class.java.simpleName}")
        val main = fm.findFragmentByTag(MainFragment::class.java.simpleName) as MainFragment?
        Log.d("FragmentUtils", "find fragment => ${CustomerChatroomFragment::class.java.simpleName}")
        val chat = fm.findFragmentByTag(CustomerChatroomFragment::class.java.simpleName) as CustomerChatroomFragment?
        return (main == null && chat != null)
    }

    /**
     * Only an active share container is popped; an inactive or missing one is left as is.
     */
    private fun popShareContainer(fm: FragmentManager) {
        Log.d("FragmentUtils", "find fragment => ${ShareContainerFragment::class.java.simpleName}")
        val shareContainer = fm.findFragmentByTag(ShareContainerFragment::class.java.simpleName) as ShareContainerFragment?
        if (shareContainer != null && shareContainer.isStateActive()) {
            FragmentNavigator.popFragment(fm, shareContainer)
        }
    }

    /**
     * Returns false when main is already current, or when main's selected tab matches the link's
     * tab, the link names a chatroom id or is an Hss link, and every open chatroom fragment
     * matches it. For example, with group room 7 open and a link to chatroom 9 on the same tab, it
     * returns true.
     */
    private fun shouldReturnToMain(
        deeplinkEnum: DeeplinkEnum,
        fm: FragmentManager,
        chatroomId: Long?,
        messageTypeCode: String?
    ): Boolean {
        if (FragmentNavigator.currentFragment() is MainFragment) {
            Log.d("DeeplinkHandler", "已經在Main")
            return false
        }
        Log.d("FragmentUtils", "find fragment => ${MainFragment::class.java.simpleName}")
        val main = fm.findFragmentByTag(MainFragment::class.java.simpleName) as MainFragment?

        if (main != null && main.getSelectedTab() == DeeplinkEnum.toTab(deeplinkEnum) &&
            (chatroomId != null || deeplinkEnum == DeeplinkEnum.HssChatroom)) {

            Log.d("FragmentUtils", "find fragment => ${GroupChatroomFragment::class.java.simpleName}")
            val chatroom = fm.findFragmentByTag(GroupChatroomFragment::class.java.simpleName) as GroupChatroomFragment?
            Log.d("FragmentUtils", "find fragment => ${CustomerChatroomFragment::class.java.simpleName}")
            val customerchatroom = fm.findFragmentByTag(CustomerChatroomFragment::class.java.simpleName) as CustomerChatroomFragment?
            Log.d("FragmentUtils", "find fragment => ${HssChatroomFragment::class.java.simpleName}")
            val hssChat = fm.findFragmentByTag(HssChatroomFragment::class.java.simpleName) as HssChatroomFragment?

            chatroom?.let {
                // chatroomId can only be null here for an Hss link, so an open group or customer
                // chatroom always forces a return to main in that case.
                if (chatroomId == null || it.chatroomId != chatroomId) {
                    Log.d("DeeplinkHandler", "不同chatroomId要回到Main")
                    return true
                }
            }
            customerchatroom?.let {
                if (chatroomId == null || it.chatroomId != chatroomId) {
                    Log.d("DeeplinkHandler", "不同chatroomId要回到Main")
                    return true
                }
            }
            hssChat?.let {
                // Hss fragments are compared by message type, since Hss links carry no chatroom
                // id.
                if (it.messageTypeCode != messageTypeCode) {
                    Log.d("DeeplinkHandler", "不同chatroomId要回到Main")
                    return true
                }
            }
            return false
        }
        // Reached for a different tab, a missing main fragment, or a non-Hss link without a
        // chatroom id.
        Log.d("DeeplinkHandler", "不同Tab 或 除了進到聊天室目前都是到Main")
        return true
    }

    private fun routeToChatroom(fm: FragmentManager, deeplinkEnum: DeeplinkEnum, dp: DeepLinkParams) {
        when (deeplinkEnum) {
            DeeplinkEnum.Chatroom ->
                updateGroupChatroom(fm, dp.isAutoJoin, dp.messageId, dp.chatroomId)
            DeeplinkEnum.CustomerChatroom ->
                updateCustomerChatroom(fm, dp.toBundle(), dp.messageId, dp.chatroomId)
            else -> {}
        }
    }

    /**
     * An inactive main fragment ignores the link. If MainFragment.handleDeeplink throws, no
     * chatroom is pushed.
     */
    private fun routeInMainFragment(mainF: MainFragment, deeplinkEnum: DeeplinkEnum, dp: DeepLinkParams) {
        if (!mainF.isStateActive()) return
        try {
            mainF.handleDeeplink(deeplinkEnum)
        } catch (e: Exception) {
            return
        }
        // Group and customer chatrooms are pushed only when the link has a chatroom id; the Hss
        // chatroom is pushed even when the message type is null.
        when (deeplinkEnum) {
            DeeplinkEnum.Chatroom ->
                dp.chatroomId?.let { showGroupChatroom(it, dp.toBundle()) }
            DeeplinkEnum.CustomerChatroom ->
                dp.chatroomId?.let { showCustomerChatroom(it, dp.toBundle()) }
            DeeplinkEnum.HssChatroom ->
                showHssChatroom(dp.messageType)
            else -> {}
        }
    }

    private fun showGroupChatroom(chatroomId: Long, args: Bundle) {
        // getBoolean gives false when autojoin is absent, which matches the default in
        // DeepLinkParams.
        val frag = GroupChatroomFragment.newInstance(
            chatroomId,
            args.getString("messageId")?.toLongOrNull(),
            args.getBoolean("autojoin")
        )
        FragmentNavigator.navigateTo(frag)
    }

    private fun showCustomerChatroom(chatroomId: Long, args: Bundle) {
        val frag = CustomerChatroomFragment.newInstance(
            chatroomId,
            args.getString("storeCode"),
            args.getString("productCode"),
            args.getString("messageId")?.toLongOrNull()
        )
        FragmentNavigator.navigateTo(frag)
    }

    private fun showHssChatroom(msgType: String?) {
        val frag = HssChatroomFragment.newInstance(msgType)
        FragmentNavigator.navigateTo(frag)
    }

    /**
     * When needRebuild is true, the open customer fragment is reused and updated in place.
     * Customer links match on chatroom id; single-customer links match on store code, and two null
     * store codes count as equal. An inactive or missing fragment leads to a CUSTOMER splash
     * instead.
     */
    private fun routeCustomerChatroom(fm: FragmentManager, deeplinkEnum: DeeplinkEnum, dp: DeepLinkParams) {
        Log.d("FragmentUtils", "find fragment => ${CustomerChatroomFragment::class.java.simpleName}")
        val current = fm.findFragmentByTag(CustomerChatroomFragment::class.java.simpleName) as CustomerChatroomFragment?
        val needRebuild = when {
            current == null || !current.isStateActive() -> false
            deeplinkEnum == DeeplinkEnum.CustomerChatroom ->
                dp.chatroomId != null && current.chatroomId == dp.chatroomId
            deeplinkEnum == DeeplinkEnum.SingleCustomerChatroom ->
                current.storeCode == dp.storeCode
            else -> false
        }
        if (needRebuild) {
            updateCustomerChatroom(fm, dp.toBundle(), dp.messageId, dp.chatroomId)
        } else {
            FragmentNavigator.runWhenReady(fm) {
                openSplashFragment(fm, ChatroomType.CUSTOMER, deeplinkEnum, dp.toBundle())
            }
        }
    }

    /**
     * Builds a customer chatroom with no chatroom id, only store and product codes, and shows it
     * in ChatsManager's container once the fragment manager is ready.
     */
    private fun routeCustomerFragment(fm: FragmentManager, dp: DeepLinkParams) {
        FragmentNavigator.runWhenReady(fm) {
            val frag = CustomerChatroomFragment.newInstance(
                null,
                dp.storeCode,
                dp.productCode
            )
            Log.d("FragmentUtils", "add or show fragment => ${CustomerChatroomFragment::class.java.simpleName}")
            FragmentNavigator.showFragment(
                ShowChatroomFragmentAction(fm, frag, ChatsManager.instance.containerId)
            )
        }
    }

    /**
     * The product code is applied before any pop. Scrolling needs the fragment plus both ids; a
     * message id without a chatroom id only pops back to the fragment.
     */
    private fun updateCustomerChatroom(fm: FragmentManager, args: Bundle, messageId: Long?, chatroomId: Long?) {
        Log.d("FragmentUtils", "find fragment => ${CustomerChatroomFragment::class.java.simpleName}")
        val custracom = fm.findFragmentByTag(CustomerChatroomFragment::class.java.simpleName) as CustomerChatroomFragment?
        args.getString("productCode")?.let { pc ->
            custracom?.updateProductCode(pc)
        }
        messageId?.let { FragmentNavigator.popTo(fm, CustomerChatroomFragment::class.java.simpleName) }

        if (custracom != null && messageId != null && chatroomId != null) {
            custracom.scrollToMessage(chatroomId, messageId)
        }
    }

    /**
     * An existing main fragment is reused, and then the enum only reaches it through the lifecycle
     * callback. The callback is registered recursively, so child fragments report to it too, and
     * each call registers another instance.
     */
    private fun openMainFragment(fm: FragmentManager, deeplinkEnum: DeeplinkEnum, args: Bundle) {
        Log.d("FragmentUtils", "find fragment => ${MainFragment::class.java.simpleName}")
        val frag = fm.findFragmentByTag(MainFragment::class.java.simpleName) as MainFragment?
            ?: MainFragment.newInstance(deeplinkEnum)
        fm.registerFragmentLifecycleCallbacks(
            FragmentLifecycleCallback(deeplinkEnum, args),
            true
        )
        val containerId = ChatsManager.instance.containerId
        Log.d("FragmentUtils", "add or show fragment => ${MainFragment::class.java.simpleName}")
        FragmentNavigator.showFragment(
            ShowFragmentAction(fm, frag, containerId)
        )
    }

    /**
     * An existing splash fragment is shown as it is; type, deeplinkEnum and args only reach a
     * newly created instance.
     */
    private fun openSplashFragment(fm: FragmentManager, type: ChatroomType, deeplinkEnum: DeeplinkEnum, args: Bundle) {
        Log.d("FragmentUtils", "find fragment => ${OpenSplashFragment::class.java.simpleName}")
        val frag = fm.findFragmentByTag(OpenSplashFragment::class.java.simpleName) as OpenSplashFragment?
            ?: OpenSplashFragment.newInstance(type, deeplinkEnum, args)
        val containerId = ChatsManager.instance.containerId
        Log.d("FragmentUtils", "add or show fragment => ${OpenSplashFragment::class.java.simpleName}")
        FragmentNavigator.showFragment(
            ShowSplashFragmentAction(fm, frag, containerId)
        )
    }

    /**
     * An already active account or edit-account fragment is left as it is; otherwise the target is
     * opened through a GROUP-type splash that carries the link arguments.
     */
    private fun routeAccountFragment(fm: FragmentManager, deeplinkEnum: DeeplinkEnum, dp: DeepLinkParams) {
        val frag: BaseFragment<*>? = when (deeplinkEnum) {
            DeeplinkEnum.Account -> {
                Log.d("FragmentUtils", "find fragment => ${AccountFragment::class.java.simpleName}")
                fm.findFragmentByTag(AccountFragment::class.java.simpleName) as AccountFragment?
            }
            DeeplinkEnum.EditAccount -> {
                Log.d("FragmentUtils", "find fragment => ${EditAccountFragment::class.java.simpleName}")
                fm.findFragmentByTag(EditAccountFragment::class.java.simpleName) as EditAccountFragment?
            }
            else -> null
        }
        if (frag == null || !frag.isStateActive()) {
            FragmentNavigator.runWhenReady(fm) {
                openSplashFragment(fm, ChatroomType.GROUP, deeplinkEnum, dp.toBundle())
            }
        }
    }

    /**
     * An active Explore fragment is brought back by popping the stack down to it; otherwise
     * Explore is opened through a GROUP splash once the fragment manager is ready.
     */
    private fun routeExplore(fm: FragmentManager, deeplinkEnum: DeeplinkEnum, dp: DeepLinkParams) {
        Log.d("FragmentUtils", "find fragment => ${ExploreFragment::class.java.simpleName}")
        val exploreF = fm.findFragmentByTag(ExploreFragment::class.java.simpleName) as ExploreFragment?
        if (exploreF != null && exploreF.isStateActive()) {
            FragmentNavigator.popTo(fm, ExploreFragment::class.java.simpleName)
        } else {
            FragmentNavigator.runWhenReady(fm) {
                openSplashFragment(fm, ChatroomType.GROUP, deeplinkEnum, dp.toBundle())
            }
        }
    }
}
