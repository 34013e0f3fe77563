/*
 * Stand-in for Google Tag Manager's ContainerHolder (play-services-tagmanager, not served by the registry):
 * the app only holds and passes it on; no Tag Manager server loads a container here.
 */
package com.google.android.gms.tagmanager;

public interface ContainerHolder {
}
