/*
 * Builds a product-detail section made of a two-tab segmented bar above a content box that is
 * fixed at half the screen height, plus the composables that fill those tabs. The caller owns the
 * selection: TwoTabScaffold only reads selectedIndex and reports taps through onTabSelected. It
 * keeps one saveable scroll state per tab, so each tab keeps its own position. TwoTabBar slides a
 * white indicator between the two halves by animating a pixel offset, and two TabLabel cells sit
 * on top of it. DeliveryAndReturns turns product and label data into HTML text and region tags,
 * EmptyContent and StoreTncContent are other tab bodies, and TagImageFixedHeight loads a label
 * image at a fixed height and learns its aspect ratio once it loads.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Scale
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productDetailsCard.HtmlText
import com.talterio.android.hktvmall.ui.utils.occ.ProductHelper
import com.talterio.android.hktvmall.ui.views.hktv.poppins
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * TwoTabScaffold（可捲動內容）
 *
 * 特性：
 * - 頂部為雙等寬 Segmented Tab Bar（含滑動指示塊）
 * - **內容區高度 = 螢幕高的一半**
 * - 每個頁籤的內容**獨立捲動**（於內部用 verticalScroll）
 * - 內容切換帶動畫；指示塊以平滑插值動畫移動
 *
 * @param tabs Left/Right 兩個 Tab 的定義（每個 Tab 帶一個內容 composable）
 * @param selectedIndex 目前選取索引（0=Left, 1=Right）
 * @param onTabSelected 當使用者點擊其一頁籤時回傳對應索引
 * @param modifier 外層修飾符
 */
@Composable
fun TwoTabScaffold(
    tabs: Pair<Tab, Tab>,
    selectedIndex: Int,
    onTabSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // The first element of the pair is index 0, shown on the left; the second is index 1, shown on
    // the right.
    val (tabA, tabB) = tabs

    // 每個頁籤的獨立捲動狀態（避免共用造成跳動）
    val scrollA = rememberSaveable(saver = ScrollState.Saver) { ScrollState(0) }
    // Both states live here, outside AnimatedContent, so a page that is switched away and disposed
    // keeps its offset. ScrollState.Saver also restores the offsets after configuration change or
    // process recreation.
    val scrollB = rememberSaveable(saver = ScrollState.Saver) { ScrollState(0) }

    Column(
        modifier = modifier
    ) {
        // ✅ 頂部雙等寬 Segmented Tab Bar
        TwoTabBar(
            leftTitle = tabA.title,
            rightTitle = tabB.title,
            selectedIndex = selectedIndex,
            onTabSelected = onTabSelected,
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(Modifier.height(12.dp))

        // ✅ 內容區：高度 = 螢幕的一半
        val screenHalf = LocalConfiguration.current.screenHeightDp.dp / 2
        // On an 800dp-tall screen this box is 400dp tall whatever the tab holds, and longer
        // content scrolls inside it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(screenHalf)
        ) {
            // During the fade the outgoing and incoming pages are composed at the same time. Each
            // page picks its scroll state from its own page value, not from selectedIndex, so the
            // two never drive one state. Any page other than 0 is treated as the right tab.
            AnimatedContent(
                targetState = selectedIndex,
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                modifier = Modifier.fillMaxSize(),
                label = "tab-content"
            ) { page ->
                // ✅ 每頁獨立的可捲動容器：verticalScroll
                // 注意：請確保此處「不要再」套 verticalScroll，避免雙重捲動產生怪異跳動。
                val scroll =
                    if (page == 0) scrollA else scrollB
                // verticalScroll measures its child with unbounded height, so tab content cannot
                // fill max height or add another vertical scroll of its own.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scroll)
                ) {
                    if (page == 0) tabA.content() else tabB.content()
                }
            }
        }
    }
}

/**
 * 雙等寬 Segmented Tab Bar（含滑塊指示動畫）
 */
