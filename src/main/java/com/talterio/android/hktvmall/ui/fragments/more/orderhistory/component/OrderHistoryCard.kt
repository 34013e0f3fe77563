/*
 * Builds the order-history card for one order in Compose. OccOrderHistoryCard turns an
 * OCCOrderIndex into display strings, a status style and button flags, then passes them by
 * position to the private OrderHistoryCard. That card stacks the header details, an optional
 * description banner, an overlapping product thumbnail strip and the action button row. The status
 * label and colours come from two composable String? extensions that match the status code
 * case-insensitively and return null for unknown codes, which hides both the status chip and the
 * description banner. In the action bar, the measured height of the download-invoice button is
 * written to shared state that sizes the other buttons in the row.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component

import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex
import com.talterio.android.hktvlib.bg.objects.occ.OrderWithBatches
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.text.TextOnShape
import com.talterio.android.hktvmall.ui.fragments.more.threedigitcode.ThreeDigitCodeHelper

/**
 * Derives every visibility flag and text from the order, then delegates all layout to
 * OrderHistoryCard. The isCompleted argument does two jobs: it gates re-add and the receival-code
 * button, and it is passed as enableWriteReview, which also picks the invoice button's label.
 */
@Composable
fun OccOrderHistoryCard(
    order: OCCOrderIndex,
    isCompleted: Boolean,
    onReAddClick: () -> Unit,
    onThreeDigitReceivalCodeClick: () -> Unit,
    onDownloadInvoiceClick: () -> Unit,
    onWriteReviewClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on Unit, so the log line runs once when the card enters composition. If a new order is
    // recomposed into the same card position, nothing is logged again.
    LaunchedEffect(Unit) {
        Log.d("OccOrderHistoryCard", "${order.orderNumber}: ${order.addressType}")
    }

    // isHd and isOutSourced are used only to choose the delivery-method label and to decide
    // whether a receival code is shown.
    val isHd = ThreeDigitCodeHelper.isHomeDelivery(order.addressType)
    val isOutSourced = ThreeDigitCodeHelper.isOutSourcedOrder(order.receivalInformation, order.addressType)
    // Two address types count as self pick-up. Any other non-home-delivery address type leaves the
    // delivery label blank.
    val isSelfPickUp = order.addressType == OrderWithBatches.AddressType.O2O_SHOP_ADDRESS ||
            order.addressType == OrderWithBatches.AddressType.ELOCKER_ADDRESS
    // Either the status text or the explicit flag marks a replacement. A replacement hides the
    // price and the invoice button and suppresses the description.
    val isReplacement = order.transactionStatus.equals("replacement", ignoreCase = true) || order.isReplacementOrder
    // A null receivalInformation or a null flag both give false, which disables the receival-code
    // button.
    val showReceivalButton = order.receivalInformation?.showReceivalButton == true

    // All three conditions must hold. For example, an unfinished order with status code "SUCCESS"
    // and showReceivalButton true enables the button. The same order with showReceivalButton null
    // does not, and neither does a completed order.
    val enableThreeDigitReceivalCode = !isCompleted && (
        order.transactionStatusCode.equals("success", ignoreCase = true) || isReplacement
    ) && showReceivalButton
    // Re-add is offered only on completed orders, and only when the server-side flag also allows
    // it.
    val enableReAdd = isCompleted && order.showReAddCartBtn
    val enableDownloadInvoice = order.showInvoiceBtn && !isReplacement
    // takeUnless returns null for success or replacement orders, so no banner is drawn for them.
    // Any other status keeps the description, but OrderHistoryCard still needs a non-null style to
    // draw it.
    val transactionDescription = order.transactionDescription.takeUnless {
        order.transactionStatus.equals("success", ignoreCase = true)
                || isReplacement
    }
    // A code is shown only for home delivery that is not outsourced. All other cases, and a
    // missing code, give an empty string rather than null, so the receival button keeps its label
    // but gets no code suffix.
    val threeDigitReceivalCode = if (isHd && !isOutSourced) {
        order.receivalInformation?.receivalCode.orEmpty()
    } else {
        ""
    }

    // Arguments are positional and must follow OrderHistoryCard's parameter order exactly. Note
    // that isCompleted lands on enableWriteReview, just before onWriteReviewClick.
    OrderHistoryCard(
        order.orderNumber,
        order.transactionStatusCode.getOrderHistoryDetailsTransactionStatus(),
        order.transactionStatusCode.getOrderHistoryDetailsTransactionStyle(),
        when {
            // Home delivery is checked first, so it wins over the self pick-up label. Unmatched
            // address types give null, which OrderHistoryDetails shows as an empty text.
            isHd -> stringResource(R.string.order_history_delivery_method_door_to_door)
            isSelfPickUp -> stringResource(R.string.order_history_delivery_method_self_pick_up)
            else -> null
        },
        order.priceValueFormatted.takeIf { !isReplacement },
        transactionDescription,
        order.productImageUrls,
        threeDigitReceivalCode,
        enableReAdd,
        enableThreeDigitReceivalCode,
        enableDownloadInvoice,
        onReAddClick,
        onThreeDigitReceivalCodeClick,
        onDownloadInvoiceClick,
        isCompleted,
        onWriteReviewClick,
        modifier,
    )
}

