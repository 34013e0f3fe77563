/*
 * Renders the live-show details screen from a LiveDetailsUiState, with a fixed header row above a
 * lazy list that holds the show content item and then the product section. The header shows back,
 * streamer avatar and name, follow and share controls. Nothing in this file changes state: follow
 * and remind-me taps go out through onUiAction, and back, share and product taps go out through
 * onScreenEvent. The caller must supply a new uiState before any button changes its look. Each
 * product row compares the parsed show start time through ServerTimeUtils to choose between a cart
 * button and an upcoming button. A mock state and a preview drive the page at design time.
 */
package com.talterio.android.hktvmall.ui.fragments.liveStreet.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.KocFollowingStatus
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.bg.repository.liveshow.model.PreAnnouncement
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.fragments.liveStreet.LiveDetailsScreenEvent
import com.talterio.android.hktvmall.ui.fragments.liveStreet.LiveDetailsUiAction
import com.talterio.android.hktvmall.ui.fragments.liveStreet.LiveDetailsUiState
import com.talterio.android.hktvmall.ui.utils.StringUtils
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

const val TAG = "LiveDetailsPage"

// ========== Mock Data ==========
val mockLiveDetailsUiState = LiveDetailsUiState(
    preAnnouncement = PreAnnouncement(
        componentId = 12345L,
        kolId = "kol_001",
        kolName = "小美直播",
        showId = "show_789",
        showName = "超值新品開箱",
        startTime = "2025-06-01 20:00:00",
        businessUnit = "DemoMall",
        promotionLabelText = "限時優惠",
        coverPhoto = PreAnnouncement.CoverPhoto(
            altText = "直播封面圖",
            id = "cover_001",
            url = "https://dummyimage.com/600x400/000/fff.jpg"
        ),
        isDisabled = false,
        isDeleted = false,
        eventDetail = "這場直播將介紹夏季新品，包括美妝與生活用品，敬請期待！",
        productList = listOfNotNull(
            PreAnnouncement.ProductList(
                productName = "明星氣墊粉餅",
                productPhotoUrl = "https://dummyimage.com/600x400/000/fff.jpg",
                productPrice = 299.0,
                originalPrice = 399.0,
                productPaylink = "https://example.com/paylink1"
            ),
            PreAnnouncement.ProductList(
                productName = "多功能料理鍋",
                productPhotoUrl = "https://dummyimage.com/600x400/000/fff.jpg",
                productPrice = 699.0,
                originalPrice = null,
                productPaylink = "https://example.com/paylink2"
            )
        ),
        isNotified = true
    ),
    kocStreamer = KocStreamer(
        uuid = "streamer_001",
        profileIconUrl = "https://dummyimage.com/600x400/000/fff.jpg",
        streamerName = "小美",
        streamerDescription = "人氣KOL小美，擅長美妝與開箱實測",
        streamerBannerIconUrl = "https://example.com/banner_icon.jpg",
        profileRedirectUrl = "https://example.com/streamer_profile",
        streamerBannerUrl = "https://example.com/banner.jpg"
    ),
    followingStatus = KocFollowingStatus(
        isFollowing = true,
        isBlocking = false
    ),
    isLoading = false
)

// ========== Page UI ==========
@Composable
fun LiveDetailsPage(
    uiState: LiveDetailsUiState,
    onUiAction: (LiveDetailsUiAction) -> Unit,
    onScreenEvent: (LiveDetailsScreenEvent) -> Unit,
) {
    // Nullable; when it is null productSectionLazy registers no items, so the list then holds only
    // the content item.
    val preAnnouncemnt = uiState.preAnnouncement
    // The header sits outside the LazyColumn, so it stays fixed at the top while only the content
    // and products below it scroll.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header 區塊
        HeaderSection(
            state = uiState,
            onUiAction = onUiAction,
            onScreenEvent = onScreenEvent,
        )
        // The bottom content padding is menu_bar_height plus 10dp, so the last product can scroll
        // clear of that extra height. spacedBy(12.dp) puts the same gap between every item,
        // including the section header and the promotion banner.
        LazyColumn(
            modifier = Modifier
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            contentPadding = PaddingValues(
                top = 12.dp,
                bottom = dimensionResource(R.dimen.menu_bar_height) + 10.dp,
            )
        ) {
            // Show details on top of the product list
            item(content = LiveDetailsContentSectionItem(preAnnouncemnt, onUiAction))
            // productSectionLazy is a plain function, not a composable, and gets the LazyListScope
            // receiver explicitly. It only registers items, and the composables inside those item
            // lambdas run when the list lays the items out.
            productSectionLazy(this, preAnnouncemnt, onScreenEvent)
        }
    }
}

