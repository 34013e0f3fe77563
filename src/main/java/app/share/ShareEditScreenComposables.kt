package app.share

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solnobex.android.groupchat.data.models.chat.UrlPreviewType
import app.resources.ColorRes
import app.resources.DrawableIds
import com.solnobex.android.groupchat.data.models.message.SkuPreviewData
import com.solnobex.android.groupchat.data.models.message.WebPreviewData
import com.solnobex.android.groupchat.data.models.share.Group

// Cached composable lambdas for the share edit screen and its previews.
object ShareEditScreenComposables {
    // The icon's content description is "back"; its tint comes from ColorRes.iconTint.
    val backButtonLambda: @Composable () -> Unit = {
        Icon(painterResource(DrawableIds.back), "back", tint = colorResource(ColorRes.iconTint))
    }

    /**
     * The whole edit screen with an SKU preview. The three selected groups and the very long
     * non-ASCII path in the URL exercise wrapping and truncation in the group list and link area.
     * Every callback is a no-op, so the screen renders but does not navigate or share.
     */
    val skuPreviewLambda: @Composable () -> Unit = {
        val previewState = ShareEditUiState(
            selectedGroups = listOf(
                Group(
                    1,
                    "GC-星辰專賣店 關注組",
                    "",
                    200
                ),
                Group(2, "GLOWNEST 全球小眾美妝店店", "", 3),
                Group(3, "Samplemart app team", "", 500)
            ),
            shareContent = "https://www.shop.example/mall/zh/main/月影美妝店/s/B1010001/護膚化妝/護膚/面霜/日霜/抗衰老-抗皺日霜/sk2致緻能齡亮膚霜-最新版-大紅瓶電競裝/p/B1010001_S_Y-0017",
            shareMsg = "This SKU is so awesome, fun something typing",
            urlPreviewType = UrlPreviewType.SKU,
            skuPreviewData = SkuPreviewData(
                "SK-II | sk2致臻賦能煥採精華面霜 最新版大紅瓶面霜（輕盈型）80g【平行進口】 | Samplemart 香港最大網購平台",
                "星光美妝",
                "https://cdn.shop.example/media/uploadProductImage/876b/c4c5/719d/NfOpGNHNtt20250328124617_1200.jpg"
            )
        )
        ShareEditContent(
            state = previewState,
            onNavigateBack = {},
            onMessageChange = {},
            onConfirmShare = {},
        )
    }

    /**
     * The web-link counterpart of the SKU preview, with a short URL and WebPreviewData that carries
     * an image URL, so the image branch of the web card is shown.
     */
    val webPreviewLambda: @Composable () -> Unit = {
        val previewState = ShareEditUiState(
            selectedGroups = listOf(
                Group(
                    1,
                    "GC-星辰專賣店 關注組",
                    "",
                    200
                ),
                Group(2, "GLOWNEST 全球小眾美妝店", "", 3),
                Group(3, "Samplemart app team", "", 500)
            ),
            shareContent = "https://www.shop.example/s/H9269001",
            shareMsg = "This SKU is so awesome",
            urlPreviewType = UrlPreviewType.WEB,
            webPreviewData = WebPreviewData(
                "暗洗食妙價廠chiikawa紙巾💝💝",
                "行左屋企附近4間藥房都搵唔到嘅chiikawa...",
                "koc.shop.example",
                "https://cdn.pixabay.com/photo/2024/05/26/10/15/bird-8788491_1280.jpg"
            )
        )
        ShareEditContent(
            state = previewState,
            onNavigateBack = {},
            onMessageChange = {},
            onConfirmShare = {},
        )
    }

    /**
     * The loading state: isLoadingPreview is true and no preview data is supplied, so the screen
     * has only its loading placeholder to show for the link.
     */
    val articlePreviewLambda: @Composable () -> Unit = {
        val previewState = ShareEditUiState(
            selectedGroups = listOf(
                Group(
                    1,
                    "GC-星辰專賣店 關注組",
                    "",
                    200
                ),
                Group(2, "GLOWNEST 全球小眾美妝店", "", 3)
            ),
            shareContent = "https://www.example.com/article",
            shareMsg = "Check this out!",
            isSending = false,
            error = null,
            urlPreviewType = UrlPreviewType.WEB,
            isLoadingPreview = true
        )
        ShareEditContent(
            state = previewState,
            onNavigateBack = {},
            onMessageChange = {},
            onConfirmShare = {},
        )
    }

    /**
     * Despite its name, this lambda renders the loading preview card, not a spacer. The fixed
     * 66.dp height is applied before the 16.dp padding, leaving 34.dp for the card's content.
     */
    val spacerLambda: @Composable () -> Unit = {
        LoadingPreviewCard(
            modifier = Modifier
                .fillMaxWidth()
                .height(66.dp)
                .padding(16.dp)
        )
    }

    // No image URL is passed to WebPreviewData, so this card shows the layout without an image.
    val webPreviewCardLambda: @Composable () -> Unit = {
        WebPreviewCard(
            webPreviewData = WebPreviewData(
                "暗洗食妙價廠chiikawa紙巾💝💝",
                "行左屋企附近4間藥房都搵唔到嘅chiikawa...",
                "koc.shop.example"
            ),
            modifier = Modifier.padding(16.dp)
        )
    }

    // The title repeats the same text to run long, testing how the card clips an overlong name.
    val skuCardLambda: @Composable () -> Unit = {
        SkuPreviewCard(
            skuPreviewData = SkuPreviewData(
                "15.2%維C抗氧淨白淡斑精華 10g15.2%維C抗氧淨白淡斑精華 10g15.2%維C抗氧淨白淡",
                "Moonpetal Flagship Store"
            ),
            modifier = Modifier.padding(16.dp)
        )
    }
}
