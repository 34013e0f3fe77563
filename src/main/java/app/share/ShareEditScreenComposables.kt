package app.share

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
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
    /**
     * Each cached lambda pairs a fixed integer key with its body. The same key is passed to
     * traceEventStart, so the two must stay equal, and each lambda needs its own key so compose
     * groups and trace events do not collide.
     */
    val backButtonLambda = composableLambdaInstance(
        -1499590734, false
    ) { composer: Composer, changed: Int ->
        // Skip when nothing changed since the last composition
        if ((changed and 0x0000000B) == 0x00000002 && composer.skipping) {
            // The body is skipped only when the changed bits masked with 0xB equal 2 and the
            // composer allows skipping. These lambdas take no inputs of their own, so they re-run
            // only when a recomposition is forced.
            composer.skipToGroupEnd()
        } else {
            // Tracing is checked on both sides of the body, and the end call below runs only under
            // the same check. This keeps every traceEventStart paired with one traceEventEnd.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1499590734,
                    changed,
                    -1,
                    "com.solnobex.android.groupchat.ui.share.edit.ComposableSingletons\$ShareEditScreenKt.lambda-1.<anonymous> (ShareEditScreen.kt:168)"
                )
            }
            // The icon's content description is "back", so accessibility services announce it. Its
            // tint comes from ColorRes.iconTint rather than the drawable's own colour.
            Icon(
                painterResource(DrawableIds.back, composer, 0),
                "back",
                null,
                colorResource(ColorRes.iconTint, composer, 0),
                composer,
                56,
                4
            )
            // This closes the trace section opened above. Removing it, or moving it ahead of the
            // Icon call, would leave an open trace event or cut the icon out of it.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This lambda renders the whole edit screen with an SKU preview. The three selected groups and
     * the very long non-ASCII path in the URL exercise wrapping and truncation in the group list
     * and link area.
     */
    val skuPreviewLambda = composableLambdaInstance(
        -1795963224, false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0x0000000B) == 0x00000002 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1795963224,
                    changed,
                    -1,
                    "com.solnobex.android.groupchat.ui.share.edit.ComposableSingletons\$ShareEditScreenKt.lambda-2.<anonymous> (ShareEditScreen.kt:518)"
                )
            }
            // Preview state with SKU preview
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
                shareUrl = "https://www.shop.example/mall/zh/main/月影美妝店/s/B1010001/護膚化妝/護膚/面霜/日霜/抗衰老-抗皺日霜/sk2致緻能齡亮膚霜-最新版-大紅瓶電競裝/p/B1010001_S_Y-0017",
                shareMsg = "This SKU is so awesome, fun something typing",
                urlPreviewType = UrlPreviewType.SKU,
                skuPreviewData = SkuPreviewData(
                    "SK-II | sk2致臻賦能煥採精華面霜 最新版大紅瓶面霜（輕盈型）80g【平行進口】 | Samplemart 香港最大網購平台",
                    "星光美妝",
                    "https://cdn.shop.example/media/uploadProductImage/876b/c4c5/719d/NfOpGNHNtt20250328124617_1200.jpg"
                )
            )
            // Every navigation and share callback is a no-op, so this screen can render but does
            // not navigate or share. The same argument values are used in all three full-screen
            // previews.
            showShareEditContent(
                state = previewState,
                onNavigateBack = {},
                onGroupClick = {},
                onConfirmShare = {},
                composer = composer,
                i = 3512,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This is the web-link counterpart of the SKU preview. It uses a short URL and WebPreviewData
     * that carries an image URL, so the image branch of the web card is shown.
     */
    val webPreviewLambda = composableLambdaInstance(
        1450712351, false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0x0000000B) == 0x00000002 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1450712351,
                    changed,
                    -1,
                    "com.solnobex.android.groupchat.ui.share.edit.ComposableSingletons\$ShareEditScreenKt.lambda-3.<anonymous> (ShareEditScreen.kt:545)"
                )
            }
            // Preview state with Web preview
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
                shareUrl = "https://www.shop.example/s/H9269001",
                shareMsg = "This SKU is so awesome",
                urlPreviewType = UrlPreviewType.WEB,
                webPreviewData = WebPreviewData(
                    "暗洗食妙價廠chiikawa紙巾💝💝",
                    "行左屋企附近4間藥房都搵唔到嘅chiikawa...",
                    "koc.shop.example",
                    "https://cdn.pixabay.com/photo/2024/05/26/10/15/bird-8788491_1280.jpg"
                )
            )
            showShareEditContent(
                state = previewState,
                onNavigateBack = {},
                onGroupClick = {},
                onConfirmShare = {},
                composer = composer,
                i = 3512,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This lambda shows the loading state. isLoadingPreview is true and no preview data is
     * supplied, so the screen has only its loading placeholder to show for the link. The two
     * unnamed arguments are bound by position, so reordering the ShareEditUiState parameters would
     * silently change what they mean.
     */
    val articlePreviewLambda = composableLambdaInstance(
        -3671502, false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0x0000000B) == 0x00000002 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -3671502,
                    changed,
                    -1,
                    "com.solnobex.android.groupchat.ui.share.edit.ComposableSingletons\$ShareEditScreenKt.lambda-4.<anonymous> (ShareEditScreen.kt:573)"
                )
            }
            // Preview state while the link preview is loading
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
                shareUrl = "https://www.example.com/article",
                shareMsg = "Check this out!",
                false,
                null,
                urlPreviewType = UrlPreviewType.WEB,
                isLoadingPreview = true
            )
            // This uses the same no-op callbacks as the other previews. Only the state differs,
            // which makes the previews directly comparable.
            showShareEditContent(
                state = previewState,
                onNavigateBack = {},
                onGroupClick = {},
                onConfirmShare = {},
                composer = composer,
                i = 3512,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Despite its name, this lambda renders the loading preview card, not a spacer.
     */
    val spacerLambda = composableLambdaInstance(
        -1858207363, false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0x0000000B) == 0x00000002 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1858207363,
                    changed,
                    -1,
                    "com.solnobex.android.groupchat.ui.share.edit.ComposableSingletons\$ShareEditScreenKt.lambda-5.<anonymous> (ShareEditScreen.kt:597)"
                )
            }
            // The fixed 66.dp height is applied before the 16.dp padding on every side. That
            // leaves 66 - 2×16 = 34.dp of height for the card's own content.
            showLoadingPreviewCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(66.dp)
                    .padding(16.dp),
                composer = composer,
                i = 0x000006,
                i2 = 0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    val webPreviewCardLambda = composableLambdaInstance(
        610840024, false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0x0000000B) == 0x00000002 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    610840024,
                    changed,
                    -1,
                    "com.solnobex.android.groupchat.ui.share.edit.ComposableSingletons\$ShareEditScreenKt.lambda-6.<anonymous> (ShareEditScreen.kt:610)"
                )
            }
            // Only three values are given to WebPreviewData and no image URL is passed, so this
            // card shows the layout without an image.
            showWebPreviewCard(
                webPreviewData = WebPreviewData(
                    "暗洗食妙價廠chiikawa紙巾💝💝",
                    "行左屋企附近4間藥房都搵唔到嘅chiikawa...",
                    "koc.shop.example"
                ),
                modifier = Modifier.padding(16.dp),
                composer = composer,
                i = 0x000030,
                i2 = 0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    val skuCardLambda = composableLambdaInstance(
        -11869009, false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0x0000000B) == 0x00000002 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -11869009,
                    changed,
                    -1,
                    "com.solnobex.android.groupchat.ui.share.edit.ComposableSingletons\$ShareEditScreenKt.lambda-7.<anonymous> (ShareEditScreen.kt:625)"
                )
            }
            // The title repeats the same text to run long, testing how the card clips an overlong
            // name. No image URL is given, matching the web card above.
            showSkuPreviewCard(
                skuPreviewData = SkuPreviewData(
                    "15.2%維C抗氧淨白淡斑精華 10g15.2%維C抗氧淨白淡斑精華 10g15.2%維C抗氧淨白淡",
                    "Moonpetal Flagship Store"
                ),
                modifier = Modifier.padding(16.dp),
                composer = composer,
                i = 0x000030,
                i2 = 0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
