/*
 * Shows the biography editing screen as a Compose fragment that renders the view model's state and
 * reacts to its one-off events. Content collects uiState and sends a screen-view ping, then
 * EditScreen listens to uiEvent to open the discard prompt, show success or error snackbars, or
 * leave the screen. A back press only sends an action to the view model, and the screen is left
 * only when a BackClick event reaches the collector in EditScreen.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.RoundedSnackbarHost
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.MyPageSettingFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class EditBiographyFragment : MyPageSettingFragment() {

    /**
     * Built on first access and scoped to this fragment through ViewModelProvider, so the same
     * instance is returned while the fragment's store lives.
     */
    internal val viewModel: EditBiographyViewModel by lazy {
        ViewModelProvider(this, EditBiographyViewModelFactory(this)).get(EditBiographyViewModel::class.java)
    }

    @Composable
    override fun Content() {
        val uiState by viewModel.uiState.collectAsState()

        // Keyed on Unit, so the ping runs once when Content enters composition, not on each
        // recomposition.
        LaunchedEffect(key1 = Unit) {
            EditBiographyAnalytics.ViewScreenEditBiography.ping(context)
        }

        EditScreen(uiState, Modifier.fillMaxSize())
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun EditScreen(
        uiState: EditBiographyUiState,
        modifier: Modifier = Modifier,
    ) {
        val keyboardController = LocalSoftwareKeyboardController.current
        val focusManager = LocalFocusManager.current
        // Holds the pending discard prompt event, and null means no prompt is shown. It is passed
        // to the screen content below, which reads it.
        val dialogState = remember { mutableStateOf<EditBiographyUiEvent.DisplayDiscardUpdatePrompt?>(null) }
        val snackbarHostState = remember { SnackbarHostState() }
        val coroutineScope = rememberCoroutineScope()
        val context = LocalContext.current

        // This collector is active only while EditScreen is in composition, so events sent before
        // or after that are not handled here.
        LaunchedEffect(key1 = Unit) {
            viewModel.uiEvent.collectLatest { uiEvent ->
                when (uiEvent) {
                    is EditBiographyUiEvent.DisplayDiscardUpdatePrompt -> {
                        dialogState.value = uiEvent
                    }
                    is EditBiographyUiEvent.UpdateBiographySuccess -> {
                        // showSnackbar suspends until the snackbar is dismissed, so it runs in its
                        // own coroutine to keep the collector free for the next event.
                        coroutineScope.launch {
                            // Dismissing the current snackbar first lets the new message replace
                            // it instead of waiting behind it.
                            snackbarHostState.currentSnackbarData?.dismiss()
                            snackbarHostState.showSnackbar(message = context.getString(R.string.edit_profile_edit_biography_biography_is_updated))
                        }
                    }
                    is EditBiographyUiEvent.UpdateBiographyError -> {
                        coroutineScope.launch {
                            snackbarHostState.currentSnackbarData?.dismiss()
                            snackbarHostState.showSnackbar(message = context.getString(R.string.unexpected_error))
                        }
                    }
                    is EditBiographyUiEvent.BackClick -> {
                        EditBiographyAnalytics.ClickBack.ping(context)
                        fragmentActivity.onBackPressed()
                    }
                }
            }
        }

        Scaffold(
            modifier = modifier,
            snackbarHost = {
                RoundedSnackbarHost(snackbarHostState)
            },
            containerColor = colorResource(id = R.color.white),
            // Page body, including the discard prompt driven by dialogState
            content = EditBiographyScreenContent(
                keyboardController,
                focusManager,
                uiState,
                this,
                context,
                dialogState
            )
        )
    }

    override fun getTitle(): String {
        return getSafeString(R.string.edit_profile_edit_biography_biography)
    }

    override fun getGAScreenName(): String {
        return "my_page_profile_edit_bio"
    }

    /**
     * Back goes through the view model's change check instead of leaving directly.
     */
    override fun onBack() {
        viewModel.onAction(EditBiographyUiAction.CheckIfChangedAndCallback)
    }
}
