package com.salesforce.android.cases.ui.internal.features.caselist;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.android.cases.ui.internal.features.caselist.viewmodel.CaseListItemViewModel;
import com.salesforce.android.cases.ui.internal.features.caselist.viewmodel.CaseListViewModel;
import com.salesforce.android.cases.ui.internal.features.shared.BasePresenter;
import com.salesforce.android.cases.ui.internal.features.shared.BaseView;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface CaseListContract {

    /**
     * Operations the presenter drives on the case list screen; indicator, empty and error views
     * are shown and hidden independently by these calls.
     */
    interface View extends BaseView {
        /**
         * Show a view to indicate that we are currently loading data
         */
        void showLoadingIndicator();

        /**
         * Hide the loading indicator view
         */
        void hideLoadingIndicator();

        /**
         * Show a view to indicate that we are currently refreshing data
         */
        void showRefreshingIndicator();

        /**
         * Hide the loading refresh indicator
         */
        void hideRefreshingIndicator();

        /**
         * Show a view that shows a button to trigger creating a new case
         */
        void showCreateCaseButton();

        /**
         * Hide a view that shows the button to create a new case
         */
        void hideCreateCaseButton();

        /*
         * Show the network error view
         */
        void showNetworkErrorView();

        /*
         * Show the generic error view
         */
        void showGenericErrorView();

        /**
         * Show a view to indicate that the user has no case history
         */
        void showEmptyView();

        /**
         * Hide the empty view
         */
        void hideEmptyView();

        /**
         * Show a snackbar to indicate a refresh was triggered
         */
        void showRefreshSnackbar();

        /**
         * Show a snackbar when an item has been removed
         *
         * @param caseListItem
         */
        void showListItemRemovedSnackbar(final CaseListItemViewModel caseListItem);

        /**
         * Show a snackbar for a general error and offer the user a retry option
         */
        void showGenericErrorSnackbar();

        /**
         * Show a snackbar that describes the network error and offers up a retry option
         */
        void showNetworkErrorSnackbar();

        /**
         * Reloads the list of cases
         *
         * @param caseListViewModel case list View Model
         */
        void showCaseList(CaseListViewModel caseListViewModel);

        /**
         * Update the given item in the list of case list items
         *
         * @param caseListItemViewModel The item to be updated
         */
        void updateListItem(CaseListItemViewModel caseListItemViewModel);

        /**
         * Removes the given item from the displayed list; items not present are expected to be
         * ignored.
         */
        void removeListItem(CaseListItemViewModel caseListItemViewModel);

        /**
         * Inserts the item at the given position, e.g. to restore a removed case after an undo.
         */
        void insertListItem(CaseListItemViewModel caseListItemViewModel, int index);

        /**
         * Returns this view's context
         *
         * @return context for this view
         */
        @Nullable
        Context getContext();

        /**
         * Set the presenter for this view
         */
        void setPresenter(@NonNull Presenter presenter);

        /**
         * Sets the title shown for the case list screen.
         */
        void setTitle(String title);
    }

    /**
     * Actions the view and activity forward to the presenter; the presenter decides how the view
     * reacts.
     */
    interface Presenter extends BasePresenter<Void, View> {
        void createCaseButtonClicked();

        void refresh();

        void genericErrorSnackbarRetryClicked();

        void networkErrorSnackbarRetryClicked();

        /**
         * Called with the item that was swiped away so it can be restored to the list.
         */
        void caseListItemRemovedSnackbarUndoClicked(CaseListItemViewModel caseListItemViewModel);

        void caseListItemClicked(CaseListItemViewModel caseListItemViewModel);

        /**
         * A swipe removes the case from the list, after which the removal snackbar with undo may
         * be shown.
         */
        void caseListItemSwiped(CaseListItemViewModel caseListItemViewModel);

        /**
         * Only one listener is held; the activity delegate sets itself here and clears it on
         * destroy.
         */
        void setListener(Listener listener);

        void clearListener();

        /**
         * Called from the activity's onResume after start has run.
         */
        void resume();

        /**
         * Invoked on back press; the presenter may ask the listener to exit.
         */
        void handleBack();

        /**
         * Lets the presenter close the hosting screen without referencing the activity.
         */
        interface Listener {
            void exit();
        }
    }
}
