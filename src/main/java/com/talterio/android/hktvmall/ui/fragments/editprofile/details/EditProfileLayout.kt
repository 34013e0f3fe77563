/*
 * Builds the Compose UI for the profile edit screen. EditListLayout stacks the avatar, name,
 * contact, phone and personal-detail rows in a LazyColumn, with 8dp spacer bands between groups
 * and a logout button at the end. It passes every row tap to its caller as a NavigationTarget. The
 * reusable row composables here draw a label, a value and a trailing arrow in one shared Poppins
 * text style. The only state kept here is a remembered flag: the phone row builder is handed it,
 * and the confirmation dialog it opens clears it again on cancel or confirm.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.MyKocUserDetail
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.spaceWhite
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.strokePrimary
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.textGreen
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.textOrange
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.textPrimary
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.textSecondary
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.textTertiary
import com.talterio.android.hktvmall.ui.fragments.mypage.GreenButton

const val TAG = "EditProfileLayout"

/**
 * Confirmation dialog before updating a verified phone number.
 * - cancel or clicking outside the dialog: calls [onDismiss]
 * - confirm: calls [onConfirm]
 */
@Composable
fun ConfirmUpdateVerifiedPhoneDialog(phoneNumber: String, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Dialog routes both a tap outside the card and the back press to onDismissRequest, so both
    // behave like Cancel.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(Color.White)
        ) {
            // Title + Message
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.edit_profile_confirm_update_verified_phone_title),
                    style = TextStyle(
                        color = Color(0xFF222222),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = FontFamily(Font(R.font.poppins_regular))
                    )
                )
                Spacer(modifier = Modifier.height(8.dp))
                // phoneNumber is passed as the format argument of the message resource, so the
                // string must hold one placeholder for it.
                Text(
                    text = stringResource(
                        id = R.string.edit_profile_confirm_update_verified_phone_message,
                        phoneNumber
                    ),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = Color(0xFF222222),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = FontFamily(Font(R.font.poppins_regular))
                    )
                )
            }
            // The full-width divider separates the text block from the 44dp action row below it.
            HorizontalDivider(thickness = 1.dp, color = Color(0x8080808C))

            // Action row: Cancel (left) | Divider | Confirm (right)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // Both action boxes take weight 1f, so Cancel and Confirm split the width left
                // after the 1dp divider equally. fillMaxHeight makes the whole 44dp half tappable,
                // not just the text.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .clickableNoRipple(
                            onClick = remember(onDismiss) {
                                // remember is keyed on onDismiss, so this click wrapper is rebuilt
                                // only when a new onDismiss arrives. Otherwise the same instance
                                // is reused across recompositions.
                                ConfirmUpdateVerifiedPhoneDismissClick(onDismiss)
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.edit_profile_confirm_update_verified_phone_cancel),
                        style = TextStyle(
                            color = Color(0xFF222222),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(500),
                            fontFamily = FontFamily(Font(R.font.poppins_regular))
                        )
                    )
                }
                // The 1dp vertical line between the two equal-weight boxes marks the boundary
                // between Cancel and Confirm.
                VerticalDivider(thickness = 1.dp, color = Color(0x8080808C))
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .clickableNoRipple(
                            onClick = remember(onConfirm) {
                                // This works like the cancel handler: remember is keyed on
                                // onConfirm, so the wrapper is rebuilt only when the confirm
                                // callback changes.
                                ConfirmUpdateVerifiedPhoneConfirmClick(onConfirm)
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.edit_profile_confirm_update_verified_phone_confirm),
                        style = TextStyle(
                            color = Color(0xFF00A759),
                            fontSize = 17.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = FontFamily(Font(R.font.poppins_regular))
                        )
                    )
                }
            }
        }
    }
}

/**
 * Draws the avatar between two 48dp circular slots, which keeps it horizontally centered whether
 * or not the delete button is shown. The fixed content width is 56.5 + 48 + 16 + 96 + 16 + 48 +
 * 56.5 = 337dp, centered within the row.
 */