@Composable
private fun TwoTabBar(
    leftTitle: String,
    rightTitle: String,
    selectedIndex: Int,
    onTabSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // 色彩與尺寸
    val barHeight = 34.dp
    val barBg = Color(0xFFF7F7F7)
    val selectedBg = Color.White           // 選中分段底色
    val selectedFg = Color.Black           // 選中文字顏色
    val unselectedFg = Color(0xFF8B8B8B)   // 未選文字顏色

    // Clipping comes before background so the grey fill has rounded corners. The 4dp padding
    // inside the 34dp height leaves 26dp for the indicator and labels and insets the indicator
    // from the edges.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(barBg)
            .height(barHeight)
            .padding(4.dp)
    ) {
        // 同一列放兩個等寬分段，底下疊上滑塊指示
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            // maxWidth is the width left after the 4dp padding, converted to px because the offset
            // lambda needs IntOffset pixels. For example, a 360dp bar leaves 352dp, which is 704px
            // at density 2, so halfWidth is 352px.
            val totalWidth = with(LocalDensity.current) { maxWidth.toPx() }
            val halfWidth = totalWidth / 2f

            // ✅ 平滑指示動畫：用 animateFloatAsState 於 X 位移（px）之間插值
            val targetOffset = if (selectedIndex == 0) 0f else halfWidth
            // The animation interpolates between 0 and halfWidth over 250ms. If the width changes,
            // the target moves and the animation follows it. Because the value is read inside the
            // offset lambda, each frame only repositions the indicator and does not recompose the
            // labels.
            val indicatorOffsetX by animateFloatAsState(
                targetValue = targetOffset,
                animationSpec = tween(durationMillis = 250, easing = LinearOutSlowInEasing),
                label = "tab-indicator-slide"
            )

            // 選中分段的指示滑塊
            Box(
                modifier = Modifier
                    .offset { IntOffset(indicatorOffsetX.roundToInt(), 0) }
                    .fillMaxHeight()
                    .width(maxWidth / 2)
                    .clip(RoundedCornerShape(8.dp))
                    .background(selectedBg)
            )

            // 兩個可點擊標籤覆蓋在上方
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Left Tab
                TabLabel(
                    text = leftTitle,
                    selected = selectedIndex == 0,
                    onClick = { onTabSelected(0) },
                    fgSelected = selectedFg,
                    fgUnselected = unselectedFg,
                    modifier = Modifier.weight(1f)
                )
                // Right Tab
                TabLabel(
                    text = rightTitle,
                    selected = selectedIndex == 1,
                    onClick = { onTabSelected(1) },
                    fgSelected = selectedFg,
                    fgUnselected = unselectedFg,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * One half of the bar. clip comes before clickable so the ripple stays within the same 8dp
 * rounding as the indicator, and padding comes after clickable so the padded area is tappable too.
 */
@Composable
private fun TabLabel(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    fgSelected: Color,
    fgUnselected: Color,
    modifier: Modifier = Modifier
) {
    val fg = if (selected) fgSelected else fgUnselected

    Box(
        modifier = modifier
            .fillMaxHeight()
            .clip(RoundedCornerShape(8.dp))
            .clickable(
                onClick = onClick
            )
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // The text is a single line, full width and centred, and a title longer than half the bar
        // ends with an ellipsis, as the long title in the preview shows.
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth(),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = TextStyle.poppins(
                color = fg,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        )
    }
}

/**
 * 送貨/退貨頁籤的內容：標籤圖示、標籤說明、送貨訊息與可配送地區。
 */
@Composable
fun DeliveryAndReturns(occProduct: OCCProduct, deliveryLabel: DeliveryLabel?) {
    // A null label becomes empty strings, which the blank checks below treat as absent.
    val iconUrl = deliveryLabel?.labelURL ?: ""
    val iconDesc = deliveryLabel?.description ?: ""

    val deliveryDetailMessage = ProductHelper.getDeliveryDetailMessage(occProduct) ?: ""
    val deliveryText = occProduct.getDeliveryText() ?: ""

    // The detail message "A" and the delivery text "B" give "A<br /><br />B". With a blank detail
    // only "B" remains, and if both are blank the content is empty and its block is skipped. trim
    // drops surrounding whitespace.
    val content = buildString {
        if (deliveryDetailMessage.isNotBlank()) {
            append(deliveryDetailMessage)
            append("<br /><br />")
        }
        append(deliveryText)
    }.trim()

    // 取得所有地區標籤
    // 可配送地區：使用 DELIVERABLE_REGIONS_FILTER_LIST，過濾出商品 overseasRegionCodes 中的 regionCode
    val allRegions = OCCSystemLocalization.DELIVERABLE_REGIONS_FILTER_LIST?.filterNotNull().orEmpty()
    // A null code list gives an empty set, and the set makes each contains check a hash lookup.
    val productRegionCodes = occProduct.getOverseasRegionCodes()?.toHashSet().orEmpty()
    // When the product has no codes, no region is shown at all. Otherwise the regions keep the
    // order of the localization list, not the order of the product's codes.
    val deliverableRegions = if (productRegionCodes.isEmpty()) {
        emptyList()
    } else {
        allRegions.filter { productRegionCodes.contains(it.regionCode) }
    }

    // 有名稱與顏色的地區才顯示為標籤
    val regionTags = deliverableRegions
        .filter { !it.shortName.isNullOrBlank() && !it.bgColor.isNullOrBlank() }
        .map {
            // The filter above ensures bgColor is non-null here. "#1E88E5" parses to 0x1E88E5 and
            // is ORed with 0xFF000000 to make it opaque; the card uses it at 20% alpha and the
            // text at full opacity. A value that is not hex makes toLong throw
            // NumberFormatException.
            RegionTagUi(
                text = it.shortName,
                cardColor = Color.fromHexRgbInt(it.bgColor!!).copy(alpha = 0.2f),
                textColor = Color.fromHexRgbInt(it.bgColor!!),
            )
        }

    // 另有說明的地區以明細列顯示
    val regionDetails = deliverableRegions
        .filter {
            // Same conditions as the tags plus a description, so every region with a detail row
            // also has a tag.
            !it.shortName.isNullOrBlank() && !it.bgColor.isNullOrBlank() && !it.description.isNullOrBlank()
        }
        .map {
            RegionTagDetailUi(
                it.shortName,
                Color.fromHexRgbInt(it.bgColor!!).copy(alpha = 0.2f),
                Color.fromHexRgbInt(it.bgColor!!),
                it.description!!
            )
        }

    // 上方有內容（圖示或說明）且下方有地區資訊時才顯示分隔線
    val hasTopContent = iconUrl.isNotBlank() || iconDesc.isNotBlank() || content.isNotBlank()
    val hasRegionContent = regionTags.isNotEmpty()
    val hasRegionDetails = regionDetails.isNotEmpty()
    // Because details are a subset of tags, hasRegionDetails implies hasRegionContent. The divider
    // therefore appears only when there is top content and at least one tag.
    val showDivider = hasTopContent && (hasRegionContent || hasRegionDetails)

    // spacedBy adds 8dp only between items that are actually emitted, so skipped blocks leave no
    // gaps.
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // 1) 第一個內容: deliveryLabel.labelURL
        if (iconUrl.isNotBlank()) {
            // The label image is shown 21dp tall, and its width follows the ratio learned in
            // TagImageFixedHeight.
            TagImageFixedHeight(
                url = iconUrl,
                height = 21.dp,
                modifier = Modifier
            )
        }

        // 2) 第二個內容: deliveryLabel.description
        if (iconDesc.isNotBlank()) {
            HtmlText(
                html = iconDesc,
                textColor = Color(0xFF1C1C25),
                textSizeSp = 14f,
                fontResId = R.font.poppins_regular,
                boldFontResId = R.font.poppins_bold,
                linkColor = Color(0xFF1E88E5)
            )
        }

        // 3) 第三個內容: ProductHelper.getDeliveryDetailMessage + occProduct deliveryText（以 <br /><br /> 連接）
        if (content.isNotBlank()) {
            HtmlText(
                html = content,
                textColor = Color(0xFF1C1C25),
                textSizeSp = 14f,
                fontResId = R.font.poppins_regular,
                boldFontResId = R.font.poppins_bold,
                linkColor = Color(0xFF1E88E5)
            )
        }

        // Thin light-grey line that separates the label and text blocks from the region section.
        if (showDivider) {
            Divider(thickness = 1.dp, color = Color(0xFFF2F2F2))
        }

        if (hasRegionContent) {
            // 4) 可配送地區標籤
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.pdp_revamp_product_delivery_region),
                    style = TextStyle.poppins(
                        color = Color(0xFF1C1C25),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Start
                    )
                )
                Spacer(Modifier.width(12.dp))
                // The heading and the tag layout share one row, with a 12dp gap between them.
                RegionTagsLayout(tags = regionTags)
            }
        }

        // 5) 可配送地區說明
        if (hasRegionDetails) {
            DeliveryLabelsColumn(items = regionDetails)
        }
    }
}

