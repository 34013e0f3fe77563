/*
 * Renders the logged-out header as a lazy list item: a full-width row on the gray section colour,
 * padded 16dp at the sides and 10dp top and bottom, holding a register button and a login button.
 * Both buttons get remembered click objects built from the same screen action handler, so every
 * click from this row reaches that one handler.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.mypage.SectionGray

/**
 * Logged-out header item: register and login buttons sharing one row, spaced 16dp apart.
 */
internal class LoggedOutRegisterLoginItem(private val onScreenAction: (SettingsScreenAction) -> Unit) :
    @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Register and login buttons side by side on a gray section background
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.SectionGray)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Keyed on onScreenAction so the same click object survives recomposition and the
            // button is not handed a new lambda each pass; a new handler yields a new object.
            val registerAction = remember(onScreenAction) { LoggedOutRegisterAction(onScreenAction) }
            // The label is read through stringResource, so it follows the current resource
            // configuration, and the remembered click object itself is passed rather than a new
            // lambda around it.
            SettingsButton(stringResource(R.string.settings_register), registerAction)
            // Remembered separately from registerAction but under the same key, so the two click
            // objects are always rebuilt together when the handler changes.
            val loginAction = remember(onScreenAction) { LoggedOutLoginAction(onScreenAction) }
            // Login sits after register, so it renders on the right.
            SettingsButton(stringResource(R.string.settings_login), loginAction)
        }
    }
}
