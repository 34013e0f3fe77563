/*
 * Holds a single composable lambda that draws a text label from a string resource (14sp, weight
 * 400), a 2dp spacer and a 24dp drawable icon. It adds no container, so the layout that calls it
 * places these three items. The spacer sets only a width, which fits a horizontal row. The icon
 * has no content description, so accessibility services do not read it.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

internal object `ComposableSingletons$TvcSearchVideoOverlayKt` {

    val `lambda-1`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.tvc2025_search_video_see_more),
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            lineHeight = 19.6.sp
        )
        Spacer(modifier = Modifier.width(2.dp))
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_right_new),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }
}