/**
 * 無相關資訊時的佔位內容，高度為螢幕的一半。
 */
@Composable
fun EmptyContent() {
    // Same half-screen height as the scaffold's content box, so the icon and message are centred
    // in the visible area when used as a tab body.
    val screenHalf = LocalConfiguration.current.screenHeightDp.dp / 2
    Column(
        modifier = Modifier
            .height(screenHalf)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is decorative, so it has no content description; the message below carries the
        // meaning.
        Icon(
            painter = painterResource(R.drawable.ic_no_related_info),
            contentDescription = null,
            tint = Color(0xFF8B8B8B)
        )
        Spacer(Modifier.height(14.dp))
        Text(
            text = stringResource(R.string.pdp_revamp_product_no_related_info),
            style = TextStyle.poppins(
                color = Color(0xFF1C1C25),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start
            )
        )
    }
}

/**
 * 商店條款內容；空白時不顯示。
 */
@Composable
fun StoreTncContent(storeTnc: String?) {
    // Null or empty input renders nothing. A whitespace-only string is not empty, so it still goes
    // to HtmlText.
    if (!storeTnc.isNullOrEmpty()) {
        Column {
            HtmlText(
                html = storeTnc,
                textColor = Color(0xFF1C1C25),
                textSizeSp = 14f,
                fontResId = R.font.poppins_regular,
                boldFontResId = R.font.poppins_bold,
                linkColor = Color(0xFF1E88E5)
            )
        }
    }
}

