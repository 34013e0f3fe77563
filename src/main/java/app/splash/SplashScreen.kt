/*
 * Runs a startup chain from two view models' state flows: it refreshes the chat user if
 * ChatsManager holds none, then loads groups, then calls onNavigateToLogin. Each step after the
 * first is started by a LaunchedEffect keyed on the previous step's success flag, so the chain
 * moves only as those flags change. The layout shows a close button over either a spinner or an
 * error screen whose retry re-runs the failed step.
 */
package app.splash

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.ChatsManager
import app.resources.ColorRes
import app.resources.ResourceIds
import app.viewmodel.ChatViewModel
import ui.share.select.ErrorScreen
import ui.share.select.GroupSelectViewModel

@Composable
fun SplashScreen(
    splashViewModel: ChatViewModel,
    shareViewModel: GroupSelectViewModel,
    onNavigateToLogin: () -> Unit = NoOpAction,
    onCloseClick: () -> Unit = NoOpCallback
) {
    // Both flows use SplashUiState: the chat flags are read from the first and the group flags
    // from the second.
    val chatUserState: SplashUiState by splashViewModel.uiState.collectAsState()
    val groupUserState: SplashUiState by shareViewModel.loadingState.collectAsState()

    // Keyed on Unit, so it runs once when the screen enters composition; if a user already exists,
    // the chat step is skipped and groups load directly.
    LaunchedEffect(Unit) {
        if (ChatsManager.getInstance().user == null) {
            Log.d("SplashScreen", "onViewCreated: chats user is empty")

            splashViewModel.refreshUser()
        } else {
            shareViewModel.loadGroups()
        }
    }

    // The effect restarts whenever the flag changes: after refreshUser succeeds, false turns to
    // true and loadGroups starts, while a change back to false does nothing.
    LaunchedEffect(key1 = chatUserState.isChatUserSuccess) {
        if (chatUserState.isChatUserSuccess) {
            shareViewModel.loadGroups()
        }
    }

    LaunchedEffect(key1 = groupUserState.isGroupUserSuccess) {
        if (groupUserState.isGroupUserSuccess) {
            onNavigateToLogin()
        }
    }

    Box(
        modifier = Modifier.fillMaxSize()
            .background(color = colorResource(ColorRes.backgroundColor)),

        contentAlignment = Alignment.TopStart
    ) {
        IconButton(
            onClick = onCloseClick,
            modifier = Modifier.align(Alignment.TopStart),
            content = SplashComposables.closeButtonContent
        )

        // Loading takes priority over errors, and a chat error is shown before a group error when
        // both are set.
        if (chatUserState.isLoading || groupUserState.isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(ColorRes.progressColor)
            )
        } else if (chatUserState.isChatUserError) {
            ErrorScreen(
                modifier = Modifier.padding(48.dp),
                message = stringResource(ResourceIds.errorChat),
                onClick = splashViewModel::refreshUser
            )
        } else if (groupUserState.isGroupUserError) {
            ErrorScreen(
                modifier = Modifier.padding(48.dp),
                message = stringResource(ResourceIds.errorGroup),
                onClick = shareViewModel::loadGroups
            )
        }
    }
}
