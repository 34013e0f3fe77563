/*
 * Holds one chat or customer-dialogue message as a mutable data class, with helpers for display.
 * It picks the list row type from an explicit override, the event type or the creator's id. It
 * finds the first link whose host falls within a domain whitelist read from DataStore preferences,
 * and caches that link in a private constructor field. It also resolves the message type enum,
 * preferring a stored value over the raw integer.
 */
package com.solnobex.android.groupchat.data.models.chat

import android.content.Context
import android.net.Uri

import com.solnobex.android.groupchat.data.models.customerchat.AttachmentItem
import com.solnobex.android.groupchat.data.models.customerchat.CustomerMetaData
import com.solnobex.android.groupchat.data.models.customerchat.DialogueItem
import com.solnobex.android.groupchat.data.models.customerchat.ImageAndFileItem
import com.solnobex.android.groupchat.data.models.mention.MentionMetadata
import com.solnobex.android.groupchat.data.models.message.SkuItem
import com.solnobex.android.groupchat.data.models.upload.UploadState

import com.solnobex.android.groupchat.utils.DataStorePreferences
import kotlinx.coroutines.runBlocking

import app.resources.ChatsManager

import com.solnobex.android.groupchat.data.models.chat.MessageType

data class ChatroomMessage(
    var viewType: Int? = null,
    var id: Long? = null,
    var chatroomId: Long? = null,
    var type: Int? = null,
    var text: String? = null,
    var imageUrlList: MutableList<String>? = null,
    var linkList: List<String>? = null,
    var productId: String? = null,
    var metadata: MentionMetadata? = null,
    var tagUserMap: Map<String, String>? = null,
    var replyMessage: ChatroomMessage? = null,
    var creatorId: String? = null,
    var creatorName: String? = null,
    var creatorAvatarImageUrl: String? = null,
    var creatorMembershipLevel: String? = null,
    var creatorRoleInChatroom: Int? = null,
    var createTime: Long? = null,
    var status: Int? = null,
    var replyAncestorId: Long? = null,
    var lastPinnedRecordId: Long? = null,
    var creatorStatusInChatroom: Int? = null,
    val dialogueType: String? = null,
    var imageList: List<ImageAndFileItem>? = null,
    val senderRole: String? = null,
    val senderId: String? = null,

    var fileList: List<ImageAndFileItem>? = null,
    var systemMessageType: String? = null,
    var orderDetail: UserOrderItem? = null,
    var replyDialogue: DialogueItem? = null,
    var customerMetaData: CustomerMetaData? = null,
    var skuList: List<SkuItem>? = null,
    var messageType: MessageType? = null,
    var subtypeCode: String? = null,
    private var _firstInWhiteListUrl: String? = null,

    var attachmentList: MutableList<AttachmentItem>? = null,
    var uploadState: UploadState? = null,
    ) {
    // 2 = event message, 1 = sent by the current user, 0 = sent by someone else
    fun resolveViewType(): Int {
        // An explicit viewType always wins. Otherwise event messages map to 2 before the creator
        // id is compared with the signed-in user.
        return viewType ?: when (type) {
            MessageType.EVENT.value -> 2
            else ->
                if (creatorId == ChatsManager.getInstance().userId) 1
                else 0
        }
    }

    private fun findFirstWhitelistedUrl(context: Context, urls: List<String>?): String? {
        if (urls == null) return null
        // Blocks the calling thread until the whitelist is read from preferences.
        val whiteList = runBlocking { DataStorePreferences(context).getDomainWhitelist() }
        // Links are tried in list order, so the earliest matching link is returned even if a later
        // one also matches.
        return urls.firstOrNull { url ->
            whiteList.any { domain ->
                isUrlInDomain(url, domain)
            }
        }
    }

    private fun hostOf(value: String): String? {
        // A bare domain such as shop.example.com gets an http scheme, so Uri.parse can see it as a
        // host.
        val withScheme = if (value.contains("://")) value else "http://$value"
        // Drops a trailing dot and lowercases, so "Example.COM." compares equal to "example.com".
        return Uri.parse(withScheme).host?.trimEnd('.')?.lowercase()
    }

    private fun isUrlInDomain(url: String?, domain: String?): Boolean {
        if (url.isNullOrBlank() || domain.isNullOrBlank()) return false
        val host = hostOf(url.trim()) ?: return false
        // Leading dots are removed, so a whitelist entry ".example.com" acts as "example.com".
        val allowed = hostOf(domain.trim().trimStart('.'))?.trimStart('.') ?: return false
        if (allowed.isEmpty()) return false
        // Subdomains must match at a dot boundary: "a.example.com" matches "example.com", but
        // "badexample.com" does not.
        return host == allowed || host.endsWith(".$allowed")
    }

    fun getFirstInWhiteListUrl(context: Context): String? {
        if (linkList.isNullOrEmpty()) return null
        // Only a non-null result is cached, so when no link matches, each call reads the whitelist
        // again.
        return _firstInWhiteListUrl ?: findFirstWhitelistedUrl(context, linkList).also {
            _firstInWhiteListUrl = it
        }
    }

    fun getMessageTypeEnum(): MessageType? {
        // Falls back to mapping the integer type when no enum was set.
        return messageType ?: MessageType.fromValue(type)
    }
}