// ========== 預覽 ==========
@Preview
@Composable
private fun LiveDetailsPagePreview() {
    // The callbacks are empty lambdas, so taps in the preview do nothing. The theme wrapper
    // supplies the Material defaults that Button and Text read.
    MaterialTheme {
        LiveDetailsPage(
            uiState = mockLiveDetailsUiState, onUiAction = {}, onScreenEvent = {})
    }
}

// ========== Header ==========
@Composable
private fun HeaderSection(
    state: LiveDetailsUiState,
    onUiAction: (LiveDetailsUiAction) -> Unit,
    onScreenEvent: (LiveDetailsScreenEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // May be null when no streamer is loaded, and it is still handed unchecked to
    // OCCUtils.getImageLink for the avatar.
    val profileIcon = state.kocStreamer?.profileIconUrl
    // The streamer's own name wins. The pre-announcement's kolName is used only when the streamer
    // or its name is null. For the mock state this gives the streamer name rather than the
    // kolName.
    val streamerName = state.kocStreamer?.streamerName
            ?: state.preAnnouncement?.kolName
    // statusBarsPadding is applied before the 16/8dp inner padding, so the row starts below the
    // status bar and then adds its own spacing.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Back Icon
        IconButton(
            onClick = { onScreenEvent(LiveDetailsScreenEvent.BackClick) },
        ) {
            // Color.Unspecified leaves the drawable's own colors untouched instead of tinting them
            // with the content color.
            Icon(
                painter = painterResource(R.drawable.ic_rounded_back),
                modifier = Modifier
                    .wrapContentSize()
                    .padding(12.dp),
                contentDescription = "Localized description",
                tint = Color.Unspecified
            )
        }
        // Cropped into a 42dp circle, and drawn even when profileIcon is null.
        AsyncImage(
            modifier = Modifier
                .size(42.dp)
                .clip(CircleShape),
            model = OCCUtils.getImageLink(profileIcon),
            contentDescription = "Event Banner",
            contentScale = ContentScale.Crop
        )
        // Only this Text has weight(1f), so it pushes the follow and share controls to the right
        // end. When no name is available nothing takes the weight, and the remaining controls sit
        // right after the avatar.
        streamerName?.let {
            Text(
                text = it,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        // The follow button appears only when both followingStatus and isFollowing are non-null.
        // It is hidden while the following state is unknown.
        state.followingStatus?.isFollowing?.let { isFollow ->
            val text =
                stringResource(if (isFollow) R.string.live_details_page_is_following else R.string.live_details_page_follow)
            val icon =
                if (isFollow) R.drawable.ic_white_following_kol else R.drawable.ic_white_follow_kol
            // The button is disabled once following, so this control can only ever send Follow.
            // Changing to the following look depends on the caller updating followingStatus.
            val enabled = !isFollow
            // KOL
            Button(
                onClick = {
                    onUiAction(LiveDetailsUiAction.Follow)
                },
                enabled = enabled,
                shape = RoundedCornerShape(50.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFF00A759),
                    contentColor = Color.White,
                ),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            ) {
                // The icon and label swap together on isFollow, so the icon never disagrees with
                // the text.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        painter = painterResource(icon),
                        contentDescription = "follow avatar",
                        modifier = Modifier
                            .height(18.dp)
                            .width(22.dp),
                    )
                    Text(text = text, fontSize = 14.sp, fontWeight = FontWeight.Normal)
                }
            }
        }
        // Keeps a 1dp gap between the follow button and the share icon.
        Spacer(modifier = Modifier.width(1.dp))

        // Share Icon
        IconButton(
            onClick = { onScreenEvent(LiveDetailsScreenEvent.Share) }) {
            Icon(
                painter = painterResource(R.drawable.ic_white_share),
                contentDescription = "Localized description",
                tint = Color.Unspecified
            )
        }
    }
    // Emitted after the Row, so it relies on the caller's Column to stack it directly under the
    // header. The header therefore adds two children to its parent, not one.
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
        thickness = 0.4.dp,
        color = Color(0xFFF2F2F2)
    )
}

