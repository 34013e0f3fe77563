/*
 * Draws the sections of a post detail page in Compose: an image row, the title, date and text, a
 * like, comment and share bar, snackbar text, a linked product card and a paged comment sheet. No
 * section keeps state of its own except the sheet state that the comment sheet remembers. Values
 * come in as parameters and every tap goes back out through a callback. The caller therefore owns
 * the liked flag, the counts and the typed comment, and nothing on screen changes until it
 * recomposes these sections with new values.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.talterio.android.hktvmall.ui.fragments.post.details

import android.text.format.DateFormat
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.KocCommentDetail
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImage
import com.talterio.android.hktvmall.ui.fragments.post.PostCommentBottomSheetLikeLayout
import com.talterio.android.hktvmall.ui.fragments.post.rememberPostCommentBottomSheetState

/** The post's images in a row; a tap passes the image's index. Written from the page's caller. */
@Composable
fun PostDetailImageSlider(items: List<PostDetailImageSliderItem>, onItemClick: (Int) -> Unit, modifier: Modifier = Modifier) {
    // Only the visible images are composed; the row has 16dp of padding at each end and an 8dp gap
    // between images.
    LazyRow(modifier.fillMaxWidth(), contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // itemsIndexed supplies each image's position in items, and onItemClick receives that
        // index rather than the item.
        itemsIndexed(items) { index, item ->
            // An image without a size is shown square.
            val ratio = if (item.width > 0f && item.height > 0f) item.width / item.height else 1f
            // Height is always 300dp and width is 300dp times the ratio capped at 1, so no image
            // is wider than it is tall. A 600 by 400 image has ratio 1.5, capped to 1, giving 300
            // by 300. A 400 by 800 image has ratio 0.5, giving 150 by 300.
            AppAsyncImage(item.url, Modifier.size(300.dp * ratio.coerceAtMost(1f), 300.dp).clickableNoRipple { onItemClick(index) })
        }
    }
}

/** The post's title, published date and text. */
@Composable
fun PostDetailContent(title: String?, date: Long?, value: String?, modifier: Modifier = Modifier) {
    // A null or empty title or text, or a null date, is simply skipped, and spacedBy puts the 4dp
    // gap only between the children that are shown.
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        if (!title.isNullOrEmpty()) Text(title, color = colorResource(R.color.post_detail_main_txt_color), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        // date is read as epoch milliseconds, because java.text.DateFormat.format takes a Number
        // as millis. getDateFormat picks the device's short date pattern for its locale and date
        // settings.
        if (date != null) Text(DateFormat.getDateFormat(LocalContext.current).format(date), color = colorResource(R.color.post_detail_sub_txt_color), fontSize = 12.sp)
        if (!value.isNullOrEmpty()) Text(value, color = colorResource(R.color.post_detail_main_txt_color), fontSize = 14.sp)
    }
}

/** Like (or unlike when liked), comment and share buttons with the like and comment counts. */
@Composable
fun PostDetailLikeCommentShareSection(
    likeAmount: String, onLikeClick: () -> Unit, onDisLikeClick: () -> Unit, isLiked: Boolean, isLottiePlaying: Boolean,
    onLottieFinish: () -> Unit, commentAmount: String, onCommentClick: () -> Unit, onShareClick: () -> Unit, modifier: Modifier = Modifier,
) {
    // The like animation has no file here: it ends at once.
    LaunchedEffect(isLottiePlaying) { if (isLottiePlaying) onLottieFinish() }
    // The three buttons sit left to right with a 16dp gap, centred vertically, inside 16dp of side
    // padding.
    Row(modifier.fillMaxWidth().padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // The icon and the callback both switch on isLiked, so a tap on a liked post calls only
        // onDisLikeClick. The icon changes only after the caller passes a new isLiked.
        CountButton(if (isLiked) R.drawable.ic_post_detail_liked else R.drawable.ic_post_detail_like, likeAmount, if (isLiked) onDisLikeClick else onLikeClick)
        CountButton(R.drawable.ic_post_detail_comment, commentAmount, onCommentClick)
        // Share passes a null count, so only its icon is drawn.
        CountButton(R.drawable.ic_post_detail_share, null, onShareClick)
    }
}

