/*
 * Preview samples for the blocked user screen. One lambda draws the screen from a two-user Success
 * state, another wraps that same lambda in a Material Surface, and a third draws a single list
 * item. Every sample is a mutable @JvmField. Each getter reads its field when it is called, so
 * reassigning a field changes what the getter returns and what the Surface wrapper draws.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.blockedusers

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.emptyFlow

// Shared composable lambdas rendering the blocked user screen and list item with sample users.
internal object ComposableSingletons {
		object BlockedUserListScreenLayoutLambdas {
			/**
			 * Builds the Success state from both sample users, with an empty set and both flags
			 * false. It passes an empty flow and two empty lambdas as callbacks.
			 */
			@JvmField
			var blockedUserListScreenSample: @Composable () -> Unit = {
				val blockedUsers = listOf(
					BlockedUser("1", "user1", "User", "One", "https://example.com/user1.jpg"),
					BlockedUser("2", "user2", "User", "Two", "https://example.com/user2.jpg")
				)

				BlockedUserListScreenLayout(BlockedUserListUiState.Success(blockedUsers, emptySet(), false, false), emptyFlow(), {}, {}, Modifier.fillMaxWidth())
			}

			/**
			 * Wraps blockedUserListScreenSample so the screen draws on a Material surface background.
			 */
			@JvmField
			var blockedUserListScreenOnSurface: @Composable () -> Unit = {
				Surface(modifier = Modifier.fillMaxWidth(), content = blockedUserListScreenSample)
			}

			/**
			 * Reuses the first sample user alone, with the flag false and all three callbacks
			 * empty, sized to fill the height.
			 */
			@JvmField
			var blockedUserListItemSample: @Composable () -> Unit = {
				val blockedUser = BlockedUser("1", "user1", "User", "One", "https://example.com/user1.jpg")
				BlockedUserListItem(blockedUser, false, {}, {}, {}, Modifier.fillMaxHeight())
			}

			fun `getLambda_1$androidHKTVmall_release`(): @Composable () -> Unit = blockedUserListScreenSample

			fun `getLambda_2$androidHKTVmall_release`(): @Composable () -> Unit = blockedUserListScreenOnSurface

			fun `getLambda_3$androidHKTVmall_release`(): @Composable () -> Unit = blockedUserListItemSample
		}
	}
