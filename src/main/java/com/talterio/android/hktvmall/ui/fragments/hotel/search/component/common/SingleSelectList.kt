/*
 * Draws a padded, vertically scrolling list of hotel options, each row holding a radio button and
 * a localized label. Each radio's state is read only from the option's checked flag, and a tap on
 * a row only passes that option to onSelect. The caller must supply an updated options list for
 * the selection shown to change.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.background
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelOption
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * The default radio colors read MaterialTheme, so they come from the theme in effect where this
 * composable is called.
 */
@Composable
fun SingleSelectList(
    options: List<HotelOption>,
    onSelect: (HotelOption) -> Unit,
    radioColors: RadioButtonColors = RadioButtonDefaults.colors(
        selectedColor = MaterialTheme.colorScheme.primary,
        unselectedColor = MaterialTheme.colorScheme.onSurface,
    ),
    modifier: Modifier = Modifier,
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Keys are the label resource ids, so each option needs a distinct label, because Compose
        // lazy lists reject duplicate keys; a null content type puts every row in one type for
        // reuse.
        items(
            count = options.size,
            key = { index -> options[index].label },
            contentType = { null },
        ) { index ->
            val option = options[index]
            // Nothing here enforces a single selection, so each option whose checked flag is true
            // shows as selected.
            val isSelected = option.checked
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = Color.White)
                    .clickableNoRipple { onSelect(option) },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // With onClick null, the radio button handles no taps itself, so a tap anywhere on
                // the row goes to the row's click handler.
                RadioButton(
                    selected = isSelected,
                    onClick = null,
                    colors = radioColors,
                )
                Spacer(modifier = Modifier.width(12.dp))
                // The option's label is a string resource id, which is turned into text here.
                Text(
                    text = stringResource(option.label),
                    style = TextStyle(
                        color = AppColor.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    ),
                )
            }
        }
    }
}
