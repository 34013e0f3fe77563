/*
 * Builds the Compose UI for a horizontal strip of upcoming live-show announcement cards, each made
 * from a PreAnnouncement. KolPreviewSection lays the cards out in a LazyRow, and each PreviewCell
 * stacks a RemindMeCard (cover image, dimming overlay, start time, remind button, optional
 * promotion label) above the show name and, when present, a nested row of product tiles drawn by
 * PreviewInfoCell. Clicks travel up through callbacks only: the remind button reports the
 * announcement's componentId and the cell reports a bare click. The start-time label comes from
 * formatPrintTime, which parses startTime and checks isGreaterThanTomorrow before isTomorrow. The
 * only state held is the remembered scroll state of each row.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.repository.liveshow.model.PreAnnouncement
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import appglobals.AppGlobals
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Design-time preview that draws a single cell at the real 204 by 371 dp size, using
 * mockPreviewData and no-op click handlers.
 */
@Preview(showBackground = true)
@Composable
private fun KolPreviewCellPreview() {
    PreviewCell(
        announcement = mockPreviewData,
        modifier = Modifier.size(204.dp, 371.dp),
        onNotifyMeBtnClick = KolPreviewCellPreviewNoOpNotifyMeClick,
        onCellClick = KolPreviewCellPreviewNoOpCellClick
    )
}

@Composable
fun KolPreviewSection(
    preAnnouncements: List<PreAnnouncement>,
    modifier: Modifier = Modifier,
    onNotifyMeBtnClick: (String) -> Unit,
    onItemSelected: (String) -> Unit
) {
    // Remembering the list state keeps the horizontal scroll position across recompositions of
    // this section.
    val listState = rememberLazyListState()

    LazyRow(
        modifier = modifier,
        state = listState,
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Emits one item per announcement, with the item body built by
        // KolPreAnnouncementKolPreviewSectionClosure1x1 from the list and both callbacks.
        items(
            preAnnouncements.size,
            itemContent = KolPreAnnouncementKolPreviewSectionClosure1x1(preAnnouncements, onNotifyMeBtnClick, onItemSelected)
        )
    }
}

