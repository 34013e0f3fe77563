/*
 * Stand-in for Google Tag Manager's CustomTagProvider (play-services-tagmanager, not served by the registry):
 * a tag that a container fires with the event's data.
 */
package com.google.android.gms.tagmanager;

import java.util.Map;

public interface CustomTagProvider {
    void execute(Map<String, Object> map);
}
