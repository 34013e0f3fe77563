/*
 * Builds the coupon code list for the promotion settings screen with Jetpack Compose.
 * CouponCodeList chooses between a loading animation, an empty placeholder and a LazyColumn whose
 * content comes from CouponCodeSections. The two couponCodeSection extensions each add a header
 * row and then one CouponCodeCard per coupon, one reading a paging source and the other a plain
 * list. They pair the caller's copy and terms callbacks with each coupon before handing them to
 * the card. Each card measures its content column and writes that height into state that sizes the
 * notched spine, so a card settles one recomposition after it is first measured.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.promotion.CouponCode
import com.talterio.android.hktvmall.ui.compose.AppLottieAnimation
import com.talterio.android.hktvmall.ui.compose.ExpandableText
import com.talterio.android.hktvmall.ui.compose.PullToRefresh
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImage
import com.talterio.android.hktvmall.ui.compose.common.toDp
import kotlinx.coroutines.flow.flowOf

// region ========== Coupon Card ==========
internal fun LazyListScope.couponCodeSection(
    header: String,
    couponAvailable: Boolean,
    theme: CouponCodeItemTheme,
    paging: LazyPagingItems<CouponCode>,
    onCopyCodeClick: ((CouponCode) -> Unit)? = null,
    onTncClick: ((String) -> Unit)? = null
) {
    // The header is its own lazy item, so it scrolls with the cards and is shown even when the
    // pager holds zero items.
    item {
        // Grey 18sp semi-bold Poppins header text, inset 16dp to line up with the cards below it.
        Text(
            text = header,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = Color(0xFF575757),
            style = TextStyle(
                fontSize = 18.sp,
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(Font(R.font.poppins_regular))
            )
        )
    }
    // Iterates by index rather than by item, because LazyPagingItems is read through its get
    // operator. Reading an index lets the pager know which positions are in view so it can load
    // more.
    items(paging.itemCount) { index ->
        val item = paging[index] ?: return@items

        // Maps the coupon's nullable fields straight onto the card, so a missing store, title or
        // code arrives as null and the card falls back or hides that part.
        CouponCodeCard(
            available = couponAvailable,
            icon = item.store?.storeLogos?.logoUrl,
            storeName = item.store?.storeName,
            title = item.voucherName,
            description = item.voucherDesc,
            expirationDate = item.voucherValidDateFormatted,
            remainingCount = item.voucherRemain,
            couponCode = item.voucherCode,
            onTncClick = if (!item.voucherTncTermsUrl.isNullOrEmpty()) {
                // Wrapped only when the coupon has a non-empty terms URL. The card hides its terms
                // button when it gets null, so coupons without terms show no button.
                PagedCouponTncClick(onTncClick, item)
            } else {
                // A null callback here is what makes the card skip its terms IconButton.
                null
            },
            onCopyCodeClick = PagedCouponCopyCodeClick(onCopyCodeClick, item),
            theme = theme,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        )

    }
}

/**
 * Same layout as the paged overload, but fed by a fully loaded list, so there are no null
 * placeholders to skip.
 */
internal fun LazyListScope.couponCodeSection(
    header: String,
    couponAvailable: Boolean,
    theme: CouponCodeItemTheme,
    list: List<CouponCode>,
    onCopyCodeClick: ((CouponCode) -> Unit)? = null,
    onTncClick: ((String) -> Unit)? = null
) {
    // Header row, built exactly as in the paged overload.
    item {
        // Text style is duplicated from the paged overload, so a change to one header should be
        // copied to the other.
        Text(
            text = header,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = Color(0xFF575757),
            style = TextStyle(
                fontSize = 18.sp,
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(Font(R.font.poppins_regular))
            )
        )
    }
    // items(list) passes each element directly. No null check is needed here, unlike
    // paging[index].
    items(list) { item ->

        CouponCodeCard(
            available = couponAvailable,
            icon = item.store?.storeLogos?.logoUrl,
            storeName = item.store?.storeName,
            title = item.voucherName,
            description = item.voucherDesc,
            expirationDate = item.voucherValidDateFormatted,
            remainingCount = item.voucherRemain,
            couponCode = item.voucherCode,
            onTncClick = if (!item.voucherTncTermsUrl.isNullOrEmpty()) {
                // The list overload uses its own wrapper types but follows the same rule: the
                // wrapper is built only when voucherTncTermsUrl is non-empty.
                ListedCouponTncClick(onTncClick, item)
            } else {
                // Without terms the button is hidden, as in the paged overload.
                null
            },
            onCopyCodeClick = ListedCouponCopyCodeClick(onCopyCodeClick, item),
            theme = theme,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        )

    }
}