// Cover photo, title, start time with reminder button and event details of the show
@Composable
internal fun ContentSection(
    preAnnouncement: PreAnnouncement?,
    onUiAction: (LiveDetailsUiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // With no pre-announcement nothing is drawn at all, including the dividers and the
    // activity-details heading.
    if (preAnnouncement == null) {
        return
    }
    val coverPhotoUrl = preAnnouncement.coverPhoto?.url
    val showName = preAnnouncement.showName
    val startTime = preAnnouncement.startTime
    val eventDetail = preAnnouncement.eventDetail
    Column(modifier = modifier.padding(horizontal = 16.dp)) {
        // Each optional field is drawn only when StringUtils.isNullOrEmpty is false. FillWidth
        // scales the cover to the column width and lets its height follow the image's aspect
        // ratio.
        if (!StringUtils.isNullOrEmpty(coverPhotoUrl)) {
            AsyncImage(
                model = OCCUtils.getImageLink(coverPhotoUrl),
                contentDescription = "Event Banner",
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .clip(RoundedCornerShape(32.dp)),
                contentScale = ContentScale.FillWidth
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // The text reads preAnnouncement.showName again rather than the local copy. Both hold the
        // same value, already checked as non-empty.
        if (!StringUtils.isNullOrEmpty(showName)) {
            Text(
                text = preAnnouncement.showName.toString(),
                modifier = Modifier.padding(vertical = 12.dp),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = Color(0xFFF2F2F2)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_black_calendar),
                contentDescription = "Calendar icon",
                modifier = Modifier.size(20.dp),
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The start time is shown as the raw string, so "2025-06-01 20:00:00" appears exactly
            // as received. When it is empty the weighted Text is missing, and the reminder button
            // sits right after the calendar icon.
            if (!StringUtils.isNullOrEmpty(startTime)) {
                Text(
                    text = startTime.toString(),
                    modifier = Modifier.weight(1f),
                    color = Color(0xFF575757),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            // A null isNotified counts as not reminded, so the button is enabled and shows the
            // reminds_me text.
            val isNotify = preAnnouncement.isNotified ?: false
            val displayText =
                stringResource(if (isNotify) R.string.live_details_page_already_reminded else R.string.live_details_page_reminds_me)
            // Reminder button, disabled once the reminder is set
            Button(
                onClick = {
                    if (!isNotify) {
                        // The isNotify check repeats the enabled flag, so RemindMe is sent only
                        // while no reminder is set.
                        onUiAction(LiveDetailsUiAction.RemindMe)
                    }
                },
                enabled = !isNotify,
                shape = RoundedCornerShape(30.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFF00BFE0),
                    contentColor = Color.White,
                ),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The bell icon and its 3dp spacer appear only before a reminder is set;
                    // afterwards the button shows text alone.
                    if (!isNotify) {
                        Icon(
                            painter = painterResource(R.drawable.ic_notification_svg),
                            contentDescription = "notify me",
                            modifier = Modifier
                                .height(20.dp)
                                .width(20.dp),
                        )
                        Spacer(modifier = Modifier.width(3.dp))
                    }
                    Text(text = displayText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = Color(0xFFF2F2F2)
        )
        // The heading and the dividers around it are always drawn, even when eventDetail is empty.
        Text(
            text = stringResource(R.string.live_details_page_activity_details),
            modifier = Modifier.padding(top = 12.dp, bottom = 12.dp),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        if (!StringUtils.isNullOrEmpty(eventDetail)) {
            Text(
                text = eventDetail.toString(),
                modifier = Modifier.padding(bottom = 12.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = Color(0xFFF2F2F2)
        )
        Spacer(modifier = Modifier.height(12.dp))
    }
}

/**
 * ProductItem draws one product card: photo, name, prices and a status button at the bottom right.
 * startTime is epoch millis, or Long.MAX_VALUE when the show time could not be parsed.
 */
@Composable
private fun ProductItem(
    item: PreAnnouncement.ProductList,
    startTime: Long,
    onScreenEvent: (LiveDetailsScreenEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val productPhotoUrl = item.productPhotoUrl
    val productName = item.productName
    // Read on each composition. Nothing here recomposes the card when the start time is reached,
    // so the live state updates only when something else recomposes it.
    val isLive = ServerTimeUtils.isEqualsOrBeforeServerTime(startTime)
    // The Surface call returns Unit, so the return only ends the function. The 1dp shadow and 16dp
    // corners separate each card from the white page.
    return Surface(
        modifier = modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = Color(0xFFFFFFFF),
        shadowElevation = 1.dp
    ) {
        Row(modifier = Modifier.padding(8.dp)) {
            // When there is no photo URL, the text column starts at the card's left edge plus its
            // 12dp padding.
            if (!StringUtils.isNullOrEmpty(productPhotoUrl)) {
                AsyncImage(
                    model = OCCUtils.getImageLink(productPhotoUrl),
                    contentDescription = null,
                    modifier = Modifier
                        .size(80.dp)
                        .clip(RoundedCornerShape(16.dp)),
                    contentScale = ContentScale.Crop
                )
            }
            // weight(1f) lets the name and prices take all the width left between the photo and
            // the status button. Long names are cut to one line with an ellipsis.
            Column(modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp)
                .align(Alignment.CenterVertically)) {
                if (!StringUtils.isNullOrEmpty(productName)) {
                    Text(
                        text = productName.toString(),
                        fontWeight = FontWeight.Medium,
                        fontSize = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                Column {
                    // The price block appears when either price is above zero. For the first mock
                    // product (299.0, 399.0) it shows red "299.0" and a struck "399.0". For the
                    // second (699.0, null) it shows only "699.0", since Double.toString keeps the
                    // ".0".
                    if ((item.productPrice != null && item.productPrice > 0.0) ||
                                (item.originalPrice != null && item.originalPrice > 0.0)
                    ) {
                        // The live-price label shows only while isLive is false, marking the price
                        // as the one offered during the show.
                        if (!isLive) {
                            Text(
                                text = stringResource(R.string.live_details_page_live_price),
                                color = Color(0xFFCF062A),
                                fontSize = 12.sp,
                            )
                        }

                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = item.productPrice.toString(),
                                color = Color(0xFFCF062A),
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold,
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            // The struck-through original price needs its own positive check,
                            // because the outer condition may have passed on productPrice alone.
                            if (item.originalPrice != null && item.originalPrice > 0.0) {
                                Text(
                                    text = item.originalPrice.toString(),
                                    color = Color(0xFF8B8B8B),
                                    fontSize = 11.sp,
                                    textDecoration = TextDecoration.LineThrough
                                )
                            }
                        }
                    }
                }
            }
            // Status Button
            Row(
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .padding(bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Product clicks are routed to onScreenEvent through
                // LiveDetailsProductAddToCartClick, which receives the paylink string
                // from StatusButton.
                StatusButton(item, isLive, LiveDetailsProductAddToCartClick(onScreenEvent))
            }
        }
    }
}

/**
 * Both branches fill the same bottom-aligned slot at the right end of ProductItem's row, so the
 * card layout does not shift when isLive changes.
 */
@Composable
private fun StatusButton(item: PreAnnouncement.ProductList, isLive: Boolean, onClick: (String?) -> Unit) {
    // When live, tapping the cart circle passes the product's paylink, which may be null, to the
    // onClick handed in by ProductItem. Before the show, the button has no content and its click
    // is handled by LiveDetailsUpcomingStatusButtonClick.
    if (isLive) {
        // 按鈕：購物車
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(Color(0xFF00A759))
                .clickable { onClick(item.productPaylink) },
            contentAlignment = Alignment.Center
        ) {
            // A 24dp cart image centred in the 40dp circle.
            Image(
                painter = painterResource(R.drawable.ic_white_cart),
                contentDescription = "add to cart",
                modifier = Modifier.size(24.dp),
            )
        }

    } else {
        // 直播前
        Button(
            onClick = LiveDetailsUpcomingStatusButtonClick,
            shape = RoundedCornerShape(40),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0x3D919EAB),
                contentColor = Color(0xCC919EAB)
            ),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
        ) {
        }
    }
}

/**
 * Registers the product section into the caller's lazy list: one header item, an optional banner
 * item, then one item per product. For the mock state, with two products and a non-empty promotion
 * label, it adds four items.
 */
private fun productSectionLazy(
    scope: LazyListScope,
    announcement: PreAnnouncement?,
    onScreenEvent: (LiveDetailsScreenEvent) -> Unit) {
    // Returns before any item is added, so a null announcement leaves no product section at all.
    if (announcement == null) {
        return
    }
    // productList is used without a null check, so the section depends on it being a non-null
    // list.
    val productList = announcement.productList
    val promotionLabelText = announcement.promotionLabelText
    val startTime = announcement.startTime
    // startTime is parsed as "yyyy-MM-dd HH:mm:ss" in the device's default time zone, so
    // "2025-06-01 20:00:00" becomes the epoch millis of that wall-clock time on the device. A
    // null startTime or a string in any other shape is treated as a show that has not started.
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
// parse 字串，回傳 Date
    val date = startTime?.let { sdf.parse(it, ParsePosition(0)) }
// 透過轉換成毫秒拿到時間戳
    val startTimestamp = date?.time ?: Long.MAX_VALUE // Long, 毫秒
    // The empty-list check comes after the date parse.
    if (productList.isEmpty()) {
        // An empty list drops the header and the promotion banner too, even when
        // promotionLabelText is set.
        return
    }

    // Section Header
    scope.item {
        // title
        Row(modifier = Modifier.padding(horizontal = 14.dp)) {
            Text(
                text = stringResource(R.string.live_details_page_product),
                color = Color(0xFF1C1C25),
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp
            )
            // The count is formatted into the product_number string with String.format, which uses
            // the default locale. The mock's two products give a count of 2.
            Text(
                text = String.format(stringResource(R.string.live_details_page_product_number), productList.size),
                modifier = Modifier.padding(horizontal = 8.dp),
                color = Color(0xFF575757),
                fontWeight = FontWeight.Medium,
                fontSize = 16.sp
            )
        }
    }
    // Promotion Banner
    if (promotionLabelText?.isNotEmpty() == true) {
        // The banner is added only when the label is non-null and non-empty.
        scope.item {
            Box(modifier = Modifier.padding(horizontal = 14.dp)) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0x1A00BFE0), RoundedCornerShape(10.dp))
                        .padding(horizontal = 12.dp, vertical = 9.dp)
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_blue_tag),
                            contentDescription = "Tag",
                            modifier = Modifier
                                .size(24.dp),
                            tint = Color(0xFF00BFE0)
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = promotionLabelText.toString(),
                            color = Color(0xFF00BFE0),
                            fontWeight = FontWeight.Medium,
                            fontSize = 16.sp
                        )
                    }
                }
            }
        }
    }
    // Products List
    scope.items(productList) { item ->
        Box(modifier = Modifier.padding(horizontal = 14.dp)) {
            // Every row receives the same startTimestamp, so all products of a show switch between
            // upcoming and live together.
            ProductItem(item, startTimestamp, onScreenEvent)
        }
    }
}