/**
 * Lays out up to four buttons in one row. Each visible button takes weight 1f, so they share the
 * width equally after 12dp gaps. For example, two buttons in 300dp are each (300 - 12) / 2 = 144dp
 * wide. The icon buttons use 16dp corners and the text buttons use 12dp.
 */
@Composable
private fun OrderHistoryActionBar(
    threeDigitReceivalCode: String?,
    enableReAdd: Boolean,
    enableThreeDigitReceivalCode: Boolean,
    enableDownloadInvoice: Boolean,
    enableWriteReview: Boolean,
    onReAddClick: () -> Unit,
    onThreeDigitReceivalCodeClick: () -> Unit,
    onDownloadInvoiceClick: () -> Unit,
    onWriteReviewClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The other buttons follow the measured height of the download invoice button
    var rowHeight by remember { mutableStateOf(44.dp) }
    // Needed to convert the pixel height reported by onGloballyPositioned into dp for rowHeight.
    val density = LocalDensity.current

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Outlined text button. Its height is forced to rowHeight so it lines up with the invoice
        // button.
        if (enableReAdd) {
            TextOnShape(
                text = stringResource(R.string.order_history_re_add_button),
                shape = RoundedCornerShape(12.dp),
                backgroundColor = colorResource(R.color.white),
                modifier = Modifier
                    .clickableNoRipple(onClick = onReAddClick)
                    .weight(1f)
                    .height(rowHeight),
                textColor = colorResource(R.color.order_history_card_action_button_text),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                paddingValues = PaddingValues(vertical = 8.dp),
                border = BorderStroke(1.dp, colorResource(R.color.order_history_card_action_button_text)),
            )
        }
        // This button sets the row height. It wraps its text and is at least 44dp tall, so a label
        // that wraps to two lines makes it taller. After layout, its measured height is written to
        // rowHeight, which recomposes the other buttons at that height. When this button is
        // hidden, rowHeight stays at 44dp.
        if (enableDownloadInvoice) {
            TextOnShape(
                text = if (enableWriteReview) {
                    // The completed-order label is chosen through enableWriteReview. From
                    // OccOrderHistoryCard this is the isCompleted value.
                    stringResource(R.string.order_history_completed_order_download_invoice_button)
                } else {
                    stringResource(R.string.order_history_processing_order_download_invoice_button)
                },
                shape = RoundedCornerShape(12.dp),
                backgroundColor = colorResource(R.color.white),
                modifier = Modifier
                    .clickableNoRipple(onClick = onDownloadInvoiceClick)
                    .weight(1f)
                    .wrapContentHeight()
                    .heightIn(min = 44.dp)
                    .onGloballyPositioned { coordinates ->
                        rowHeight = with(density) { coordinates.size.height.toDp() }
                    },
                textColor = colorResource(R.color.order_history_card_action_button_text),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                paddingValues = PaddingValues(vertical = 8.dp),
                border = BorderStroke(1.dp, colorResource(R.color.order_history_card_action_button_text)),
            )
        }
        // Filled button with a QR icon and white text. Its height follows rowHeight.
        if (enableThreeDigitReceivalCode) {
            Row(
                modifier = Modifier
                    .clickableNoRipple(onClick = onThreeDigitReceivalCodeClick)
                    .weight(1f)
                    .background(
                        colorResource(R.color.order_history_card_action_button_text),
                        RoundedCornerShape(16.dp)
                    )
                    .height(rowHeight),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_three_digit_qr_code),
                    tint = colorResource(R.color.white),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                )
                Spacer(modifier = Modifier.width(4.dp))
                // A null code drops the text and leaves only the icon. Codes shorter than three
                // characters, including the empty string, show the bare label. For example, "123"
                // gives the label followed by ": 123".
                if (threeDigitReceivalCode != null) {
                    val suffix = if (threeDigitReceivalCode.length >= 3) ": $threeDigitReceivalCode" else ""
                    Text(
                        text = stringResource(R.string.order_history_three_digit_code_button) + suffix,
                        color = colorResource(R.color.white),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 24.sp,
                    )
                }
            }
        }
        // Outlined button with an icon, using the same 16dp corners as the receival-code button.
        if (enableWriteReview) {
            Row(
                modifier = Modifier
                    .clickableNoRipple(onClick = onWriteReviewClick)
                    .weight(1f)
                    .background(colorResource(R.color.white), RoundedCornerShape(16.dp))
                    .border(
                        1.dp,
                        colorResource(R.color.order_history_card_action_button_text),
                        RoundedCornerShape(16.dp)
                    )
                    .height(rowHeight),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_write_review_button),
                    tint = colorResource(R.color.order_history_card_action_button_text),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                )
                Spacer(modifier = Modifier.width(4.dp))
                // The label appears only when threeDigitReceivalCode is non-null.
                // OccOrderHistoryCard always passes a non-null string, so there it always shows.
                if (threeDigitReceivalCode != null) {
                    Text(
                        text = stringResource(R.string.order_history_write_review_button),
                        color = colorResource(R.color.order_history_card_action_button_text),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 24.sp,
                    )
                }
            }
        }
    }
}

