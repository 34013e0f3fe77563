/*
 * Draws the body of the biometric request dialog. It shows a centred title and description, a thin
 * horizontal rule, and then a row of two equal-width green text buttons split by a thin vertical
 * rule. The texts and both callbacks are fixed at construction. Tapping cancel calls onDisallow
 * and tapping confirm calls onConfirm, each passed straight to the button's onClick with nothing
 * in between. The button labels are built by FpsBiometricRequestDialogCancelLabel and
 * FpsBiometricRequestDialogConfirmLabel, so label styling changes are made in those classes rather
 * than here.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

/**
 * Dialog body drawn inside a caller-supplied ColumnScope; the scope itself is never used, so
 * layout depends only on the parent Column placing this content.
 */
internal class FpsBiometricRequestDialogCardContent(
    private val title: String,
    private val desc: String,
    private val onDisallow: () -> Unit,
    private val onConfirm: () -> Unit,
    private val cancelText: String,
    private val confirmText: String,
) : @Composable (ColumnScope) -> Unit {
    /**
     * Runs as the content of a Column supplied by the caller, which is why it receives a
     * ColumnScope. The outer Column centres its children, but the divider and button row fill the
     * width, so only the inner text column visibly uses the centring and gets the padding. Both
     * dividers are 0.4dp thick with a 0x4D000000 background, which is black at alpha 0x4D (77 of
     * 255, about 30% opaque), giving a faint grey line. New texts or callbacks take effect only
     * when a new instance is composed, because all of them are constructor values.
     */
    @Composable
    override fun invoke(cardScope: ColumnScope) {
        // Full width so the divider and button row span the whole card; the inner padding applies
        // only to the text block.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Title & Description
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The title and description both set Color.Black explicitly, so unlike the button
                // labels they ignore the surrounding content colour and theme. Each Text builds
                // its own FontFamily from a single font resource, so the bold or regular look
                // comes from the chosen font file as well as from fontWeight. Because the text
                // column fills the width and centres its text, long titles wrap inside the 16dp
                // side padding and every wrapped line is centred.
                Text(
                    title,
                    color = Color.Black,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(
                        Font(
                            R.font.poppins_bold,
                        ),
                    ),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                )
                // 8dp gap separates title from description; the description text is centered like
                // the title.
                Spacer(modifier = Modifier.height(8.dp))
                // Line height is 1.4 times the 14sp font size, about 19.6sp per line, so long
                // descriptions stay readable.
                Text(
                    desc,
                    color = Color.Black,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(
                        Font(
                            R.font.poppins_regular,
                        ),
                    ),
                    lineHeight = lineHeightPercent(14.sp, 1.4f),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
            }

            // Divider
            HorizontalDivider(
                Modifier
                    .fillMaxWidth()
                    .height(0.4.dp)
                    .background(Color(0x4D000000)),
            )

            // Action Buttons Row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both buttons take weight 1f, so each gets half of the row minus the 0.4dp
                // divider, whatever the label length.
                TextButton(
                    modifier = Modifier
                        .weight(1f),
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = Color(0xFF00A759),
                    ),
                    onClick = onDisallow,
                    content = FpsBiometricRequestDialogCancelLabel(cancelText),
                )
                // fillMaxHeight works here only because the Row height is IntrinsicSize.Min;
                // without it the divider would stretch to the available height, not to the button
                // height.
                VerticalDivider(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(0.4.dp)
                        .background(Color(0x4D000000)),
                )
                // Confirm sits on the right; its label is rendered bold by its content class,
                // while cancel stays regular weight.
                TextButton(
                    modifier = Modifier
                        .weight(1f),
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = Color(0xFF00A759),
                    ),
                    onClick = onConfirm,
                    content = FpsBiometricRequestDialogConfirmLabel(confirmText),
                )
            }
        }
    }
}
