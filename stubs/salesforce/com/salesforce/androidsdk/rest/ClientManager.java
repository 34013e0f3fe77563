/* Stand-in for the Salesforce Mobile SDK's ClientManager (SalesforceSDK, not served): one RestClient per signed-in account, kept in memory. */
package com.salesforce.androidsdk.rest;

import com.salesforce.androidsdk.accounts.UserAccount;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class ClientManager {

    private final Map<UserAccount, RestClient> clients = new HashMap<>();

    /** Returns the account's client, making it on first use. */
    public synchronized RestClient peekRestClient(UserAccount account) {
        RestClient client = clients.get(account);
        if (client == null) {
            client = new RestClient(new OkHttpClient());
            clients.put(account, client);
        }
        return client;
    }
}
