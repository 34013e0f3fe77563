/*
 * Opens the product search panel, using one of two designs chosen by a system config flag. The
 * Algolia panel is pushed onto the content container from the right and is pre-filled with any
 * keyword given through setKeyword. The other panel goes onto the ninja overlay container from the
 * bottom and ignores the keyword. Both receive the current street id, and an analytics search-bar
 * event is sent after either one opens.
 */
package com.talterio.android.hktvmall.bg.handler;

import android.app.Activity;

import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.AlgoliaSearchPanelFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchPanelFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

public class DefaultShowSearchPanelHandler implements Runnable {
  private Activity mActivity;
  /**
   * Used only by the Algolia panel, which reads it through StringUtils.getValue and then clears
   * it.
   */
  private String mKeyword;

  public DefaultShowSearchPanelHandler(Activity activity) {
    mActivity = activity;
  }

  @Override
  public void run() {
    // Without an activity there is no fragment manager, so nothing is opened and no event is sent.
    if (mActivity == null) {
      return;
    }
    if (OCCSystemConfig.ALGOLIA_ENABLED) {
      AlgoliaSearchPanelFragment f = new AlgoliaSearchPanelFragment();
      f.setStreetId(HKTVLib.getCurrentStreetId());
      f.setKeyword(StringUtils.getValue(mKeyword));
      // Clearing the keyword means a reused handler opens a blank panel next time unless
      // setKeyword is called again.
      mKeyword = "";

      FragmentUtils.transaction(mActivity.getFragmentManager(),
          ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, false,
          R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    } else {
      SearchPanelFragment f = new SearchPanelFragment();
      f.setStreetId(HKTVLib.getCurrentStreetId());

      FragmentUtils.transaction(mActivity.getFragmentManager(),
          ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, f, true, false,
          R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    // Sent for both panel types, with a fixed value of 0.
    GTMUtils.pingEvent(mActivity, GAUtils.kEventCat_SearchBar, GAUtils.kEventAction_SearchResult,
        GAUtils.kEventLabel_SearchResult_NA, 0L);
  }

  public void setKeyword(String keyword) {
    mKeyword = keyword;
  }
}
