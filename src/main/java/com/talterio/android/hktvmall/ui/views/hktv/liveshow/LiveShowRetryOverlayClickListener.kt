/*
 * Handles a tap on the retry overlay by hiding the overlay and the cover photo, then checking the
 * selected show against server time. When there is no selected show or it has ended, the handler
 * is told and nothing else happens. Otherwise the show list is fetched again when the network, the
 * context and the view model are all available, and if any is missing the selected show is played
 * directly as the main live show.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow

import android.content.Context
import android.view.View
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowType
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import com.talterio.android.hktvlib.bg.utils.commons.Reachability
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel

class LiveShowRetryOverlayClickListener(
	private val mContext: Context?,
	private val iLiveShowView: ILiveShowView,
	private val retryHandler: RetryHandler
) : View.OnClickListener {

	interface RetryHandler {
		fun hideCoverPhoto()
		fun notifyRetryNoLiveShow()
		fun getLiveShowViewModel(): LiveShowViewModel?
	}

	override fun onClick(view: View) {
		view.visibility = View.INVISIBLE
		retryHandler.hideCoverPhoto()

		val selectedLiveShow = iLiveShowView.getSelectedLiveShow()
		// An endTime equal to the current server timestamp counts as ended.
		if (selectedLiveShow == null ||
			selectedLiveShow.endTime <= ServerTimeUtils.getCurrentTimestamp()) {
			retryHandler.notifyRetryNoLiveShow()
			return
		}

		// A null Reachability instance is treated as having no network.
		val isNetworkAvailable = Reachability.getInstance()?.networkAvailable() == true
		val liveShowViewModel = retryHandler.getLiveShowViewModel()
		if (isNetworkAvailable && mContext != null && liveShowViewModel != null) {
			liveShowViewModel.fetchLiveShowList()
		} else {
			iLiveShowView.playVideo(selectedLiveShow, LiveShowType(LiveShowType.TYPE_MAIN_LIVE_SHOW))
		}
	}
}
