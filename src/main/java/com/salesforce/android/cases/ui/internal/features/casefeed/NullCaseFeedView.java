/*
 * A view that ignores every call, letting a presenter keep a non-null view reference. Each method
 * does nothing, and getApplicationContext returns null.
 */
package com.salesforce.android.cases.ui.internal.features.casefeed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

class NullCaseFeedView implements CaseFeedContract.View {

    @Override
    public void addMessage(Object message) {

    }

    /**
     * Messages passed here are dropped, not stored.
     */
    @Override
    public void addMessages(List<Object> messages) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setCaseId(String caseId) {

    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void hideNetworkError() {

    }

    @Override
    public void showGenericError() {

    }

    @Override
    public void hideGenericError() {

    }

    @Override
    public void showLoadingIndicator() {

    }

    @Override
    public void hideLoadingIndicator() {

    }

    @Override
    public void showCaseFeed() {

    }

    @Override
    public void hideCaseFeed() {

    }

    @Override
    public void hideKeyboard() {

    }

    /**
     * The presenter is not kept, so this view never calls back into it.
     */
    @Override
    public void setPresenter(@NonNull CaseFeedContract.Presenter presenter) {

    }

    /**
     * Nothing happens here, so no back handling reaches a presenter.
     */
    @Override
    public void onToolbarNavigationClicked() {

    }

    @Override
    public void showPostCommentErrorSnackbar() {

    }

    @Override
    public void disableMessageSendButton() {

    }

    @Override
    public void enableMessageSendButton() {

    }

    @Override
    public void clearMessageEditText() {

    }

    @Override
    public void enableMessageEditText() {

    }

    @Override
    public void refreshComplete() {

    }

    @Nullable
    @Override
    public Context getApplicationContext() {
        // Callers must null-check the context, since this view has none to give.
        return null;
    }
}
