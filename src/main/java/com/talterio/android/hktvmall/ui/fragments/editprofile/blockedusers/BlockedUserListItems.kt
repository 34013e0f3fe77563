/*
 * Fills the blocked user LazyColumn from a Success state. For each user it works out whether that
 * user has been unblocked, builds click, unblock and block callbacks that send the user's id, and
 * adds a divider under every row but the last. Screen actions and UI actions go to separate
 * handlers.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.blockedusers

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.views.hktv.drawDividerBehind

/**
 * LazyListScope extension class for blocked user list items
 */
internal class BlockedUserListItems(
    private val uiState: BlockedUserListUiState,
    private val onScreenAction: (BlockedUserListScreenAction) -> Unit,
    private val onUiAction: (BlockedUserListUiAction) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(item: LazyListScope) {
        // Only valid when the state is Success; any other state makes this cast throw.
        val state = uiState as BlockedUserListUiState.Success
        val blockedUsers = state.blockedUsers

        // Rows come in list order; no key function is given, so rows are matched by position.
        item.itemsIndexed(
            items = blockedUsers
        ) { index, user ->
            val isUnblocked = state.unblockedUserIds.contains(user.userId)
            // Keyed on the callback and user, so a new lambda is built only when either changes.
            val onClick = remember(onScreenAction, user) {
                {
                    onScreenAction(
                        BlockedUserListScreenAction.OnUserClick(user.userId)
                    )
                }
            }
            // Unblock and block go to onUiAction, while the row click goes to onScreenAction.
            val onUnblock = remember(onUiAction, user) {
                {
                    onUiAction(BlockedUserListUiAction.UnblockUser(user.userId))
                }
            }
            // Each callback captures user.userId, so a tap always acts on the user shown in that
            // row.
            val onBlock = remember(onUiAction, user) {
                {
                    onUiAction(BlockedUserListUiAction.BlockUser(user.userId))
                }
            }
            // Every row gets 8 dp of bottom padding before the optional divider is added.
            val modifier = Modifier
                .padding(bottom = 8.dp)
                .let { baseModifier ->
                    // Draw a divider for every item except the last one when there are multiple items
                    if (blockedUsers.size > 1 && index != blockedUsers.lastIndex) {
                        // For three users, rows 0 and 1 get the divider and row 2 does not; a
                        // single user never gets one.
                        baseModifier.drawDividerBehind(
                            color = Color(0xFFF2F2F2),
                            thickness = 0.4.dp,
                            bottom = true
                        )
                    } else {
                        // The last row keeps only the bottom padding.
                        baseModifier
                    }
                }

            // Both unblock and block callbacks are passed, so the row can switch using the
            // isUnblocked flag.
            BlockedUserListItem(
                user = user,
                isUnblocked = isUnblocked,
                modifier = modifier,
                onClick = onClick,
                onUnblockClick = onUnblock,
                onBlockClick = onBlock
            )
        }
    }
}
