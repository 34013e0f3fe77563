package com.salesforce.android.cases.ui.internal.features.publisher.viewmodel;

import android.view.View;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.core.model.CaseField;

/**
 * Provides a view model for a {@link CaseField} of a particular view type.
 *
 */
public interface CaseFieldViewModel<V extends View> {

    /**
     * @return Returns true if the user field is focused by either a keyboard (EditTexts) or clicking (PickLists).
     */
    boolean isViewFocused();

    /**
     * Requests a transfer of focus to the view user field.
     */
    void requestFocus();

    /**
     * @return The {@link View} that is displayed in the dynamic question field.
     */
    @NonNull
    V getView();

    /**
     * @return The {@link CaseField} model that the view is visually representing.
     */
    @NonNull
    CaseField getField();

    /**
     * @return Whether this view model believes the field to be in a valid to submission state.
     */
    boolean validate();

    /**
     * @return The value supplied by the user stringified.
     */
    String getValue();

    /**
     * Prevents the user from changing the view.
     */
    void disableView();

    /**
     * Allows the user to change the underlying view by user field.
     */
    void enableView();

    /**
     * True once the user has changed the value from what the view started with.
     */
    boolean isDirty();
}
