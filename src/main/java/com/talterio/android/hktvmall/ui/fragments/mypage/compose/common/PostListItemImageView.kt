package com.talterio.android.hktvmall.ui.fragments.mypage.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.talterio.android.hktvmall.bg.koc.model.KocPost
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

/**
 * Cover of a post in the list: its first image, else the vod or video thumbnail, at the cover's
 * own aspect ratio (square when the size is unknown). Posts that tag products show their count in
 * the top start corner. A tap anywhere on the cover runs [onClick].
 */
@Composable
internal fun PostListItemImageView(
    post: KocPost,
    skuCount: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val image = post.images?.firstOrNull()
    // A null url still lays out the box at the ratio above, showing only the grey background.
    val url = image?.imageUrl ?: post.vod?.thumbnailUrl ?: post.video?.thumbnailUrl
    val width = image?.width ?: post.vod?.thumbnailWidth?.toFloat() ?: post.video?.thumbnailWidth
    val height = image?.height ?: post.vod?.thumbnailHeight?.toFloat() ?: post.video?.thumbnailHeight
    // aspectRatio needs a positive value, so a missing, zero or negative size falls back to
    // square. Example: 1080 × 1350 gives 0.8, a cover taller than wide.
    val aspectRatio = if (width != null && height != null && width > 0f && height > 0f) width / height else 1f
    // The click sits on the outer Box, so taps on the badge also run onClick.
    Box(modifier = modifier.clickableNoRipple { onClick() }) {
        AsyncImage(
            model = url,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(aspectRatio)
                .background(Color(0xFFF2F2F2)),
        )
        // The badge is shown only for counts above zero.
        if (skuCount > 0) {
            Text(
                text = "$skuCount",
                style = TextStyle(color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.SemiBold),
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(12.dp)
                    .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(12.dp))
                    .padding(horizontal = 8.dp, vertical = 2.dp),
            )
        }
    }
}
