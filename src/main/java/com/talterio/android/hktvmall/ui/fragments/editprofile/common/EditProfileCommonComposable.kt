/*
 * Gives the edit profile screens named colours, as getters on Color.Companion, and four shared
 * composables: a title bar, a rounded snackbar host, the discard-changes dialog and a labelled
 * text field. None of them holds state. The caller owns the show flag, the SnackbarHostState and
 * the EditFieldState, and learns of taps and edits only through its callbacks.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography.LabelText
import com.talterio.android.hktvmall.ui.theme.AppColor

// Colours shared by the edit profile screens.
val Color.Companion.textPrimary: Color
    get() = AppColor.textPrimary

val Color.Companion.textSecondary: Color
    get() = AppColor.textSecondary

val Color.Companion.textTertiary: Color
    get() = AppColor.textTertiary

/**
 * A fixed literal rather than an AppColor value, as are textRed and textOrange.
 */
val Color.Companion.textLightGray: Color
    get() = Color(0xFF969696)

val Color.Companion.textRed: Color
    get() = Color(0xFFFF4C4C)

/**
 * textGreen and buttonGreen both return AppColor.green0, so changing that value recolours both.
 */
val Color.Companion.textGreen: Color
    get() = AppColor.green0

val Color.Companion.textOrange: Color
    get() = Color(0xFFFF7A00)

val Color.Companion.buttonGreen: Color
    get() = AppColor.green0

val Color.Companion.borderWhite: Color
    get() = AppColor.white

val Color.Companion.strokePrimary: Color
    get() = AppColor.strokePrimary

val Color.Companion.spaceWhite: Color
    get() = AppColor.backgroundGrey

/**
 * Title bar of the edit pages: a back button, the centred title, and a spacer of the button's width
 * so the title stays centred.
 */
@Composable
fun EditPageTitleBar(
    title: String,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, then full width and 48 dp, so a caller passing no size
    // still gets that bar.
    Row(
        modifier = modifier.fillMaxWidth().height(48.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // onBackClick goes straight to the button; the bar adds nothing of its own on a tap.
        IconButton(modifier = Modifier.size(48.dp), onClick = onBackClick) {
            // No tint is passed, so the icon takes the IconButton's content colour.
            Icon(
                painter = painterResource(id = R.drawable.ico_header_back_dynamic),
                contentDescription = null
            )
        }
        // weight(1f) gives the title whatever the two 48 dp ends leave, which is 264 dp on a 360
        // dp bar. maxLines 1 cuts longer titles.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color.textPrimary,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
            )
        )
        // Without it the title area would run from 48 dp to the right edge, putting its centre 24
        // dp right of the bar's centre.
        Spacer(modifier = Modifier.size(48.dp))
    }
}

/**
 * Snackbar host whose snackbars have rounded corners.
 */
@Composable
fun RoundedSnackbarHost(
    hostState: SnackbarHostState,
    modifier: Modifier = Modifier,
) {
    // Each snackbar gets a 16 dp gap around it, since the padding comes before its shape, and 8 dp
    // corners.
    SnackbarHost(hostState = hostState, modifier = modifier) { data ->
        Snackbar(
            snackbarData = data,
            modifier = Modifier.padding(16.dp),
            shape = RoundedCornerShape(8.dp),
        )
    }
}

/**
 * Asks whether to leave the page and drop the changes. onConfirm discards, onDismiss keeps editing.
 */
@Composable
fun ShowConfirmDiscardChangesPrompt(
    show: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Nothing is composed while show is false, and nothing here remembers the dialog once the
    // caller passes false.
    if (!show) return
    // onDismissRequest reuses onDismiss, so a back press or a tap outside keeps the edits rather
    // than discarding them.
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = modifier,
        title = { Text(stringResource(R.string.prompt_title_confirm_discard_changes)) },
        text = { Text(stringResource(R.string.prompt_des_confirm_discard_changes)) },
        confirmButton = {
            TextButton(onClick = DiscardChangesConfirmClick(onConfirm)) {
                // Only the colour is set, so size, weight and font are the dialog's defaults.
                Text(stringResource(R.string.prompt_discard_confirm_discard_changes), color = Color.textRed)
            }
        },
        dismissButton = {
            TextButton(onClick = DiscardChangesDismissClick(onDismiss)) {
                Text(stringResource(R.string.prompt_dismiss_confirm_discard_changes), color = Color.textPrimary)
            }
        },
    )
}

/**
 * A labelled single-line text field, with the field's error message under it.
 */
@Composable
internal fun EditFieldSection(
    title: String,
    editFieldState: EditFieldState,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    trailingIcon: @Composable (() -> Unit)? = null,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The same 8 dp gap separates the label from the field and the field from the error text.
        LabelText(text = title)
        Spacer(modifier = Modifier.height(8.dp))
        // This is a controlled field: it shows editFieldState.text and hands edits to
        // onValueChange, so typing appears only once the caller updates that state. isError turns
        // the outline textRed.
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = editFieldState.text,
            onValueChange = onValueChange,
            isError = editFieldState.isError,
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = Color.textPrimary,
                unfocusedBorderColor = Color.borderWhite,
                errorBorderColor = Color.textRed,
            ),
            placeholder = { Text(editFieldState.hint) },
            trailingIcon = trailingIcon,
        )
        // Both must hold: isError with a null or empty message shows only the red outline, and a
        // message without isError never shows.
        if (editFieldState.isError && !editFieldState.errorMessage.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = editFieldState.errorMessage,
                color = Color.textRed,
                style = TextStyle(
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    fontWeight = FontWeight.Normal,
                    fontSize = 14.sp
                )
            )
        }
    }
}
