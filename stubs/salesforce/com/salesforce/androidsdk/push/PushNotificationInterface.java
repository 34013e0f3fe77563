/* Stand-in for the Salesforce Mobile SDK's PushNotificationInterface (SalesforceSDK, not served): the type of an object that takes push messages; nothing in the tree delivers them, so it names no method. */
package com.salesforce.androidsdk.push;

public interface PushNotificationInterface {
}
