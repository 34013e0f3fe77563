/*
 * Draws the inside of the apply button row from the button state in uiState. The loading and
 * completed states paint animated drawables through the supplied ImageLoader, and the idle state
 * shows the apply label in white or grey. Any other state draws nothing. The row's background,
 * size and click handling belong to the caller.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.views.hktv.poppins

/**
 * Content of the apply button, chosen from the apply button state: a loading animation, a
 * completed animation or the label.
 */
internal class CashbackReferralApplyButtonContent(
    private val uiState: CashbackReferralSectionUiState,
    private val imageLoader: ImageLoader,
) : @Composable (RowScope) -> Unit {
    /**
     * rowScope is the scope of the Row this content sits in; only the idle label uses it, for
     * vertical alignment.
     */
    @Composable
    override fun invoke(rowScope: RowScope) {
        // The branch follows the state read during composition, so a state change recomposes into
        // another branch and the earlier image or text leaves composition.
        when (uiState.cashbackReferralApplyButtonState) {
            CashbackReferralApplyButtonState.LOADING -> {
                // Animated drawables are painted through the ImageLoader passed in, since the
                // default painter would not play them. Both animations are fixed at 24dp.
                Image(
                    painter = rememberAsyncImagePainter(
                        model = R.drawable.ic_referral_code_apply_loading_anim,
                        imageLoader = this.imageLoader,
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                )
            }

            // Same 24dp size as the loading image, so switching from loading to completed does not
            // resize the content.
            CashbackReferralApplyButtonState.COMPLETED -> {
                Image(
                    painter = rememberAsyncImagePainter(
                        model = R.drawable.ic_referral_code_apply_completed_anim,
                        imageLoader = this.imageLoader,
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                )
            }

            // Only IDLE shows the label. Its colour reflects isEnableApply but does not itself
            // block the click.
            CashbackReferralApplyButtonState.IDLE -> {
                // Grey text while applying is not enabled
                val textColor = Color(if (uiState.isEnableApply) 0xFFFFFFFF else 0xFFB2B2B2)
                // The label is centred vertically in the row, and TextStyle.poppins sets its
                // colour, 16sp size and weight 600 in one style.
                Text(
                    text = stringResource(
                        id = R.string.cashback_referral_apply_code,
                    ),
                    modifier = with(rowScope) {
                        // Row alignment needs the RowScope receiver, so the passed scope is
                        // entered explicitly.
                        Modifier.align(Alignment.CenterVertically)
                    },
                    style = TextStyle.poppins(textColor, 16.sp, FontWeight(600)),
                )
            }

            else -> {
            }
        }
    }
}
