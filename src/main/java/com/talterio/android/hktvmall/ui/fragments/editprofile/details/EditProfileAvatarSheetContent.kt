/*
 * Builds the avatar edit sheet: pick photo and take photo rows share one rounded card, and a
 * cancel row sits on its own card below it. The class is itself a composable function of
 * ColumnScope, so an instance can be passed straight to a column-scoped content slot. Each row's
 * click goes to its own handler object, built from the view, the matching launcher and the shared
 * sheet-visibility state. The rows differ only in which launcher, if any, they pass on. A launched
 * effect built from the same view starts when the content enters composition.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding

/**
 * The four constructor values are only forwarded to the effect and click handler objects, and this
 * class reads none of them itself. pickAvatarLauncher takes a visual media request, while
 * takeAvatarPermissionLauncher takes a plain string input.
 */
internal class EditProfileAvatarSheetContent(
    private val view: ComposeView,
    private val pickAvatarLauncher: ActivityResultLauncher<PickVisualMediaRequest>,
    private val showAvatarEditBottomSheet: MutableState<Boolean>,
    private val takeAvatarPermissionLauncher: ActivityResultLauncher<String>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The only key is the constant Unit, so the block runs once when the content enters
        // composition and is cancelled when it leaves, not restarted on recomposition. The object
        // built here is the coroutine block, not a second key.
        LaunchedEffect(Unit, EditProfileAvatarSheetViewEffect(view))

        // background
        val rowBackground = Modifier
            .clip(RoundedCornerShape(14.dp))
            .background(Color.White)
            .background(Color(0x33808080))

        // A single font family is shared by all three labels.
        val fontFamily = FontFamily(Font(R.font.poppins_regular))

        // Base size for every row: full width and 56 dp high. Modifier chains are immutable, so
        // each row can extend this base with its own click handler without changing it for the
        // others.
        val rowModifier = Modifier
            .fillMaxWidth()
            .height(56.dp)

        // The outer column stacks the action card and the cancel card 8 dp apart, with 12 dp
        // padding at the sides and 32 dp below.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 12.dp)
                .padding(bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The inner column applies rowBackground once for both action rows, so pick and take
            // share one card, split only by the thin divider. The clip comes before both
            // background layers, so the second, semi-transparent layer drawn over the white one is
            // also cut to 14 dp corners.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(rowBackground),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // pick photo
                Box(
                    modifier = rowModifier.clickableNoRipple(
                        onClick = EditProfileAvatarSheetPickPhotoClick(
                            view,
                            pickAvatarLauncher,
                            showAvatarEditBottomSheet
                        )
                    ),
                    propagateMinConstraints = false,
                    contentAlignment = Alignment.Center
                ) {
                    // The pick and take labels use the same size (17 sp), weight (400) and color,
                    // and differ only in their string.
                    Text(
                        text = stringResource(R.string.edit_profile_edit_avatar_menu_pick_photo),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontSize = 17.sp,
                            fontWeight = FontWeight(400),
                            color = Color(0xFF00A759),
                            fontFamily = fontFamily
                        )
                    )
                }

                // divider
                HorizontalDivider(
                    thickness = 0.33.dp,
                    color = Color(0x8080808C)
                )

                // take photo
                Box(
                    modifier = rowModifier.clickableNoRipple(
                        onClick = EditProfileAvatarSheetTakePhotoClick(
                            view,
                            takeAvatarPermissionLauncher,
                            showAvatarEditBottomSheet
                        )
                    ),
                    propagateMinConstraints = false,
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.edit_profile_edit_avatar_menu_take_photo),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontSize = 17.sp,
                            fontWeight = FontWeight(400),
                            color = Color(0xFF00A759),
                            fontFamily = fontFamily
                        )
                    )
                }
            }

            // cancel
            Box(
                modifier = rowModifier
                    .then(rowBackground)
                    .clickableNoRipple(
                        onClick = EditProfileAvatarSheetCancelClick(
                            view,
                            showAvatarEditBottomSheet
                        )
                    ),
                propagateMinConstraints = false,
                contentAlignment = Alignment.Center
            ) {
                // Cancel keeps the same size and color as the action labels but uses weight 600,
                // which makes it the only bold label. Its row applies rowBackground itself, so it
                // forms a card of its own.
                Text(
                    text = stringResource(R.string.edit_profile_edit_avatar_menu_cancel),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 17.sp,
                        fontWeight = FontWeight(600),
                        color = Color(0xFF00A759),
                        fontFamily = fontFamily
                    )
                )
            }
        }
    }
}
