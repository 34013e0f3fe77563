/*
 * Lists the episodes of one video inside the menu overlay, marking the episode now playing and,
 * for a logged-in user, the viewing history. setVideo must be called before onCreateDelayed, which
 * fills the adapter, loads the history, marks and scrolls to the playing episode, sets row width
 * after the first layout, and subscribes to a library event that re-marks the playing episode.
 * While the fragment is resumed, a timer reloads the history every 90 seconds. Tapping an episode
 * queues a playlist and closes the overlay, and tapping info opens a program info fragment in the
 * same overlay container.
 */
package com.talterio.android.hktvmall.ui.fragments.videos;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler;
import com.talterio.android.hktvlib.bg.api.ott.OTTHistoryFindAPI;
import com.talterio.android.hktvlib.bg.api.ott.helper.OTTPlaylistHelper;
import com.talterio.android.hktvlib.bg.objects.OTTHistory;
import com.talterio.android.hktvlib.bg.objects.OTTVideo;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvlib.main.HKTVLibEvent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.EpisodeListAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TVMenuEpisodeListFragment extends HKTVFragment implements EpisodeListAdapter.ItemClickListener {
    
	private static final String GA_SCREENNAME = "";
	
	private static final String TAG = "VideoMenuEpisodeListFragment";
	private static final int SCROLL_DELAY = 500;
	/**
	 * Set to 90000 ms, that is 90 seconds, this value is both the initial delay and the period of
	 * the history refresh timer.
	 */
	private static final int GET_HISTORY_TASK_INTERVAL = 90000;

	private EpisodeListAdapter mEpisodeListAdapter;
	private HKTVTextView mTitle;
	private ListView mListView;
	private OverlayBackButton mOverlayBackButton;
	private OverlayCloseButton mOverlayCloseButton;
	private OTTVideo mVideo;

	private Timer mHistoryTimer;

	private HKTVLibEvent.Listener mLibEventListener;

	/**
	 * Posted to a Handler from the timer thread, so getHistory and its adapter updates run on the
	 * thread that created that Handler in onResume, not on the Timer's own thread.
	 */
	private Runnable mGetHistoryTask = new Runnable() {
		@Override
		public void run() {
			getHistory();
		}
	};

	private void findPlayingVideo() {
		
		if (mEpisodeListAdapter == null) {
			return;
		}
		
		List<OTTVideo> list = OTTPlaylistHelper.getInstance().getPlayingPlaylist();
		if (list == null || list.size() <= 0) {
			return;
		}
		int index = OTTPlaylistHelper.getInstance().getPlayingPlaylistIndex();
		// For example, with 3 videos and a playing index of 3 the index is out of range, so
		// nothing is marked.
		if (list.size() <= index) {
			return;
		}
		
		OTTVideo ottVideo = list.get(index);
		mEpisodeListAdapter.setPlaying(ottVideo.video_id);
		mEpisodeListAdapter.notifyDataSetChanged();
	}
	private void getHistory() {
		if (mVideo == null) {
			return;
		}
		// History is requested only when the library reports a logged-in user; API errors are only
		// logged and leave the adapter unchanged.
		if (!HKTVLib.isLoggedIn()) {
			return;
		}
		
		OTTHistoryFindAPI ottHistoryFindAPI = new OTTHistoryFindAPI(mVideo.video_id);
		ottHistoryFindAPI.setListener(new OTTHistoryFindAPI.Listener() {
			@Override public void onException(Exception exception) {
				LogUtils.e(TAG, exception.getMessage());
			}
			@Override public void onOTTException(OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, int httpStatusCode) {
				LogUtils.e(TAG, exceptionType.toString());
			}
			@Override public void onSuccess(List<OTTHistory> list) {
				if (mEpisodeListAdapter == null) {
					return;
				}
				mEpisodeListAdapter.setHistory(list);
				mEpisodeListAdapter.notifyDataSetChanged();
			}
		});
		ottHistoryFindAPI.get();
	}

	private void scrollToPlaying() {
		
		if (mEpisodeListAdapter == null) {
			return;
		}
		if (mListView == null) {
			return;
		}
		
		// The row is read now, but the scroll runs SCROLL_DELAY ms later and checks mListView
		// again inside the Runnable.
		final int playingRow = mEpisodeListAdapter.getPlayingRow();
		mListView.postDelayed(new Runnable() {
			@Override public void run() {
				if (mListView == null) {
					return;
				}
				mListView.smoothScrollToPosition(playingRow);
			}
		}, SCROLL_DELAY);
	}

	@Override public String getGAScreenName() {
		return GA_SCREENNAME;
	}
	@Override public void onCreateDelayed() {
		if (mVideo == null) {
			// setVideo must be called before the fragment reaches this point, because everything
			// below reads mVideo.
			throw new IllegalArgumentException("Video must be setted before attach");
		}
		
		if (mEpisodeListAdapter != null) {
			mEpisodeListAdapter.setData(mVideo);
		}
		mTitle.setText(mVideo.title);
		
		getHistory();
		findPlayingVideo();
		scrollToPlaying();
		
		// The list's measured width is 0 until the first layout pass, so the adapter receives the
		// width in a layout listener and then has its data set again with that width.
		mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				
				// The listener removes itself first so that it runs once rather than on every
				// later layout.
				mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				
				int width = mListView.getMeasuredWidth();
				
				mEpisodeListAdapter.setWidth(width);
				mEpisodeListAdapter.setData(mVideo);
				mEpisodeListAdapter.notifyDataSetChanged();
			}
		});
		
		mLibEventListener = new HKTVLibEvent.Listener() {
			@Override public void onHKTVLibEvent(int eventType) {
				findPlayingVideo();
			}
		};
		// Only event type 204 is subscribed, and each such event runs findPlayingVideo again to
		// move the playing mark.
		HKTVLibEvent.getInstance().addListener(mLibEventListener, new int[] { 204 });
	}
	@Override public void onDestroy() {
		if (mLibEventListener != null) {
			// Unregistering from the HKTVLibEvent singleton stops it from calling findPlayingVideo
			// on this fragment after destruction.
			HKTVLibEvent.getInstance().removeListener(mLibEventListener);
			mLibEventListener = null;
		}
		super.onDestroy();
	}
	@Override public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
		View view = inflate.inflate(R.layout.fragment_video_menu_ep_list, container, false);
		
		mOverlayBackButton = (OverlayBackButton) view.findViewById(R.id.btnOverlayBack);
		mOverlayCloseButton = (OverlayCloseButton) view.findViewById(R.id.btnOverlayClose);
		mTitle = (HKTVTextView) view.findViewById(R.id.tvTitle);
		mListView = (ListView) view.findViewById(R.id.lvMain);
		
		mOverlayBackButton.setFragment(this);
		mOverlayCloseButton.setFragment(this);
		
		mEpisodeListAdapter = new EpisodeListAdapter(getActivity());
		mEpisodeListAdapter.setItemClickListener(this);
		mListView.setAdapter(mEpisodeListAdapter);
		
		return view;
	}
	@Override public void onEpisodeClick(OTTVideo ottVideo, int index) {
		// The playlist built from the drama and the tapped episode is queued starting at index 0,
		// and a null or empty result leaves the playlist and the overlay unchanged.
		List<OTTVideo> playlist = OTTPlaylistHelper.dramaToPlaylist(mVideo, ottVideo);
		if (playlist == null || playlist.size() == 0) {
			return;
		}
		OTTPlaylistHelper.getInstance().setPendingPlaylist(playlist, 0, false);
		ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
	}
	@Override public void onInfoClick(OTTVideo ottVideo) {
		TVMenuProgramInfoFragment fragment = new TVMenuProgramInfoFragment();
		fragment.setVideo(ottVideo);
		// Shows the info screen for the tapped episode in the same menu overlay container, sliding
		// in from the right.
		FragmentUtils.transaction(getFragmentManager(),
				ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, 
				true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
	}
	@Override public void onPause() {
		
		// The timer is cancelled and dropped on pause and rebuilt in onResume, so the history only
		// refreshes while the fragment is resumed.
		if (mHistoryTimer != null) {
			mHistoryTimer.cancel();
			mHistoryTimer = null;
		}
		
		super.onPause();
	}
	@Override public void onResume() {
		super.onResume();
		
		final Handler progressHandler = new Handler();
		// A new timer is created on each resume; it fires first after 90 s and then every 90 s,
		// and each tick posts mGetHistoryTask to progressHandler.
		mHistoryTimer = new Timer(false);
		mHistoryTimer.schedule(new TimerTask() {
			@Override public void run() {
				progressHandler.post(mGetHistoryTask);
			}
		}, GET_HISTORY_TASK_INTERVAL, GET_HISTORY_TASK_INTERVAL);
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
	public void setVideo(OTTVideo ottVideo) {
		
		mVideo = ottVideo;
	}
	
}
