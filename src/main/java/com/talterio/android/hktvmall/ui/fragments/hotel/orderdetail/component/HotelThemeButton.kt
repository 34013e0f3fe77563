/*
 * A Material3 filled button in the primary02 colour, 44dp tall with 12dp rounded corners and a
 * white 16sp label.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.ui.theme.AppColor

/** The hotel screens' filled green button, as the details page's select-room bar: 44dp, white label. */
@Composable
fun HotelThemeButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    // Height is chained after the caller's modifier. Only the container colour is overridden, so
    // the disabled background comes from ButtonDefaults, while the label keeps its explicit white
    // even when disabled.
    Button(
        onClick = onClick,
        modifier = modifier.height(44.dp),
        enabled = enabled,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = AppColor.primary02),
    ) {
        Text(text, color = AppColor.white, fontSize = 16.sp)
    }
}
