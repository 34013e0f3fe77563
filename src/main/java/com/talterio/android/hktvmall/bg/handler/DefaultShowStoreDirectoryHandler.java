/*
 * Opens the store directory screen by pushing a new StoreDirectoryFragment onto the ninja overlay
 * container, sliding in from the bottom, each time run() is called. A handler built with a null
 * activity does nothing.
 */
package com.talterio.android.hktvmall.bg.handler;

import android.app.Activity;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.stores.StoreDirectoryFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

public class DefaultShowStoreDirectoryHandler implements Runnable {
  private Activity mActivity;

  public DefaultShowStoreDirectoryHandler(Activity activity) {
    mActivity = activity;
  }

  @Override
  public void run() {
    if (mActivity == null) {
      return;
    }

    StoreDirectoryFragment f = new StoreDirectoryFragment();
    // Each run pushes a fresh instance, even if a directory screen is already showing.
    FragmentUtils.transaction(mActivity.getFragmentManager(),
        ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, f, true, false,
        R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
  }
}
