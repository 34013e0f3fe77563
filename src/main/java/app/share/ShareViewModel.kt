package app.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.linkpreview.UrlExtractResult as LinkPreviewCacheEntry
import app.preview.UrlExtractCallback
import com.solnobex.android.groupchat.utils.UrlExtractor
import app.resources.ChatsManager
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.message.SkuItem
import com.solnobex.android.groupchat.data.models.message.SkuPreviewData
import com.solnobex.android.groupchat.data.models.message.WebPreviewData
import com.solnobex.android.groupchat.data.models.share.Group
import com.solnobex.android.groupchat.data.models.share.ShareBody
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.utils.LinkParser
import com.solnobex.android.groupchat.utils.UrlNormalizer
import com.solnobex.android.groupchat.data.models.chat.UrlPreviewType as UrlType
import java.net.URL
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for the Share Edit screen.
 *
 * Orchestrates:
 * - ShareEditUiState management via StateFlow
 * - URL extraction via [UrlExtractor]
 * - Share-to-groups via [ChatRepository.sendShare]
 */
class ShareViewModel(
    private val repository: ChatRepository,
    initialGroups: List<Group>,
    initialContent: String,
) : ViewModel() {

    private val state = MutableStateFlow(
        ShareEditUiState(
            selectedGroups = initialGroups,
            shareContent = initialContent,
        )
    )
    val uiState: StateFlow<ShareEditUiState> = state.asStateFlow()

    private val urlExtractor = UrlExtractor()

    /**
     * The callback must be installed before the first extraction starts, so a result for the
     * initial content is never delivered with no listener attached.
     */
    init {
        startUrlExtraction()
        updateUrlState(initialContent)
    }

    // ========================================
    // Single-group chatroom navigation
    // ========================================

    /** Fetches the chatroom after sending to a single group, then marks the send as successful. */
    private fun loadChatroom(groupId: Long, readLastId: Long?) {
        viewModelScope.launch {
            // A missing read position is sent as -1; the success state is set on each emission of
            // the chatroom flow, so a flow that emits nothing leaves the screen in the sending
            // state.
            repository.fetchChatroom(groupId, readLastId ?: -1L).collect {
                state.value = state.value.copy(sendSuccess = true, isSending = false, error = null)
            }
        }
    }

    // ========================================
    // URL classification + preview
    // ========================================

    private fun classifyUrl(text: String): UrlType {
        if (text.isBlank() || !isHttpUrl(text)) return UrlType.NONE
        return if (isProductPageUrl(text)) {
            UrlType.SKU
        } else {
            UrlType.WEB
        }
    }

    /**
     * A product page has `p` as the second-to-last path segment
     * and a host that matches the app host.
     */
    private fun isProductPageUrl(url: String): Boolean {
        return try {
            val parsed = java.net.URL(url)
            // Empty segments are dropped, so "/a/p/123/" and "a//p/123" both give ["a", "p",
            // "123"] and count as a product page.
            val pathParts = parsed.path.trim('/').split('/').filter { it.isNotEmpty() }
            val hasPPattern = pathParts.size >= 2 && pathParts[pathParts.size - 2] == "p"
            hasPPattern && isAppHostUrl(parsed.host)
        } catch (_: Exception) {
            false
        }
    }

    private fun isAppHostUrl(host: String): Boolean {
        val appHost = ChatsManager.instance.settings?.appHost
        val knownHost = appHost?.lowercase()?.contains(host.lowercase()) ?: false
        return knownHost || host.contains("www.storefront.example")
    }

    // ========================================
    // Checking SKU preview is existed
    // ========================================
    private fun hasPreviewContent(c: ShareEditUiState): Boolean =
        !(c.skuPreviewData?.skuName.isNullOrEmpty()) ||
            !(c.skuPreviewData?.storeName.isNullOrEmpty()) ||
            !(c.skuPreviewData?.imageUrl.isNullOrEmpty())

    /**
     * Any string java.net.URL rejects counts as not HTTP, so plain text classifies as NONE.
     */
    private fun isHttpUrl(url: String): Boolean {
        return try {
            val protocol = java.net.URL(url).protocol
            protocol.equals("http", ignoreCase = true) || protocol.equals("https", ignoreCase = true)
        } catch (_: Exception) {
            false
        }
    }

    private fun updateUrlState(text: String) {
        val type = classifyUrl(text)
        // Non-URL content clears every preview field so a stale preview from earlier content
        // cannot be shown or sent.
        if (type == UrlType.NONE) {
            state.value = state.value.copy(
                urlPreviewType = UrlType.NONE,
                skuPreviewData = null,
                webPreviewData = null,
                isLoadingPreview = false,
                previewError = null,
            )
            return
        }

        // Show loading state immediately, then start extraction
        state.value = state.value.copy(
            urlPreviewType = type,
            skuPreviewData = null,
            webPreviewData = null,
            isLoadingPreview = true,
            previewError = null,
        )

        // Preview fields are reset to null before extraction, so a result for this URL fills them
        // in from a blank state.
        urlExtractor.extractPreview(text, type)
    }

    // ========================================
    // UrlExtractCallback setup
    // ========================================

    private fun startUrlExtraction() {
        urlExtractor.setCallback(object : UrlExtractCallback {
            override fun onResult(result: LinkPreviewCacheEntry) {
                // The result is applied according to the type current at arrival, read from state
                // rather than captured at the request.
                val current = state.value
                when (current.urlPreviewType) {
                    UrlType.SKU -> {
                        val skuData = SkuPreviewData(
                            skuName  = result.title ?: "",
                            storeName = result.siteName ?: "",
                            imageUrl = result.imageUrl,
                        )
                        state.value = current.copy(
                            skuPreviewData = skuData,
                            isLoadingPreview = false,
                            previewError = null,
                        )
                    }
                    UrlType.WEB -> {
                        val webData = WebPreviewData(
                            title = result.title ?: "",
                            host = result.siteName ?: "",
                            cleanUrl = UrlNormalizer.normalize(current.shareContent),
                            imageUrl = result.imageUrl,
                        )
                        state.value = current.copy(
                            webPreviewData = webData,
                            isLoadingPreview = false,
                            previewError = null,
                        )
                    }
                    else -> {
                        state.value = current.copy(isLoadingPreview = false, previewError = null)
                    }
                }
            }

            // A failure only ends loading and sets the message; preview data already reset to null
            // stays null.
            override fun onError() {
                state.value = state.value.copy(
                    isLoadingPreview = false,
                    previewError = "無法載入預覽",
                )
            }
        })
    }

    // ========================================
    // Actions
    // ========================================

    fun updateShareContent(newContent: String) {
        // Only the user's message changes; shareContent and the preview stay fixed after init.
        state.value = state.value.copy(shareMsg = newContent)
    }

    /**
     * Share to all selected groups (single sendShare).
     */
    fun shareToGroups() {
        val current = state.value
        // Ignores repeat taps while a send is in progress and does nothing when no group is
        // selected.
        if (current.isSending || current.selectedGroups.isEmpty()) return

        viewModelScope.launch {
            val groupIds = current.selectedGroups.map { it.id }
            val chatroomMessage = ChatroomMessage(
                type = 1,
                text = current.shareMsg,
            )
            val contentUrlType = classifyUrl(current.shareContent)
            val contentLinks = LinkParser.findLinks(current.shareContent)
            // Message links are de-duplicated but the combined list is not, so a link present in
            // both content and message appears twice in breakLinks.
            val shareMsgLinks = LinkParser.findLinks(current.shareMsg).distinct()
            val breakLinks = (contentLinks + shareMsgLinks)

            when {
                // A product URL becomes a type 6 SKU message only once its preview holds a name,
                // store or image; otherwise it falls through to the link branch.
                contentUrlType == UrlType.SKU  && hasPreviewContent(current) -> {
                    val skuId = extractLastPathSegment(current.shareContent)
                    chatroomMessage.apply {
                        type = 6
                        skuList = listOf(SkuItem(
                            skuId,
                            current.shareContent,
                            current.skuPreviewData?.skuName,
                            current.skuPreviewData?.storeName,
                            current.skuPreviewData?.imageUrl))
                        linkList = shareMsgLinks
                    }
                }
                // In the link form the content URL is prepended to the message text, separated by
                // a newline. With neither a URL nor links, the plain type 1 text message is sent.
                contentUrlType == UrlType.WEB || breakLinks.isNotEmpty() -> {
                    chatroomMessage.apply {
                        type = 5
                        linkList = breakLinks
                        text = current.shareContent + "\n" + current.shareMsg
                    }
                }
            }
            val shareBody = ShareBody(
                message = chatroomMessage,
                groupIds = groupIds
            )

            repository.sendShare(shareBody).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> {
                        // Built from the snapshot taken before launch, so edits made meanwhile are
                        // overwritten by this Loading update.
                        state.value = current.copy(isSending = true, error = null, sendSuccess = false)
                    }
                    is NetworkResult.Success -> {
                        // A single-group share waits for the chatroom fetch before success is
                        // reported; the response maps the group id, as a string key, to a read
                        // position passed to that fetch.
                        if (current.selectedGroups.size == 1) {
                            @Suppress("UNCHECKED_CAST")
                            val data = result.data as Map<String, Long>?
                            val group = current.selectedGroups[0]
                            val groupId = data?.get(group.id.toString())
                            loadChatroom(group.id, groupId)
                        } else {
                            state.value = state.value.copy(sendSuccess = true, isSending = false, error = null)
                        }
                    }
                    is NetworkResult.Error -> {
                        state.value = state.value.copy(
                            isSending = false,
                            error = result.error?.message,
                            sendSuccess = false,
                        )
                    }
                }
            }
        }
    }

    fun extractLastPathSegment(url: String): String? {
        return try {
            val segment = URL(url).path
                ?.trim('/')
                ?.split("/")
                ?.filter { it.isNotBlank() }
                ?.lastOrNull()
            segment
        } catch (_: Exception) {
            null
        }
    }

    fun clearSelectedGroups() {
        state.value = state.value.copy(sendSuccess = false)
    }

    fun clearTransientState() {
        state.value = state.value.copy(error = null)
    }

    // ========================================
    // Lifecycle
    // ========================================

    override fun onCleared() {
        super.onCleared()
        // Detaching the callback keeps a late extraction result from writing into this cleared
        // ViewModel's state.
        urlExtractor.setCallback(null)
    }
}
