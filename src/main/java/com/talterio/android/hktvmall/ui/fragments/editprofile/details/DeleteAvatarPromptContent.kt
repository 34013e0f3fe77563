/*
 * Draws the white rounded card of the delete-profile-image prompt and wires its two buttons to
 * click-handler objects built from the constructor's view, UI-state and visibility holders. When
 * the content enters composition, a LaunchedEffect runs DeleteAvatarPromptViewEffect. The cancel
 * handler receives the UI state and the prompt's visibility flag, and the confirm handler also
 * receives the fragment. The layout is a text block, a horizontal divider, and a 44dp button row
 * split by a vertical divider.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details


import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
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

/**
 * Content of the dialog that asks before the profile image is deleted: a title, a message, and
 * cancel and confirm buttons side by side.
 */
internal class DeleteAvatarPromptContent(
    private val thisApply: ComposeView,
    private val uiStateDelegate: State<EditProfileUiState>,
    private val showConfirmDeleteProfilePromptDelegate: MutableState<Boolean>,
    private val fragment: EditProfileFragment,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Unit is the only key, so the effect starts once each time this content enters
        // composition and recompositions do not restart it.
        LaunchedEffect(Unit, DeleteAvatarPromptViewEffect(thisApply))
        // clip comes before background so the white fill is cut to the 14dp rounded corners; in
        // the reverse order the square background would show past them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(Color.White),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    stringResource(R.string.edit_profile_confirm_delete_avatar_prompt_title),
                    style = TextStyle(
                        color = Color(0xFF222222),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    ),
                )
                Spacer(Modifier.height(8.dp))
                // Only the message sets TextAlign.Center. The title relies on the column's
                // horizontal alignment, which centres its text box but not the lines inside it if
                // it wraps.
                Text(
                    stringResource(R.string.edit_profile_confirm_delete_avatar_prompt_message),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = Color(0xFF222222),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    ),
                )
            }
            // The colour is ARGB, so the leading 0x80 alpha makes the line half transparent.
            HorizontalDivider(thickness = 1.dp, color = Color(0x8080808C))
            // The fixed 44dp height also bounds the VerticalDivider, which fills the row's height.
            Row(
                modifier = Modifier.fillMaxWidth().height(44.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) on both boxes splits the width left after the 1dp divider into equal
                // halves, and fillMaxHeight makes the whole half, not just the label, the tap
                // target.
                Box(
                    modifier = Modifier.fillMaxHeight().weight(1f).clickableNoRipple(
                        onClick = DeleteAvatarPromptCancelClick(
                            thisApply, uiStateDelegate, showConfirmDeleteProfilePromptDelegate
                        )
                    ),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        stringResource(R.string.edit_profile_confirm_delete_avatar_prompt_cancel),
                        style = TextStyle(
                            color = Color(0xFF222222),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(500),
                            fontFamily = FontFamily(Font(R.font.poppins_regular)),
                        ),
                    )
                }
                VerticalDivider(thickness = 1.dp, color = Color(0x8080808C))
                // Only the confirm handler is given the fragment; it shares the UI-state and
                // visibility holders with the cancel handler.
                Box(
                    modifier = Modifier.fillMaxHeight().weight(1f).clickableNoRipple(
                        onClick = DeleteAvatarPromptConfirmClick(
                            thisApply, fragment, uiStateDelegate, showConfirmDeleteProfilePromptDelegate
                        )
                    ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The confirm label differs from the cancel label, which uses 16sp in the
                    // 0xFF222222 colour shared by the other texts.
                    Text(
                        stringResource(R.string.edit_profile_confirm_delete_avatar_prompt_confirm),
                        style = TextStyle(
                            color = Color(0xFFE4483F),
                            fontSize = 17.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = FontFamily(Font(R.font.poppins_regular)),
                        ),
                    )
                }
            }
        }
    }
}
