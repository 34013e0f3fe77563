/*
 * Holds three composable lambdas for the user-post bottom sheet as mutable internal properties:
 * the first and third draw nothing, and the second draws the sheet's drag handle.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.views.hktv.bottomsheet.BottomSheetHandle

object ComposableSingletonsUserPostInPageBottomSheetKt {
    /**
     * Empty content, so invoking it emits no UI.
     */
    internal var `lambda-1`: @Composable () -> Unit = {}

    /**
     * One 36dp value sets both the handle's height and its top corner radii, so the top edge is
     * rounded across the handle's full height while the width fills the parent.
     */
    internal var `lambda-2`: @Composable () -> Unit = {
        val handleSize = 36.dp
        BottomSheetHandle(
            RoundedCornerShape(topStart = handleSize, topEnd = handleSize),
            Modifier.statusBarsPadding().fillMaxWidth().height(handleSize),
        )
    }

    internal var `lambda-3`: @Composable () -> Unit = {}
}
