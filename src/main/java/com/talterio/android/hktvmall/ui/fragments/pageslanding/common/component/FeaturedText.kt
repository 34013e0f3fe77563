/*
 * Renders a cashback balance card in Jetpack Compose. The card shows a large dollar balance with a
 * label, a browsing-history pill, an optional redeem-referral-code pill, an optional
 * pending-earnings bar and an optional invite-friend bar. FeaturedText wraps CashbackRecordList in
 * a tap handler that parses the same total text into a Double for onCashbackRecordClick.
 * CashbackRecordList decides which sections to show from its nullable inputs and the login state.
 * Balance strings are displayed exactly as passed and are parsed only when the card is tapped. The
 * balance column gets a tutorial highlight only when a TutorialState is supplied.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.TextData
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.getColorFromApiColorCode
import com.talterio.android.hktvmall.ui.utils.CashbackTutorialStep
import com.talterio.android.hktvmall.ui.utils.TutorialHelper
import com.talterio.android.hktvmall.ui.views.hktv.poppins
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale

/**
 * Parses with an English-locale NumberFormat, so grouping commas are accepted: "1,231.12" gives
 * 1231.12. A null input returns null without parsing. NumberFormat.parse(String) reads only the
 * leading number, so "12.5 pts" gives 12.5, while text that does not start with a number throws
 * ParseException and is turned into null.
 */
private fun parseCashbackMallDollar(text: String?): Double? {
    return text?.let {
        try {
            // A new formatter is built on every call. Locale.ENGLISH fixes '.' as the decimal
            // separator and ',' as the grouping separator, whatever the device locale is.
            NumberFormat.getNumberInstance(Locale.ENGLISH)
                .parse(it)
                ?.toDouble()
        } catch (e: ParseException) {
            // Non-numeric balance text yields no amount
            null
        }
    }
}

/**
 * @param pendingBalanceText - Nullable. "pendingBalanceText" not null for pending feature. "PendingBalanceText" null for the feature disable.
 */
@Composable
fun FeaturedText(
    contentHeader: TextData?,
    totalBalanceText: String?,
    pendingBalanceText: String?,
    isReferrer: Boolean?,
    referralCount: Int?,
    promotionText: String?,
    tutorialState: TutorialHelper.TutorialState? = null,
    onCashbackRecordClick: (balance: Double?) -> Unit,
    onEarningBarClick: () -> Unit,
    onBrowsingHistoryClick: () -> Unit,
    onInviteFriendClick: (() -> Unit)? = null,
    onRedeemReferralCodeClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier goes on this outer Box, while the tap handler goes on the inner list,
    // so the whole card area reports the tap.
    Box(modifier = modifier) {
        CashbackRecordList(
            contentHeader = contentHeader,
            totalBalanceText = totalBalanceText,
            pendingBalanceText = pendingBalanceText,
            isReferrer = isReferrer,
            referralCount = referralCount,
            promotionText = promotionText,
            onEarningBarClick = onEarningBarClick,
            onBrowsingHistoryClick = onBrowsingHistoryClick,
            onInviteFriendClick = onInviteFriendClick,
            onRedeemReferralCodeClick = onRedeemReferralCodeClick,
            tutorialState = tutorialState,
            modifier = Modifier
                .fillMaxWidth()
                .clickableNoRipple() {
                    // The value is parsed on each tap from the same string that is displayed. A
                    // null total is shown on screen as "0.00" but reaches the callback as null,
                    // and so does any text that fails to parse.
                    onCashbackRecordClick.invoke(
                        parseCashbackMallDollar(text = totalBalanceText)
                    )
                },
        )
    }
}

/**
 * Lays out a top row, with the weighted balance column on the left and an action column on the
 * right, then a padded column below it holding the earning bar and the invite section. It only
 * reads its inputs; all interaction goes through the passed callbacks.
 */
