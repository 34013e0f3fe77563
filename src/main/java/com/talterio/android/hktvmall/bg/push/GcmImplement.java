/*
 * Handles push setup for a screen. It checks Google Play services and fetches the Firebase
 * registration token in the background. getRegId reports the token, or an IOException, to the
 * Listener through the handler's thread. startListenGcm and stopListenGcm register and unregister
 * a local receiver for the action GcmHandleService broadcasts on, and dispose unregisters the same
 * way.
 */
package com.talterio.android.hktvmall.bg.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

public class GcmImplement {
	private static final String TAG = "GcmImplement";

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	private Context mContext;
	private Listener mListener;
	private Handler mInternalHandler;
	
	private GcmReceiver mGcmReceiver;
	
	private GoogleCloudMessaging mGcm;	

	public GcmImplement(Context context, Listener listener) {
		mContext = context;
		mListener = listener;
		
		// A Handler built with no Looper argument binds to the constructing thread's Looper, so
		// this object must be created on a thread that has one; getRegId's callbacks run there.
		mInternalHandler = new Handler();
		
		mGcmReceiver = new GcmReceiver();
		
		mGcm = GoogleCloudMessaging.getInstance(mContext);
	}

	/**
	 * Returns true only when Play services report SUCCESS. If showDialog is true and the error is
	 * user-recoverable, mContext is cast to Activity for the dialog, so that case needs an
	 * Activity context.
	 */
	public boolean checkPlayServices(boolean showDialog) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (showDialog && GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity) mContext,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			}
			return false;
		}
		return true;
	}

	public void dispose() {
		try {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mGcmReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getRegId() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {

					// Runs on the AsyncTask worker thread; both outcomes are posted back through
					// mInternalHandler instead of calling the Listener here.
					final String registrationId = FirebaseInstanceId.getInstance().getToken(
							"YOUR_FCM_SENDER_ID", "FCM");
					LogUtils.d(TAG, "Registered: " + registrationId );

					mInternalHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mListener != null) {
								mListener.onRegistered(registrationId);
							}
						}
					});
				} catch (final IOException e) {
					LogUtils.e(TAG, "Exception: " + e.toString());
					mInternalHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mListener != null) {
								mListener.onException(e);
							}
						}
					});
				}
				return null;
			}

		}.execute(null, null, null);

	}

	public void startListenGcm() {
		try {
			LocalBroadcastManager.getInstance(mContext)
					.registerReceiver(mGcmReceiver, new IntentFilter("com.talterio.android.hktvmall.action.gcm"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void stopListenGcm() {
		try {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mGcmReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 /**
	  * Reads the extras set by GcmHandleService.broadcastData. SEND_ERROR and DELETED are only
	  * logged, while RECEIVED is forwarded to the Listener with result true.
	  */
	 private class GcmReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			
			int action = bundle.getInt("Action");
			String title = bundle.getString("Title");
			String message = bundle.getString("Message");
			String clickthroughUrl = bundle.getString("ClickthroughUrl");
			String tsFormatted = bundle.getString("TsFormatted");
			
			switch (action) {
			case GcmHandleService.SEND_ERROR:
				LogUtils.d(TAG, "SEND_ERROR");
				break;
			case GcmHandleService.DELETED:
				LogUtils.d(TAG, "DELETED");
				break;
			case GcmHandleService.RECEIVED:
					if (mListener != null) {
						mListener.onReceived(true, title, message, clickthroughUrl, tsFormatted);
					}
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * onRegistered and onException come from getRegId via mInternalHandler; onReceived comes from
	 * GcmReceiver.
	 */
	public interface Listener {
		public void onRegistered(String regId);

		public void onException(Exception error);
		
		public void onReceived(boolean result, String title, String message, String clickthroughUrl, String tsFormatted);
	}
}
