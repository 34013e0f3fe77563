/*
 * Hosts a Compose screen for editing the profile's contact email. Content reads the view model's
 * UI state, logs a screen-view analytics ping once and draws EditScreen. A back press is not
 * handled here: onBack passes an action to the view model, which answers on its uiEvent flow.
 * EditScreen collects that flow and either stores a discard prompt, shows a success or error
 * snackbar, or on BackClick logs the click and lets the activity go back.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editcontactmail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Scaffold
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
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.MyPageSettingFragment
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.RoundedSnackbarHost
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class EditContactMailFragment : MyPageSettingFragment() {

    /**
     * Lazy, so the view model is fetched from the provider on first use, and the factory is given
     * this fragment.
     */
    internal val viewModel: EditContactMailViewModel by lazy {
        ViewModelProvider(this, EditContactMailViewModelFactory(this))[EditContactMailViewModel::class.java]
    }

    @Composable
    override fun Content() {
        val state by viewModel.uiState.collectAsState()

        // The Unit key means the ping runs once when Content enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            EditContactEmailAnalytics.ViewScreenEditContactEmail.ping(context)
        }

        EditScreen(state, Modifier.fillMaxWidth())
    }

    override fun getTitle(): String = getSafeString(R.string.edit_profile_edit_contact_mail)

    override fun onBack() {
        // The view model decides the outcome: it either emits DisplayDiscardUpdatePrompt or emits
        // BackClick, and only BackClick actually leaves the screen.
        viewModel.onAction(EditContactMailUiAction.CheckIfChangedAndCallback)
    }

    override fun getGAScreenName() = "my_page_profile_edit_contact_email"

    @Composable
    private fun EditScreen(uiState: EditContactMailUiState, modifier: Modifier = Modifier) {
        val context = LocalContext.current
        val keyboardController = LocalSoftwareKeyboardController.current
        val focusManager = LocalFocusManager.current
        val snackbarHostState = remember { SnackbarHostState() }
        val scope = rememberCoroutineScope()
        // Null means no discard prompt is shown; a non-null value holds the event the prompt was
        // built from.
        val dialogState = remember { mutableStateOf<EditContactMailUiEvent.DisplayDiscardUpdatePrompt?>(null) }

        LaunchedEffect(key1 = Unit) {
            viewModel.uiEvent.collectLatest { uiEvent ->
                when (uiEvent) {
                    is EditContactMailUiEvent.DisplayDiscardUpdatePrompt -> {
                        dialogState.value = uiEvent
                    }
                    is EditContactMailUiEvent.UpdateMailSuccess -> {
                        // Launched separately because showSnackbar suspends until the snackbar
                        // closes, and awaiting it here would stall collection of later events.
                        scope.launch {
                            // SnackbarHostState shows one snackbar at a time and queues further
                            // calls, so dismissing the current one lets the new message show
                            // immediately.
                            snackbarHostState.currentSnackbarData?.dismiss()
                            snackbarHostState.showSnackbar(context.getString(R.string.edit_profile_edit_contact_mail_email_is_updated))
                        }
                    }
                    is EditContactMailUiEvent.UpdateMailError -> {
                        scope.launch {
                            snackbarHostState.currentSnackbarData?.dismiss()
                            snackbarHostState.showSnackbar(context.getString(R.string.unexpected_error))
                        }
                    }
                    is EditContactMailUiEvent.BackClick -> {
                        EditContactEmailAnalytics.ClickBack.ping(context)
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
            // Screen body; also hosts the discard prompt held in dialogState
            content = EditContactMailScreenContent(
                keyboardController,
                focusManager,
                uiState,
                this,
                context,
                dialogState
            )
        )
    }
}