@Composable
private fun CashbackRecordList(
    contentHeader: TextData?,
    totalBalanceText: String?,
    pendingBalanceText: String?,
    isReferrer: Boolean?,
    referralCount: Int?,
    promotionText: String?,
    onEarningBarClick: () -> Unit,
    onBrowsingHistoryClick: () -> Unit,
    onInviteFriendClick: (() -> Unit)? = null,
    onRedeemReferralCodeClick: (() -> Unit)? = null,
    tutorialState: TutorialHelper.TutorialState? = null,
    modifier: Modifier = Modifier,
) {
    // The header's colour code may be null when there is no header or no fontColor. It is
    // converted with white passed as the argument. The resulting colour tints the balance and the
    // mall-dollar label, while the header text itself is always drawn white.
    val textColor =
        contentHeader?.fontColor?.main.getColorFromApiColorCode(colorResource(id = R.color.white))

    Box(modifier = modifier) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // With weight(1f, fill = true), the balance column takes all the width the
                // unweighted right column leaves behind. Its 16dp horizontal padding lines up with
                // the padding of the lower column.
                val balanceModifier = Modifier
                    .weight(1f, fill = true)
                    .padding(horizontal = 16.dp)
                // The balance block is highlighted only while a tutorial is running
                Column(
                    modifier = with(TutorialHelper) {
                        // With no tutorial state the column gets the balance modifier alone, and
                        // highlightElement is applied only while a tutorial state is present.
                        tutorialState?.let {
                            // Inside the with(TutorialHelper) scope highlightElement can be called
                            // as a member; the step 1 id links this column to the first cashback
                            // tutorial step.
                            balanceModifier.highlightElement(
                                it,
                                CashbackTutorialStep.CASHBACK_TUTORIAL_STEP_1.id,
                            )
                        }
                    } ?: balanceModifier,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The header line is skipped entirely when contentHeader is null. Otherwise it
                    // is limited to two lines, cut with an ellipsis.
                    contentHeader?.let {
                        PageComponentText(
                            data = it,
                            color = colorResource(id = R.color.white),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = FontFamily(Font(R.font.poppins_regular)),
                            lineHeight = 24.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                        )
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // One shadow, 30% black shifted 4px down with an 8px blur, is shared by
                        // the dollar sign, the amount and the mall-dollar label, so they read as a
                        // single block.
                        val shadow = Shadow(
                            color = Color.Black.copy(alpha = 0.3f),
                            offset = Offset(0f, 4f),
                            blurRadius = 8f,
                        )
                        // Putting both spans in one Text keeps the 30sp dollar sign and the 40sp
                        // amount on a shared baseline. alignByBaseline then lines this Text up
                        // with the label beside it.
                        Text(
                            text = buildAnnotatedString {
                                withStyle(
                                    SpanStyle(
                                        fontSize = 30.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                        shadow = shadow,
                                    )
                                ) {
                                    // The escape produces a literal dollar sign inside the Kotlin
                                    // string, not a template.
                                    append("\$")
                                }
                                withStyle(
                                    SpanStyle(
                                        fontSize = 40.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                        shadow = shadow,
                                    )
                                ) {
                                    // The text is not reformatted, so "1231.12" appears exactly as
                                    // given, and a null total shows "0.00".
                                    append(totalBalanceText ?: "0.00")
                                }
                            },
                            modifier = Modifier.alignByBaseline(),
                            color = textColor,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                        )

                        Spacer(Modifier.width(4.dp))

                        // This label uses the poppins TextStyle helper with the same textColor and
                        // shadow as the amount, and stays on a single line.
                        Text(
                            text = stringResource(id = R.string.page_featured_text_mall_dollar),
                            modifier = Modifier.alignByBaseline(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyle.poppins(textColor, 14.sp, FontWeight.SemiBold, shadow = shadow),
                        )
                    }
                }

                // The right column has no weight, so it is measured at its content width, and it
                // aligns its children to the end and top.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End,
                ) {
                    // Rounding only the start corners at 50% gives a half-round left end and a
                    // square right side. Because clickableNoRipple comes before background and
                    // padding, the padded area also responds to taps.
                    Row(
                        modifier = Modifier
                            .clickableNoRipple { onBrowsingHistoryClick() }
                            .background(
                                color = Color.White.copy(alpha = 0.3f),
                                shape = RoundedCornerShape(topStartPercent = 50, bottomStartPercent = 50),
                            )
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The whole pill row, not just this text, triggers onBrowsingHistoryClick.
                        Text(
                            text = stringResource(id = R.string.cashback_can_not_found_history),
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        Icon(
                            painter = painterResource(id = R.drawable.ic_help),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = Color.White,
                        )
                    }

                    // When isReferrer is known, the redeem pill appears only for non-referrers
                    // (false). When it is null, the pill appears for guests or logged-out users,
                    // but only while CASHBACK_ENABLE_MGM_MODULE is on. Example: isReferrer null,
                    // not logged in, flag on → shown; isReferrer true → hidden whatever the login
                    // state.
                    val showRedeemReferralCodeSection = if (isReferrer != null) {
                        isReferrer == false
                    } else {
                        // Because of short-circuiting, the token package is read only when HKTVLib
                        // reports a logged-in user.
                        val isGuest = !HKTVLib.isLoggedIn() ||
                                TokenUtils.getInstance().occTokenPackage.isGuestAccount
                        isGuest && HKTVmallHostConfig.CASHBACK_ENABLE_MGM_MODULE
                    }
                    if (showRedeemReferralCodeSection) {
                        // The 12dp gap is added only together with the pill, so a hidden pill
                        // leaves no empty space.
                        Spacer(modifier = Modifier.height(12.dp))

                        RedeemReferralCodeSection(
                            onRedeemReferralCodeClick = onRedeemReferralCodeClick,
                        )
                    }
                }
            }

            // The lower column spans the full width and uses the same 16dp side padding as the
            // balance column.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
            ) {
                // Earning Bar
                pendingBalanceText?.let {
                    // The earning bar is shown only when pendingBalanceText is non-null, which the
                    // FeaturedText doc ties to the pending feature being enabled.
                    EarningBar(
                        amount = it,
                        onClick = { onEarningBarClick() },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }

                // Referral item parts
                CashbackInviteSection(
                    isReferrer = isReferrer,
                    referralCount = referralCount,
                    promotionText = promotionText,
                    pendingBalanceText = pendingBalanceText,
                    onInviteFriendClick = onInviteFriendClick,
                )
            }
        }
    }
}

