package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.views.hktv.poppins

import java.math.BigDecimal

/**
 * Equal counts as enough: a balance exactly at the minimum may be withdrawn. BigDecimal compareTo
 * ignores scale, so 100.0 against 100 returns true.
 */
private fun canWithdrawal(minimum: BigDecimal, balance: BigDecimal): Boolean {
    return balance >= minimum
}

@Composable
private fun EmptyView(modifier: Modifier = Modifier) {
    // The spacing applies only between icon and message; CenterVertically keeps the pair centred
    // in whatever height the modifier gives.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically), horizontalAlignment = Alignment.CenterHorizontally) {
        // Purely decorative, so contentDescription is null; the message text carries the meaning
        // for accessibility.
        Icon(painter = painterResource(id = R.drawable.ic_mall_dollar_page_empty_view), contentDescription = null, modifier = Modifier.size(44.dp), tint = Color(0xFF575757))
        Text(stringResource(id = R.string.my_mall_dollar_empty_view_message), style = TextStyle.poppins(color = Color(0xFF575757), fontSize = 14.sp, fontWeight = FontWeight(400)), modifier = Modifier.padding(horizontal = 16.dp), textAlign = TextAlign.Center)
    }
}

@Preview
@Composable
fun EmptyViewPreview() {
    EmptyView()
}

@Composable
fun ErrorView(@DrawableRes icon:Int, errorMessage: String, buttonText: String, modifier: Modifier = Modifier, onButtonClick: () -> Unit) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is a drawable resource id, drawn at a fixed 180dp square regardless of its own
        // size.
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(180.dp)
        )
        // Padding is applied only to the message, so long text wraps inside the column while the
        // image stays full width.
        Text(errorMessage, style = TextBodySecondary, modifier = Modifier.padding(horizontal = 24.dp), textAlign = TextAlign.Center)
        // The click is forwarded unchanged; the caller decides what retrying or leaving means.
        HKTVButton(text = buttonText, modifier = Modifier.padding(horizontal = 12.dp)) {
            onButtonClick()
        }
    }
}
