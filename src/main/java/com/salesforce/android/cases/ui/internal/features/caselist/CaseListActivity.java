/*
 * Hosts the case list screen and passes its lifecycle events, including onResume, to a
 * CaseListActivityDelegate. It is launched without extras, and onCreate inflates the layout,
 * configures the window and looks up the CaseListView that getView exposes. Back presses reach the
 * delegate first and use the default behaviour only when it returns false.
 */
package com.salesforce.android.cases.ui.internal.features.caselist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.salesforce.android.cases.R;
import com.salesforce.android.cases.ui.internal.features.shared.CasesSdkActivity;
import com.salesforce.android.cases.ui.internal.utils.ViewUtils;

public class CaseListActivity extends AppCompatActivity implements CasesSdkActivity {

    private CaseListView caseListView;
    private CaseListActivityDelegate delegate = new CaseListActivityDelegate(this);

    public static void start(Context context) {
        Intent intent = new Intent(context, CaseListActivity.class);
        // No extras are added because the list is not tied to a particular case.
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        delegate.finish();
    }

    @Override
    public void onBackPressed() {

        // A false return from the delegate means it did not consume the press, so the default back
        // navigation runs.
        if (!delegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_case_list);
        ViewUtils.configureWindow(this);

        // Stored before the delegate's onCreate so that getView can return it during that call.
        caseListView = (CaseListView) findViewById(R.id.case_list_view);

        delegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        delegate.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Unlike the feed screen, this one also forwards onResume so the delegate can act each
        // time the list returns to the foreground.
        delegate.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        delegate.onSaveInstanceState(outState);
    }

    /**
     * Returns null until onCreate has looked up the view.
     */
    public CaseListView getView() {
        return caseListView;
    }

}
