/*
 * Renders a product's detail card as Jetpack Compose UI: a title, origin and packing rows, HTML
 * summary and long description, full-width detail images and supplementary rows at the bottom. The
 * card is built from a DetailSectionStruct, and renderDetailCard places it as one full-width item
 * in a lazy staggered grid. The detail images go through DetailImagesGrid into TagImageFixedWidth,
 * which sizes each Coil request from the measured width and the image's own aspect ratio.
 * SupplementaryInfoSection turns the struct into a list of rows, and two of those row styles open
 * a bottom sheet with two tabs, each keeping its own remembered state. HtmlText is a separate
 * helper that shows HTML in a classic TextView and swaps bold and italic spans for custom font
 * faces.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productDetailsCard

import android.graphics.Typeface
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.util.TypedValue
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Scale
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.common.AppModalBottomSheet
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpSection
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.ProductBriefCardItem
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.DeliveryAndReturns
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.EmptyContent
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ProductSupplementaryRow
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ProductSupplementaryRowStyles
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.StoreTncContent
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.Tab
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.TwoTabScaffold
import com.talterio.android.hktvmall.ui.theme.AppTheme
import com.talterio.android.hktvmall.ui.utils.occ.DisplayValueUtils
import com.talterio.android.hktvmall.ui.utils.occ.ProductHelper
import kotlin.math.roundToInt

/**
 * Stacks the non-blank image URLs vertically, each image taking the full available width.
 */
@Composable
private fun DetailImagesGrid(
    imageUrls: List<String>,
    spacing: Dp = 12.dp,
    modifier: Modifier = Modifier
) {
    // Blank URLs are dropped before layout, so an all-blank list renders nothing at all, not even
    // an empty Column.
    val urls = imageUrls.filter { it.isNotBlank() }
    if (urls.isEmpty()) return

    // BoxWithConstraints exposes the measured maxWidth, so each image receives an exact Dp width
    // that TagImageFixedWidth can convert into a pixel request size.
    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        val columnWidth = maxWidth
        Column(
            verticalArrangement = Arrangement.spacedBy(spacing)
        ) {
            urls.forEach { url ->

                TagImageFixedWidth(
                    url = url,
                    width = columnWidth,
                )
            }
        }
    }
}

/**
 * Hosts a TextView through AndroidView. Text color, link color, text size and the base font are
 * applied only in factory, when the view is created, while the HTML, the bold and italic faces and
 * the line height are applied in update. Html.fromHtml in legacy mode turns b, strong, i and em
 * into StyleSpans, and those spans are then replaced when custom faces are given.
 */