/**
 * Local state holds the selection and is updated from onTabSelected, which shows how a caller
 * drives the stateless scaffold.
 */
@Preview(showBackground = true, widthDp = 400, heightDp = 820)
@Composable
private fun TwoTabScaffold_Preview() {
    var selected by remember { mutableStateOf(0) }

    // The long first title exercises ellipsis. The two bodies differ in length (50 rows against 8)
    // so that switching tabs shows each keeping its own scroll position.
    val scaffoldTabs = Tab("送貨/退貨（很長很長很長的標題會…）", content = {
        SampleShippingReturns()
    }) to Tab("商店條款", content = {
        SampleTerms()
    })

    TwoTabScaffold(
        tabs = scaffoldTabs,
        selectedIndex = selected,
        onTabSelected = { selected = it },
        modifier = Modifier
            .padding(12.dp)
    )
}

@Composable
fun SampleShippingReturns() {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Fifty rows, well past half a preview screen, so the left tab has to scroll.
        repeat(50) { idx ->
            Text("• 運送與退貨說明第 ${idx + 1} 項")
        }
    }
}

@Composable
fun SampleTerms() {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Eight rows, which usually fit without scrolling.
        repeat(8) { idx ->
            Text("• 商店條款第 ${idx + 1} 條")
        }
    }
}

// 圖片設固定高度，寬度依圖片寬高比自適應
@Composable
private fun TagImageFixedHeight(
    url: String,
    height: Dp = 20.dp,
    modifier: Modifier
) {
    // 保存最近一次載入得到的 width/height 比例，供初次佈局使用，避免閃爍
    var ratio by remember { mutableFloatStateOf(3f) } // 預設先用扁寬比例，畫面更完整
    // ratio starts at 3 and is only remembered, not saved, so each new composition starts again
    // from 3 until its first image load succeeds.
    val density = LocalDensity.current

    // 將 dp 高度換成 px，供 decode 用
    val heightPx = with(density) { height.roundToPx() }

    // 以寬高比反推出「目標寬度 px」做解碼縮放；至少 1 避免 0
    val targetWidthPx = max(1, (heightPx * ratio).toInt())

    // 正式顯示：固定高度，寬度交給 ContentScale.Fit 依照圖片比例不裁切
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(url)
            .precision(Precision.EXACT)
            .size(targetWidthPx.toInt(), heightPx) // 用 size(width,height) 指定解碼尺寸
            .scale(Scale.FIT) // 保持比例，不變形
            .build(),
        contentDescription = null,
        modifier = modifier
            .height(height)
            .aspectRatio(matchHeightConstraintsFirst = true, ratio = ratio),
        contentScale = ContentScale.Fit,   // 高度固定後，寬度自動 = 高度 × ratio
        filterQuality = FilterQuality.High,
        onSuccess = { state: AsyncImagePainter.State.Success ->
            val intrinsic = state.result.drawable
            val w = intrinsic.intrinsicWidth.toFloat()
            val h = intrinsic.intrinsicHeight.toFloat()
            if (w > 0f && h > 0f) {
                // Only positive dimensions update the ratio, so a drawable with no intrinsic size,
                // which reports -1, or a zero side cannot produce a negative, zero or infinite
                // aspect ratio. Setting ratio recomposes the image with the real width.
                ratio = w / h
            }
        },
    )
}

// 將 "#RRGGBB" 字串轉為不透明的 Color
private fun Color.Companion.fromHexRgbInt(hex: String): Color =
    Color(hex.removePrefix("#").toLong(16).toInt() or 0xFF000000.toInt())