/**
 * Stateless layout for one card: header details, an optional banner, optional thumbnails and the
 * action bar, spaced 8dp apart vertically. Visibility rules come from the caller, except that the
 * banner also needs a non-null style.
 */
@Composable
private fun OrderHistoryCard(
    id: String?,
    transactionStatus: String?,
    transactionStyle: OrderHistoryDetailsTransactionStyle?,
    deliveryMethod: String?,
    price: String?,
    transactionDescription: String?,
    productImageUrls: List<String>?,
    threeDigitReceivalCode: String?,
    enableReAdd: Boolean,
    enableThreeDigitReceivalCode: Boolean,
    enableDownloadInvoice: Boolean,
    onReAddClick: () -> Unit,
    onThreeDigitReceivalCodeClick: () -> Unit,
    onDownloadInvoiceClick: () -> Unit,
    enableWriteReview: Boolean,
    onWriteReviewClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        OrderHistoryDetails(
            id,
            transactionStatus,
            transactionStyle,
            deliveryMethod,
            price,
            Modifier.fillMaxWidth()
        )
        // Both checks are needed. An empty description draws nothing, and an unknown status code
        // gives a null style. In either case the banner, which uses the status colours, is
        // skipped.
        if (!transactionDescription.isNullOrEmpty() && transactionStyle != null) {
            val color = transactionStyle.color
            TextOnShape(
                text = transactionDescription,
                shape = RoundedCornerShape(8.dp),
                backgroundColor = transactionStyle.backgroundColor,
                modifier = Modifier.fillMaxWidth(),
                textColor = color,
                textAlign = TextAlign.Center,
                paddingValues = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
            )
        }
        // A null or empty list skips the thumbnail strip entirely, so no blank gap is left.
        if (!productImageUrls.isNullOrEmpty()) {
            ProductImageList(productImageUrls, Modifier.fillMaxWidth())
        }
        OrderHistoryActionBar(
            threeDigitReceivalCode,
            enableReAdd,
            enableThreeDigitReceivalCode,
            enableDownloadInvoice,
            enableWriteReview,
            onReAddClick,
            onThreeDigitReceivalCodeClick,
            onDownloadInvoiceClick,
            onWriteReviewClick,
            Modifier.fillMaxWidth()
        )
    }
}

/**
 * Renders success, in-progress and failed cards at 500dp width. Only the invoice button is
 * enabled, and the last two cards carry sample descriptions.
 */
