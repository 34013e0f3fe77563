/*
 * A do-nothing implementation of CasePublisherContract.View in which every show, hide and set
 * method has an empty body and both field-adding methods return null, so a presenter can call the
 * whole view contract without any screen being changed.
 */
package com.salesforce.android.cases.ui.internal.features.publisher;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.salesforce.android.cases.core.model.CaseField;
import com.salesforce.android.cases.ui.internal.features.publisher.viewmodel.CasePickListViewModel;
import com.salesforce.android.cases.ui.internal.features.publisher.viewmodel.CaseTextInputViewModel;

class NulledCasePublisherView implements CasePublisherContract.View {

    /**
     * The presenter is ignored and no reference is kept, so nothing here ever calls back into it.
     */
    @Override
    public void setPresenter(@NonNull CasePublisherContract.Presenter presenter) {

    }

    @Override
    public void showLoadingIndicator() {

    }

    @Override
    public void hideLoadingIndicator() {

    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void showGenericError() {

    }

    @Override
    public void showCreatingCaseProgressDialog() {

    }

    @Override
    public void hideSendingCaseProgressDialog() {

    }

    @Override
    public void showCaseCreateErrorSnackbar() {

    }

    @Override
    public void dismissCaseCreateErrorSnackbar() {

    }

    @Override
    public void showDiscardDialog() {

    }

    @Override
    public void showCaseCreatedView() {

    }

    @Override
    public void showSendButton() {

    }

    @Override
    public void hideSendButton() {

    }

    @Override
    public void hideCaseLayout() {

    }

    @Override
    public void showCaseLayout() {

    }

    @Override
    public void setFragmentManager(@NonNull FragmentManager fragmentManager) {

    }

    /**
     * Returns null instead of a view model, so a caller adding fields through this view gets
     * nothing to track and must be ready for null.
     */
    @Override
    public CasePickListViewModel addPickListView(CaseField field) {
        return null;
    }

    /**
     * Like addPickListView, this returns null, so no text input is created or tracked.
     */
    @Override
    public CaseTextInputViewModel addTextInputView(CaseField field) {
        return null;
    }
}
