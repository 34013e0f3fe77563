/*
 * Lays out the edit-biography screen as a stored composable lambda: a full-size column with a
 * title bar, an edit area, a confirm button and a bottom spacer. Its callbacks either do nothing
 * or only write debug logs. The edit area gets a default EditBiographyUiState, so no state is held
 * or changed here.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditPageTitleBar

internal val EditBiographyLayoutContent: @Composable () -> Unit = {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.Start,
    ) {
        EditPageTitleBar(
            title = stringResource(R.string.edit_profile_edit_biography_biography),
            onBackClick = EditBiographyNoOpAction,
        )
        // weight(1f) gives this area all the height the other children leave, which keeps the
        // button at the bottom.
        EditScrollContent(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            uiState = EditBiographyUiState(),
            onEvent = EditBiographyLogEventAction,
        )
        EditConfirmButton(
            modifier = Modifier.padding(horizontal = 16.dp),
            onClick = EditBiographyLogConfirmAction
        )
        Spacer(modifier = Modifier.height(16.dp))
    }
}