@Composable
fun EditAvatar(
    avatarUrl: String?,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Avatar centered between 48x48 circular buttons on both sides.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(Color.White)
            .padding(start = 56.5.dp, top = 16.dp, end = 56.5.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Left delete button only when an avatar exists
        if (avatarUrl != null) {
            // This button appears for any non-null avatarUrl. A blank but non-null URL therefore
            // still shows delete, while the image below falls back to the default drawable.
            IconButton(
                onClick = onDeleteClick,
                modifier = Modifier
                    .size(48.dp)
                    .drawBehind(EditAvatarDeleteButtonHalo)
                    .background(Color.White, CircleShape)
                    .border(1.dp, Color(0x0D000000), CircleShape)
            ) {
                // The icon has contentDescription null, so accessibility services announce the
                // button without a label.
                Icon(painterResource(id = R.drawable.ic_edit_profile_default_avatar), contentDescription = null)
            }
        } else {
            // spacer to keep avatar centered
            Spacer(modifier = Modifier.size(48.dp))
        }

        // The 16dp gaps on both sides of the image match, so the two 48dp slots sit symmetrically
        // around it.
        Spacer(Modifier.width(16.dp))

        // Profile image (avatar); blank URLs fall back to the default avatar
        AsyncImage(
            model = avatarUrl.takeIf { !it.isNullOrBlank() } ?: R.drawable.ic_edit_profile_default_avatar,
            contentDescription = "Profile Image",
            modifier = Modifier
                .size(96.dp)
                .clip(CircleShape),
            placeholder = painterResource(id = R.drawable.ic_edit_profile_default_avatar),
            error = painterResource(id = R.drawable.ic_edit_profile_default_avatar),
            contentScale = ContentScale.Crop
        )

        // This gap mirrors the one before the image, and it is needed to keep the 96dp avatar on
        // the row's center line.
        Spacer(Modifier.width(16.dp))

        // Edit button on the right (circle)
        IconButton(
            onClick = onEditClick,
            modifier = Modifier
                .size(48.dp)
                .drawBehind(EditAvatarEditButtonHalo)
                .background(Color.White, CircleShape)
                .border(1.dp, Color(0x0D000000), CircleShape)
        ) {
            // The edit button is always shown, unlike the delete button, because it does not
            // depend on avatarUrl.
            Icon(painterResource(id = R.drawable.ic_edit_profile_arrow), contentDescription = null)
        }
    }
}

@Preview(
    widthDp = 412,
    heightDp = 83
)
/**
 * Previews the no-avatar case, where the left slot is an empty spacer and the image shows the
 * default drawable.
 */
@Composable
private fun EditAvatarPreview() {
    MaterialTheme {
        EditAvatar(
            avatarUrl = null,
            onDeleteClick = {},
            onEditClick = {}
        )
    }
}

/**
 * Has no size of its own: callers set the height through modifier, as EditListLayout does with
 * 8dp. Without one the spacer takes zero height.
 */
@Composable
fun EditListItemSpacer(modifier: Modifier = Modifier) {
    Spacer(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.spaceWhite)
    )
}

/**
 * A generic label/value row. When editable is false, clicks are disabled and the trailing arrow is
 * hidden, so the row is display only. isTextPrimaryColor chooses the darker value color, and
 * maxLines caps only the value text, with ellipsis on overflow.
 */
