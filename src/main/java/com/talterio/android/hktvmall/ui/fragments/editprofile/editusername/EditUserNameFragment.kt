/*
 * Shows a Compose screen for editing the user name, drawn from the view model's uiState flow,
 * while a separate uiEvent flow carries one-off events. A discard prompt event is stored in
 * dialogState for the content to show, success or error replaces any visible snackbar, and a back
 * event logs a ping and then pops the activity. onBack does not leave the screen itself; it sends
 * an action to the view model, and the activity is popped only when a BackClick event arrives.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editusername

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.RoundedSnackbarHost
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.MyPageSettingFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class EditUserNameFragment : MyPageSettingFragment() {

    /**
     * Lazy, so the view model is built on first use from within the fragment's lifecycle; the
     * factory is given this fragment.
     */
    internal val viewModel: EditUserNameViewModel by lazy {
        ViewModelProvider(this, EditUserNameViewModelFactory(this)).get(EditUserNameViewModel::class.java)
    }

    @Composable
    override fun Content() {
        val uiView_ = viewModel.uiState.collectAsState()
        // Keyed on Unit, so the screen-view ping fires once per entry into composition, not on
        // each recomposition caused by new uiState values.
        LaunchedEffect(key1 = Unit) {
            EditUsernameAnalytics.ViewScreenEditUsername.ping(context)
        }
        EditUserNameScreen(
            uiView_.value,
            Modifier.fillMaxSize()
        )
    }

    @Composable
    private fun EditUserNameScreen(
        uiState: EditUserNameUiState,
        modifier: Modifier = Modifier
    ) {
        val keyboardController = LocalSoftwareKeyboardController.current
        val focusManager = LocalFocusManager.current

        // Holds the pending discard prompt; null means no dialog is shown. The content lambda gets
        // this state so it can show or clear the dialog.
        val dialogState = remember { mutableStateOf<EditUserNameUiEvent.DisplayDiscardUpdatePrompt?>(null) }

        val snackbarHostState = remember { SnackbarHostState() }
        val scope = rememberCoroutineScope()
        val context = LocalContext.current

        // collectLatest would cancel a slow handler when the next event arrives, so snackbars are
        // launched in the composition scope, which outlives that cancellation.
        LaunchedEffect(Unit) {
            viewModel.uiEvent.collectLatest { event ->
                when (event) {
                    is EditUserNameUiEvent.DisplayDiscardUpdatePrompt -> dialogState.value = event
                    is EditUserNameUiEvent.UpdateUserNameSuccess -> {
                        scope.launch {
                            // Dismissing first makes the new message replace the current snackbar
                            // instead of waiting behind it.
                            snackbarHostState.currentSnackbarData?.dismiss()
                            snackbarHostState.showSnackbar(context.getString(R.string.edit_user_name_is_updated))
                        }
                    }
                    is EditUserNameUiEvent.UpdateUserNameError -> {
                        scope.launch {
                            snackbarHostState.currentSnackbarData?.dismiss()
                            snackbarHostState.showSnackbar(context.getString(R.string.unexpected_error))
                        }
                    }
                    is EditUserNameUiEvent.BackClick -> {
                        EditUsernameAnalytics.ClickBack.ping(context)
                        fragmentActivity.onBackPressed()
                    }
                    else -> {}
                }
            }
        }

        Scaffold(
            modifier = modifier,
            containerColor = colorResource(id = R.color.white),
            snackbarHost = {
                RoundedSnackbarHost(snackbarHostState)
            },
            content = EditUserNameScreenContent(
                keyboardController,
                focusManager,
                uiState,
                this@EditUserNameFragment,
                context,
                dialogState
            )
        )
    }

    override fun getGAScreenName(): String = "my_page_profile_edit_username"

    override fun onBack() {
        // Back is routed through the view model, which answers through uiEvent rather than by a
        // return value.
        viewModel.onAction(EditUserNameUiAction.CheckIfChangedAndCallback)
    }

    override fun getTitle() :String = getSafeString(R.string.appbar_title_edit_profile_edit_user_name)
}