@Composable
internal fun PreviewCell(
    announcement: PreAnnouncement,
    modifier: Modifier = Modifier,
    onNotifyMeBtnClick: (String) -> Unit,
    onCellClick: () -> Unit
) {
    val products = announcement.productList
    // isNullOrEmpty treats a null list and an empty list alike, and the result decides two things:
    // whether the title gets a weight and whether the product row is composed at all.
    val hasProducts = !products.isNullOrEmpty()

    // Every cell is given the same 204 by 371 dp box, so cells line up in the row whatever their
    // content.
    Box(
        modifier = modifier.size(204.dp, 371.dp)
            .clickableNoRipple(
                onClick = { onCellClick() }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The card uses 245 dp of the cell's 371 dp height, which leaves 126 dp for the title
            // and the product row.
            RemindMeCard(
                announcement = announcement,
                modifier = Modifier
                    .clip(RoundedCornerShape(24.dp))
                    .fillMaxWidth()
                    .height(245.dp),
                onNotifyMeBtnClick = onNotifyMeBtnClick
            )
            // With no products the title takes weight(1f), so it fills the height left under the
            // card. A null showName shows as empty text, and a long name is cut to one line with
            // an ellipsis.
            Text(
                modifier = Modifier.padding(12.dp)
                    .wrapContentHeight()
                    .align(Alignment.Start)
                    .then(
                        if (!hasProducts) Modifier.weight(1f)
                        else Modifier
                    ),
                text = announcement.showName ?: "",
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle.Default.copy(
                    color = Color(0xFF1C1C25),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            )
            if (hasProducts) {
                // The product row remembers its own scroll state, separate from the outer row.
                LazyRow(
                    state = rememberLazyListState(),
                    contentPadding = PaddingValues(start = 12.dp, end = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Each product tile is built by KolPreAnnouncementPreviewCellClosure2x1x2x1
                    // and is handed the same onCellClick as the whole cell.
                    items(
                        products.size,
                        itemContent = KolPreAnnouncementPreviewCellClosure2x1x2x1(products, onCellClick)
                    )
                }
            }
        }
    }
}

@Composable
internal fun PreviewInfoCell(
    list: PreAnnouncement.ProductList,
    modifier: Modifier = Modifier,
    onSkuClick: () -> Unit
) {
    Row(
        modifier = modifier
            .background(Color.White)
            .clickableNoRipple(
                onClick = { onSkuClick() }
            ),
        horizontalArrangement = Arrangement.Start
    ) {
        Spacer(Modifier.width(6.dp))
        // A null productPhotoUrl skips OCCUtils.getImageLink and passes null as the image data.
        // The 56 dp image is cropped to fill its rounded square.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(list.productPhotoUrl?.let { OCCUtils.getImageLink(it) })
                .build(),
            contentDescription = null,
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .align(Alignment.CenterVertically)
                .size(56.dp),
            contentScale = ContentScale.Crop
        )

        val productPrice = list.productPrice
        val originalPrice = list.originalPrice
        // The price column is composed only when at least one price is above zero. With both
        // prices null, zero or negative, only the image and an 8 dp gap are drawn.
        if ((productPrice != null && productPrice > 0 ) || (originalPrice != null && originalPrice > 0)) {
            Column (
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(
                        start = 8.dp,
                        end = 8.dp
                    )
                    .padding(vertical = 8.dp),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.Start,
            ) {
                // The original price is always formatted first, and a null original price yields
                // an empty string.
                val price = doublePrice2StrFormat(originalPrice)
                val promotionPrice = productPrice
                // The branch depends only on whether productPrice is null, not on its value. With
                // no promotion price, the original price stands alone in black bold.
                if (promotionPrice == null) {
                    Text(
                        price,
                        modifier = Modifier.fillMaxWidth().align(Alignment.Start),
                        style = TextStyle.Default.copy(
                            color = Color.Black,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
                else {
                    // With a promotion price both prices are drawn. For example, originalPrice
                    // 89.99 and productPrice 59.99 give a grey struck-through "$89.99" above a red
                    // "$59.99".
                    Text(
                        price,
                        modifier = Modifier.fillMaxWidth().align(Alignment.Start),
                        style = TextStyle.Default.copy(
                            color = Color(0xFF8B8B8B),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            textDecoration = TextDecoration.LineThrough
                        )
                    )
                    Text(
                        text = doublePrice2StrFormat(promotionPrice),
                        modifier = Modifier.fillMaxWidth().align(Alignment.Start),
                        style = TextStyle.Default.copy(
                            color = Color(0xFFCF062A),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
            }
        } else {
            // Placeholder that keeps an 8 dp end gap when there is no price to show.
            Spacer(
                modifier = Modifier.padding(end = 8.dp)
            )
        }
    }
}

@Composable
private fun RemindMeButton(
    announcement: PreAnnouncement,
    modifier: Modifier = Modifier,
    onRemindMeClick: () -> Unit
) {
    val isNotifyMe = announcement.isNotified

    // A null isNotified makes the button emit nothing, so the card then shows only the time line.
    if (isNotifyMe == null) {
        return
    }

    // Grey marks a reminder already switched on and cyan one that can still be set; the icon and
    // the label share this colour.
    val contentColor = if (isNotifyMe) Color(0xFFB2B2B2) else Color(0xFF00BFE0)

    // The clickable modifier comes after the padding, so it applies to the padded inner area
    // rather than to the whole white pill.
    Box(
        modifier = modifier.background(
                color = Color.White,
                shape = RoundedCornerShape(30.dp)
        )
        .padding(
            horizontal = 16.dp,
            vertical = 10.dp
        )
        .clickableNoRipple (
            onClick = { onRemindMeClick() }
        ),
        contentAlignment = Alignment.Center
    ) {
        Row (
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_kol_notify_me),
                contentDescription = null,
                tint = contentColor
            )
            // The label switches between the two fixed strings according to isNotified and is
            // limited to one line.
            Text(
                text = if (isNotifyMe) "已開啟" else "提醒我",
                maxLines = 1,
                style = TextStyle.Default.copy(
                    color = contentColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            )
        }
    }
}

@Composable
private fun RemindMeCard(
    announcement: PreAnnouncement,
    modifier: Modifier = Modifier,
    onNotifyMeBtnClick: (String) -> Unit
) {
    Box (
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // A null cover photo or url leaves the image data null instead of calling
        // OCCUtils.getImageLink.
        val coverImageUrl = announcement.coverPhoto?.url?.let { OCCUtils.getImageLink(it) }
        // matchParentSize sizes the image to the card's box, set by the caller's modifier, rather
        // than letting the image decide the card's size.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(coverImageUrl)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .matchParentSize(),
            contentScale = ContentScale.Crop
        )
        // Dimming overlay that also hosts the card content
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(Color(0xFF1C2500).copy(alpha = 0.2f)),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // When formatPrintTime returns null, both the time text and its 8 dp spacer are
                // left out, so the button sits alone in the centre.
                val formattedTime = formatPrintTime(announcement)
                if (formattedTime != null) {
                    Text(
                        text = formattedTime,
                        style = TextStyle.Default.copy(
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    Spacer(Modifier.height(8.dp))
                }
                // The click forwards the announcement's componentId, which is how the section's
                // caller knows which show to set a reminder for.
                RemindMeButton(
                    announcement = announcement,
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(44.dp),
                    onRemindMeClick = {
                        onNotifyMeBtnClick(announcement.componentId)
                    }
                )
            }

            // The promotion tag is drawn only when promotionLabelText is non-null, pinned to the
            // bottom-left corner over the overlay.
            announcement.promotionLabelText?.let { label ->
                val promotionPadding = 0.dp
                val promotionRadius = 24.dp
                val color = Color(0xFF00BFE0)
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                ) {
                    // RoundedCornerShape takes topStart, topEnd, bottomEnd and bottomStart in that
                    // order, so the tag is square on its left side and rounded by 24 dp on its
                    // right.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .background(
                                color = color,
                                shape = RoundedCornerShape(promotionPadding, promotionRadius, promotionRadius, promotionPadding)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The fixed 28 dp height matches the 28 dp bottom padding on the icon
                        // below, which keeps the icon sitting directly on top of the tag.
                        Text(
                            text = label,
                            modifier = Modifier
                                .height(28.dp)
                                .padding(horizontal = 12.dp, vertical = 4.dp)
                                .align(Alignment.Center),
                            maxLines = 1,
                            style = TextStyle.Default.copy(
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium,
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                    // The icon shares the tag colour and is pushed up by the tag's height, so the
                    // two read as one shape at the card's left edge.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_start_bottom_subtract),
                        contentDescription = null,
                        tint = color,
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(bottom = 28.dp)
                    )
                }
            }
        }
    }
}

/**
 * String.format without a locale uses the default locale. For example, 5.0 becomes "$5.00" and
 * 59.99 becomes "$59.99", and null becomes the empty string.
 */
private fun doublePrice2StrFormat(price: Double?): String {
    return if (price != null) {
        String.format("\$%.2f", price)
    } else {
        ""
    }
}

/**
 * The SimpleDateFormat patterns in this and the next two helpers use the device's default locale
 * and time zone.
 */
@SuppressLint("SimpleDateFormat")
private fun formatIncomingDate(timeMillis: Long): String {
    val date = Date(timeMillis)
    val format = SimpleDateFormat("MM-dd HH:mm")
    return format.format(date)
}

@SuppressLint("SimpleDateFormat")
private fun formatIncomingDateAsToday(timeMillis: Long): String {
    val date = Date(timeMillis)
    // Non-ASCII characters are not pattern letters for SimpleDateFormat, so the Chinese prefix is
    // copied as literal text. A 22:00 start, for example, prints that prefix followed by " 22:00".
    val format = SimpleDateFormat("今日 HH:mm")
    return format.format(date)
}

@SuppressLint("SimpleDateFormat")
private fun formatIncomingDateAsTomorrow(timeMillis: Long): String {
    val date = Date(timeMillis)
    val format = SimpleDateFormat("明日 HH:mm")
    return format.format(date)
}


/**
 * Returns null when startTime is missing or the parsing throws, and the card then shows no time
 * line. A date two or more days ahead uses "MM-dd HH:mm" and the next day uses "明日". Every other
 * case, including past times, uses the "今日" form.
 */
private fun formatPrintTime(announcement: PreAnnouncement): String? {
    return try {
        // "Now" comes from ServerTimeUtils.getCurrentTimestamp with AppGlobals.serverTimeContext,
        // not from the device clock.
        val serverTimeMillis = ServerTimeUtils.getCurrentTimestamp(AppGlobals.serverTimeContext)
        // startTime must match "yyyy-MM-dd HH:mm:ss" and is read in the default time zone. A
        // string that does not match throws, and the catch below turns that into null.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // The Elvis return exits the whole function with null when startTime is missing, before
        // any day comparison runs.
        val date = announcement.startTime?.let { formatter.parse(it) } ?: return null
        val mainTimeMillis = date.time
        // The order of the checks matters: a start two or more days ahead is caught first, so
        // isTomorrow only ever sees starts earlier than that. For example, with now on day 100, a
        // start on day 101 prints the "明日" form and a start on day 102 prints "MM-dd HH:mm".
        if (isGreaterThanTomorrow(serverTimeMillis, mainTimeMillis)) {
            formatIncomingDate(mainTimeMillis)
        }
        else if (isTomorrow(serverTimeMillis, mainTimeMillis)) {
            formatIncomingDateAsTomorrow(mainTimeMillis)
        }
        else {
            formatIncomingDateAsToday(mainTimeMillis)
        }
    } catch (e: Throwable) {
        null
    }
}

private fun isGreaterThanTomorrow(currentTimestamp: Long, timeMillis: Long): Boolean {
    val date = Date(currentTimestamp)
    val mainDate = Date(timeMillis)
    val calendarOne = Calendar.getInstance()
    val calendarTwo = Calendar.getInstance()
    calendarOne.time = date
    calendarTwo.time = mainDate

    // Calendar.add carries over the year boundary. For example, day 365 of a non-leap year plus 2
    // becomes day 2 of the next year, which is why the year is compared before the day.
    calendarOne.add(Calendar.DAY_OF_YEAR, 2)
    // True when the target is two or more calendar days ahead, e.g. now = day 100 and start =
    // day 102, including a start early next year.
    return calendarTwo.get(Calendar.YEAR) > calendarOne.get(Calendar.YEAR) || (calendarOne.get(Calendar.YEAR) == calendarTwo.get(Calendar.YEAR) && calendarTwo.get(Calendar.DAY_OF_YEAR) >= calendarOne.get(Calendar.DAY_OF_YEAR))
}

private fun isTomorrow(currentTimestamp: Long, timeMillis: Long): Boolean {
    val calendarOne = Calendar.getInstance()
    calendarOne.timeInMillis = currentTimestamp

    // Adding a single day gives the same time on the next calendar day in the default time zone,
    // and ServerTimeUtils.isSameDay then compares that instant with the start time.
    calendarOne.add(Calendar.DAY_OF_YEAR, 1)
    // True only for the next calendar day, including a start on 1 January seen from 31
    // December.
    return ServerTimeUtils.isSameDay(calendarOne.timeInMillis, timeMillis)
}

/**
 * Fixed sample announcement that only KolPreviewCellPreview reads. Both of its products carry a
 * promotion price, so the preview shows the struck-through price layout, and isNotified false
 * shows the un-set remind button.
 */
private val mockPreviewData = PreAnnouncement(
    id = 101L,
    kolId = "kol-001",
    kolName = "Influencer Name",
    componentId = "show-001",
    showName = "Big Show",
    startTime = "2025-06-15 22:00:00",
    productCategory = "Fashion",
    promotionLabelText = "Limited Offer! 買3送1",
    coverPhoto = PreAnnouncement.CoverPhoto(
        altText = "Promo Cover",
        photoId = "cover-001",
        url = "https://example.com/cover.jpg"
    ),
    isNotified = false,
    hasCouponCenterHyperlink = false,
    altText = "Don't miss our summer sale event!",
    productList = listOf(
        PreAnnouncement.ProductList(
            productName = "Summer Dress",
            productPhotoUrl = "https://example.com/dress.jpg",
            productPrice = 59.99,
            originalPrice = 89.99,
            productPaylink = "https://example.com/paylink"
        ),
        PreAnnouncement.ProductList(
            productName = "Summer Dress2",
            productPhotoUrl = "https://example.com/dress.jpg",
            productPrice = 592.99,
            originalPrice = 839.99,
            productPaylink = "https://example.com/paylink"
        )
    ),
    isLiving = false
)
