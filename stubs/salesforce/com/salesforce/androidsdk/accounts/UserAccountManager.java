/* Stand-in for the Salesforce Mobile SDK's UserAccountManager (SalesforceSDK, not served): the accounts signed in on this device, kept in memory. */
package com.salesforce.androidsdk.accounts;

import java.util.ArrayList;
import java.util.List;

public class UserAccountManager {

    private final List<UserAccount> authenticatedUsers = new ArrayList<>();

    public synchronized void addAuthenticatedUser(UserAccount account) {
        if (!authenticatedUsers.contains(account)) {
            authenticatedUsers.add(account);
        }
    }

    public synchronized List<UserAccount> getAuthenticatedUsers() {
        return new ArrayList<>(authenticatedUsers);
    }
}
