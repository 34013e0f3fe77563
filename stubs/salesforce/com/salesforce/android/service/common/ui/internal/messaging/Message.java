/* Stand-in for the Service SDK's messaging Message (service-common-ui, not served): an item of a message feed. */
package com.salesforce.android.service.common.ui.internal.messaging;

import java.util.Date;

public interface Message {
    Date getTimestamp();
}
