/*
 * Shows a full-width, content-height notification popup built from
 * element_animate_notification_on_top, optionally dismissing it after a fixed delay. The
 * constructor inflates the layout and builds the non-focusable popup, and initialView then fills
 * in the icon and message and shows it at the given gravity and offset.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talterio.android.hktvmall.R;

public class PopupNotificationAlertHelper {

	/**
	 * Auto-dismiss delay in milliseconds, i.e. 4 seconds.
	 */
	private final int DISMISS_LATENCY_IN_MILL_SECONDS = 4000;

	private ImageView mIvAlertIcon;

	private TextView mTvAlertMessage;

	private PopupNotificationAlert mPopupNotificationAlert;

	public class PopupNotificationAlert extends PopupWindow {

		public PopupNotificationAlert(View contentView, int width, int height, boolean focusable) {
			super(contentView, width, height, focusable);
		}
	}

	/**
	 * With a null activity nothing is built, and initialView later returns at once. The dismiss
	 * timer starts here rather than when the popup is shown, so the 4 seconds include any time
	 * that passes before initialView.
	 */
	public PopupNotificationAlertHelper(Activity activity, boolean willAutoDismissAlert) {
		if (activity != null) {
			LayoutInflater inflater = LayoutInflater.from(activity);

			View mLayoutRoot = inflater.inflate(R.layout.element_animate_notification_on_top, null, false);

			mTvAlertMessage = (TextView) mLayoutRoot.findViewById(R.id.tvAlertMessage);
			mIvAlertIcon = (ImageView) mLayoutRoot.findViewById(R.id.ivAlertIcon);

			mPopupNotificationAlert = new PopupNotificationAlert(mLayoutRoot, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);

			if (willAutoDismissAlert) {
				dismissWithLatency(DISMISS_LATENCY_IN_MILL_SECONDS);
			}
		}
	}

	private void dismissWithLatency(int latency) {
		// A Handler built without a Looper binds to the current thread's looper, so the
		// constructor must run on a thread that has one, such as the main thread.
		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPopupNotificationAlert.dismiss();
			}
		}, latency);
	}

	public void initialView(final View parentView, final int gravity, final int x, final int y, Drawable iconDrawable, String message) {
		if (mPopupNotificationAlert == null || parentView == null) return;

		// A null icon or an empty message leaves the layout's existing content in place.
		if (iconDrawable != null && mIvAlertIcon != null) {
			mIvAlertIcon.setImageDrawable(iconDrawable);
		}

		if (!TextUtils.isEmpty(message) && mTvAlertMessage != null) {
			mTvAlertMessage.setText(message);
		}

		// Set before showAtLocation so that it applies to this showing.
		mPopupNotificationAlert.setAnimationStyle(R.style.popup_window_animation);

		mPopupNotificationAlert.showAtLocation(parentView, gravity, x, y);
	}
}