@Preview(
    widthDp = 500
)
@Composable
private fun OrderHistoryCardPreview() {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        val previewProductImages = listOf(
            "https://picsum.photos/200",
            "https://picsum.photos/200",
            "https://picsum.photos/200",
            "https://picsum.photos/200",
            "https://picsum.photos/200",
        )
        // Success card with no description. Its invoice button gets the processing-order label
        // because enableWriteReview is false.
        OrderHistoryCard(
            "H210201000001",
            "success".getOrderHistoryDetailsTransactionStatus(),
            "success".getOrderHistoryDetailsTransactionStyle(),
            "送貨上門",
            "$299.88",
            null,
            previewProductImages,
            null,
            false,
            false,
            true,
            { },
            { },
            { },
            false,
            { },
            Modifier
                .background(colorResource(R.color.white), RoundedCornerShape(16.dp))
                .padding(16.dp),
        )
        // In-progress card. Its description banner uses the in-progress colours.
        OrderHistoryCard(
            "H210201000001",
            "inprogress".getOrderHistoryDetailsTransactionStatus(),
            "inprogress".getOrderHistoryDetailsTransactionStyle(),
            "送貨上門",
            "$299.88",
            "付款處理中，請於5分鐘後刷新頁面檢查交易狀態",
            previewProductImages,
            null,
            false,
            false,
            true,
            { },
            { },
            { },
            false,
            { },
            Modifier
                .background(colorResource(R.color.white), RoundedCornerShape(16.dp))
                .padding(16.dp),
        )
        // Failed card. Its description banner uses the failure colours.
        OrderHistoryCard(
            "H210201000001",
            "failed".getOrderHistoryDetailsTransactionStatus(),
            "failed".getOrderHistoryDetailsTransactionStyle(),
            "送貨上門",
            "$299.88",
            "付款失敗，閣下户口未被扣款，訂單已取消",
            previewProductImages,
            null,
            false,
            false,
            true,
            { },
            { },
            { },
            false,
            { },
            Modifier
                .background(colorResource(R.color.white), RoundedCornerShape(16.dp))
                .padding(16.dp),
        )
    }
}

/**
 * Replacement card with the receival-code button enabled. The code "123" makes the label end with
 * ": 123". The price is still passed here because only OccOrderHistoryCard hides it for
 * replacements.
 */
@Preview
@Composable
private fun OrderHistoryCardReplacementPreview() {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        OrderHistoryCard(
            "H210201000001",
            "replacement".getOrderHistoryDetailsTransactionStatus(),
            "replacement".getOrderHistoryDetailsTransactionStyle(),
            "送貨上門",
            "$299.88",
            null,
            listOf(
                "https://picsum.photos/200",
                "https://picsum.photos/200",
                "https://picsum.photos/200",
                "https://picsum.photos/200",
                "https://picsum.photos/200",
            ),
            "123",
            false,
            true,
            false,
            { },
            { },
            { },
            false,
            { },
            Modifier
                .background(colorResource(R.color.white), RoundedCornerShape(16.dp))
                .padding(16.dp),
        )
    }
}

/**
 * Two rows. The first holds the order id, a chevron, and a status chip pushed to the right edge.
 * The second holds the delivery method on the left and the price on the right. Null strings are
 * shown as empty text.
 */
@Composable
private fun OrderHistoryDetails(
    id: String?,
    transactionStatus: String?,
    transactionStyle: OrderHistoryDetailsTransactionStyle?,
    deliveryMethod: String?,
    price: String?,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = id ?: "",
                color = colorResource(R.color.order_history_card_text),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 24.sp,
            )
            // A fixed 24dp box centres the 12dp chevron, so the icon has a stable touch-free
            // margin next to the id.
            Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.Center) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_right),
                    tint = colorResource(R.color.order_history_card_chevron_tint),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            // The chip needs both a label and a style. An unknown status code makes both null, so
            // the chip is omitted.
            if (transactionStatus != null && transactionStyle != null) {
                val color = transactionStyle.color
                TextOnShape(
                    text = transactionStatus,
                    shape = RoundedCornerShape(6.dp),
                    backgroundColor = transactionStyle.backgroundColor,
                    textColor = color,
                    paddingValues = PaddingValues(horizontal = 6.dp, vertical = 4.dp),
                )
            }
        }
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = deliveryMethod ?: "",
                color = colorResource(R.color.order_history_card_text),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 24.sp,
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = price ?: "",
                color = colorResource(R.color.order_history_card_text),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 24.sp,
            )
        }
    }
}

/**
 * Draws up to imageMaxCount square thumbnails in a single overlapping row that spans the full
 * available width. The last slot is blurred and covered with a "more" label.
 */