@Composable
fun HtmlText(
    html: String,
    modifier: Modifier = Modifier,
    textColor: Color = Color(0xFF1C1C25),
    textSizeSp: Float = 14f,
    lineHeightSp: Float? = null,
    /** HTML with bold/italic via <b>, <i>, <strong>, <em> uses font file below; when null, uses TextView default. */
    fontResId: Int? = R.font.poppins_regular,
    boldFontResId: Int? = null,
    italicFontResId: Int? = null,
    linkColor: Color = Color(0xFF1E88E5),
    onLinkClick: ((String) -> Unit)? = null,
) {
    AndroidView(
        factory = { context ->
            TextView(context).apply {
                movementMethod = LinkMovementMethod.getInstance()
                setTextColor(textColor.toArgb())
                setLinkTextColor(linkColor.toArgb())
                setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
                // If the font resource fails to load, runCatching yields null and the TextView
                // keeps its default typeface instead of throwing.
                fontResId?.let { resId ->
                    runCatching { ResourcesCompat.getFont(context, resId) }.getOrNull()?.let { typeface = it }
                }
            }
        },
        modifier = modifier,
        update = { tv ->
            val base = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            val boldTf = boldFontResId?.let { resId -> runCatching { ResourcesCompat.getFont(tv.context, resId) }.getOrNull() }
            val italicTf = italicFontResId?.let { resId -> runCatching { ResourcesCompat.getFont(tv.context, resId) }.getOrNull() }
            val spanned: Spanned =
                if (boldTf != null || italicTf != null) {
                    // Html.fromHtml returns an immutable Spanned, so it is copied into a
                    // SpannableStringBuilder before the style spans can be swapped.
                    val builder = SpannableStringBuilder(base)
                    for (span in builder.getSpans(0, builder.length, StyleSpan::class.java)) {
                        val start = builder.getSpanStart(span)
                        val end = builder.getSpanEnd(span)
                        val flags = builder.getSpanFlags(span)
                        val face = when (span.style) {
                            Typeface.BOLD -> boldTf
                            Typeface.ITALIC -> italicTf
                            // For bold-italic text with both faces supplied, an italic variant is
                            // derived from the bold face; with only one supplied, that one is used
                            // alone.
                            Typeface.BOLD_ITALIC -> if (boldTf != null && italicTf != null) {
                                Typeface.create(boldTf, Typeface.ITALIC)
                            } else {
                                boldTf ?: italicTf
                            }
                            else -> null
                        }
                        // A span with no matching face, such as bold when boldFontResId is null,
                        // keeps its original StyleSpan, so the platform's synthetic styling still
                        // applies.
                        if (face != null) {
                            builder.removeSpan(span)
                            // The replacement reuses the original start, end and flags, so it
                            // covers exactly the range the StyleSpan did.
                            builder.setSpan(CustomTypefaceSpan(face), start, end, flags)
                        }
                    }
                    builder
                } else {
                    base
                }
            tv.text = spanned
            if (lineHeightSp != null && lineHeightSp > 0f) {
                // Line height is converted to extra spacing added to each line. For example,
                // lineHeightSp 20 with textSizeSp 14 gives 6sp, which is about 18px at a font
                // scale of 3. A line height smaller than the text size is clamped to 0 extra
                // rather than shrinking lines.
                val extraSp = (lineHeightSp - textSizeSp).coerceAtLeast(0f)
                val extraPx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    extraSp,
                    tv.resources.displayMetrics
                )
                tv.setLineSpacing(extraPx, 1f)
            }
            tv.movementMethod = LinkMovementMethod.getInstance()
        }
    )
}

/**
 * Draws one label and value pair side by side, with a full-width colon appended to the label. It
 * draws nothing when the value is null or blank.
 */
@Composable
private fun InfoRow(label: String, value: String?) {
    if (value.isNullOrBlank()) return
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "$label：",
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            color = Color(0xFF1C1C25),
            fontFamily = FontFamily(Font(R.font.poppins_regular))
        )
        Text(
            text = value,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            color = Color(0xFF1C1C25),
            fontFamily = FontFamily(Font(R.font.poppins_regular))
        )
    }
}

/** Label-value block in Poppins Regular 14sp; rows with a blank value are skipped. */
@Composable
fun InfoSection(
    items: List<Pair<String, String?>>,
    modifier: Modifier = Modifier
) {
    // Filtering here lets the whole block disappear when every value is missing. InfoRow still
    // checks each value on its own when called elsewhere.
    val visibleItems = items.filter { !it.second.isNullOrBlank() }
    if (visibleItems.isEmpty()) return
    Column(
        modifier = modifier
    ) {
        Column {
            visibleItems.forEach { (label, value) ->
                InfoRow(label = label, value = value)
            }
        }
    }
}

/**
 * Lays out the card content top to bottom, spaced 12dp apart. The clip is applied before
 * background, so the white fill follows the rounded corners, and padding is applied last, so it
 * sits inside the white area.
 */
