/*
 * Matches requests for the case feed presenter and builds a new presenter around the given client
 * on each create call.
 */
package com.salesforce.android.cases.ui.internal.features.casefeed;

import com.salesforce.android.cases.ui.CaseUIClient;
import com.salesforce.android.cases.ui.internal.features.shared.BasePresenter;
import com.salesforce.android.cases.ui.internal.features.shared.provider.PresenterProvider;

public class CaseFeedPresenterProvider implements PresenterProvider<CaseFeedContract.Presenter> {
    @Override
    public boolean canProvide(Class<? extends BasePresenter> presenterClass) {
        // True for the contract type and each of its supertypes, so a request for
        // BasePresenter.class also matches.
        return presenterClass.isAssignableFrom(CaseFeedContract.Presenter.class);
    }

    @Override
    public CaseFeedContract.Presenter create(CaseUIClient client) {
        return new CaseFeedPresenter(client);
    }
}