/**
 * Draws one coupon ticket: a coloured spine with notches on the start side, and a content column
 * with the store row, title, dotted divider, description, expiry and remaining count, and the code
 * with its copy button. When available is false, the remaining count and the copy button are left
 * out.
 */
@Composable
private fun CouponCodeCard(
    available: Boolean,
    icon: String?,
    storeName: String?,
    title: String?,
    description: String?,
    expirationDate: String?,
    remainingCount: Int?,
    couponCode: String?,
    onTncClick: (() -> Unit)?,
    onCopyCodeClick: () -> Unit,
    theme: CouponCodeItemTheme,
    modifier: Modifier = Modifier,
) {
    // The outer box paints spineColor across the whole card and clips to 16dp corners. The content
    // column then covers everything except the start strip, so only that strip shows as the spine,
    // and the clip trims the notches where they overhang the edge.
    Box(
        modifier = modifier
            .alpha(theme.alpha)
            .background(color = theme.spineColor, shape = RoundedCornerShape(size = 16.dp))
            .clip(RoundedCornerShape(size = 16.dp))
    ) {
        // Height of the content column, used to size the spine on the start side
        var height by remember { mutableIntStateOf(0) }

        // The spine width fraction plus the content fraction (0.9529086) add up to the full card
        // width, so the two sit side by side without overlapping. Its height starts at zero and
        // becomes the content height after the first measure; animateContentSize smooths that
        // change.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.047091413f)
                .height(height.toDp())
                .animateContentSize(),
            contentAlignment = Alignment.CenterStart
        ) {
            // The notch column is centred vertically by the parent box's CenterStart alignment.
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Four notches, each 10dp tall with 8dp gaps between them, making a block of 4×10
                // + 3×8 = 64dp.
                repeat(4) {
                    // The −4dp offset pushes each 10dp notch partly past the start edge, where the
                    // card's clip cuts it off.
                    Canvas(
                        modifier = Modifier
                            .offset(x = (-4).dp)
                            .size(10.dp),
                        onDraw = CouponCardNotchDrawing
                    )
                }
            }
        }
        // onSizeChanged reports the measured pixel height into the shared state. That drives the
        // spine box above, so the order is: first layout, state write, recomposition, then the
        // spine matches the content.
        Column(
            modifier = Modifier
                .onSizeChanged { size ->
                    height = size.height
                }
                .align(Alignment.TopEnd)
                .fillMaxWidth(0.9529086f)
                .background(theme.backgroundColor)
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The whole store row, including logo and arrow, is left out when the store name is
            // null or empty, even if a logo URL exists.
            if (!storeName.isNullOrEmpty()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null logo URL is still passed through, and AppAsyncImage decides what to
                    // show.
                    AppAsyncImage(
                        model = icon,
                        modifier = Modifier
                            .width(39.dp)
                            .height(20.dp)
                            .clip(RoundedCornerShape(size = 4.dp))
                    )
                    // Fixed 8dp gap between the logo and the store name.
                    Spacer(modifier = Modifier.width(8.dp))
                    // storeName is smart-cast to non-null here by the check above.
                    Text(
                        text = storeName,
                        color = Color(0xFF575757),
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = FontFamily(Font(R.font.poppins_regular)),
                            lineHeight = 16.sp
                        )
                    )
                    // Small 2dp gap before the arrow icon.
                    Spacer(modifier = Modifier.width(2.dp))
                    // Decorative arrow, with no content description, so screen readers skip it.
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_b),
                        contentDescription = null,
                        modifier = Modifier
                            .size(14.dp)
                            .padding(horizontal = 3.dp, vertical = 1.dp),
                        tint = Color(0xFF8B8B8B)
                    )
                }
            }
            // Title row. The weighted spacer pushes the terms button to the end edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null title renders as empty text rather than collapsing the row.
                Text(
                    text = title ?: "",
                    color = Color(0xFF1C1C25),
                    style = TextStyle(
                        fontSize = 18.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = FontFamily(Font(R.font.poppins_regular))
                    )
                )
                // Weight 1 takes up all remaining width, so the button stays right-aligned however
                // short the title is.
                Spacer(modifier = Modifier.weight(1f))
                // Present only when the section builder passed a callback, which happens only for
                // coupons with a terms URL.
                if (onTncClick != null) {
                    // The 24dp size keeps the button from making the title row taller.
                    IconButton(
                        onClick = onTncClick,
                        modifier = Modifier.size(24.dp)
                    ) {
                        // The button's visible content is this Text.
                        Text(
                            text = "",
                        )
                    }
                }
            }

            // A 1dp dashed divider: 5dp dashes, 4dp gaps, in black at very low alpha.
            HorizontalDottedLine(
                dashLength = 5.dp,
                dashSpaces = 4.dp,
                color = Color(0x0D000000),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
            )

            // Shows the description in two lines at most until expanded. The second style is
            // turned into a SpanStyle and passed with the show-more string for that label.
            ExpandableText(
                description ?: "",
                stringResource(R.string.my_page_text_show_more),
                Modifier.fillMaxWidth(),
                TextStyle(
                    color = Color(0xFF575757),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                ),
                TextStyle(
                    color = Color(0xFF8B8B8B),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                ).toSpanStyle(),
                collapsedMaxLines = 2,
                onClick = CouponDescriptionUnhandledClick
            )
            // Expiry row, with the expiry text at the start and the optional remaining count at
            // the end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The expiry date is passed as a format argument. A null date becomes an empty
                // argument, so the resource's fixed wording still appears.
                Text(
                    text = stringResource(
                        R.string.my_page_settings_promotion_tab_coupon_card_expiry_date,
                        *arrayOf<Any>(expirationDate ?: "")
                    ),
                    color = Color(0xFF575757),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = FontFamily(Font(R.font.poppins_regular))
                    )
                )
                // Pushes the remaining count to the end edge.
                Spacer(modifier = Modifier.weight(1f))
                // Null counts are treated as 0. For example, available with a count of 5 shows the
                // label; a count of null, 0 or −1 hides it, and so does any count when the coupon
                // is unavailable.
                if (available && (remainingCount ?: 0) > 0) {
                    // The colour comes from the theme, so available and unavailable sections can
                    // differ.
                    Text(
                        text = stringResource(
                            R.string.my_page_settings_promotion_tab_coupon_card_remaining_count,
                            *arrayOf<Any>(remainingCount ?: 0)
                        ),
                        color = theme.remainingCountTextColor,
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = FontFamily(Font(R.font.poppins_regular)),
                            lineHeight = 20.sp
                        )
                    )
                }
            }

            // White rounded box holding the code and the copy button.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = Color.White, shape = RoundedCornerShape(size = 8.dp))
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null code shows as empty text, but the copy button is still drawn if the
                // coupon is available.
                Text(
                    text = couponCode ?: "",
                    color = Color(0xFF1C1C25),
                    style = TextStyle(
                        fontSize = 18.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = FontFamily(Font(R.font.poppins_regular))
                    )
                )
                // Keeps the copy button at the end, whatever the code length.
                Spacer(modifier = Modifier.weight(1f))
                // Unavailable coupons get no copy button at all, not a disabled one.
                if (available) {
                    // clip comes before clickable so the press ripple stays inside the 8dp rounded
                    // shape.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(size = 8.dp))
                            .background(color = theme.copyButtonColor, shape = RoundedCornerShape(size = 8.dp))
                            .clickable { onCopyCodeClick() }
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // White copy icon with no content description; the label next to it
                        // carries the meaning.
                        Icon(
                            painter = painterResource(R.drawable.ic_copy),
                            contentDescription = null,
                            tint = Color.White,
                        )
                        // White label on the theme's copy button colour.
                        Text(
                            text = stringResource(R.string.my_page_settings_promotion_tab_coupon_card_copy_btn_label),
                            color = Color.White,
                            style = TextStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight(500),
                                fontFamily = FontFamily(Font(R.font.poppins_regular))
                            )
                        )
                    }
                }
            }
        }
    }
}

