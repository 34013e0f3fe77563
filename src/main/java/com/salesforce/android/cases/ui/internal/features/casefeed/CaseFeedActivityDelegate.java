/*
 * Binds a case feed activity to its presenter. Once the presenter exists, it is stored, given this
 * delegate as its exit listener and started on the activity's view. Back presses go to the
 * presenter, and an exit request finishes the activity.
 */
package com.salesforce.android.cases.ui.internal.features.casefeed;

import com.salesforce.android.cases.ui.internal.features.shared.BaseActivityDelegate;

/**
 * Connects the {@link CaseFeedActivity} to its presenter and finishes the activity when the
 * presenter asks to exit.
 */
class CaseFeedActivityDelegate extends BaseActivityDelegate<CaseFeedActivity, CaseFeedContract.Presenter> implements CaseFeedContract.Presenter.Listener {
    private CaseFeedActivity activity;
    private CaseFeedContract.Presenter presenter;

    CaseFeedActivityDelegate(CaseFeedActivity activity) {
        super(activity, CaseFeedContract.Presenter.class);
        this.activity = activity;
    }

    @Override
    protected void onPresenterCreated(CaseFeedContract.Presenter presenter) {
        this.presenter = presenter;
        // The listener is set before start, so an exit request made while starting already reaches
        // this delegate.
        presenter.setListener(this);
        presenter.start(activity.getView());
    }

    @Override
    public void onDestroy() {
        // Null when the activity is destroyed before any presenter was created.
        if (presenter != null) {
            presenter.clearListener();
        }
    }

    @Override
    public void exit() {
        activity.finish();
    }

    @Override
    public boolean onBackPressed() {
        if (presenter != null) {
            presenter.handleBack();
        }
        return false;
    }
}
