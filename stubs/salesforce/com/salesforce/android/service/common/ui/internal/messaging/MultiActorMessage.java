/* Stand-in for the Service SDK's messaging MultiActorMessage (service-common-ui, not served): a message from one of several senders; consecutive messages of the same id are grouped. */
package com.salesforce.android.service.common.ui.internal.messaging;

public interface MultiActorMessage extends Message {
    String getId();
}
