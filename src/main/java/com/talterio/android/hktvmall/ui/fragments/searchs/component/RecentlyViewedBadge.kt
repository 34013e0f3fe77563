/*
 * Shows a rounded badge with the localized "recently viewed" string. The text and background
 * colors and the font are fixed in code, and a preview renders it inside MaterialTheme.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.views.hktv.poppins

@Composable
fun RecentlyViewedBadge(modifier: Modifier = Modifier) {
    val text = stringResource(id = R.string.element_product_listview_cell_recently_viewed)
    val textStyle = TextStyle.poppins(Color(0xFF00A759), 12.sp, FontWeight.Bold)
    // Same value is used for the corner radius and the horizontal padding
    val horizontalInset = 6.dp
    // The caller's modifier comes first, then the rounded background, then the padding. So the
    // background covers the padded area, and the text sits 6 dp from each side and 3 dp from the
    // top and bottom.
    Text(
        text = text,
        modifier = modifier
            .background(Color(0xFFE5F6EE), RoundedCornerShape(horizontalInset))
            .padding(horizontal = horizontalInset, vertical = 3.dp),
        style = textStyle
    )
}

@Preview
@Composable
private fun RecentlyViewedBadgePreview() {
    // Uses the default modifier, so the badge sizes to its own text.
    MaterialTheme {
        RecentlyViewedBadge()
    }
}
