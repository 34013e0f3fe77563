/*
 * Stand-in for Google Tag Manager's CustomVariableProvider (play-services-tagmanager, not served by the registry):
 * a variable whose value a container asks for.
 */
package com.google.android.gms.tagmanager;

import java.util.Map;

public interface CustomVariableProvider {
    String getValue(Map<String, Object> map);
}
