/*
 * Hosts a draggable panel whose upper part shows a new VideoFragment and whose lower part shows a
 * new EmptyFragment placeholder, both created each time the view is built. Whenever this fragment
 * becomes visible to the user, it asks its activity for portrait orientation.
 */
package com.talterio.android.hktvmall.ui.fragments.videos;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.pedrovgs.DraggablePanel;

public class DraggablePanelFragment extends HKTVFragment {

	private static final String GA_SCREENNAME = "";

	private VideoFragment mVideoFragment;
	private EmptyFragment mEmptyFragment;
	private DraggablePanel mDraggablePanel;

	@Override public String getGAScreenName() {
		return GA_SCREENNAME;
	}
	@Override public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
		View view = inflate.inflate(R.layout.fragment_video_panel, container, false);
	
		mVideoFragment = new VideoFragment();
		mEmptyFragment = new EmptyFragment();
	
		mDraggablePanel = (DraggablePanel) view.findViewById(R.id.draggable_panel);
		// The panel receives its fragment manager, both fragments and the top height first, and
		// initializeView runs last so that it works with the completed configuration.
		mDraggablePanel.setFragmentManager(getFragmentManager());
		mDraggablePanel.setTopFragment(mVideoFragment);
		mDraggablePanel.setBottomFragment(mEmptyFragment);
		// The top part's height comes from ScreenUtils.getVideoHeight() rather than from the
		// layout.
		mDraggablePanel.setTopViewHeight(ScreenUtils.getVideoHeight());
		mDraggablePanel.initializeView();
		
		return view;
	}
	@Override public void setUserVisibleHint(boolean flag) {
		super.setUserVisibleHint(flag);
		if (flag) {
			Activity activity = getActivity();
			// The visibility hint can arrive while the fragment has no activity, so the
			// orientation request is skipped in that case.
			if (activity != null) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}
	@Override public void onDestroy() {
		super.onDestroy();
	}
	
}
