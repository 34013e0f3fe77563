/*
 * Snackbar composable for the post detail page's SnackbarHost. It draws a Material3 Snackbar inset
 * 16 dp from each side and lifted clear of the comment bar, holding a full-width
 * PostDetailSnackBar built from the SnackbarData.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailSnackBar

/**
 * commentBarHeight is a plain Float that the bottom padding reads directly as dp; nothing here
 * converts it from pixels.
 */
internal class PostDetailPageSnackbarContent(private val commentBarHeight: Float) :
    @Composable (SnackbarData) -> Unit {

    @Composable
    override fun invoke(snackBarData: SnackbarData) {
        // The bottom padding is the comment bar height plus a 16 dp gap, so the snackbar sits
        // above the bar; with a height of 40 it lifts 56 dp.
        Snackbar(modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = (commentBarHeight + 16).dp),
            content = { PostDetailSnackBar(snackBarData, Modifier.fillMaxWidth()) })
    }
}
