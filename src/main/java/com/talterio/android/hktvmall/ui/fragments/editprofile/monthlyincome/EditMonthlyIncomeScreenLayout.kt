/*
 * Builds the edit-monthly-income screen in Compose by stacking a title bar, a heading and a lazy
 * list of income options, a loading overlay and a snackbar host inside one Box. Screen data comes
 * in through uiState. One-shot events from uiEvent become snackbar messages. Back clicks leave
 * through onScreenAction, and onUiAction is handed to the option list builder. The remembered
 * snackbar host state, context and coroutine scope are shared by the event handler and the host.
 * OptionItem draws a single option tile whose fill, outline and text colour depend on whether it
 * is selected.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.monthlyincome

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.ObservedAsEvent
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditPageTitleBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@Composable
fun EditMonthlyIncomeScreenLayout(
    uiState: EditMonthlyIncomeUiState,
    uiEvent: Flow<EditMonthlyIncomeUiEvent>,
    onUiAction: (EditMonthlyIncomeUiAction) -> Unit,
    onScreenAction: (EditMonthlyIncomeScreenAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered so the same host survives recomposition. The event handler and the SnackbarHost
    // below must use this one instance, or messages would go to a host that is not on screen.
    val snackbarHostState: SnackbarHostState = remember { SnackbarHostState() }
    val context: Context = LocalContext.current
    val scope: CoroutineScope = rememberCoroutineScope()

    com.talterio.android.hktvmall.ui.compose.ObservedAsEvent(uiEvent) { event ->
        val messageRes = when (event) {
            // Only UpdateIncomeSuccess maps to the success message. Any other event falls through
            // to the page title string.
            EditMonthlyIncomeUiEvent.UpdateIncomeSuccess.INSTANCE -> R.string.edit_profile_edit_income_update_success
            else -> R.string.edit_profile_edit_income_page_title
        }
        // The message is resolved here, before launching, so the coroutine gets a plain string
        // rather than a resource id.
        val message = context.getString(messageRes)
        // Replace any snackbar that is still showing
        snackbarHostState.currentSnackbarData?.dismiss()
        // The scope comes from rememberCoroutineScope, so this job is cancelled when the layout
        // leaves composition. The handler itself returns at once.
        scope.launch(
            block = EditMonthlyIncomeShowSnackbar(snackbarHostState, message)
        )
    }

    Surface(
        modifier = modifier,
        color = Color.White
    ) {
        // Later children of this Box draw on top of earlier ones, so the loading overlay and the
        // snackbar appear over the title bar and list.
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // Keyed on onScreenAction, so the title bar keeps the same callback instance
                // across recompositions until that lambda changes.
                val onBackClick = remember(onScreenAction) {
                    EditMonthlyIncomeBackClick(onScreenAction)
                }
                EditPageTitleBar(
                    title = stringResource(R.string.edit_profile_edit_income_page_title),
                    onBackClick = onBackClick
                )

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The heading reuses the same string resource as the title bar above.
                    Text(
                        text = stringResource(R.string.edit_profile_edit_income_page_title),
                        style = TextStyle(
                            color = Color(0xFF1C1C25),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = FontFamily(Font(R.font.poppins_regular))
                        )
                    )

                    // The items come from EditMonthlyIncomeOptionList, which is given the current
                    // uiState, the context and onUiAction.
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        content = EditMonthlyIncomeOptionList(
                            uiState,
                            context,
                            onUiAction
                        )
                    )
                }
            }

            // The spinner is centred over the whole screen and is only present while
            // isLoadingUpdateIncome is true.
            if (uiState.isLoadingUpdateIncome) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }

            // Navigation bar padding keeps the snackbar above the system navigation bar when it is
            // pinned to the bottom.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier
                    .navigationBarsPadding()
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
            )
        }
    }
}

@Composable
internal fun OptionItem(
    option: IncomeRange,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(12.dp)
    // Clipping comes first so that both the click area and the background fill follow the rounded
    // shape.
    val backgroundModifier = modifier
        .clip(shape)
        .clickableNoRipple(onClick = onClick)
        .background(if (isSelected) Color(0xFF00A759) else Color.White)
    // Only unselected options get an outline
    val itemModifier = if (!isSelected) {
        // The border uses the same shape as the clip, so the outline follows the rounded corners.
        backgroundModifier.border(BorderStroke(1.dp, Color(0x3D919EAB)), shape)
    } else {
        backgroundModifier
    }
    Box(
        modifier = itemModifier,
        contentAlignment = Alignment.Center
    ) {
        // The text turns white when the tile is selected so it stays readable on the green fill,
        // and is dark otherwise.
        Text(
            text = option.label,
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = if (isSelected) Color.White else Color(0xFF1C1C25),
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(Font(R.font.poppins_regular))
            )
        )
    }
}

@Composable
@Preview
private fun ScreenLayoutPreview() {
    MaterialTheme {
    }
}

@Composable
@Preview
private fun OptionItemPreview() {
    MaterialTheme {
    }
}