@Composable
fun EditListItemRow(
    label: String,
    value: String,
    editable: Boolean,
    isTextPrimaryColor: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    maxLines: Int = 1
) {
    // clickableNoRipple comes before background and padding, so the whole padded 16dp area
    // responds to taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickableNoRipple(enabled = editable, onClick = { onClick() })
            .background(Color.White)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted Box takes all width left after the optional arrow, so long labels or values
        // ellipsize instead of pushing the icon off-screen.
        Box(modifier = Modifier.weight(1f)) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = label,
                    color = Color(0xFF1C1C25),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = FontFamily(Font(R.font.poppins_regular))
                    )
                )
                Spacer(Modifier.width(2.dp))
                Text(
                    text = value,
                    color = if (isTextPrimaryColor) Color(0xFF575757) else Color(0x4D1C1C25),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines,
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = FontFamily(Font(R.font.poppins_regular))
                    )
                )
            }
        }
        // The arrow is drawn only for editable rows, which matches the enabled flag on the click
        // modifier above.
        if (editable) {
            // Edit/arrow icon on the right
            Icon(
                painter = painterResource(id = R.drawable.ic_edit_profile_arrow),
                contentDescription = null,
                tint = Color.Gray
            )
        }
    }
}

/**
 * Unlike EditListItemRow, this row is always clickable, uses the ripple-showing clickable, and
 * always shows the arrow. It has no value line.
 */
@Composable
fun EditListItemBlockUsers(label: String, onClick: () -> Unit, modifier: Modifier = Modifier) {

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .background(Color.White)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.weight(1f)) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = label,
                    maxLines = 1,
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = FontFamily(Font(R.font.poppins_regular))
                    )
                )
            }
        }
        // Edit/arrow icon on the right
        Icon(
            painter = painterResource(id = R.drawable.ic_edit_profile_arrow),
            contentDescription = null,
            tint = Color.Gray
        )
    }
}

/**
 * A phone row whose status tag and right-side action text both come from phoneUiState. Null and
 * NotSet show only the label and display text. Verified adds a verified tag and the reset action.
 * NotVerified adds a not-verified tag and the verify action.
 */
@Composable
fun EditListItemPhone(
    label: String,
    display: String,
    phoneUiState: PhoneUiState?,
    isTextPrimaryColor: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole row uses the standard ripple clickable, whatever phoneUiState is. Taps are passed
    // to onClick unchanged.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .background(Color.White)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the text column fill the space left by the action text and arrow on the
        // right.
        Column(modifier = Modifier.weight(1f)) {
            // First line: label
            Text(
                text = label,
                color = Color.textPrimary,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                )
            )
            Spacer(Modifier.height(2.dp))
            // valueStyle is built once here and shared by the display text below. The status tag
            // uses its own smaller 14sp style.
            val valueStyle = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                fontFamily = FontFamily(Font(R.font.poppins_regular))
            )
            // The when has no else branch, so adding a PhoneUiState value makes this stop
            // compiling until that value gets an icon, text and color here and an action below.
            val (statusIcon, statusText, statusColor) = when (phoneUiState) {
                // A null state is treated the same as NotSet, so rows can render before the phone
                // status is known.
                null, PhoneUiState.NotSet -> Triple(null, null, null)
                PhoneUiState.Verified -> Triple(
                    R.drawable.ic_edit_profile_verified,
                    R.string.edit_profile_phone_is_verified,
                    Color.textGreen
                )
                PhoneUiState.NotVerified -> Triple(
                    R.drawable.ic_edit_profile_not_verified,
                    R.string.edit_profile_phone_is_not_verified,
                    Color.textOrange
                )
            }
            // Second line: value + optional status tag
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The number is written out even when empty, as in the previews, so the status tag
                // then directly follows the 4dp spacer.
                Text(
                    text = display,
                    color = if (isTextPrimaryColor) Color.textPrimary else Color.textSecondary,
                    style = valueStyle
                )
                Spacer(Modifier.width(4.dp))
                // All three parts are null together or non-null together. Checking each one
                // smart-casts them to non-null for use below.
                if (statusIcon != null && statusColor != null && statusText != null) {
                    // Status icon and text
                    Icon(
                        painter = painterResource(id = statusIcon),
                        contentDescription = null,
                        tint = statusColor
                    )
                    Spacer(Modifier.width(2.dp))
                    Text(
                        text = stringResource(id = statusText),
                        color = statusColor,
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W600,
                            fontFamily = FontFamily(Font(R.font.poppins_regular))
                        )
                    )
                }
            }
        }
        // Like the status triple above, the action label is null for null and NotSet, so no action
        // text is placed before the arrow in those cases.
        val actionText = when (phoneUiState) {
            null, PhoneUiState.NotSet -> null
            PhoneUiState.Verified -> R.string.edit_profile_reset
            PhoneUiState.NotVerified -> R.string.edit_profile_verified
        }
        actionText?.let {
            Text(
                text = stringResource(id = it),
                color = Color.textTertiary,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                )
            )
        }
        // Edit/arrow icon on the right
        Icon(
            painter = painterResource(id = R.drawable.ic_edit_profile_arrow),
            contentDescription = null,
            tint = Color.Gray
        )
    }
}

