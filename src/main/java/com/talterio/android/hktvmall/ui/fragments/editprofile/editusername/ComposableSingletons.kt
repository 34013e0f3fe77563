/*
 * Holds the composable pieces of the edit-user-name screen. Four hint rows each render a string
 * resource through HintTextItem inside a lazy list item. A clear icon and an "@" prefix decorate
 * the text field. A preview of the whole page stacks the title bar, the scrollable content and the
 * confirm button in a column, feeding them a default state whose events and clicks are only
 * logged.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editusername

import android.util.Log
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditPageTitleBar
import com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography.EditConfirmButton

internal object EditUserNameLayoutLambdas {

    /**
     * The hint lambdas take LazyItemScope as receiver, so they can only run as items of a lazy
     * list, and being vars they can be reassigned.
     */
    var userNameUsedHint: @Composable LazyItemScope.() -> Unit = {
        HintTextItem(text = stringResource(R.string.edit_user_name_is_used))
    }

    var maxLengthHint: @Composable LazyItemScope.() -> Unit = {
        HintTextItem(text = stringResource(R.string.edit_user_name_max_length))
    }

    var formatHint: @Composable LazyItemScope.() -> Unit = {
        HintTextItem(text = stringResource(R.string.edit_user_name_format))
    }

    var noSpacesOrSpecialCharsHint: @Composable LazyItemScope.() -> Unit = {
        HintTextItem(text = stringResource(R.string.edit_user_name_cannot_include_spaces_special))
    }

    // Clear icon shown at the end of the user name field
    var clearIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_edit_clear),
            contentDescription = "清除",
            tint = Color.Unspecified
        )
    }

    // "@" prefix shown before the user name
    var atPrefix: @Composable () -> Unit = {
        Text(
            text = "@",
            color = Color(0x801C1C25),
            style = TextStyle(
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp
            )
        )
    }

    // Full edit page with a default state, events and clicks only logged
    var editUserNameLayoutPreview: @Composable () -> Unit = {
        Column(modifier = Modifier.fillMaxSize()) {
            // The second argument is an empty lambda, so acting on the title bar does nothing in
            // this preview.
            EditPageTitleBar("用戶名", {})
            // The state is built fresh here and never updated, because events are only logged, so
            // the page always shows this default state.
            val state = EditUserNameUiState()
            // weight(1f) gives the content all height left over in the column, which keeps the
            // button and spacer at the bottom.
            EditScrollContent(
                Modifier.fillMaxWidth().weight(1f),
                state,
                { event ->
                    Log.d("EditUserNameLayout", "onEvent > $event")
                }
            )
            // The button reads its enabled flag from the same state passed to the content above.
            val enable = state.confirmButtonState.isEnable
            EditConfirmButton(
                Modifier.padding(horizontal = 16.dp),
                enabled = enable,
                onClick = {
                    Log.d("EditUserNameLayout", "onConfirmButtonClick ")
                }
            )
            Spacer(Modifier.height(16.dp))
        }
    }
}
