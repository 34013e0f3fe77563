/* Stand-in for the Service SDK's cases DbUtils (not served): what the local cache may store. */
package com.salesforce.android.cases.core.internal.local;

import androidx.annotation.Nullable;

import com.salesforce.androidsdk.accounts.UserAccount;

public final class DbUtils {

    private DbUtils() {
    }

    /** Only a signed-in user's data is cached. */
    public static boolean isAuthenticated(@Nullable UserAccount account) {
        return account != null;
    }
}
