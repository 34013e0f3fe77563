/*
 * A placeholder fragment that inflates a fixed layout and does nothing else, except that it
 * requests portrait orientation from its activity whenever it becomes visible to the user.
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

public class EmptyFragment extends HKTVFragment {
	
	private static final String GA_SCREENNAME = "";
	@Override public String getGAScreenName() {
		return GA_SCREENNAME;
	}
	@Override public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
		View view = inflate.inflate(R.layout.fragment_empty, container, false);
		return view;
	}
	@Override public void setUserVisibleHint(boolean flag) {
		super.setUserVisibleHint(flag);
		if (flag) {
			Activity activity = getActivity();
			// getActivity() returns null while the fragment is detached, so the orientation
			// request only happens while it is attached.
			if (activity != null) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}
    
}
