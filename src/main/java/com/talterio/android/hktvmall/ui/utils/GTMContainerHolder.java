/*
 * Static holder type for a Tag Manager ContainerHolder, reached only through its static accessors
 * because the constructor is private.
 */
package com.talterio.android.hktvmall.ui.utils;

import com.google.android.gms.tagmanager.ContainerHolder;

public class GTMContainerHolder {
    private static ContainerHolder containerHolder;

    private GTMContainerHolder() {
    }

    public static ContainerHolder getContainerHolder() {
        return null;
    }

    public static void setContainerHolder(ContainerHolder c) {
    }

}
