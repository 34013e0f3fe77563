/*
 * Receives a loaded Tag Manager container holder and passes it to
 * GTMContainerHolder.setContainerHolder.
 */
package com.talterio.android.hktvmall.ui.utils;

import com.google.android.gms.tagmanager.ContainerHolder;

public class GTMContainerLoadedCallback {
    public void onContainerAvailable(ContainerHolder containerHolder,
                                            String containerVersion) {
        GTMContainerHolder.setContainerHolder(containerHolder);
    }
}
