/*
 * Draws a hotel destination search bar: a back button, then a white rounded field with a search
 * icon, a single-line text input and an optional clear button. The composable holds no text state
 * of its own. The field always shows the caller's inputText, and each edit is only reported
 * through onQueryChange, so the caller must pass the new value back in. While the query is empty a
 * grey hint sits in the text's place. Once it is non-empty, the hint goes and a clear button
 * appears.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.destination

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talterio.android.hktvmall.R

@Composable
fun HotelDestinationSearchBar(
    modifier: Modifier = Modifier,
    inputText: String,
    onQueryChange: (String) -> Unit,
    onClickClear: () -> Unit,
    onClickBack: () -> Unit
) {
    // The caller's modifier applies only to this outer row. Every inner element builds its layout
    // from a fresh Modifier.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onClickBack, modifier = Modifier.size(24.dp)) {
            Icon(
                painter = painterResource(id = R.drawable.ic_hotel_back),
                contentDescription = "Back",
                modifier = Modifier.size(16.dp)
            )
        }
        Spacer(modifier = Modifier.width(18.dp))
        // Inside the row, fillMaxWidth takes whatever width is left after the 24dp back button and
        // the 18dp spacer.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .background(Color.White, RoundedCornerShape(12.dp))
                .padding(horizontal = 8.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_hotel_search),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Color(0xFFCCCCCC)
                )
                Spacer(modifier = Modifier.width(8.dp))
                // weight(1f) lets the text area fill the gap between the search icon and the clear
                // button, so a long query never pushes the clear button off the bar.
                Box(modifier = Modifier.weight(1f).padding(vertical = 4.dp)) {
                    // onQueryChange is passed straight through. If the caller ignores it and keeps
                    // inputText the same, typing shows no change.
                    BasicTextField(
                        value = inputText,
                        onValueChange = onQueryChange,
                        textStyle = TextStyle(fontSize = 14.sp, color = Color.Black),
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomStart)
                            .padding(top = 2.dp),
                        singleLine = true
                    )
                    // Hint shown in place of the text while the query is empty
                    if (inputText.isEmpty()) {
                        // The hint uses the field's alignment and top padding, so it starts
                        // exactly where typed text would begin.
                        Text(
                            text = stringResource(id = R.string.hotel_destination_search_hint),
                            style = TextStyle(fontSize = 14.sp, color = Color.Gray),
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(top = 2.dp)
                        )
                    }
                }
                // This condition is the exact opposite of the hint's, so at any moment only one of
                // the two is shown. onClickClear does not empty the text here; the caller must do
                // that.
                if (inputText.isNotEmpty()) {
                    IconButton(onClick = onClickClear, modifier = Modifier.size(20.dp)) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_hotel_clear_search),
                            contentDescription = "clear",
                            modifier = Modifier.size(14.dp),
                            tint = Color.Gray
                        )
                    }
                }
            }
        }
    }
}

/**
 * The sample text "haha" is non-empty, so this preview shows the clear button and no hint.
 */
@Composable
private fun CustomSearchBarPreview() {
    HotelDestinationSearchBar(
        inputText = "haha",
        onQueryChange = { },
        onClickClear = { },
        onClickBack = { }
    )
}