/**
 * Draws a pill in the same shape as the browsing-history pill. With the default null callback a
 * tap does nothing.
 */
@Composable
internal fun RedeemReferralCodeSection(onRedeemReferralCodeClick: (() -> Unit)? = null) {
    Column {
        Row(
            modifier = Modifier
                .clickableNoRipple {
                    // The safe call makes a tap a no-op when no handler was supplied.
                    onRedeemReferralCodeClick?.invoke()
                }
                .background(
                    color = Color(0xFFE4483F),
                    shape = RoundedCornerShape(topStartPercent = 50, bottomStartPercent = 50),
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(id = R.string.cashback_referral_redeem_code),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_cashback_withdrawal_edit),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color.White,
            )
        }
    }
}

/**
 * Shows a pointer arrow above a translucent rounded bar that displays the pending amount and a
 * "more" prompt. The whole column, arrow included, calls onClick.
 */
@Composable
internal fun EarningBar(
    amount: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.clickableNoRipple { onClick() }) {
        // The arrow sits 36dp in from the start edge at 8dp by 32dp. It is tinted 30% white,
        // matching the bar background below it, so it looks like part of the bar.
        Icon(
            painter = painterResource(id = R.drawable.img_featured_text_earning_bar_deco_arrow),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 36.dp)
                .height(8.dp)
                .width(32.dp),
            tint = colorResource(id = R.color.white).copy(alpha = 0.3f),
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = colorResource(id = R.color.white).copy(alpha = 0.3f),
                    shape = RoundedCornerShape(16.dp),
                ),
        ) {
            // SpaceBetween pushes the amount group to the start and the "more" group to the end.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A Row measures unweighted children first, so the "more" group keeps its full
                // width and this weighted group takes whatever space remains.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(id = R.string.component_page_featured_text_earning_bar_amount_prefix),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // In "$$amount" the first dollar sign is literal and the second starts the
                    // template, so "100.00" is displayed as "$100.00".
                    Text(
                        text = "$$amount",
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Black,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // Of the three texts in this group, only the unit is limited to one line with
                    // an ellipsis, in 70% white.
                    Text(
                        text = stringResource(id = R.string.component_page_featured_text_earning_bar_amount_unit),
                        color = Color.White.copy(alpha = 0.7f),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The "more" label and the chevron carry no click handler of their own; the
                    // tap is handled by the column around the whole bar.
                    Text(
                        stringResource(id = R.string.component_page_featured_text_earning_bar_more),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    // The 4dp padding inside the 20dp size leaves the chevron glyph 12dp across.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_chevron_right),
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp)
                            .padding(4.dp),
                        tint = Color.White,
                    )
                }
            }
        }
    }
}

/**
 * The caller's modifier styles the inner card, not the outer full-width Box. The card's 16dp top
 * padding is applied before its background, so it forms a transparent gap above the card. The
 * decorative image is placed in that gap.
 */
@Composable
internal fun CashbackInviteReferralBar(
    modifier: Modifier,
    text: AnnotatedString,
    onClick: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        // clickableNoRipple comes after the padding here, so the 16dp gap above the card does not
        // respond to taps; only the card does.
        Box(
            modifier = modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .background(
                    color = Color.White.copy(alpha = 0.8f),
                    shape = RoundedCornerShape(16.dp),
                )
                .clickableNoRipple { onClick() },
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The message is kept to one line with an ellipsis, in a fixed dark colour,
                    // whatever the card's header colour is.
                    Text(
                        text = text,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle.poppins(Color(0xFF1C1C25), 14.sp, FontWeight.Medium),
                    )
                }
                Spacer(modifier = Modifier.width(4.dp))
                // The button wraps its content and has no click handler of its own; tapping it
                // reaches the card's handler.
                Row(
                    modifier = Modifier
                        .wrapContentWidth()
                        .background(
                            color = Color(0xFFE4483F),
                            shape = RoundedCornerShape(10.dp),
                        )
                        .padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(id = R.string.cashback_referral_promo_invite_button),
                        style = TextStyle.poppins(Color.White, 14.sp, FontWeight.SemiBold),
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        painter = painterResource(id = R.drawable.ic_black_share_button),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = Color.White,
                    )
                }
            }
        }

        // The image is declared after the card, so the Box draws it on top. Its 8dp top offset
        // places it inside the 16dp gap, and it is 150dp wide at the top start.
        Image(
            painter = painterResource(id = R.drawable.img_more_invitation_items),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp)
                .width(150.dp)
                .align(Alignment.TopStart),
        )
    }
}


