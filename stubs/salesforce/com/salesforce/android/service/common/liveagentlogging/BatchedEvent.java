/* Stand-in for the Service SDK's live-agent logging BatchedEvent (not served): names the batch group an event is sent in. */
package com.salesforce.android.service.common.liveagentlogging;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BatchedEvent {
    String groupId();
}
