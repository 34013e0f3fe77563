/* Stand-in for the Salesforce Mobile SDK's SalesforceSDKManager (SalesforceSDK, not served): the process-wide holder of the account manager. */
package com.salesforce.androidsdk.app;

import com.salesforce.androidsdk.accounts.UserAccountManager;

public class SalesforceSDKManager {

    private static final SalesforceSDKManager INSTANCE = new SalesforceSDKManager();

    private final UserAccountManager userAccountManager = new UserAccountManager();

    public static SalesforceSDKManager getInstance() {
        return INSTANCE;
    }

    public UserAccountManager getUserAccountManager() {
        return userAccountManager;
    }
}
