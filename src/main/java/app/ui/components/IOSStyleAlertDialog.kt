/*
 * Builds a 270 dp wide alert card inside a Compose Dialog, with a centred semibold title, an
 * optional message, a divider and a 44 dp row split evenly between two buttons. The caller owns
 * visibility: nothing is composed unless show is true. The dismiss button and a dismiss request
 * from the dialog window both call the same onDismiss, so the caller must set show to false there.
 * The private DialogButton draws each half: the dismiss text in blue on the left and the confirm
 * text in red on the right.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

/**
 * Dialog in the iOS style: title and message over a row of two buttons, dismiss on the left and
 * confirm on the right. Shown only while [show] is true.
 */
@Composable
fun IOSStyleAlertDialog(
    show: Boolean,
    title: String,
    message: String,
    confirmText: String,
    dismissText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Returning early drops the Dialog from composition, and that is how it closes; neither
    // callback hides it by itself.
    if (!show) return
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .width(270.dp)
                .background(Color.White, RoundedCornerShape(14.dp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 20.dp, start = 16.dp, end = 16.dp)
            )
            // An empty message is skipped, so the title sits straight above the divider with no
            // empty 4 dp text line.
            if (message.isNotEmpty()) {
                Text(
                    text = message,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 4.dp, start = 16.dp, end = 16.dp)
                )
            }
            HorizontalDivider(modifier = Modifier.padding(top = 20.dp), color = Color(0xFFDDDDDD))
            // Both buttons get weight 1, so each takes half of the row's width whatever its text
            // length.
            Row(modifier = Modifier.fillMaxWidth().height(44.dp)) {
                DialogButton(dismissText, Color(0xFF007AFF), onDismiss, Modifier.weight(1f))
                VerticalDivider(color = Color(0xFFDDDDDD))
                DialogButton(confirmText, Color(0xFFFF3B30), onConfirm, Modifier.weight(1f))
            }
        }
    }
}

@Composable
private fun DialogButton(text: String, color: Color, onClick: () -> Unit, modifier: Modifier) {
    // The whole weighted box is clickable, including its 11 dp vertical padding, not just the text
    // inside it.
    Box(modifier = modifier.clickable(onClick = onClick).padding(vertical = 11.dp), contentAlignment = Alignment.Center) {
        Text(text = text, color = color, fontSize = 17.sp)
    }
}
