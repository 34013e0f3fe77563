/*
 * Compose screen for the blocked user list. It takes the UI state, a flow of one-off events and
 * two action handlers: screen actions such as back and opening a user, and UI actions such as
 * block, unblock and refresh. Events become string resources shown in a snackbar, and the state
 * picks between the list, a retry button and a spinner. BlockedUserListItem draws one row and gets
 * its callbacks from the list builder.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.blockedusers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The blocked user list: a title bar with back, then the list while the state is Success, a
 * spinner while it loads and a retry prompt after a failed load. Each event from the view model
 * shows its message in the snackbar.
 */
@Composable
fun BlockedUserListScreenLayout(
    uiState: BlockedUserListUiState,
    uiEvent: Flow<BlockedUserListUiEvent>,
    onScreenAction: (BlockedUserListScreenAction) -> Unit,
    onUiAction: (BlockedUserListUiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered so the same snackbar host survives recomposition; the Scaffold and the event
    // collector share it.
    val snackbarHostState = remember { SnackbarHostState() }
    // A scope tied to this composable, used to show snackbars without blocking the event
    // collector.
    val coroutineScope = rememberCoroutineScope()
    // The context resolves message strings when an event arrives.
    val context = LocalContext.current
    // Keyed on the flow, so a new flow instance cancels the old collector and starts a new one,
    // while recompositions with the same flow keep collecting.
    LaunchedEffect(uiEvent) {
        // Each event maps to one message; event types not listed map to null and show nothing.
        uiEvent.collect { event ->
            val messageRes = when (event) {
                is BlockedUserListUiEvent.InitialFailed -> R.string.edit_profile_blocked_users_load_failed
                is BlockedUserListUiEvent.BlockUserFailed -> R.string.edit_profile_blocked_users_block_failed
                is BlockedUserListUiEvent.BlockedUser -> R.string.edit_profile_blocked_users_blocked
                is BlockedUserListUiEvent.UnblockUserFailed -> R.string.edit_profile_blocked_users_unblock_failed
                is BlockedUserListUiEvent.UnblockedUser -> R.string.edit_profile_blocked_users_unblocked
                else -> null
            }
            if (messageRes != null) {
                // Launched separately, so the collector goes straight on to the next event instead
                // of waiting while this snackbar is handled.
                coroutineScope.launch(
                    block = BlockedUserListShowSnackbar(snackbarHostState, context.getString(messageRes))
                )
            }
        }
    }
    // innerPadding is applied so the column stays inside the area the Scaffold gives it.
    Scaffold(
        modifier = modifier,
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = Color.White,
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // A 48 dp title bar with 4 dp side padding holds the back button and the title.
            Row(
                modifier = Modifier.fillMaxWidth().height(48.dp).padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The callback object is remembered per onScreenAction, so the button gets the
                // same instance until the handler changes.
                IconButton(onClick = remember(onScreenAction) { BlockedUserListBackClick(onScreenAction) }) {
                    Icon(painter = painterResource(R.drawable.ic_gc_arrow_back), contentDescription = null, tint = Color(0xFF1C1C25))
                }
                Text(
                    text = stringResource(R.string.edit_profile_blocked_users_title),
                    style = TextStyle(color = Color(0xFF1C1C25), fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
                )
            }
            // Only Success shows the list; Error offers a retry, and every other state falls
            // through to the spinner.
            when (uiState) {
                is BlockedUserListUiState.Success -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    content = BlockedUserListItems(uiState, onScreenAction, onUiAction),
                )
                is BlockedUserListUiState.Error -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // Tapping the failure text sends Refresh; what reloads is up to the action
                    // handler.
                    TextButton(onClick = { onUiAction(BlockedUserListUiAction.Refresh) }) {
                        Text(text = stringResource(R.string.edit_profile_blocked_users_load_failed))
                    }
                }
                else -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
        }
    }
}

/**
 * One blocked user: avatar, full name and user name, and a button that unblocks the user, or
 * blocks again a user unblocked in this visit. Tapping the rest of the row opens the user.
 */
@Composable
fun BlockedUserListItem(
    user: BlockedUser,
    isUnblocked: Boolean,
    onClick: () -> Unit,
    onUnblockClick: () -> Unit,
    onBlockClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickableNoRipple comes before the padding, so the whole row, padding included, responds to
    // taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickableNoRipple { onClick() }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The avatar is loaded from user.avatarUrl and cropped to a 48 dp circle.
        AsyncImage(
            model = user.avatarUrl,
            contentDescription = null,
            modifier = Modifier.size(48.dp).clip(CircleShape),
        )
        // weight(1f) gives the name column the space left after the avatar and button, pushing the
        // button to the end.
        Column(modifier = Modifier.weight(1f)) {
            // First and last name are joined with a single space.
            Text(
                text = "${user.firstName} ${user.lastName}",
                style = TextStyle(color = Color(0xFF1C1C25), fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
            )
            // The user name is prefixed with @, so userName abc shows as @abc.
            Text(
                text = "@${user.userName}",
                style = TextStyle(color = Color(0xFF8B8B8B), fontSize = 12.sp),
            )
        }
        // isUnblocked picks both the callback and the label, so the button toggles between block
        // and unblock for the same row.
        OutlinedButton(
            onClick = if (isUnblocked) onBlockClick else onUnblockClick,
            shape = RoundedCornerShape(8.dp),
        ) {
            Text(
                text = stringResource(if (isUnblocked) R.string.edit_profile_blocked_users_block else R.string.edit_profile_blocked_users_unblock),
                style = TextStyle(color = Color(0xFF1C1C25), fontSize = 12.sp),
            )
        }
    }
}