@Composable
fun ProductDetailCard(
    section: DetailSectionStruct,
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 24.dp,
    onSupplementaryRowClick: (@Composable () -> Unit)? = null
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(cornerRadius))
            .background(Color.White)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = stringResource(R.string.pdp_revamp_product_detail),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            color = Color(0xFF1C1C25),
            fontFamily = FontFamily(Font(R.font.poppins_regular))
        )
        // Builds the origin and weight rows from the struct. Either row drops out when its value
        // is null or blank.
        InfoSection(
            items = listOf(
                stringResource(R.string.pdp_revamp_product_detail_origin) to section.countryOfOrigin,
                stringResource(R.string.pdp_revamp_product_detail_weight) to section.packingSpec,
            )
        )

        val summary = section.summary
        // The summary is passed through DisplayValueUtils.constructMobileDescription and then
        // handed to HTMLWebViewContent as HTML with a utf-8 encoding.
        if(!summary.isNullOrBlank()) {
            HTMLWebViewContent(
                "",
                DisplayValueUtils.constructMobileDescription(summary, true),
                "text/html",
                "utf-8",
                ""
            )
        }

        // Reaches DetailImagesGrid only when the list has entries. Lists that hold only blank URLs
        // are still caught by the grid's own filter.
        if (section.detailImages.isNotEmpty()) {
            DetailImagesGrid(
                imageUrls = section.detailImages,
            )
        }

        // The long description follows the same HTML path as the summary but is placed after the
        // images.
        val longDescription = section.longDescription
        if(!longDescription.isNullOrBlank()) {
            HTMLWebViewContent(
                "",
                DisplayValueUtils.constructMobileDescription(longDescription, true),
                "text/html",
                "utf-8",
                ""
            )
        }

        SupplementaryInfoSection(section)
    }
}

/**
 * Preview with sample HTML, one image URL and an empty OCCProduct. Because previews run with
 * LocalInspectionMode set, the returns row shows a fixed literal instead of calling ProductHelper.
 */
@Preview(showBackground = true)
@Composable
private fun ProductDetailCardPreview() {
    val struct = DetailSectionStruct(
        countryOfOrigin = "印尼",
        packingSpec = "120克 x 5包",
        summary = "食用建議：<b>把水煮沸</b>後放入麵條，<i>煮約 3 至 4 分鐘</i>後加入調味包即可食用，可隨意添加其他配料。<br>"+
                "<a href=\"https://example.com\">更多資訊</a>",
        detailImages = listOf(
            "https://dummyimage.com/50x50/000/fff.png",
        ),
        longDescription =
            "保存方法：存放於陰涼及乾爽地方，避免陽光直接照射，可存放於一般室溫。<br/><br/>"+
            "香濃火辣湯底，加上彈牙爽滑的麵質，<b>辛辣帶勁</b>，是嗜辣之人的選擇。",
        productSearchCode = "AA12345",
        occProduct = OCCProduct(),
        deliveryLabel = null
    )
    AppTheme {
        Box(
            modifier = Modifier.padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            ProductDetailCard(
                section = struct,
                onSupplementaryRowClick = {}
            )
        }
    }
}

/**
 * Builds the list of supplementary rows in a fixed order: search code, returns, then store T&C. It
 * draws a divider and then the rows, and each store T&C or returns row opens its own modal bottom
 * sheet.
 */
