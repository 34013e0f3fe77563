/*
 * Closes the shared menu bar container and sets the fragment's isMenuBarOpen to false whenever
 * either the my-post sheet or the QR code sheet is heading to Expanded. The file-level opt-in
 * covers the experimental Material 3 SheetValue API.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.compose.material3.SheetValue
import com.talterio.android.hktvmall.ui.fragments.common.BottomSheetOverlayState
import com.talterio.android.hktvmall.ui.fragments.post.PostCommentBottomSheetState
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import kotlinx.coroutines.CoroutineScope

internal class SheetExpandMenuBarCloser(
    private val postState: PostCommentBottomSheetState,
    private val qrCodeState: BottomSheetOverlayState,
    private val fragment: MyPageLandingFragment,
) : suspend (CoroutineScope) -> Unit {
    // Closes the menu bar as soon as either bottom sheet starts expanding.
    override suspend fun invoke(scope: CoroutineScope) {
        // Checks targetValue, not the settled value, so the menu bar closes as soon as either
        // sheet starts expanding.
        if (postState.targetValue == SheetValue.Expanded || qrCodeState.targetValue == SheetValue.Expanded) {
            // The flag is reset together with the container close so both stay in step.
            fragment.isMenuBarOpen = false
            // This block only closes the menu bar: a run in which neither sheet targets Expanded
            // changes nothing.
            ContainerUtils.S_MENUBAR_CONTAINER.close()
        }
    }
}
