/*
 * Shows a programme guide list in an overlay that has back and close buttons. After the view is
 * built, onCreateDelayed shows a progress bar, fetches the full guide through OTTEpgAPI to fill
 * the adapter, and registers a listener on the shared OTTEpgHelper so the current item is
 * highlighted and scrolled to. The two requests run independently, so the current-item callback
 * can arrive before the list has any rows, and scrollTo handles that by retrying. A failed guide
 * fetch shows a toast and leaves the screen through back(), and onDestroy unregisters the helper
 * listener.
 */
package com.talterio.android.hktvmall.ui.fragments.videos;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler;
import com.talterio.android.hktvlib.bg.api.ott.OTTEpgAPI;
import com.talterio.android.hktvlib.bg.api.ott.helper.OTTEpgHelper;
import com.talterio.android.hktvlib.bg.objects.OTTEpgItem;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.EPGListAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.ott.OTTErrorMessageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

import java.util.List;

public class TVEPGFragment extends HKTVInternetFragment {

	private static final String GA_SCREENNAME = "menu_epg";
	/**
	 * The number of milliseconds between attempts in scrollTo while the list is still empty.
	 */
	private static final int SCROLL_DELAY = 1250;
	private EPGListAdapter mEpgListAdapter;
	private ListView mListView;
	private OTTEpgHelper.Listener mEpgListener;
	private OverlayBackButton mOverlayBackButton;
	private OverlayCloseButton mOverlayCloseButton;

	/**
	 * Pops back within the container this fragment was placed in, and does nothing if there is no
	 * fragment manager or no container can be found.
	 */
	private void back() {
		FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
		if (getFragmentManager() != null && bundle.getContainer() != null) {
			FragmentUtils.backPressed(getFragmentManager(), bundle.getContainer());
		}
	}
	private void getCurrentEpgItem() {
		final OTTEpgHelper instance = OTTEpgHelper.getInstance();
		mEpgListener = new OTTEpgHelper.Listener() {
			@Override public void onCurrentEpgItemChange(OTTEpgItem epgItem, int index) {
				if (mEpgListAdapter == null) {
					return;
				}
				// The adapter is told which item to highlight and then redrawn, before the list
				// scrolls to the item's index.
				mEpgListAdapter.setCurrentEpgItem(epgItem);
				mEpgListAdapter.notifyDataSetChanged();
				scrollTo(index);
			}
		};
		// The listener is kept in a field so that onDestroy can unregister it from the singleton;
		// without that step, the helper would keep calling into a destroyed fragment.
		instance.addListener(mEpgListener);
		instance.get();
	}
	private void getEpgList() {
		OTTEpgAPI epgAPI = new OTTEpgAPI();
		epgAPI.setListener(new OTTEpgAPI.Listener() {
			@Override public void onException(Exception exception) {
				// Both failure paths hide the progress bar, show a message and leave the screen,
				// because there is no guide to display.
				setProgressBar(false);
				ToastUtils.showLong(getSafeString(R.string._common_internal_server_error));
				back();
			}
			@Override public void onOTTException(OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, int httpStatusCode) {
				setProgressBar(false);
				ToastUtils.showLong(OTTErrorMessageUtils.getErrorMessage(exceptionType, httpStatusCode));
				back();
			}
			@Override public void onUpdate(List<OTTEpgItem> epgList) {
				setProgressBar(false);
				mEpgListAdapter.setData(epgList);
				mEpgListAdapter.notifyDataSetChanged();
			}
		});
		epgAPI.get();
	}
	private void scrollTo(final int index) {
		if (mListView == null) {
			return;
		}
		if (mEpgListAdapter == null) {
			return;
		}
		// For example, if the current item arrives with index 5 before onUpdate fills the adapter,
		// the count is 0, so the call re-posts itself every 1250 ms until rows exist and then
		// scrolls.
		if (mListView.getCount() == 0) {
			// List not filled yet; retry later
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollTo(index);
				}
			}, SCROLL_DELAY);
			return;
		}
	
		// An offset of 0 places the target row at the top edge of the list.
		mListView.smoothScrollToPositionFromTop(index, 0);
	}

	@Override public String getGAScreenName() {
		return GA_SCREENNAME;
	}
	
	@Override public void onCreateDelayed() {
		// The progress bar stays on until one of the guide-fetch callbacks turns it off.
		setProgressBar(true);
		
		getEpgList();
		getCurrentEpgItem();
	}
	@Override public void onDestroy() {
		if (mEpgListener != null) {
			OTTEpgHelper.getInstance().removeListener(mEpgListener);
		}
		super.onDestroy();
	}
	@Override public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
		View view = inflate.inflate(R.layout.fragment_video_menu_epg, container, false);
	
		mOverlayBackButton = (OverlayBackButton) view.findViewById(R.id.btnOverlayBack);
		mOverlayCloseButton = (OverlayCloseButton) view.findViewById(R.id.btnOverlayClose);
		mListView = (ListView) view.findViewById(R.id.list_view);
	
		mOverlayBackButton.setFragment(this);
		mOverlayCloseButton.setFragment(this);
		
		mEpgListAdapter = new EPGListAdapter(getActivity());
		mListView.setAdapter(mEpgListAdapter);
	
		GTMUtils.pingScreen(this);
		
		return view;
	}
	@Override public void setUserVisibleHint(boolean flag) {
		super.setUserVisibleHint(flag);
		if (flag) {
			Activity activity = getActivity();
			if (activity != null) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}
	
}
