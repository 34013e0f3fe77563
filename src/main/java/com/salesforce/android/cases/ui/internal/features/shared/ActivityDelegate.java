/*
 * Lifecycle hooks that an activity forwards to a delegate object, one for each activity event.
 */
package com.salesforce.android.cases.ui.internal.features.shared;

import android.os.Bundle;

interface ActivityDelegate {

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void finish();

    boolean onBackPressed();

    void onDestroy();

}
