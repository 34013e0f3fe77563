/*
 * Draws a settings-screen header: a row with a back icon button, a centered title and an empty
 * spacer, with a full-width 1dp divider below it. The caller's modifier styles only the row, so
 * any size, padding or background passed in shapes the bar but not the divider. The back button
 * does no navigation itself; it only calls the onBack lambda the caller supplies.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.strokePrimary

@Composable
fun SettingLayoutTopAppBar(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column {
    // The caller's modifier is applied here rather than to the Column, so it leaves the divider
    // unaffected.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(
            modifier = Modifier.size(36.dp),
            onClick = onBack,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ico_header_back_dynamic),
                contentDescription = null
            )
        }
        // weight(1f) gives the title all the width left between the 36dp button and the 36dp
        // spacer, so it fills the middle of the row.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color.Black,
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                lineHeight = 22.sp
            )
        )
        // This spacer matches the back button's 36dp width, so the title's centered text lines up
        // with the middle of the whole row.
        Spacer(
            modifier = Modifier.size(36.dp)
        )
    }
    // The divider sits under the row and outside the caller's modifier, so any padding or fixed
    // height given to the row does not apply to it.
    HorizontalDivider(modifier = Modifier
        .fillMaxWidth(),
        thickness = 1.dp,
        color = Color.strokePrimary
    )
    }
}
