/*
 * Draws a full-screen empty state centred both ways: a 96 dp icon, a grey message under it and,
 * only when a click callback is given, a text button for retaking.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

/** Empty state: an icon and a message; with [onClick], a retake button under them. */
@Composable
fun EmptyView(onClick: (() -> Unit)? = null) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is decorative: with a null content description, accessibility services skip it
        // and read the message text instead.
        Image(painterResource(R.drawable.ic_empty), contentDescription = null, modifier = Modifier.size(96.dp))
        Text(
            text = stringResource(R.string.image_search_empty),
            color = Color(0xFF888888),
            fontSize = 14.sp,
            modifier = Modifier.padding(top = 12.dp)
        )
        // Without a callback the button is left out entirely rather than shown disabled, so the
        // default call gives a view with only the icon and message.
        if (onClick != null) {
            TextButton(onClick = onClick) {
                Text(stringResource(R.string.image_search_retake), fontSize = 14.sp)
            }
        }
    }
}
