/* Stand-in for the Service SDK's cases CaseListPresenterProvider (not served): makes the case list presenter for the UI client. */
package com.salesforce.android.cases.ui.internal.features.caselist;

import com.salesforce.android.cases.ui.CaseUIClient;
import com.salesforce.android.cases.ui.internal.client.CaseUIClientImpl;
import com.salesforce.android.cases.ui.internal.features.shared.BasePresenter;
import com.salesforce.android.cases.ui.internal.features.shared.provider.PresenterProvider;

public class CaseListPresenterProvider implements PresenterProvider<CaseListContract.Presenter> {

    @Override
    public boolean canProvide(Class<? extends BasePresenter> presenterClass) {
        return presenterClass.isAssignableFrom(CaseListContract.Presenter.class);
    }

    @Override
    public CaseListContract.Presenter create(CaseUIClient client) {
        CaseUIClientImpl uiClient = (CaseUIClientImpl) client;
        CaseListPresenter presenter = new CaseListPresenter(uiClient.getCaseClient(), uiClient.getConfiguration().getCaseListName());
        presenter.create(null);
        return presenter;
    }
}
