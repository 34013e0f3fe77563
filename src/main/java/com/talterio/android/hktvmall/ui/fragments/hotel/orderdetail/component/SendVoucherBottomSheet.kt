/*
 * Shows a bottom sheet where the user types an email address and asks for a hotel order e-receipt
 * to be sent to it. SendVoucherBottomSheet holds the typed text and hosts the sheet.
 * SendVoucherContent holds no state of its own: it draws whatever email it is given and reports
 * edits through onEmailChange, close taps through onDismiss and send taps through onSendVoucher.
 * When send is tapped, the outer function passes its current email to onSendVoucherToEmail. The
 * preview drives the content with a local state of its own.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.theme.AppColor
import androidx.compose.material3.MaterialTheme.typography

/**
 * The caller controls whether the sheet appears through sheetState, and learns of close and send
 * actions through onDismiss and onSendVoucherToEmail. screenHeight sets the size limits of both
 * the sheet and its content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SendVoucherBottomSheet(
    sheetState: SheetState,
    onDismiss: () -> Unit,
    screenHeight: Dp,
    onSendVoucherToEmail: (email: String) -> Unit
) {
    // Returning here skips the remember call below, so Compose drops the remembered email while
    // the sheet is hidden. Each time the sheet reopens, the field starts empty.
    if (!sheetState.isVisible) return
    // The typed text lives here rather than in the content, so the send lambda below reads the
    // latest value at the moment of the click.
    var email by remember { mutableStateOf("") }
    val displayRadio = 0.5f
    // onDismissRequest is empty, so dismiss requests from the sheet itself never reach onDismiss.
    // Only the close icon in the content calls it. The sheet height is capped at half the screen
    // height, for example 385dp when screenHeight is 770dp.
    ModalBottomSheet(
        onDismissRequest = {},
        modifier = Modifier.heightIn(max = displayRadio * screenHeight),
        sheetState = sheetState,
        dragHandle = null,
        content = {
            SendVoucherContent(email = email,  onEmailChange = {email = it}, screenHeight = screenHeight, onDismiss = onDismiss, onSendVoucher = { onSendVoucherToEmail(email) }) },
    )
}

/**
 * Lays out, top to bottom, a header row, a hint, a label, the input field and a send button pinned
 * to the bottom. It has no state of its own and shows only the email passed in.
 */
@Composable
fun SendVoucherContent(
    email: String,
    onEmailChange: (String) -> Unit,
    screenHeight: Dp,
    onDismiss: () -> Unit,
    onSendVoucher: () -> Unit
) {
    // The column takes a fixed height of 0.6 × screenHeight, for example 462dp for 770dp. That
    // fixed height gives the weighted Spacer below a bounded space to fill.
    val displayRadio = 0.6f
    Column(
        Modifier
            .fillMaxWidth()
            .height(displayRadio * screenHeight)
            .background(AppColor.white, RoundedCornerShape(16.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // contentAlignment centres the title text across the full width. The close button
        // overrides this with CenterEnd and sits at the right edge of the same box.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            IconButton(
                onClick = onDismiss,
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.CenterEnd)
            ) {
                Icon(imageVector = Icons.Default.Close, contentDescription = null)
            }
            Text(
                text = stringResource(id = R.string.hotel_order_ereceipt_title),
                color = Color.Black,
                fontWeight = FontWeight.SemiBold,
                style = typography.bodyLarge
            )
        }
        HorizontalDivider(thickness = 0.5.dp, color = Color.LightGray)
        Column(modifier = Modifier.padding(16.dp)) {
            Text(text = stringResource(id = R.string.hotel_order_ereceipt_hint),
                modifier = Modifier.padding(bottom = 8.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal)
            Text(text = stringResource(id = R.string.hotel_order_email_address),
                modifier = Modifier.padding(bottom = 8.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal)
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets this bordered box take all of the row's width.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .border(1.dp, Color(0xFFE0E0E0), RoundedCornerShape(8.dp))
                        .background(Color.White, RoundedCornerShape(8.dp))
                ) {
                    // singleLine keeps the entry on one line, which suits an email address. No
                    // format check is done on the text.
                    BasicTextField(
                        value = email,
                        onValueChange = onEmailChange,
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomStart)
                            .padding(12.dp),
                        textStyle = TextStyle(color = AppColor.black01, fontSize = 16.sp),
                        singleLine = true
                    )
                }
            }
        }
        // Takes all the leftover height in the column, which pushes the button to the bottom edge.
        Spacer(modifier = Modifier.weight(1f))
        // The button is enabled only when the email is not blank, so an input of only spaces keeps
        // it disabled. The navigation-bar inset padding keeps it above the system bar.
        Button(
            onClick = onSendVoucher,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp)
                .windowInsetsPadding(WindowInsets.navigationBars),
            enabled = email.isNotBlank(),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = AppColor.primary02,
                disabledContainerColor = AppColor.landingBackground
            )
        ) {
            Text(text = stringResource(id = R.string.hotel_order_ereceipt_title))
        }
    }
}

@Preview
@Composable
fun SendVoucherContentPreview() {
    MaterialTheme {
        // Local state lets typing in an interactive preview update the field and the button's
        // enabled state.
        var email by remember { mutableStateOf("") }
        SendVoucherContent(email = email, {email = it}, 770.dp, {}, {})
    }
}
