/*
 * Renders design-time previews of the gender edit screen and its option items, feeding them fixed
 * sample data and no-op callbacks so they draw without a view model or a running app.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.gender

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile
import kotlinx.coroutines.flow.emptyFlow

@Preview
@Composable
private fun EditGenderScreenLayoutPreview() {
    MaterialTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // The state offers every Gender entry with MALE selected, and emptyFlow() completes
            // without emitting, so the screen never receives an event in this preview.
            EditGenderScreenLayout(
                EditGenderUiState(
                    OccUserProfile.UserInfo.Gender.entries,
                    OccUserProfile.UserInfo.Gender.MALE
                ),
                emptyFlow(),
                {},
                {},
                Modifier.fillMaxSize()
            )
        }
    }
}

@Preview
@Composable
private fun GenderOptionItemPreview() {
    MaterialTheme {
        Surface {
            // Each item takes weight 1f, so the three split the row's width equally after the 8.dp
            // gaps; weight is available only because they sit in the Row's scope.
            Row(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Only this item is passed true, showing the selected look beside two unselected
                // ones.
                GenderOptionItem(
                    OccUserProfile.UserInfo.Gender.MALE,
                    true,
                    {},
                    Modifier.weight(1.0f)
                )
                GenderOptionItem(
                    OccUserProfile.UserInfo.Gender.FEMALE,
                    false,
                    {},
                    Modifier.weight(1.0f)
                )
                GenderOptionItem(
                    OccUserProfile.UserInfo.Gender.PREFER_NOT_SAYING,
                    false,
                    {},
                    Modifier.weight(1.0f)
                )
            }
        }
    }
}