/**
 * Decides whether to show the invite bar and which text it carries. It returns before emitting any
 * UI when the user is not a known referrer or there is no promotion text.
 */
@Composable
internal fun CashbackInviteSection(
    isReferrer: Boolean?,
    referralCount: Int?,
    promotionText: String?,
    pendingBalanceText: String?,
    onInviteFriendClick: (() -> Unit)?,
) {
    // A null isReferrer counts as not a referrer, so the section stays hidden.
    val shouldShowSection = isReferrer == true &&
            promotionText != null

    if (shouldShowSection.not()) return

    // The count message needs a positive referral count and a non-null pending balance; the
    // balance text is only checked, never displayed. Example: count 2 with "123.00" → title1 +
    // styled "2" + title2. Count 0, a null count or a null balance falls back to the promotion
    // text.
    val inviteMessage = if (referralCount != null &&
        referralCount > 0 &&
        pendingBalanceText != null
    ) {
        buildAnnotatedString {
            append(stringResource(id = R.string.cashback_referral_feature_text_invite_title1))
            withStyle(
                style = SpanStyle(
                    color = Color(0xFFE4483F),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            ) {
                // Only the number gets the larger, bolder, coloured style; both title strings stay
                // in the bar's default style.
                append(referralCount.toString())
            }

            append(stringResource(id = R.string.cashback_referral_feature_text_invite_title2))
        }
    } else {
        AnnotatedString(promotionText)
    }

    if (inviteMessage != null) {
        // This 8dp gap adds to the bar's own 16dp top padding, giving 24dp above the card.
        Spacer(modifier = Modifier.height(8.dp))

        // Tapping forwards to onInviteFriendClick when it is present and does nothing when it is
        // null.
        CashbackInviteReferralBar(
            modifier = Modifier,
            text = inviteMessage,
            onClick = { onInviteFriendClick?.invoke() },
        )
    }
}

/**
 * Sample inputs: isReferrer true and a null promotionText hide the invite section. "100.00" shows
 * the earning bar, and a known referrer hides the redeem pill.
 */
@Preview
@Composable
private fun FeaturedTextPreview() {
    // A TextData built with a null second argument, shown through the header path.
    val mockContentHeader = TextData("Your Cashback Balance", null)
    MaterialTheme {
        Surface(
            color = Color.Gray,
        ) {
            // The tutorial state is left at its default value.
            FeaturedText(
                mockContentHeader,
                "1231.12",
                "100.00",
                true,
                5,
                null,
                onCashbackRecordClick = {},
                onEarningBarClick = {},
                onBrowsingHistoryClick = {},
                modifier = Modifier
            )
        }
    }
}

/**
 * Shows the bar built directly next to one built through CashbackInviteSection. The section gets
 * count 2 and a pending balance, so it takes the highlighted-count path.
 */
@Preview
@Composable
fun FeaturedCashbackCardPreview() {
    MaterialTheme {
        Column(modifier = Modifier.padding(20.dp)) {
            CashbackInviteReferralBar(
                modifier = Modifier,
                text = AnnotatedString(
                    "Invite friend ID to earn Cashback",
                ),
                onClick = {},
            )
            Spacer(modifier = Modifier.height(8.dp))
            CashbackInviteSection(
                isReferrer = true,
                referralCount = 2,
                promotionText = "Invite friend ID to earn Cashback",
                pendingBalanceText = "123.00",
                onInviteFriendClick = null,
            )
        }
    }
}

/**
 * Calls the section with its default null callback, so the pill does nothing when tapped.
 */
@Preview
@Composable
private fun RedeemReferralCodeSectionPreview() {
    MaterialTheme {
        Column(modifier = Modifier.padding(20.dp)) {
            RedeemReferralCodeSection()
        }
    }
}

/**
 * Renders the invite bar alone, including its overlapping decorative image, with a plain promotion
 * message.
 */
@Preview
@Composable
private fun CashbackInviteReferralBarPreview() {
    MaterialTheme {
        CashbackInviteReferralBar(
            modifier = Modifier,
            text = AnnotatedString("Invite friend ID to earn Cashback"),
            onClick = {},
        )
    }
}
