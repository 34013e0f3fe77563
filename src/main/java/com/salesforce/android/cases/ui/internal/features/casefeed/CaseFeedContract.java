package com.salesforce.android.cases.ui.internal.features.casefeed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.android.cases.ui.internal.features.shared.BasePresenter;
import com.salesforce.android.cases.ui.internal.features.shared.BaseView;

import java.util.List;

/**
 * This contract defines the structure between the {@link CaseFeedActivity} who plays the role of
 * the view and the actual presenter that will present interactions to the user.
 */
public interface CaseFeedContract {

    interface View extends BaseView {

        /**
         * Indicate that a {@link Object} has been added.
         */
        void addMessage(Object message);

        /**
         * Add all of the {@link Object}s into the view.
         * @param messages objects to add.
         */
        void addMessages(List<Object> messages);

        /**
         * Sets the title of the activity.
         */
        void setTitle(String title);

        /**
         * Sets the case's Id.
         */
        void setCaseId(String caseId);

        /**
         * Show a view for when we detect there hasn't been any network connectivity.
         */
        void showNetworkError();

        /**
         * Hide the view shown if there hasn't been any network connectivity.
         */
        void hideNetworkError();

        /**
         * Shows a standard generic error.
         */
        void showGenericError();

        /**
         * Hides the standard generic error.
         */
        void hideGenericError();

        /**
         * Show that the feed is loading.
         */
        void showLoadingIndicator();

        /**
         * Hide that we are loading.
         */
        void hideLoadingIndicator();

        /**
         * Display the casefeed.
         */
        void showCaseFeed();

        /**
         * Hide the casefeed.
         */
        void hideCaseFeed();

        /**
         * Hides the keyboard.
         */
        void hideKeyboard();

        /**
         * Sets the view's presenter
         * @param presenter to be set.
         */
        void setPresenter(@NonNull Presenter presenter);

        /**
         * If the toolbar's back button is clicked.
         */
        void onToolbarNavigationClicked();

        /**
         * Show an error that the comment was not submitted.
         */
        void showPostCommentErrorSnackbar();

        /**
         * Disable the message send button.
         */
        void disableMessageSendButton();

        /**
         * Enable the message send button.
         */
        void enableMessageSendButton();

        /**
         * Clear the message edit text.
         */
        void clearMessageEditText();

        /**
         * Enables editing on the message edittext.
         */
        void enableMessageEditText();

        /**
         * When a pull to refresh event completes.
         */
        void refreshComplete();

        /**
         * Get the an Application Context.
         *
         * @return the application context
         */
        @Nullable
        Context getApplicationContext();
    }

    /**
     * The String type argument is the value the presenter is started with; CaseFeedView's
     * setCaseId suggests it is the case Id.
     */
    interface Presenter extends BasePresenter<String, View> {
        /**
         * Post a comment to the case.
         * @param comment to post.
         */
        void postComment(@NonNull String comment);

        /**
         * Only one listener is held; the activity delegate registers itself here so the presenter
         * can ask it to exit.
         */
        void setListener(Listener listener);

        /**
         * Called when the activity is destroyed so the presenter no longer calls back into a
         * finished activity.
         */
        void clearListener();

        /**
         * Loads the case feed and drives the view's loading, error and feed states.
         */
        void load();

        /**
         * Reloads the feed for a pull to refresh; the view's refreshComplete() marks the end.
         */
        void refresh();

        /**
         * Instead of finishing the activity directly, the presenter decides when to call
         * Listener.exit().
         */
        void handleBack();

        interface Listener {
            /**
             * Asks the owner of the screen to close it.
             */
            void exit();
        }
    }
}