@Composable
private fun SupplementaryInfoSection(
    struct: DetailSectionStruct,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // LocalInspectionMode is true only in previews and tooling. This flag decides whether the
    // returnable text comes from a literal or from ProductHelper with the real context.
    val isNonReturnable = LocalInspectionMode.current

    val rows = buildList {
        // The search code row is added only for a non-null, non-blank code.
        struct.productSearchCode?.takeIf { it.isNotBlank() }?.let { add(ProductBriefCardItem.SupplementaryRow(style = ProductSupplementaryRowStyles.productSearchCode, content = it)) }
        // The returns row needs a non-null occProduct and a non-blank returnable string, and it
        // carries deliveryLabel through to the sheet's first tab.
        struct.occProduct?.let { product ->
            val rawReturnable = if (isNonReturnable) {
                "不可退貨"
            } else {
                ProductHelper.getReturnableString(context, product, false)
            }
            if (rawReturnable?.isNotBlank() == true) {
                add(
                    ProductBriefCardItem.SupplementaryRow(
                        style = ProductSupplementaryRowStyles.returns,
                        content = rawReturnable,
                        deliveryLabel = struct.deliveryLabel
                    )
                )
            }
        }
        // The row text becomes an empty string when struct.storeTnc is non-empty, and "N/A" when
        // it is null or empty.
        val storeTncValue = struct.storeTnc?.takeIf { it.isNotEmpty() }?.let { "" } ?: "N/A"
        // This row is added unconditionally, so rows always holds at least one entry.
        add(
            ProductBriefCardItem.SupplementaryRow(
                style = ProductSupplementaryRowStyles.storeTnc,
                content = storeTncValue,
                deliveryLabel = struct.deliveryLabel
            )
        )
    }

    if (rows.isEmpty()) return
    // The light grey divider separates the card's body from the supplementary rows and is drawn
    // only once, above the whole column.
    HorizontalDivider(
        thickness = 1.dp,
        color = Color(0xFFF2F2F2)
    )
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The remember calls sit inside the loop and the when branches, so each row's sheet state
        // is tied to its position in the composition.
        rows.forEach { row ->
            when (row.style) {
                ProductSupplementaryRowStyles.storeTnc -> {
                    var showSheet by remember { mutableStateOf(false) }
                    // Index 1 makes the sheet open on the second tab, the store terms, and
                    // dismissal resets it to 1, so the sheet always reopens there.
                    var selected by remember { mutableStateOf(1) }

                    ProductSupplementaryRow(
                        content = row.content,
                        style = ProductSupplementaryRowStyles.storeTnc,
                        onClick = { showSheet = true },
                    )

                    // The store name becomes the sheet header and falls back to an empty string
                    // when occProduct or its storeName is missing.
                    val storeName = struct.occProduct?.storeName?.takeIf { it.isNotEmpty() }.orEmpty()
                    // The second tab reads occProduct.storeTC, not struct.storeTnc, which only
                    // decides the row text.
                    val storeTnc = struct.occProduct?.storeTC?.takeIf { it.isNotEmpty() }.orEmpty()

                    // The first tab shows delivery and returns details for the product, or
                    // EmptyContent when occProduct is null.
                    val tabA = Tab(title = stringResource(R.string.pdp_revamp_delivery_info_tab_1)) {
                        struct.occProduct?.let {
                            DeliveryAndReturns(occProduct = it, deliveryLabel = row.deliveryLabel)
                        } ?: EmptyContent()
                    }
                    val tabB = Tab(title = stringResource(R.string.pdp_revamp_delivery_info_tab_2)) {
                        storeTnc.takeIf { it.isNotEmpty() }?.let {
                            StoreTncContent(storeTnc = it)
                        } ?: EmptyContent()
                    }
                    // Sheet visibility is driven by showSheet, which the row click sets, and
                    // dismissal clears it and restores the default tab.
                    AppModalBottomSheet(
                        visible = showSheet,
                        defaultHeaderTitle = storeName,
                        onDismissRequest = {
                            showSheet = false
                            selected = 1
                        }
                    ) {
                        // TwoTabScaffold receives both tabs as a pair, the current index and a
                        // setter, so switching tabs writes back into selected.
                        TwoTabScaffold(
                            tabA to tabB,
                            selected,
                            { selected = it },
                            Modifier.padding(horizontal = 16.dp)
                        )
                    }
                }

                ProductSupplementaryRowStyles.returns -> {
                    var showSheet by remember { mutableStateOf(false) }
                    // Identical to the store T&C branch except that index 0 opens the sheet on the
                    // delivery and returns tab.
                    var selected by remember { mutableStateOf(0) }
                    ProductSupplementaryRow(
                        content = row.content,
                        style = ProductSupplementaryRowStyles.returns,
                        onClick = { showSheet = true },
                    )

                    val storeName = struct.occProduct?.storeName?.takeIf { it.isNotEmpty() }.orEmpty()
                    val storeTnc = struct.occProduct?.storeTC?.takeIf { it.isNotEmpty() }.orEmpty()

                    val tabA = Tab(title = stringResource(R.string.pdp_revamp_delivery_info_tab_1)) {
                        struct.occProduct?.let {
                            DeliveryAndReturns(occProduct = it, deliveryLabel = row.deliveryLabel)
                        } ?: EmptyContent()
                    }
                    val tabB = Tab(title = stringResource(R.string.pdp_revamp_delivery_info_tab_2)) {
                        storeTnc.takeIf { it.isNotEmpty() }?.let {
                            StoreTncContent(storeTnc = it)
                        } ?: EmptyContent()
                    }
                    AppModalBottomSheet(
                        visible = showSheet,
                        defaultHeaderTitle = storeName,
                        onDismissRequest = {
                            showSheet = false
                            selected = 0
                        }
                    ) {
                        TwoTabScaffold(
                            tabA to tabB,
                            selected,
                            { selected = it },
                            Modifier.padding(horizontal = 16.dp)
                        )
                    }
                }

                else -> {
                    // Other styles, such as the search code row, are drawn without any click
                    // handler or sheet.
                    ProductSupplementaryRow(
                        content = row.content,
                        style = row.style,
                    )
                }
            }
        }
    }
}

