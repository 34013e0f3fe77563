package com.salesforce.android.cases.ui.internal.features.shared.provider;

import com.salesforce.android.cases.ui.CaseUIClient;
import com.salesforce.android.cases.ui.internal.features.shared.BasePresenter;

/**
 * Supplies presenters of one kind to PresenterManager.
 */
public interface PresenterProvider<P extends BasePresenter> {

    /**
     * Whether a provider is able to provide a presenter based on the given {@link BasePresenter} class.
     *
     * @param presenterClass the class of the requested presenter
     * @return true if the provider is capable of providing the presenter; otherwise false
     */
    boolean canProvide(Class<? extends BasePresenter> presenterClass);

    /**
     * Creates a {@link BasePresenter} that is based on a {@link CaseUIClient}. This is called <em>only</em>
     * when the presenter has not been created and is not in the cache yet.
     *
     * @param caseUIClient the client used to create the {@link BasePresenter}
     * @return a new instance of the {@link BasePresenter}
     */
    P create(CaseUIClient caseUIClient);
}
