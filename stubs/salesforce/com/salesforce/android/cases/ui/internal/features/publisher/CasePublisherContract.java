/* Stand-in for the Service SDK's cases CasePublisherContract (not served): what the create-case (publisher) screen's view does; the publisher screen itself is not in this tree, so the presenter is named as a type only. */
package com.salesforce.android.cases.ui.internal.features.publisher;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.salesforce.android.cases.core.model.CaseField;
import com.salesforce.android.cases.ui.internal.features.publisher.viewmodel.CasePickListViewModel;
import com.salesforce.android.cases.ui.internal.features.publisher.viewmodel.CaseTextInputViewModel;
import com.salesforce.android.cases.ui.internal.features.shared.BaseView;

public interface CasePublisherContract {

    interface View extends BaseView {
        void setPresenter(@NonNull Presenter presenter);

        void showLoadingIndicator();

        void hideLoadingIndicator();

        void showNetworkError();

        void showGenericError();

        void showCreatingCaseProgressDialog();

        void hideSendingCaseProgressDialog();

        void showCaseCreateErrorSnackbar();

        void dismissCaseCreateErrorSnackbar();

        void showDiscardDialog();

        void showCaseCreatedView();

        void showSendButton();

        void hideSendButton();

        void hideCaseLayout();

        void showCaseLayout();

        void setFragmentManager(@NonNull FragmentManager fragmentManager);

        CasePickListViewModel addPickListView(CaseField field);

        CaseTextInputViewModel addTextInputView(CaseField field);
    }

    interface Presenter {
    }
}