/**
 * Loads an image at a fixed width and lets its height follow the image's own aspect ratio. The
 * ratio starts at 1 and, keyed by url, resets when the URL changes. After a successful load, the
 * intrinsic size updates the ratio, which triggers recomposition with a new height and a new
 * request size.
 */
@Composable
private fun TagImageFixedWidth(
    url: String,
    width: Dp,
    modifier: Modifier = Modifier
) {
    var aspectRatio by remember(url) { mutableFloatStateOf(1f) }
    val density = LocalDensity.current
    // Clamping to at least 1px keeps the Coil size valid when the measured width is 0.
    val widthPx = with(density) { width.roundToPx() }.coerceAtLeast(1)
    // For example, 360dp at density 3 gives 1080px. The first request is 1080x1080, and after an
    // 800x400 image loads the ratio becomes 2, so the next request is 1080x540 and the box is
    // 180dp tall.
    val heightPx = (widthPx / aspectRatio).roundToInt().coerceAtLeast(1)

    val request = ImageRequest.Builder(LocalContext.current)
        .data(url)
        .precision(Precision.EXACT)
        .size(widthPx, heightPx)
        .scale(Scale.FIT)
        .build()

    AsyncImage(
        model = request,
        contentDescription = null,
        modifier = modifier
            .width(width)
            .aspectRatio(aspectRatio),
        onSuccess = { state ->
            val drawable = state.result.drawable
            val w = drawable.intrinsicWidth.toFloat()
            val h = drawable.intrinsicHeight.toFloat()

            if (w > 0f && h > 0f) {
                // Drawables that report no intrinsic size, with a width or height of 0 or less,
                // leave the ratio unchanged. Any other ratio is clamped to 0.1 through 100 to
                // avoid extreme heights.
                aspectRatio = (w / h).coerceIn(0.1f, 100f)
            }
        },
        contentScale = ContentScale.Fit,
        filterQuality = FilterQuality.High,
    )
}


/**
 * Adds one grid item that spans every column and shows the card with its default corner radius and
 * no supplementary click content.
 */
fun LazyStaggeredGridScope.renderDetailCard(section: PdpSection.ProductDetailCardSection) {
    val data = section.data
    item(span = StaggeredGridItemSpan.FullLine) {
        ProductDetailCard(
            section = data
        )
    }
}