/**
 * Lays out every profile row in a fixed order and owns the confirm-phone dialog flag. The flag is
 * remembered, so it survives recomposition but not leaving the composition. kocUserDetail and
 * occUserDetail may both be null, as in ScreenPreview, and each row builder receives them as
 * given.
 */
@Composable
fun EditListLayout(
    kocUserDetail: MyKocUserDetail?,
    occUserDetail: OccUserProfile?,
    phoneUiState: PhoneUiState?,
    onNavigateTo: (NavigationTarget) -> Unit,
    onAvatarEditClick: () -> Unit,
    onAvatarDeleteClick: () -> Unit,
    onLogoutClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The MutableState object is kept in its own val because the phone row needs the holder
    // itself, not just its value, to change the flag. The delegated var below is used for reads
    // and writes here.
    val showConfirmUpdatePhoneDialogState = remember { mutableStateOf(false) }
    var showConfirmUpdatePhoneDialog by showConfirmUpdatePhoneDialogState
    Box(modifier = modifier.fillMaxSize()) {
        // The bottom content padding adds the menu bar height plus 24dp, so the logout button can
        // scroll clear of the bar overlaid at the bottom.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(),
            contentPadding = PaddingValues(bottom = dimensionResource(id = R.dimen.menu_bar_height) + 24.dp)
        ) {
            // Each item takes a composable lambda returned by an EditList* builder, so the row
            // order on screen is exactly the order of these item calls.
            item(
                content = EditListAvatarRow(
                    kocUserDetail,
                    onAvatarEditClick,
                    onAvatarDeleteClick
                )
            )
            item(content = EditListNameRow(occUserDetail, onNavigateTo))
            item(content = EditListUserNameRow(kocUserDetail, onNavigateTo))
            item(content = EditListBiographyRow(kocUserDetail, onNavigateTo))
            // This 8dp spacer band separates the avatar, name, username and biography group from
            // the email and phone group.
            item { EditListItemSpacer(Modifier.height(8.dp)) }
            item(content = EditListLoginEmailRow(occUserDetail, onNavigateTo))
            item(content = EditListContactEmailRow(occUserDetail, onNavigateTo))
            // This is the only row that receives showConfirmUpdatePhoneDialogState, so only the
            // phone row can open the dialog drawn below.
            item(
                content = EditListPhoneRow(
                    occUserDetail,
                    phoneUiState,
                    onNavigateTo,
                    showConfirmUpdatePhoneDialogState
                )
            )
            // A second 8dp band separates the contact rows from the gender, birthday and income
            // rows.
            item { EditListItemSpacer(Modifier.height(8.dp)) }
            item(content = EditListGenderRow(occUserDetail, onNavigateTo))
            item(content = EditListBirthdayRow(occUserDetail, onNavigateTo))
            item(content = EditListMonthlyIncomeRow(occUserDetail, onNavigateTo))
            item(content = EditListLogoutButton(onLogoutClick))
        }
        // The dialog is composed outside the LazyColumn, so it does not depend on the phone row
        // still being on screen.
        if (showConfirmUpdatePhoneDialog) {
            // Shown as "+<country code> <mobile number>"
            val phoneNumber = occUserDetail?.info?.let { info ->
                val countryCode = info.countryCode?.let { "+$it" } ?: ""
                // For countryCode "852" and mobileNo "55550123", this yields "+852 55550123". A
                // null info gives an empty string.
                countryCode + " " + (info.mobileNo ?: "")
            } ?: ""
            // On confirm, the flag is cleared before navigating, so the dialog is not composed
            // again when this screen recomposes.
            ConfirmUpdateVerifiedPhoneDialog(
                phoneNumber = phoneNumber,
                onDismiss = { showConfirmUpdatePhoneDialog = false },
                onConfirm = {
                    showConfirmUpdatePhoneDialog = false
                    onNavigateTo(NavigationTarget.EditPhonePage.INSTANCE)
                }
            )
        }
    }
}

