/*
 * Shows an edit-name settings screen in Compose, driven by the view model's state flow and its
 * one-shot events. Content collects uiState and logs a screen view once, then EditNameScreen
 * listens to uiEvent. Each event becomes a discard-prompt state, a snackbar or back navigation. A
 * back press goes to onBack, which sends CheckAndBackClick to the view model instead of popping
 * the screen. In this code, navigation only happens when a BackClick event comes back.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editname

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.RoundedSnackbarHost
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.MyPageSettingFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class EditNameFragment : MyPageSettingFragment() {

    companion object {
        const val TAG = "EditNameFragment"
    }

    /**
     * Built lazily on first access and scoped to this fragment through ViewModelProvider, so the
     * same instance survives recomposition and configuration changes.
     */
    val viewModel: EditNameViewModel by lazy {
        ViewModelProvider(
            this,
            EditNameViewModelFactory(this)
        )[EditNameViewModel::class.java]
    }

    @Composable
    override fun Content() {
        val uiState = viewModel.uiState.collectAsState()

        // The Unit key runs the ping once each time Content enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            EditNameAnalytics.ViewScreenEditName.ping(context)
        }

        EditNameScreen(
            uiState = uiState.value,
            modifier = Modifier.fillMaxSize()
        )
    }

    @Composable
    fun EditNameScreen(
        uiState: EditNameUiState,
        modifier: Modifier = Modifier
    ) {
        val keyboardController = LocalSoftwareKeyboardController.current
        val focusManager = LocalFocusManager.current

        // Holds the latest discard-prompt event, or null when none is pending, and is handed to
        // EditNameScreenContent.
        val discardUpdatePrompDialogType = remember {
            mutableStateOf<EditNameUiEvent.DisplayDiscardUpdatePrompt?>(null)
        }

        val snackbarHostState = remember {
            SnackbarHostState()
        }

        val scope = rememberCoroutineScope()
        val context = LocalContext.current

        LaunchedEffect(Unit) {
            // collectLatest cancels handling of an older event when a newer one arrives. Snackbars
            // are launched in scope so that showSnackbar, which suspends until the snackbar goes
            // away, does not hold up later events.
            viewModel.uiEvent.collectLatest { event ->
                when (event) {
                    is EditNameUiEvent.DisplayDiscardUpdatePrompt -> {
                        discardUpdatePrompDialogType.value = event
                    }
                    is EditNameUiEvent.UpdateNameSuccess -> {
                        scope.launch {
                            // Dismissing the current snackbar first makes the new message replace
                            // it instead of waiting in SnackbarHostState's queue.
                            snackbarHostState.currentSnackbarData?.dismiss()
                            snackbarHostState.showSnackbar(
                                message = context.getString(R.string.edit_name_your_name_has_been_updated)
                            )
                        }
                    }
                    is EditNameUiEvent.UpdateNameError -> {
                        scope.launch {
                            snackbarHostState.currentSnackbarData?.dismiss()
                            snackbarHostState.showSnackbar(
                                message = context.getString(R.string.unexpected_error)
                            )
                        }
                    }
                    is EditNameUiEvent.BackClick -> {
                        EditNameAnalytics.ClickBack.ping(context)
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
            content = EditNameScreenContent(
                keyboardController,
                focusManager,
                uiState,
                this,
                context,
                discardUpdatePrompDialogType
            )
        )
    }

    override fun getGAScreenName(): String {
        return "my_page_profile_edit_name"
    }

    override fun getTitle(): String {
        return getSafeString(R.string.edit_name_title_bar)
    }

    /**
     * Back presses go through the view model so it can decide between emitting
     * DisplayDiscardUpdatePrompt and emitting BackClick.
     */
    override fun onBack() {
        viewModel.onAction(EditNameUiAction.CheckAndBackClick)
    }
}
