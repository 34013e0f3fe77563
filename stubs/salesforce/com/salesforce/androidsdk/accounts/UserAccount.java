/* Stand-in for the Salesforce Mobile SDK's UserAccount (SalesforceSDK, not served by the registry): a signed-in user of an org. */
package com.salesforce.androidsdk.accounts;

public class UserAccount {

    private final String userId;

    public UserAccount(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
