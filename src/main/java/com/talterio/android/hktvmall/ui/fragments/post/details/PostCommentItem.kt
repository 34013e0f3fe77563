/*
 * Renders one comment row for a post's detail screen, and the placeholder shown when a post has no
 * comments, using Compose layouts with fixed sizes, fonts and colours. PostCommentItem places a
 * tappable round avatar beside a column holding a one-line author name, a dot separator, the
 * posting time, and the comment body, either inside a rounded bubble or as plain text.
 * getDisplayPostTime turns the timestamp into a label by comparing it with the current clock and
 * picking a resource string by age. PostCommentItem caches that label for each timestamp. Null
 * comment and time values render as empty text, and a null name leaves only the "@".
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Icon
import androidx.compose.material.Text
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.utils.LocaleUtils
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImage
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

@Composable
private fun CommentItemPreview() {
    PostCommentItem(
        icon = "https://example.com/icon.png",
        userName = "User Name",
        postTime = 1754637842000L,
        comment = "This is a sample comment.",
        onAuthorClick = {},
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    )
}

@Composable
private fun EmptyListPlaceholderPreview() {
    PostCommentEmptyListPlaceholder(
        modifier = Modifier.fillMaxSize()
    )
}

@Composable
fun PostCommentEmptyListPlaceholder(
    modifier: Modifier = Modifier
) {
    // spacedBy with CenterVertically puts 8dp between the icon and the two texts. It also centres
    // the whole group vertically when the caller's modifier gives the column more height than its
    // content needs.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_chat),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .size(61.dp),
            tint = Color(0xFF575757)
        )
        // The title and the message differ only in their string resource and weight, 600 against
        // 400. Both use the same grey as the icon tint.
        Text(
            text = stringResource(R.string.my_page_post_detail_comment_empty_title),
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                fontWeight = FontWeight(600)
            ),
            color = Color(0xFF575757),
            textAlign = TextAlign.Center
        )
        Text(
            text = stringResource(R.string.my_page_post_detail_comment_empty_message),
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                fontWeight = FontWeight(400)
            ),
            color = Color(0xFF575757),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun PostCommentItem(
    icon: String?,
    userName: String?,
    postTime: Long?,
    comment: String?,
    onAuthorClick: () -> Unit,
    modifier: Modifier = Modifier,
    showCommentBackground: Boolean = false
) {
    // Top alignment keeps the 32dp avatar level with the name line however many lines the comment
    // wraps to. The column beside it takes all remaining width through weight(1f).
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top
    ) {
        // Icon section
        AppAsyncImage(
            model = icon,
            modifier = Modifier
                .width(32.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .clickable { onAuthorClick() },
            contentScale = ContentScale.Crop,
            placeholder = painterResource(R.drawable.ic_avatar_default),
            error = painterResource(R.drawable.ic_avatar_default)
        )

        // User name, post time and comment section
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp)
        ) {
            // Name, dot and time share one row with 8dp gaps, centred on each other vertically.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f, fill = false) lets the name shrink and ellipsize on its single line
                // when space runs short, so the dot and the time stay visible. Without fill, it
                // takes only its own width, so the time follows right after it.
                Text(
                    text = "@${userName.orEmpty()}",
                    modifier = Modifier.weight(1f, fill = false),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                        fontWeight = FontWeight.Medium,
                        fontStyle = FontStyle.Normal,
                        color = colorResource(R.color.post_detail_sub_txt_color),
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A 3dp grey circle drawn as the separator between the name and the time.
                Box(
                    modifier = Modifier
                        .background(Color(0xFF575757), CircleShape)
                        .size(3.dp)
                )

                // The context is read here, during composition, because getDisplayPostTime is a
                // plain function that needs it to load string resources.
                val context = LocalContext.current
                // Keyed on postTime only, so the label is computed once per timestamp and is not
                // refreshed as the clock moves on. A comment showing a minutes-ago text keeps it
                // until postTime changes or the item leaves composition. A null postTime, or a
                // formatting failure, yields null.
                val displayPostTime by remember(postTime) {
                    mutableStateOf(
                        postTime?.let { getDisplayPostTime(it, context) }
                    )
                }

                // A null label shows as empty text, so the dot separator is still drawn with
                // nothing after it.
                Text(
                    text = displayPostTime.orEmpty(),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                        fontWeight = FontWeight.Medium,
                        fontStyle = FontStyle.Normal,
                        color = colorResource(R.color.post_detail_sub_txt_color),
                    ),
                )
            }

            // True gives a tinted bubble with the secondary text colour. False gives bare text in
            // the main text colour. The body has no line limit in either branch.
            if (showCommentBackground) {
                // Only the top-start corner stays square, which puts the bubble's sharp corner on
                // the avatar side. The 2dp top padding separates the bubble from the name row.
                Box(
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .fillMaxWidth()
                        .clip(
                            RoundedCornerShape(
                                topEnd = 16.dp,
                                bottomEnd = 16.dp,
                                bottomStart = 16.dp
                            )
                        )
                        .background(colorResource(R.color.post_detail_comment_bg_color))
                ) {
                    Text(
                        text = comment.orEmpty(),
                        modifier = Modifier.padding(12.dp),
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.poppins_regular)),
                            fontWeight = FontWeight.Medium,
                            fontStyle = FontStyle.Normal,
                            color = colorResource(R.color.post_detail_sub_txt_color),
                        ),
                    )
                }
            } else {
                Text(
                    text = comment.orEmpty(),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                        fontWeight = FontWeight.Medium,
                        fontStyle = FontStyle.Normal,
                        color = colorResource(R.color.post_detail_main_txt_color),
                    ),
                )
            }
        }
    }
}

// Relative time for recent posts, the full date for older ones; null if formatting fails.
private fun getDisplayPostTime(postTime: Long, context: Context): String? = try {
    // A future postTime makes this negative, and every branch below then falls through to the
    // "now" string. This happens because toDays truncates toward zero and Kotlin's % keeps the
    // dividend's sign, so no day count is in range and no remainder is above zero.
    val elapsedTime = System.currentTimeMillis() - postTime
    // Ten or more whole days since posting switches from a relative label to an absolute date.
    if (TimeUnit.MILLISECONDS.toDays(elapsedTime) >= 10) {
        // The calendar uses the English locale when the app language is English and the device
        // default otherwise. In both cases it uses the device's default time zone to split
        // postTime into fields.
        val calendar = Calendar.getInstance(
            if (LocaleUtils.isEnglish())
                Locale.ENGLISH
            else
                Locale.getDefault()
        )
        calendar.timeInMillis = postTime
        val year = calendar.get(Calendar.YEAR)
        val day = calendar.get(Calendar.DATE)
        // English output is built directly as the day number, the English short month name and the
        // year, separated by spaces, with no resource string involved.
        if (LocaleUtils.isEnglish()) {
            "${day} ${calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH)} $year"
        } else {
            // Other languages pass year, month and day to the resource format. One is added to the
            // month because Calendar.MONTH counts from zero.
            context.getString(
                R.string.my_page_post_detail_comment_create_date_full_form,
                year,
                calendar.get(Calendar.MONTH) + 1,
                day
            )
        }
    } else if (TimeUnit.MILLISECONDS.toDays(elapsedTime) in 1..9) {
        // For one to nine days, the count passed is the truncated day total, so 1 day 23 hours
        // shows as 1.
        context.getString(
            R.string.my_page_post_detail_comment_create_date_days_before,
            TimeUnit.MILLISECONDS.toDays(elapsedTime)
        )
    } else if (TimeUnit.MILLISECONDS.toHours(elapsedTime) % 24 > 0) {
        // Reached only with zero whole days, so toHours is 0 to 23 here, and % 24 changes nothing
        // for positive values. For example, 90 minutes elapsed gives 1 and shows the hours string
        // with 1.
        context.getString(
            R.string.my_page_post_detail_comment_create_date_hours_before,
            TimeUnit.MILLISECONDS.toHours(elapsedTime)
        )
    } else if (TimeUnit.MILLISECONDS.toMinutes(elapsedTime) % 60 > 0) {
        // Reached when the hour count is 0, so minutes run from 1 to 59. For example, 45 minutes
        // elapsed passes 45.
        context.getString(
            R.string.my_page_post_detail_comment_create_date_minutes_before,
            TimeUnit.MILLISECONDS.toMinutes(elapsedTime)
        )
    } else {
        // Under one whole minute elapsed, or any timestamp in the future, ends here.
        context.getString(
            R.string.my_page_post_detail_comment_create_date_now
        )
    }
} catch (ignore: Exception) {
    // Any exception thrown while reading the calendar or formatting a resource string becomes
    // null, which PostCommentItem renders as empty text.
    null
}
