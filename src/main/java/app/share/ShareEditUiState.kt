package app.share

import com.solnobex.android.groupchat.data.models.message.SkuPreviewData
import com.solnobex.android.groupchat.data.models.message.WebPreviewData
import com.solnobex.android.groupchat.data.models.share.Group
import com.solnobex.android.groupchat.data.models.chat.UrlPreviewType

/**
 * UI state of the share edit screen.
 */
data class ShareEditUiState(
    val selectedGroups: List<Group> = emptyList(),
    val shareContent: String = "",
    val shareMsg: String = "",
    val isSending: Boolean = false,
    val error: String? = null,
    val sendSuccess: Boolean = false,
    val urlPreviewType: UrlPreviewType = UrlPreviewType.NONE,
    val skuPreviewData: SkuPreviewData? = null,
    val webPreviewData: WebPreviewData? = null,
    val isLoadingPreview: Boolean = false,
    val previewError: String? = null,
)
