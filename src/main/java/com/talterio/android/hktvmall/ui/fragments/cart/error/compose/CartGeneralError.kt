/*
 * Draws a centred error column shared by the cart error screens. CartGeneralError here and
 * CartBrokenFallbackSucceed each pass their own title and action label, and every page ends with
 * the contact-CS button.
 */
package com.talterio.android.hktvmall.ui.fragments.cart.error.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R

/**
 * Cart error page with a title, a message line, and the contact-CS and leave buttons.
 */
@Composable
internal fun CartErrorPage(
    title: String,
    errorMessage: String?,
    actionText: String,
    onCsClick: () -> Unit,
    onActionClick: () -> Unit,
) {
    // spacedBy with CenterVertically both puts 12 dp between the children and centres the whole
    // group vertically in the full-size area.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = title, textAlign = TextAlign.Center)
        // A null or empty message skips this line entirely, so no blank 12 dp gap is left in the
        // column.
        if (!errorMessage.isNullOrEmpty()) {
            Text(text = errorMessage, textAlign = TextAlign.Center)
        }
        Button(onClick = onActionClick) {
            Text(text = actionText)
        }
        OutlinedButton(onClick = onCsClick) {
            Text(text = stringResource(R.string.cart_page_error_contact_cs))
        }
    }
}

/**
 * Shown when the cart could not be loaded; onClick leaves the error page.
 */
@Composable
fun CartGeneralError(
    errorMessage: String?,
    onCsClick: () -> Unit,
    onClick: () -> Unit,
) {
    // errorMessage is forwarded unchanged, so a null or empty message shows only the title and the
    // two buttons, while the leave button's tap goes to onClick.
    CartErrorPage(
        title = stringResource(R.string.cart_page_error_general_title),
        errorMessage = errorMessage,
        actionText = stringResource(R.string.cart_page_error_leave),
        onCsClick = onCsClick,
        onActionClick = onClick,
    )
}
