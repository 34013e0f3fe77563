/*
 * Builds the edit-gender page and relays what the user does on it. Option clicks become
 * EditGenderUiAction values, and the back arrow becomes an EditGenderScreenAction for the caller.
 * While the layout is in composition it also collects the uiEvent flow and turns each success or
 * error event into a snackbar. Which option is selected comes from comparing each entry of
 * uiState.genderOptions with uiState.selectedGender. GenderOptionItem shows that choice with a
 * thicker green border and green text.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.gender

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile.UserInfo.Gender
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditPageTitleBar
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.RoundedSnackbarHost
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.buttonGreen
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.strokePrimary
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.textPrimary
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Navigation asked for by the edit gender screen. */
sealed interface EditGenderScreenAction {
    /**
     * OnBack is a data object, so every OnBack is the same value with a readable toString, and it
     * carries no payload.
     */
    data object OnBack : EditGenderScreenAction
}

/**
 * Edit gender page: a title bar and one option per gender; picking one sends it at once. The
 * view model's events show a snackbar.
 */
@Composable
fun EditGenderScreenLayout(
    uiState: EditGenderUiState,
    uiEvent: Flow<EditGenderUiEvent>,
    onUiAction: (EditGenderUiAction) -> Unit,
    onScreenAction: (EditGenderScreenAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Captured here because the analytics pings in the click handlers need a Context outside
    // composition.
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Both messages are resolved during composition, because the collector inside LaunchedEffect
    // cannot call stringResource.
    val successMessage = stringResource(R.string.profile_updated)
    val errorMessage = stringResource(R.string.unexpected_error)
    // Keyed on Unit, the collection starts once and keeps running across recompositions until the
    // layout leaves composition.
    LaunchedEffect(Unit) {
        uiEvent.collect { event ->
            val message = when (event) {
                EditGenderUiEvent.UpdateGenderSuccess -> successMessage
                EditGenderUiEvent.UpdateGenderError -> errorMessage
            }
            // Any snackbar already showing is dismissed first, so a new event replaces the old
            // message instead of queueing behind it.
            snackbarHostState.currentSnackbarData?.dismiss()
            // Showing runs in its own coroutine because showSnackbar suspends until the snackbar
            // closes. Calling it inline would hold up collection of the next event.
            scope.launch(block = EditGenderShowSnackbar(snackbarHostState, message))
        }
    }
    Scaffold(
        modifier = modifier,
        containerColor = Color.White,
        snackbarHost = { RoundedSnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            EditPageTitleBar(
                title = stringResource(R.string.edit_profile_gender),
                onBackClick = remember(onScreenAction) {
                    // Remembered per onScreenAction, so the title bar gets the same handler object
                    // until the callback changes.
                    EditGenderBackClick(onScreenAction)
                },
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each option gets weight 1, so the row splits its width evenly. With three
                // options, each takes a third of the width left after two 8dp gaps.
                uiState.genderOptions.forEach { gender ->
                    GenderOptionItem(
                        gender,
                        gender == uiState.selectedGender,
                        EditGenderOptionClick(gender, context, onUiAction),
                        Modifier.weight(1.0f),
                    )
                }
            }
        }
    }
}

@Composable
internal fun GenderOptionItem(
    gender: Gender,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only MALE and FEMALE have their own labels; every other gender value shows the not-disclosed
    // text.
    val label = when (gender) {
        Gender.MALE -> stringResource(R.string.edit_profile_edit_gender_male)
        Gender.FEMALE -> stringResource(R.string.edit_profile_edit_gender_female)
        else -> stringResource(R.string.edit_profile_edit_gender_not_disclosed)
    }
    // Selection changes the border width and colour: 2dp green when selected, 1dp stroke colour
    // otherwise. The text colour follows the same rule.
    Box(
        modifier = modifier
            .border(
                width = if (selected) 2.dp else 1.dp,
                color = if (selected) Color.buttonGreen else Color.strokePrimary,
                shape = RoundedCornerShape(12.dp),
            )
            .clickableNoRipple(onClick = onClick)
            .padding(vertical = 12.dp, horizontal = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = if (selected) Color.buttonGreen else Color.textPrimary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }
}