/**
 * Design preview showing an available card with a store, long description, count 5 and a terms
 * button.
 */
@Preview
@Composable
private fun CouponCodeCardPreview() {
    // An empty logo URL exercises the image placeholder path.
    val icon = ""
    val storeName = "ShopMart"
    val title = "ShopMart 會員專屬優惠碼"
    // A long description, so the preview shows the two-line collapse.
    val description = "ShopMart \u6703\u54e1\u5c08\u5c6c\u512a\u60e0\u78bc\uff0c\u9650\u6642\u512a\u60e0\uff0c\u9650\u6642\u512a\u60e0\uff0c\u9650\u6642\u512a\u60e0\uff0c\u9650\u6642\u512a\u60e0\uff0c\u9650\u6642\u512a\u60e0\uff0c\u9650\u6642\u512a\u60e0\uff0c\u9650\u6642\u512a\u60e0\uff0c\u9650\u6642\u512a\u60e0\uff0c\u9650\u6642\u512a\u60e0\uff0c\u6578\u91cf\u6709\u9650\uff0c\u5148\u5230\u5148\u5f97\uff01"
    // An empty expiry date, so only the resource's fixed text shows.
    val expirationDate = ""
    // A count above zero, so the remaining-count label is visible.
    val remainingCount = 5
    // A sample code to display in the white code box.
    val couponCode = "ABC123"

    // The theme takes four colours in constructor order; the last three are the same here.
    CouponCodeCard(
        available = true,
        icon = icon,
        storeName = storeName,
        title = title,
        description = description,
        expirationDate = expirationDate,
        remainingCount = remainingCount,
        couponCode = couponCode,
        onTncClick = CouponCodeCardPreviewTncClick,
        onCopyCodeClick = CouponCodeCardPreviewCopyCodeClick,
        theme = CouponCodeItemTheme(
            Color(0xFFF2FAF6),
            Color(0xFF00A759),
            Color(0xFF00A759),
            Color(0xFF00A759)
        ),
        modifier = Modifier.fillMaxWidth()
    )
}
// endregion ========== Coupon Card ==========