/**
 * The caller's modifier is applied first, then full width, then a 16dp horizontal inset. The line
 * therefore stops 16dp short of each edge.
 */
@Composable
fun HorizontalGrayLine(modifier: Modifier = Modifier) {
    HorizontalDivider(
        modifier = modifier.fillMaxWidth()
            .padding(horizontal = 16.dp),
        thickness = 1.dp,
        color = Color.strokePrimary,
    )
}

/**
 * Previews the NotSet state: no status tag and no action text, only the label, an empty value and
 * the arrow.
 */
@Preview(showBackground = true)
@Composable
fun EditPhoneItemInitPreview() {
    MaterialTheme {
        EditListItemPhone(
            label = stringResource(id = R.string.hktv_login_title),
            display = "",
            phoneUiState = PhoneUiState.NotSet,
            isTextPrimaryColor = false,
            onClick = {},
        )
    }
}

/**
 * Previews NotVerified with an empty value, showing the not-verified tag and its action text.
 */
@Preview(showBackground = true)
@Composable
fun EditPhoneItemNotVerifiedPreview() {
    MaterialTheme {
        EditListItemPhone(
            label = stringResource(id = R.string.edit_profile_phone_title),
            display = "",
            phoneUiState = PhoneUiState.NotVerified,
            isTextPrimaryColor = false,
            onClick = {},
        )
    }
}

/**
 * Previews Verified with a formatted number, a primary-colored value, the verified tag and the
 * reset action.
 */
@Preview(showBackground = true)
@Composable
fun EditPhoneItemVerifiedPreview() {
    MaterialTheme {
        EditListItemPhone(
            label = stringResource(id = R.string.edit_profile_phone_title),
            display = "+852 55550123",
            phoneUiState = PhoneUiState.Verified,
            isTextPrimaryColor = true,
            onClick = {},
        )
    }
}

/**
 * Renders the full screen with both detail objects null, which shows the row builders handling
 * absent profile data.
 */
@Preview(
    widthDp = 412,
    heightDp = 917
)
@Composable
fun ScreenPreview() {
    MaterialTheme {
        EditListLayout(
            kocUserDetail = null,
            occUserDetail = null,
            phoneUiState = PhoneUiState.Verified,
            onNavigateTo = {},
            onAvatarDeleteClick = {},
            onAvatarEditClick = {},
            onLogoutClick = {},
        )
    }
}

// Full-width row with a centered text button, without chevron icon.
@Composable
internal fun LogoutButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Take full width, keep the button centered
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        // The TextButton is centered inside a full-width white Box. Its 16dp content padding gives
        // the row its height, since the Box sets none.
        TextButton(
            onClick = onClick,
            modifier = Modifier.align(Alignment.Center),
            contentPadding = PaddingValues(16.dp),
        ) {
            // The text color is set explicitly, so it does not take the TextButton's theme content
            // color.
            Text(
                text = text,
                color = Color.GreenButton,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                )
            )
        }
    }
}

/**
 * Previews LogoutButton alone with fixed text, outside the list that normally hosts it.
 */
@Preview(showBackground = true)
@Composable
private fun LoginButtonPreview() {
    MaterialTheme {
        LogoutButton(
            text = "Logout",
            onClick = {}
        )
    }
}
