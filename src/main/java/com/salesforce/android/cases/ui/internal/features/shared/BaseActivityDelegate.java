/*
 * Connects an activity to a presenter that is held outside the activity. onCreate asks CaseUI for
 * the UI client asynchronously. When the client arrives, the presenter for presenterClass is
 * fetched from the client's presenter manager and passed to the subclass through
 * onPresenterCreated. Saving state and finishing act only once that client has arrived.
 */
package com.salesforce.android.cases.ui.internal.features.shared;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.salesforce.android.cases.ui.CaseUI;
import com.salesforce.android.cases.ui.CaseUIClient;
import com.salesforce.android.cases.ui.internal.client.CaseUIClientImpl;
import com.salesforce.android.cases.ui.internal.features.shared.manager.PresenterManager;
import com.salesforce.android.service.common.utilities.control.Async;

public abstract class BaseActivityDelegate<A extends AppCompatActivity, P extends BasePresenter> implements ActivityDelegate {

    private A activity;
    private PresenterManager presenterManager;
    private P presenter;
    private Class<P> presenterClass;

    public BaseActivityDelegate(A activity, Class<P> presenterClass) {
        this.activity = activity;
        this.presenterClass = presenterClass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CaseUI.with(activity).uiClient().onResult(new Async.ResultHandler<CaseUIClient>() {
            @Override
            public void handleResult(Async<?> operation, @NonNull CaseUIClient client) {
                onCaseUIClientReady(client);
            }
        });
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter is null until the UI client arrives, so an early save does nothing.
        if (presenter != null) {
            presenter.saveState();
        }
    }

    @Override
    public void finish() {
        // Only finish removes the presenter from the manager; onDestroy leaves it there.
        if (presenterManager != null) {
            presenterManager.destroyPresenter(presenterClass);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The back press is never consumed here; subclasses override this to handle it.
        return false;
    }

    @Override
    public void onDestroy() {
    }

    protected abstract void onPresenterCreated(P presenter);

    private void onCaseUIClientReady(@NonNull CaseUIClient client) {
        // The cast requires the client to be a CaseUIClientImpl; any other implementation throws
        // ClassCastException here.
        presenterManager = ((CaseUIClientImpl) client).getPresenterManager();
        presenter = presenterManager.getPresenter(client, presenterClass);
        onPresenterCreated(presenter);
    }
}
