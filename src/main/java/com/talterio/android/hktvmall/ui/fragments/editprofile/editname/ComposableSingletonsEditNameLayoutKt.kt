/*
 * Holds two composable lambdas as fields of a singleton object. The first puts two hint texts in a
 * column inside a lazy list item. The second builds a whole edit-name screen. That screen makes an
 * EditNameUiState without remember, passes it to EditScrollContent and reads its
 * confirmButtonState to enable the confirm button. Its event and confirm callbacks only write to
 * the debug log, so nothing on this screen changes that state.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editname

import android.util.Log
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditPageTitleBar
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.RoundedSnackbarHost
import com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography.EditConfirmButton
import com.talterio.android.hktvmall.ui.fragments.editprofile.editusername.HintTextItem

object EditNameLayoutLambdas {

    // Hint lines about the allowed name format and special characters
    internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        Column {
            // Call order sets the display order: the format hint comes first, then the
            // special-character hint.
            HintTextItem(text = stringResource(R.string.edit_name_hint_format))
            HintTextItem(text = stringResource(R.string.edit_name_hint_special_char))
        }
    }

    // Edit-name screen with a default state and callbacks that only log
    internal val `lambda-2`: @Composable () -> Unit = {
        val snackbarHostState = remember { SnackbarHostState() }
        val uiState = EditNameUiState()
        Scaffold(
            snackbarHost = { RoundedSnackbarHost(snackbarHostState) }
        ) { padding ->
            val state = uiState
            Column {
                // The title bar's second argument is an empty lambda, so its action does nothing
                // here.
                EditPageTitleBar(stringResource(R.string.edit_name_title_bar), {})
                // weight(1f) gives the scroll content the height left over after the title bar,
                // button and spacer are measured, which keeps the button pinned near the bottom.
                EditScrollContent(
                    Modifier.fillMaxWidth().weight(1f),
                    state,
                    { Log.d("EditNameLayout", "onEvent ") }
                )
                // Read once from the state built above; since the event callback never replaces
                // that state, the button keeps whatever enabled value EditNameUiState() starts
                // with.
                val enable = state.confirmButtonState.isEnable
                EditConfirmButton(
                    Modifier.padding(horizontal = 16.dp),
                    enabled = enable
                ) {
                    Log.d("EditNameLayout", "onConfirmButtonClick ")
                }
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}
