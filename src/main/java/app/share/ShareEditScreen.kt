/*
 * Draws the message step of group sharing as a stateful wrapper over a stateless body.
 * ShareEditScreen collects the view model's uiState, watches sendSuccess and passes state and
 * three callbacks to ShareEditContent; typing goes to updateShareContent and the send button to
 * shareToGroups. ShareEditContent shows a header row, group names, a message field, a link preview
 * and any error, while web and SKU previews both map their data onto the private PreviewCard.
 */
package app.share

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.ui.draw.drawBehind
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.ResourceIds
import coil.compose.AsyncImage
import com.solnobex.android.groupchat.data.models.chat.UrlPreviewType
import com.solnobex.android.groupchat.data.models.message.SkuPreviewData
import com.solnobex.android.groupchat.data.models.message.WebPreviewData
import com.solnobex.android.groupchat.data.models.share.Group

/**
 * Message step of the share flow: the chosen groups, the shared link's preview and a message
 * field. Back returns to group selection ([onRetry]); a successful send reports the groups to
 * [onConfirm]. [groups] and [shareContent] are the values [viewModel] was built from.
 */
@Composable
fun ShareEditScreen(
    groups: List<Group>,
    shareContent: String,
    viewModel: ShareViewModel,
    onRetry: () -> Unit,
    onConfirm: (List<Group>) -> Unit,
) {
    // Each emission of uiState recomposes the screen; every value drawn below is read from this
    // one state.
    val state by viewModel.uiState.collectAsState()
    // Keyed on sendSuccess, the effect restarts only when the flag changes, so a success that
    // stays true reaches onConfirm once rather than on each recomposition; when the flag turns
    // false the body does nothing.
    LaunchedEffect(state.sendSuccess) {
        if (state.sendSuccess) {
            viewModel.clearSelectedGroups()
            onConfirm(state.selectedGroups)
        }
    }
    ShareEditContent(
        state = state,
        onNavigateBack = InvokeCallbackWrapper(onRetry),
        onMessageChange = viewModel::updateShareContent,
        onConfirmShare = viewModel::shareToGroups,
    )
}

/**
 * Holds no state of its own: everything shown comes from state, and every user action leaves
 * through the three callbacks.
 */
@Composable
internal fun ShareEditContent(
    state: ShareEditUiState,
    onNavigateBack: () -> Unit,
    onMessageChange: (String) -> Unit,
    onConfirmShare: () -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onNavigateBack) {
                Icon(painterResource(DrawableIds.back), "back", tint = colorResource(ColorRes.iconTint))
            }
            Spacer(Modifier.weight(1f))
            // While a send is running the spinner takes the send button's place, so shareToGroups
            // cannot be clicked again until isSending drops; with no group selected the button
            // shows but is disabled.
            if (state.isSending) {
                CircularProgressIndicator(Modifier.size(24.dp))
            } else {
                TextButton(onClick = onConfirmShare, enabled = state.selectedGroups.isNotEmpty()) {
                    Text(stringResource(ResourceIds.text_button_label), fontSize = 16.sp)
                }
            }
        }
        // weight(1f) gives this column all the height left under the header row, and the scroll
        // lets group names, message, preview and error move together when they overflow it.
        Column(Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState())) {
            // Names come from GroupNameMapper, joined with a comma and space, and end in an
            // ellipsis past two lines. DrawBehindUnderline comes before the padding, so it draws
            // over the full unpadded area.
            Text(
                text = state.selectedGroups.joinToString(", ", transform = GroupNameMapper),
                modifier = Modifier.fillMaxWidth().drawBehind(DrawBehindUnderline).padding(16.dp),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                fontSize = 14.sp,
            )
            // The placeholder appears only while shareMsg is empty; innerTextField is called in
            // both cases, since without that call the editable text is not drawn.
            BasicTextField(
                value = state.shareMsg,
                onValueChange = onMessageChange,
                textStyle = TextStyle(fontSize = 16.sp, lineHeight = 22.sp),
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                decorationBox = { innerTextField ->
                    if (state.shareMsg.isEmpty()) {
                        Text(stringResource(ResourceIds.shareMessagePlaceholder), color = Color.Gray, fontSize = 16.sp)
                    }
                    innerTextField()
                },
            )
            val previewModifier = Modifier.fillMaxWidth().padding(16.dp)
            // The first matching branch wins: loading beats any preview, and a typed preview also
            // needs its data. For example, type WEB with null webPreviewData falls through to the
            // raw shareContent in blue.
            when {
                state.isLoadingPreview -> LoadingPreviewCard(previewModifier.height(66.dp))
                state.urlPreviewType == UrlPreviewType.SKU && state.skuPreviewData != null ->
                    SkuPreviewCard(state.skuPreviewData, previewModifier)
                state.urlPreviewType == UrlPreviewType.WEB && state.webPreviewData != null ->
                    WebPreviewCard(state.webPreviewData, previewModifier)
                else -> Text(state.shareContent, modifier = previewModifier, color = Color(0xFF1A73E8))
            }
            state.error?.let {
                Text(it, color = Color.Red, modifier = Modifier.padding(horizontal = 16.dp))
            }
        }
    }
}

/**
 * The caller's modifier comes first, so a size given by the caller includes the border and padding
 * around the centred spinner.
 */
@Composable
internal fun LoadingPreviewCard(modifier: Modifier = Modifier) {
    Row(
        modifier.border(1.dp, Color(0xFFE0E0E0), RoundedCornerShape(8.dp)).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        CircularProgressIndicator(Modifier.size(20.dp))
    }
}

@Composable
internal fun WebPreviewCard(webPreviewData: WebPreviewData, modifier: Modifier = Modifier) {
    // A web preview shows its description as subtitle and its domain as a one-line footer.
    PreviewCard(webPreviewData.imageUrl, webPreviewData.title, webPreviewData.description, webPreviewData.domain, modifier)
}

@Composable
internal fun SkuPreviewCard(skuPreviewData: SkuPreviewData, modifier: Modifier = Modifier) {
    // A SKU preview uses the store name as subtitle and passes no footer, so only two text lines
    // are drawn.
    PreviewCard(skuPreviewData.imageUrl, skuPreviewData.skuName, skuPreviewData.storeName, null, modifier)
}

/**
 * Without an image URL the 64dp image is left out and the text column, weighted 1f, takes the
 * whole width; with one, the column gets the width left after the image and the 8dp gap.
 */
@Composable
private fun PreviewCard(imageUrl: String?, title: String, subtitle: String, footer: String?, modifier: Modifier) {
    Row(
        modifier.background(Color(0xFFF5F5F5), RoundedCornerShape(8.dp)).padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (imageUrl != null) {
            AsyncImage(model = imageUrl, contentDescription = null, modifier = Modifier.size(64.dp))
        }
        Column(Modifier.weight(1f)) {
            Text(title, maxLines = 2, overflow = TextOverflow.Ellipsis, fontSize = 14.sp)
            Text(subtitle, maxLines = 2, overflow = TextOverflow.Ellipsis, fontSize = 12.sp, color = Color.Gray)
            footer?.let { Text(it, maxLines = 1, fontSize = 12.sp, color = Color.Gray) }
        }
    }
}
