/*
 * Provides the building blocks of the account settings screen: a grey section title, a grey
 * separator band, a tappable row drawn from a SettingItem, and a green button meant to sit in a
 * Row. All text uses poppins_regular at 14sp with colours from the mypage palette. Headers and
 * buttons use weight 600; row titles and remarks use 400.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.mypage.StrokePrimary
import com.talterio.android.hktvmall.ui.fragments.mypage.TextPrimaryBlack
import com.talterio.android.hktvmall.ui.fragments.mypage.GreenIcon
import com.talterio.android.hktvmall.ui.fragments.mypage.SectionGray
import com.talterio.android.hktvmall.ui.fragments.mypage.TextSecondaryGray

/** Grey title above a group of setting rows. */
@Composable
internal fun SectionHeader(
    @StringRes titleRes: Int,
    modifier: Modifier = Modifier,
) {
    // fillMaxWidth comes before padding, so the title spans the width with its 16dp inset inside
    // it.
    Text(
        text = stringResource(titleRes),
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        color = Color.TextSecondaryGray,
        style = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight(600),
            fontFamily = FontFamily(Font(R.font.poppins_regular)),
        ),
    )
}

/** Grey band that separates two groups of setting rows. */
@Composable
internal fun SectionSpacer(
    height: Dp = 8.dp,
    color: Color = Color.SectionGray,
    modifier: Modifier = Modifier,
) {
    // modifier is the third parameter, so a caller passing only a modifier must name it.
    // background comes after height, so the colour fills exactly the band's height.
    Spacer(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .background(color)
    )
}

/**
 * One tappable settings row: icon, title, the optional remark at the end and a chevron. The whole
 * row runs the item's onClick; a divider is drawn under it when [hasBottomLine] is set.
 */
@Composable
internal fun SettingRow(
    item: SettingItem,
    modifier: Modifier = Modifier,
    hasBottomLine: Boolean = true,
) {
    // Background and click are set on the Column, so the divider area and its 52dp inset are white
    // and also run onClick.
    Column(
        modifier = modifier
            .background(Color.White)
            .clickableNoRipple { item.onClick() },
    ) {
        // spacedBy puts 12dp only between the children present, so a row without a remark has no
        // extra gap.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The icon has no content description; the title text beside it is what describes the
            // row.
            Icon(
                painter = painterResource(item.iconRes),
                contentDescription = null,
                tint = Color.TextPrimaryBlack,
                modifier = Modifier.size(24.dp),
            )
            // weight(1f) takes all width left over, which pushes the remark and the chevron to the
            // end of the row.
            Text(
                text = stringResource(item.titleRes),
                modifier = Modifier.weight(1f),
                color = Color.TextPrimaryBlack,
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                ),
            )
            // A null remarkRes draws nothing.
            item.remarkRes?.let { remarkRes ->
                Text(
                    text = stringResource(remarkRes),
                    color = Color.TextSecondaryGray,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    ),
                )
            }
            // Every row shows the same chevron, whatever its item.
            Icon(
                painter = painterResource(R.drawable.ic_chevron_right),
                contentDescription = null,
                tint = Color.TextSecondaryGray,
                modifier = Modifier.size(16.dp),
            )
        }
        // Pass false for the last row of a group so no line sits above the next SectionSpacer.
        if (hasBottomLine) {
            // The 52dp start inset is 16dp of row padding plus the 24dp icon plus 12dp of spacing,
            // so the line begins under the title rather than under the icon.
            HorizontalDivider(
                modifier = Modifier.padding(start = 52.dp),
                thickness = 1.dp,
                color = Color.StrokePrimary,
            )
        }
    }
}

/** One of the equal-width buttons in a row, such as register and login for a logged-out user. */
@Composable
internal fun RowScope.SettingsButton(
    text: String,
    onClick: () -> Unit,
) {
    // The RowScope receiver is needed for weight(1f). Buttons in one row share its width equally,
    // so two buttons each take half of what is left after any spacing the Row adds.
    Button(
        onClick = onClick,
        modifier = Modifier.weight(1f).height(44.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color.GreenIcon, contentColor = Color.White),
    ) {
        // Text colour comes from the button's contentColor, which is white.
        Text(
            text = text,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
            ),
        )
    }
}
