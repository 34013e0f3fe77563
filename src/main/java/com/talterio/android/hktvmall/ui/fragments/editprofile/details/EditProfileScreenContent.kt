/*
 * Builds the edit-profile screen in Compose: a title bar and the profile list driven by the
 * fragment's UI state, plus an avatar choice sheet, a delete-avatar dialog and a loading spinner.
 * Two remembered boolean flags control the sheet and the dialog; the click handlers, dismiss
 * handlers and sheet content all receive these flags, which is how both surfaces open and close.
 * Pick and capture results arrive through activity result launchers whose handler objects hold the
 * view and fragment. The companion's updateAvatar turns a content Uri into an UpdateAvatar action
 * on the view model.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditPageTitleBar

/**
 * Composable body of the edit-profile ComposeView; holds the avatar pickers, the two confirm
 * dialogs and the loading overlay for one composition.
 */
internal class EditProfileScreenContent(
    private val thisApply: ComposeView,
    private val fragment: EditProfileFragment,
    private val uiStateDelegate: State<EditProfileUiState>,
) : @Composable () -> Unit {

    /**
     * The opt-in is needed for ModalBottomSheet, an experimental Material 3 API used below.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override operator fun invoke() {
        // Backs the avatar choice sheet. The avatar edit click handler, the sheet's dismiss
        // handler and the sheet content all get this state.
        val confirmDialog = remember { mutableStateOf(false) }
        // This scope is cancelled when the composition leaves, so any coroutine the permission
        // handler launches with it ends with the screen.
        val scope = rememberCoroutineScope()

        // Target Uri for the camera capture
        val takeAvatarUri = remember { mutableStateOf<Uri?>(null) }

        // Gets the same takeAvatarUri state as the permission handler, so the result handler reads
        // the Uri the capture was written to.
        val takeAvatarLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.TakePicture(),
            onResult = TakeAvatarLauncher(
                thisApply,
                takeAvatarUri,
                fragment
            )
        )

        // Built after takeAvatarLauncher because its result handler receives that launcher and the
        // shared takeAvatarUri to start the capture once permission is granted.
        val takeAvatarPermissionLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
            onResult = TakeAvatarPermissionLauncher(
                scope,
                fragment,
                thisApply,
                takeAvatarLauncher,
                takeAvatarUri
            )
        )

        // Unlike capture, the picker handler gets no target Uri, because the picked item's Uri
        // comes back in the result.
        val pickAvatarLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.PickVisualMedia(),
            onResult = PickAvatarLauncher(thisApply, fragment)
        )

        // Backs the delete-avatar dialog. It is given to the delete click handler, the dialog's
        // dismiss handler and its content.
        val confirmDialog2 = remember { mutableStateOf(false) }

        // Keeps the State object rather than its value, so each uiState.value read below ties this
        // composition to state changes.
        val uiState = uiStateDelegate
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // The back handler receives the view and the fragment it acts on.
            EditPageTitleBar(
                stringResource(id = R.string.edit_profile_title),
                EditProfileBackClick(thisApply, fragment)
            )

            // Keyed on Unit, so the effect runs once when it enters composition and is not
            // restarted on recomposition.
            LaunchedEffect(Unit, EditProfileUiEventEffect(fragment))

            // These are read on every recomposition and passed down as plain values, so a new UI
            // state redraws the list with fresh data.
            val occUserProfile = uiState.value.occUserProfile
            val kocUserDetail = uiState.value.kocUserDetail
            val phoneUiState = uiState.value.phoneUiState

            // The callbacks are new handler objects on each recomposition; the two avatar handlers
            // get the sheet and dialog flags so a list tap can open either one.
            EditListLayout(
                kocUserDetail,
                occUserProfile,
                phoneUiState,
                EditProfileNavigateToEditPage(thisApply, fragment),
                EditProfileAvatarEditClick(thisApply, confirmDialog),
                EditProfileAvatarDeleteClick(thisApply, confirmDialog2),
                EditProfileLogoutClick(thisApply, fragment),
                Modifier
                    .fillMaxSize()
            )
        }

        // Bottom sheet with the pick and take-photo choices; it stays open while confirmDialog is
        // true, and its dismiss handler gets the same state.
        if (confirmDialog.value) {
            // Remembered so the same dismiss handler instance is reused on every recomposition.
            val onDismiss = remember { EditProfileAvatarSheetDismiss(confirmDialog) }
            // The transparent container, missing drag handle and zero insets leave all drawing and
            // spacing to the sheet content; only a translucent black scrim covers the screen.
            ModalBottomSheet(
                onDismissRequest = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                containerColor = Color.Transparent,
                scrimColor = Color(0x33000000),
                dragHandle = null,
                contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
                content = EditProfileAvatarSheetContent(
                    thisApply,
                    pickAvatarLauncher,
                    confirmDialog,
                    takeAvatarPermissionLauncher
                )
            )
        }

        // Drawn after the Column, so while the avatar update is loading the spinner sits over the
        // list.
        val isLoadingUpdateAvatar = uiState.value.isLoadingUpdateAvatar
        if (isLoadingUpdateAvatar) {
            // The Box has no size modifier, so it wraps the spinner instead of filling the screen.
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }

        // Separate flag from confirmDialog, so this dialog and the bottom sheet open and close
        // independently.
        if (confirmDialog2.value) {
            // Remembered like the sheet's handler, so one dismiss instance serves every
            // recomposition while the dialog is shown.
            val onDismiss = remember { DeleteAvatarPromptDismiss(confirmDialog2) }
            // The prompt content gets the UI state and its own flag, so it can read the current
            // state and close itself.
            Dialog(
                onDismissRequest = onDismiss,
                content = DeleteAvatarPromptContent(
                    thisApply,
                    uiStateDelegate,
                    confirmDialog2,
                    fragment
                )
            )
        }
    }

    /**
     * Kept in the companion, so callers need no instance of this composable class to send an
     * avatar update.
     */
    companion object {
        // Reads the chosen image and hands its bytes and MIME type to the view model
        internal fun updateAvatar(
            thisApply: ComposeView,
            fragment: EditProfileFragment,
            uri: Uri,
        ) {
            // Returns silently when there is no resolver, so no UpdateAvatar action is sent.
            val contentResolver = thisApply.context.contentResolver ?: return
            // getType can return null, and that null is passed on unchanged as the MIME type.
            val mimeType = contentResolver.getType(uri)
            // openInputStream may return null, and then nothing is sent; use closes the stream
            // even if readBytes or onAction throws.
            contentResolver.openInputStream(uri)?.use { input ->
                val result = input.readBytes()
                // The whole stream is read into memory first, so a 2 MB photo becomes a 2 MB
                // ByteArray inside the action.
                fragment.viewModel.onAction(
                    EditProfileUiAction.UpdateAvatar(result, mimeType)
                )
            }
        }
    }
}
