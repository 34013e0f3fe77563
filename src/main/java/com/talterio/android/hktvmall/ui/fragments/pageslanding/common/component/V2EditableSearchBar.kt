/*
 * Keeps the typed query in remembered local state and stacks the hint under a single-line text
 * field in one box. On the keyboard's search action it clears focus and then passes the current
 * text to onSearch. The query is neither hoisted nor cleared after a search, so the caller cannot
 * set or reset it and the text stays after searching.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

/**
 * A search field typed into in place: shows the hint while empty and hands the typed text to
 * onSearch when the keyboard's search key is pressed.
 */
@Composable
fun V2EditableSearchBar(
    hint: String,
    hintColor: Color,
    onSearch: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Starts empty on first composition. remember keeps the value across recompositions, but it is
    // lost if this composable leaves composition.
    var value by remember { mutableStateOf("") }
    // Used to drop focus when searching, which normally also dismisses the soft keyboard.
    val focusManager = LocalFocusManager.current
    Row(
        modifier = modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_search),
            contentDescription = null,
            tint = hintColor,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The hint and the field share one box, so the hint acts as a placeholder drawn under the
        // field's start.
        Box(contentAlignment = Alignment.CenterStart) {
            // The hint disappears on the first typed character and comes back when the field is
            // emptied.
            if (value.isEmpty()) {
                Text(text = hint, color = hintColor, fontSize = 14.sp, maxLines = 1)
            }
            // ImeAction.Search shows a search key. onSearch gets value as it stands, which can be
            // empty or whitespace, since nothing trims or checks it.
            BasicTextField(
                value = value,
                onValueChange = { value = it },
                singleLine = true,
                textStyle = TextStyle(fontSize = 14.sp, color = Color.Black),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = {
                    focusManager.clearFocus()
                    onSearch(value)
                })
            )
        }
    }
}