/**
 * A private icon-and-count button shared by the three actions; the count text appears only when
 * count is not null.
 */
@Composable
private fun CountButton(icon: Int, count: String?, onClick: () -> Unit) {
    // The whole row, icon and count together, is the tap target, with no ripple.
    Row(Modifier.clickableNoRipple(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        // The icon has no content description and is tinted with the main text colour whatever the
        // drawable's own colours are.
        Icon(painterResource(icon), null, Modifier.size(24.dp), tint = colorResource(R.color.post_detail_main_txt_color))
        // The positional arguments after count are the modifier, the colour and the font size, so
        // a reorder here changes what each value means.
        if (count != null) Text(count, Modifier.padding(start = 4.dp), colorResource(R.color.post_detail_main_txt_color), 14.sp)
    }
}

/** The snackbar's message. */
@Composable
fun PostDetailSnackBar(data: SnackbarData, modifier: Modifier = Modifier) {
    // Only the message text is drawn; the SnackbarData's action label and dismiss action are never
    // shown here, so no action button appears.
    Text(data.visuals.message, modifier, fontSize = 14.sp)
}

/** A linked product: picture, name, price; the cart icon runs onAddToCartClick. */
@Composable
fun ProductItemCard(imageUrl: String?, name: String?, followBuy: Int?, price: String?, modifier: Modifier, onClick: () -> Unit, onAddToCartClick: () -> Unit) {
    // clickableNoRipple comes before padding, so the 12dp padded border belongs to the card's tap
    // area as well.
    Row(modifier.clickableNoRipple(onClick = onClick).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // The product image is a fixed 66dp square whatever the source image's shape.
        AppAsyncImage(imageUrl, Modifier.size(66.dp).aspectRatio(1f))
        // weight(1f) gives the text column the width left between the image and the cart icon, so
        // a long name wraps or ellipsizes instead of pushing the icon off the row.
        Column(Modifier.weight(1f).padding(horizontal = 8.dp)) {
            // A null name shows as an empty line; names longer than two lines end with an
            // ellipsis.
            Text(name.orEmpty(), maxLines = 2, overflow = TextOverflow.Ellipsis, fontSize = 13.sp, color = colorResource(R.color.post_detail_main_txt_color))
            // followBuy is shown as a bare number only when it is above zero; null and zero hide
            // it.
            if (followBuy != null && followBuy > 0) Text("$followBuy", fontSize = 11.sp, color = colorResource(R.color.post_detail_sub_txt_color))
            // The first dollar sign is literal, so a price of "12.5" shows as "$12.5". The string
            // is not reformatted.
            if (price != null) Text("$$price", fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = colorResource(R.color.post_detail_main_color))
        }
        // The cart icon has its own click modifier that runs onAddToCartClick, separate from the
        // card's onClick.
        Icon(painterResource(R.drawable.ic_shared_list_cart), null, Modifier.size(24.dp).clickableNoRipple(onClick = onAddToCartClick))
    }
}

/** All the post's comments (paged) in the comment sheet, with the comment box below. */
@Composable
fun PostDetailCommentsBottomSheet(
    comments: LazyPagingItems<KocCommentDetail>?, typedComment: String, onSend: (String) -> Unit, onCommentChanged: (String) -> Unit,
    onAuthorClick: (String) -> Unit, onDismiss: () -> Unit,
) {
    // The sheet state is remembered in this composable, so it lasts across recompositions but
    // starts fresh whenever the sheet leaves composition. The comment box bottom bar is drawn even
    // while comments is null.
    PostCommentBottomSheetLikeLayout(
        sheetState = rememberPostCommentBottomSheetState(),
        onDismissRequest = onDismiss,
        dragHandle = { ComposableSingletons.PostDetailCommentsBottomSheetKt.sheetHandle() },
        bottomBar = { AddCommentBox(typedComment, onSend, onCommentChanged, Modifier.fillMaxWidth()) },
        content = {
            if (comments != null) {
                // While comments is null, the sheet holds only the handle and the comment box.
                // Otherwise the paged items and the author tap callback are handed to
                // PostDetailCommentsSheetItems to fill the list.
                LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp), content = PostDetailCommentsSheetItems(comments, onAuthorClick))
            }
        },
    )
}