@Composable
internal fun ProductImageList(
    productImages: List<String>,
    modifier: Modifier = Modifier,
    imageXOffset: Dp = 16.dp,
    imageMaxCount: Int = 5,
) {
    BoxWithConstraints(modifier = modifier) {
        val boxWidth = maxWidth
        // Solves width = n * w - (n - 1) * offset for w, so the overlapped row fits the box
        // exactly. For example, 300dp wide with 5 images and a 16dp offset gives (300 + 64) / 5 =
        // 72.8dp. The last image then starts at 4 * 72.8 - 64 = 227.2dp and ends at 300dp.
        val imageWidth = (boxWidth + imageXOffset * (imageMaxCount - 1)) / imageMaxCount
        for (i in 0 until imageMaxCount) {
            // With fewer URLs than slots, the trailing slots are left empty. URLs beyond
            // imageMaxCount are never drawn.
            val image = productImages.getOrNull(i)
            if (image != null) {
                // The last slot gets the blur and overlay whenever a URL exists at that index,
                // even if the list has exactly imageMaxCount entries.
                val isLastImage = imageMaxCount - 1 == i
                // Earlier images are drawn above the later ones
                val zIndex = (imageMaxCount - i).toFloat()
                // Each image overlaps the previous one by imageXOffset
                val xOffset = imageWidth * i - (if (i == 0) 0.dp else imageXOffset * i)
                // A white square shifted 4dp right of its image, at the same zIndex. The image is
                // drawn over it, so a 4dp white strip shows past the image's right edge and sits
                // over the next, lower image as a separator.
                Spacer(
                    modifier = Modifier
                        .size(imageWidth)
                        .aspectRatio(1f)
                        .zIndex(zIndex)
                        .offset(x = 4.dp + xOffset)
                        .background(colorResource(R.color.white), RoundedCornerShape(16.dp))
                )
                Box(
                    modifier = Modifier
                        .zIndex(zIndex)
                        .offset(x = xOffset)
                ) {
                    // The stored value is passed through OCCUtils.getImageLink before loading. The
                    // image is centre-cropped into a square with rounded 16dp corners.
                    AsyncImage(
                        model = OCCUtils.getImageLink(image),
                        contentDescription = null,
                        modifier = Modifier
                            .size(imageWidth)
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(16.dp))
                            .then(if (isLastImage) Modifier.blur(12.dp) else Modifier),
                        contentScale = ContentScale.Crop,
                    )
                    // Covers the blurred last image with 80% opaque white and centres the "more"
                    // text on it.
                    if (isLastImage) {
                        Spacer(
                            modifier = Modifier
                                .size(imageWidth)
                                .aspectRatio(1f)
                                .background(
                                    colorResource(R.color.white).copy(alpha = 0.8f),
                                    RoundedCornerShape(16.dp)
                                )
                        )
                        Text(
                            text = stringResource(R.string._common_more),
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(R.color.order_history_card_text),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 24.sp,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Maps a status code to its localised label by comparing lowercase forms, so "SUCCESS" and
 * "success" match. A null receiver or an unknown code returns null. The function is composable
 * because it reads string resources.
 */
@Composable
private fun String?.getOrderHistoryDetailsTransactionStatus(): String? {
    return when {
        this?.lowercase() == "success".lowercase() -> {
            stringResource(R.string.order_list_transaction_status_success)
        }
        this?.lowercase() == "inprogress".lowercase() -> {
            stringResource(R.string.order_list_transaction_status_in_progress)
        }
        this?.lowercase() == "failed".lowercase() -> {
            stringResource(R.string.order_list_transaction_status_failed)
        }
        this?.lowercase() == "replacement".lowercase() -> {
            stringResource(R.string.order_list_transaction_status_replacement)
        }
        else -> null
    }
}

/**
 * Returns the text colour and a translucent background colour for a status code. It uses the same
 * case-insensitive matching as the label function, and a null or unknown code returns null. The
 * function is composable because it reads colour resources.
 */
@Composable
private fun String?.getOrderHistoryDetailsTransactionStyle(): OrderHistoryDetailsTransactionStyle? {
    return when {
        this?.lowercase() == "success".lowercase() -> {
            OrderHistoryDetailsTransactionStyle(
                colorResource(R.color.order_history_card_transaction_status_text_success),
                colorResource(R.color.order_history_card_transaction_status_background_success).copy(alpha = 0.08f),
            )
        }
        // The in-progress background uses alpha 0.16, twice the 0.08 used for the other statuses.
        this?.lowercase() == "inprogress".lowercase() -> {
            OrderHistoryDetailsTransactionStyle(
                colorResource(R.color.order_history_card_transaction_status_text_in_progress),
                colorResource(R.color.order_history_card_transaction_status_background_in_progress).copy(alpha = 0.16f),
            )
        }
        this?.lowercase() == "failed".lowercase() -> {
            OrderHistoryDetailsTransactionStyle(
                colorResource(R.color.order_history_card_transaction_status_text_fail),
                colorResource(R.color.order_history_card_transaction_status_background_fail).copy(alpha = 0.08f),
            )
        }
        this?.lowercase() == "replacement".lowercase() -> {
            OrderHistoryDetailsTransactionStyle(
                colorResource(R.color.order_history_card_transaction_status_text_replacement),
                colorResource(R.color.order_history_card_transaction_status_background_replacement).copy(alpha = 0.08f),
            )
        }
        else -> null
    }
}