// region ========== Coupon Code List ==========
@Composable
fun CouponCodeList(
    availableCodePaging: LazyPagingItems<CouponCode>?,
    unavailableCodePaging: LazyPagingItems<CouponCode>?,
    everutsCodeList: List<CouponCode>?,
    onCopyVoucherCodeClick: (CouponCode) -> Unit,
    onTncClick: (String) -> Unit,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Captured here and passed to CouponCodeSections, since the LazyColumn content lambda is not a
    // composable scope.
    val context = LocalContext.current
    // Recomputed only when a count or the list changes. For example, 0 + 0 + a null list (0) = 0
    // gives true, while 0 + 3 + 0 gives false.
    val isEmpty = remember(availableCodePaging?.itemCount, unavailableCodePaging?.itemCount, everutsCodeList) {
        (availableCodePaging?.itemCount ?: 0) +
                (unavailableCodePaging?.itemCount ?: 0) +
                (everutsCodeList?.size ?: 0) == 0
    }
    // All three conditions must hold: both pagers refreshing and no fixed list. If either pager is
    // null, its comparison with LoadState.Loading is false, so the animation never shows.
    val isLoading = remember(availableCodePaging?.loadState, unavailableCodePaging?.loadState, everutsCodeList) {
        availableCodePaging?.loadState?.refresh == LoadState.Loading &&
                unavailableCodePaging?.loadState?.refresh == LoadState.Loading &&
                everutsCodeList.isNullOrEmpty()
    }

    // The loading branch replaces the list entirely and does not use the caller's modifier.
    if (isLoading) {
        // The Lottie loader is sized to 61×24dp; width(61.dp) after fillMaxWidth overrides it to
        // that fixed width.
        AppLottieAnimation(
            LottieCompositionSpec.RawRes(R.raw.lottie_my_page_loading_mode_light),
            Modifier
                .fillMaxWidth()
                .width(61.dp)
                .height(24.dp)
        )
    } else {
        // Pull-to-refresh wraps both the placeholder and the list, so an empty screen can still be
        // pulled to reload. It gets an empty indicator slot.
        PullToRefresh(
            onRefresh = onRefresh,
            modifier = modifier,
            indicator = {}
        ) {
            // One pager can still be refreshing while this is true. For example, available is
            // loading with 0 items and unavailable has finished with 0: isLoading is false, so the
            // placeholder shows until items arrive.
            if (isEmpty) {
                // Message shown when every source reports zero coupons.
                EmptyListPlaceholder(
                    text = stringResource(R.string.my_page_settings_promotion_tab_coupon_no_coupon),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                )
            } else {
                // 12dp spacing applies between every lazy item, so headers and cards are spaced
                // the same.
                LazyColumn(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    modifier = Modifier.fillMaxWidth(),
                    content = CouponCodeSections(
                        everutsCodeList,
                        context,
                        onCopyVoucherCodeClick,
                        onTncClick,
                        availableCodePaging,
                        unavailableCodePaging
                    )
                )
            }
        }
    }
}

