/*
 * Draws a one-line header row for the red box section. The given title sits on the left and a
 * fixed "see all" label with a chevron sits on the right, both set in Poppins with colors from
 * resources. Nothing in the row handles clicks, so any tap behavior has to come through the
 * modifier the caller passes in.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

@Composable
fun RedBoxHeader(title: String, modifier: Modifier = Modifier) {
    // One font family is shared by the title and the "see all" label, so both use the same
    // typeface.
    val poppins = FontFamily(Font(R.font.poppins_regular))
    // The title carries weight(1f), so it gets only the width left after the spacer and the "see
    // all" group are measured. A long title is cut with an ellipsis instead of pushing the label
    // off the edge.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Left label
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = colorResource(R.color.waterfall_red_box_primary).copy(alpha = 0.8f),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = poppins,
            lineHeight = 36.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // Keeps at least 4dp between title and label. SpaceBetween adds nothing here, because the
        // weighted title already takes all spare width.
        Spacer(modifier = Modifier.width(4.dp))
        // Right "see all"
        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This text has no maxLines or weight, so it is measured at full width before the
            // title and is never shortened.
            Text(
                text = stringResource(R.string.page_waterfall_red_box_see_all_button),
                color = colorResource(R.color.waterfall_red_box_secondary),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = poppins,
                lineHeight = 24.sp,
            )
            // Puts a 4dp gap between the label and the chevron.
            Spacer(modifier = Modifier.width(4.dp))
            // The chevron is 8 by 12dp and tinted to match the label. Its null contentDescription
            // leaves screen readers to announce only the text.
            Icon(
                painter = painterResource(R.drawable.ic_chevron_right),
                contentDescription = null,
                modifier = Modifier
                    .width(8.dp)
                    .height(12.dp)
                ,
                tint = colorResource(R.color.waterfall_red_box_secondary)
            )
        }
    }
}
