/*
 * Hosts the case feed screen for one case and passes its lifecycle events to a
 * CaseFeedActivityDelegate. The static start method puts the case ID into the launch intent, and
 * onCreate reads it back and hands it to the feed view. Back presses go to the delegate first and
 * fall back to the default behaviour only when the delegate does not consume them.
 */
package com.salesforce.android.cases.ui.internal.features.casefeed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.salesforce.android.cases.R;
import com.salesforce.android.cases.ui.internal.features.shared.CasesSdkActivity;
import com.salesforce.android.cases.ui.internal.utils.ViewUtils;

/**
 * Wrapper activity for the feed feature
 */
public class CaseFeedActivity extends AppCompatActivity implements CasesSdkActivity {

    private CaseFeedContract.View caseFeedView;
    /**
     * Built at field initialization with this activity, so it exists before any lifecycle callback
     * reaches it.
     */
    private CaseFeedActivityDelegate delegate = new CaseFeedActivityDelegate(this);

    public static void start(Context context, String caseID) {
        Intent intent = new Intent(context, CaseFeedActivity.class);
        // The key must match the one read in onCreate, or the view receives a null case ID.
        intent.putExtra("EXTRA_CASE_ID", caseID);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after the platform finish, so the delegate sees the activity already marked as
        // finishing.
        delegate.finish();
    }

    @Override
    public void onBackPressed() {
        // A false return means the delegate did not handle the press, so the default back
        // navigation runs.
        if (!delegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_case_feed);
        ViewUtils.configureWindow(this);

        caseFeedView = (CaseFeedContract.View) findViewById(R.id.case_feed_view);

        delegate.onCreate(savedInstanceState);

        // Update the view with any passed information
        final String caseID = getIntent().getStringExtra("EXTRA_CASE_ID");
        // The view throws IllegalStateException if it has no presenter yet or if the extra is
        // absent, for example when the activity is launched without start().
        caseFeedView.setCaseId(caseID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        delegate.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        delegate.onSaveInstanceState(outState);
    }

    public CaseFeedContract.View getView() {
        return caseFeedView;
    }
}