/**
 * Preview feeding one static pager into both paged slots, plus ten list items.
 */
@Preview
@Composable
private fun CouponCodeListPreview() {
    // Every row uses the same mock coupon.
    val code = CouponCode.mock()
    // Remembered so the same PagingData instance survives recomposition.
    val pagingData = remember { PagingData.from(List(10) { code }) }
    // Keyed on pagingData so the flow, and the collection below, are not rebuilt on each
    // recomposition.
    val pagingFlow = remember(pagingData) { flowOf(pagingData) }
    // Collecting a single-value flow gives a LazyPagingItems with the ten mock items.
    val paging = pagingFlow.collectAsLazyPagingItems()

    // The same paging object is passed twice, so both sections show the same ten coupons.
    CouponCodeList(
        availableCodePaging = paging,
        unavailableCodePaging = paging,
        everutsCodeList = List(10) { code },
        onCopyVoucherCodeClick = CouponCodeListPreviewCopyCodeClick,
        onTncClick = CouponCodeListPreviewTncClick,
        onRefresh = CouponCodeListPreviewRefresh,
        modifier = Modifier.fillMaxSize()
    )
}
// endregion ========== Coupon Code List ==========

@Composable
internal fun HorizontalDottedLine(
    dashLength: Dp,
    dashSpaces: Dp,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // The dp lengths must become pixels for the path effect, so the current density is read here.
    val density = LocalDensity.current
    // The interval array is [dash, gap]. At density 2, 5dp and 4dp become 10px and 8px, so the
    // pattern repeats every 18px.
    val pathEffect = PathEffect.dashPathEffect(
        floatArrayOf(with(density) { dashLength.toPx() }, with(density) { dashSpaces.toPx() })
    )

    // The caller's modifier sets the canvas size, which in turn sets both the line's length and
    // its thickness.
    Canvas(modifier) {
        // Draws along y = 0 across the full width, with the stroke as thick as the canvas is tall.
        // The card's height(1.dp) therefore gives a 1dp line.
        drawLine(
            color = color,
            start = Offset(0f, 0f),
            end = Offset(size.width, 0f),
            strokeWidth = size.height,
            pathEffect = pathEffect
        )
    }
}
