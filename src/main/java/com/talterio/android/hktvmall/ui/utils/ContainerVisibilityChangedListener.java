/*
 * Callback that receives a fragment container and whether it became visible or hidden.
 */
package com.talterio.android.hktvmall.ui.utils;

import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;

public interface ContainerVisibilityChangedListener
{
    void onContainerVisibilityChanged(FragmentContainer aFragmentContainer, boolean aVisible);
}
