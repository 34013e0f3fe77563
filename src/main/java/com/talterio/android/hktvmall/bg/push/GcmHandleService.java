/*
 * Turns incoming Firebase data messages into system notifications and local broadcasts.
 * onMessageReceived drops empty payloads and repeats of the previous payload, then reads the
 * fields from the data map and trims title and message. Error and deleted message types are only
 * broadcast. Any other type first gets a notification from notifyNotification, which downloads the
 * optional image to choose a big-picture or big-text style, and is then broadcast as RECEIVED.
 */
package com.talterio.android.hktvmall.bg.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.IntentReceiverActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class GcmHandleService extends FirebaseMessagingService {
	private static final String TAG = "GcmHandleService";
	
	/**
	 * Notification IDs are the current time in milliseconds modulo this value, so they fall in 0
	 * to 21,599,999 and fit in an int.
	 */
	public static final int NOTIFICATION_ID_DIVIDER = 21600000; // 6 hours
	public static final int NOTIFICATION_MESSAGE_LIMIT = 600;
	public static final int NOTIFICATION_TITLE_LIMIT = 50;
	
	public static final int NOTIFICATION_ID = 1;
	
	/**
	 * Values of the "Action" extra; GcmImplement's receiver switches on these same constants, so
	 * they must stay in step.
	 */
	public static final int SEND_ERROR = 0;
	public static final int DELETED = 1;
	public static final int RECEIVED = 2;
	
	/**
	 * JSON of the last accepted data map, held per service instance and used only to drop an
	 * immediate repeat.
	 */
	private String mStoredPushString = "";

	public GcmHandleService() {
	}

	/**
	 * The extra keys and action string must match what GcmImplement.GcmReceiver filters on and
	 * reads; LocalBroadcastManager keeps the broadcast inside this app.
	 */
	private void broadcastData(int action, String title, String message, String clickthroughUrl, String tsFormatted) {
		Intent intent = new Intent();
		intent.putExtra("Action", action);
		intent.putExtra("Title", title);
		intent.putExtra("Message", message);
		intent.putExtra("ClickthroughUrl", clickthroughUrl);
		intent.putExtra("TsFormatted", tsFormatted);
		intent.setAction("com.talterio.android.hktvmall.action.gcm");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	/**
	 * Returns null for a null or empty URL or on IOException, which makes notifyNotification fall
	 * back to the text style. The bitmap is decoded from the connection's stream at full size,
	 * since inSampleSize is 1.
	 */
	public static Bitmap getBitmapFromURL(String src) {
	  if (StringUtils.isNullOrEmpty(src)) {
	      return null;
      }

	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();

	        BitmapFactory.Options options=new BitmapFactory.Options();
	        
	        ImageLoader.getInstance().loadImageSync(src, new DisplayImageOptions.Builder()
	        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
	        .build());
	        
	        options.inSampleSize = 1;
	        options.inJustDecodeBounds = false;
	        
	        Bitmap myBitmap = BitmapFactory.decodeStream(input, null, options);

	        return myBitmap;
	    } catch (IOException e) {
	        // Log exception
	        e.printStackTrace();
	        return null;
	    }
	}
	
	/**
	 * A null, empty or short string comes back unchanged. With limit 50, a 60-character title
	 * returns its first 50 characters.
	 */
	public static String getStringWithLimit(int limit, String str) {
		if (!StringUtils.isNullOrEmpty(str)) {
			if (str.length() > limit) {
				return str.substring(0, limit);
			}
		}
		return str;
	}

	private void notifyNotification(String title, String message, String clickthroughUrl, String tsFormatted, String url) {
		LogUtils.d(TAG, "notifyNotification:" + title + "|msg:" + message + "|imageUrl:" + url);

		if (StringUtils.isNullOrEmpty(message)) {
			return;
		}
		
		// Also used as the PendingIntent request code, so each notification keeps its own tap
		// intent. At 21,600,005 ms the ID is 5, and a notification posted exactly six hours later
		// gets the same ID and replaces it if it is still shown.
		final Long nId = Long.valueOf(System.currentTimeMillis() % NOTIFICATION_ID_DIVIDER);
		final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intentIntent = new Intent(this, IntentReceiverActivity.class);
		intentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentIntent.putExtra("GcmTitle", title);
		intentIntent.putExtra("GcmMessage", message);
		intentIntent.putExtra("GcmClickthroughUrl", clickthroughUrl);
		intentIntent.putExtra("GcmTsFormatted", tsFormatted);
		Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		PendingIntent contentIntent;
		// Android 12 and later require a PendingIntent to state its mutability, so FLAG_IMMUTABLE
		// is used there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			contentIntent = PendingIntent.getActivity(this, nId.intValue(), intentIntent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			contentIntent = PendingIntent.getActivity(this, nId.intValue(), intentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		String channelId = "notification_channel_default";

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_notification_lollipop);

		if (!StringUtils.isNullOrEmpty(title)) {
			builder.setContentTitle(title);
		}
		// Downloads on the calling thread. A null result selects BigTextStyle; otherwise the
		// message becomes the picture's summary text.
		final Bitmap image = getBitmapFromURL(url);

		LogUtils.d(TAG, "image is null? " + (image == null));

		if (image != null) {

			builder.setStyle(new NotificationCompat.BigPictureStyle()
					.bigPicture(image)
					.setSummaryText(message));
		}else {
			builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
		}

		builder.setSound(defaultSoundUri);
		builder.setContentText(message);

		builder.setContentIntent(contentIntent);
		builder.setChannelId(channelId);
		if (mNotificationManager != null) {
			mNotificationManager.notify(nId.intValue(), builder.build());
		}
	}
	
	@Override
	public void onMessageReceived(RemoteMessage message) {
		Map<String, String> hash = message.getData();

		GoogleCloudMessaging.getInstance(this);
		int appType = HKTVLibConfig.APP_TYPE_HKTVMALL;
		if (hash == null || hash.isEmpty()) {
			return;
		}

		if (GsonUtils.get() != null) {
			String str = GsonUtils.get().toJson(hash);

			// A payload whose JSON equals the last one, ignoring case, is dropped; any other
			// payload replaces the stored string. When GsonUtils.get() is null, no duplicate check
			// happens.
			if (mStoredPushString == null || mStoredPushString.equalsIgnoreCase(str)) {
				return;
			} else {
				mStoredPushString = str;
			}
		}

		// A missing key leaves title, URL, timestamp or image as an empty string, but message1
		// stays null if "message" is absent.
		String messageType = message.getMessageType();
		String message1 = hash.get("message");
		String title = "";
		String clickthroughUrl = "";
		String tsFormatted = "";
		String imageUrl = "";

		if (hash.containsKey("title")) {
			title = hash.get("title");
		}

		if (hash.containsKey("clickthrough_url")) {
			clickthroughUrl = hash.get("clickthrough_url");
		}

		if (hash.containsKey("ts_formatted")) {
			tsFormatted = hash.get("ts_formatted");
		}

		if (hash.containsKey("image_url")) {
			imageUrl = hash.get("image_url");
		}

		title = getStringWithLimit(NOTIFICATION_TITLE_LIMIT, title);
		message1 = getStringWithLimit(NOTIFICATION_MESSAGE_LIMIT, message1);


		if ("send_error".equals(messageType)) {
			broadcastData(SEND_ERROR, title, message1, clickthroughUrl, tsFormatted);
		} else if ("deleted_messages".equals(messageType)) {
			broadcastData(DELETED, title, message1, clickthroughUrl, tsFormatted);
		} else {

			// Catching here keeps a notification failure from stopping the RECEIVED broadcast
			// below.
			try {
				notifyNotification(title, message1, clickthroughUrl, tsFormatted, imageUrl);
			} catch (Exception e) {
				LogUtils.e(TAG, e.toString());
			}

			broadcastData(RECEIVED, title, message1, clickthroughUrl, tsFormatted);
		}

	}
}
