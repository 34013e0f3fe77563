/* Stand-in for the Service SDK's cases PushNotification (not served): a push message, made from the extras of the broadcast that carried it. */
package com.salesforce.android.cases.core.model;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class PushNotification {

    @Nullable
    private final Bundle extras;

    public PushNotification(@Nullable Bundle extras) {
        this.extras = extras;
    }

    @Nullable
    public Bundle getExtras() {
        return extras;
    }
}
