package com.salesforce.android.cases.ui.internal.features.caselist;

import com.salesforce.android.cases.ui.internal.features.shared.BaseActivityDelegate;

/**
 * Hosts the case list presenter for the activity and relays lifecycle and back events to it; the
 * presenter reports back through the Listener callback exit().
 */
public class CaseListActivityDelegate
        extends BaseActivityDelegate<CaseListActivity, CaseListContract.Presenter>
        implements CaseListContract.Presenter.Listener {

    private CaseListContract.Presenter presenter;
    private CaseListActivity activity;

    public CaseListActivityDelegate(CaseListActivity activity) {
        super(activity, CaseListContract.Presenter.class);
        this.activity = activity;
    }

    @Override
    protected void onPresenterCreated(CaseListContract.Presenter presenter) {
        // Configure the presenter and start it with the activity's view
        this.presenter = presenter;
        // Register as listener before start so an exit requested during start already reaches the
        // activity.
        presenter.setListener(this);
        presenter.start(activity.getView());
    }

    @Override
    public void onResume() {
        // The presenter is only set once onPresenterCreated has run, so lifecycle calls before
        // then are skipped.
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Drops the listener so a late exit() cannot finish an activity that is already
            // destroyed.
            presenter.clearListener();
        }
    }

    @Override
    public void exit() {
        activity.finish();
    }

    /**
     * React to a press of the back arrow thru the presenter
     * @return always false, so the back press is not consumed here
     */
    @Override
    public boolean onBackPressed() {
        if (presenter != null) {
            presenter.handleBack();
        }
        // Never consumes the press, whatever the presenter did with it.
        return false;
    }
}
