/*
 * Runs the launch screen: it shows a splash image, settles the interface language, loads server
 * configuration, screens the device and the app signature, fetches system config and localisation,
 * and then opens either the walkthrough or the main screen. Control moves through callbacks rather
 * than one call chain: the first window focus change calls loadUserProfile, which leads to
 * initialApplication and getServerConfig; the server-config listener calls checkRoot, which calls
 * startTasks, whose two fetches end in gotoNextActivity, checkDeferDeeplink and
 * gotoNextActivityAction. The two ready flags are the state both fetch paths share, and the step
 * after them runs only once both are set. The isolated service bound in onCreate feeds the root
 * check, which waits once for the binding before going ahead. Exit choices in the error, root and
 * update dialogs set mIsExit, which makes onDestroy end the whole process.
 */
package com.talterio.android.hktvmall.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.core.app.NotificationManagerCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.scottyab.rootbeer.RootBeer;
import com.talterio.android.hktvlib.bg.HKTVSingleton;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSystemConfigCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSystemLocalizationCaller;
import com.talterio.android.hktvlib.bg.enums.CurrencyEnum;
import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.objects.occ.SplashImageObject;
import com.talterio.android.hktvlib.bg.parser.occ.GetSystemConfigParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSystemLocalizationParser;
import com.talterio.android.hktvlib.bg.utils.appbase.PasswordUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.Reachability;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvlib.main.HKTVLibEvent;
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.IsolatedService2;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.loader.InstalledAppLoader;
import com.talterio.android.hktvmall.bg.utils.CacheImageUtils;
import com.talterio.android.hktvmall.bg.utils.HighRiskDeviceUtils;
import com.talterio.android.hktvmall.bg.utils.LocaleUtils;
import com.talterio.android.hktvmall.bg.utils.ServerConfigUtils;
import com.talterio.android.hktvmall.bg.utils.UnhandledExceptionUtils;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallIntentContainer;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.utils.ClareUtils;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.GooglePlayUtils;
import com.talterio.android.hktvmall.ui.utils.HardwareAccelerationHelper;
import com.talterio.android.hktvmall.ui.utils.PiwikUtils;
import com.talterio.android.hktvmall.ui.utils.UpdateUtils;
import com.talterio.android.hktvmall.ui.utils.cpp.IsolatedService;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import app.security.RootSecurityHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;

/**
 * Registered as an HKTVLibEvent listener only between startTasks and gotoNextActivity, so token
 * errors raised during the startup fetches reach onHKTVLibEvent.
 */
public class SplashActivity extends Activity implements HKTVLibEvent.Listener {

	private static final String TAG = "SplashActivity";
	/**
	 * Wall-clock time when delayStartActivity began; with OPEN_APP_LOG_UNIX_TIME it gives how long
	 * the splash has been on screen.
	 */
	private static long ON_WINDOWS_CHANGE_TAKE_TIME = 0;
	/**
	 * Set in onCreate, so it marks when this splash screen was created.
	 */
	private static long OPEN_APP_LOG_UNIX_TIME = 0;
	/**
	 * Minimum total time in ms the splash stays up when the splash object has a non-empty
	 * getMabsRefId value.
	 */
	private static long MIN_OPEN_APP_IF_MABS_OPEN_APP_IN_MILL_SECOND = 4000;
	/**
	 * Default wait before opening the next screen; delayStartActivity raises it to 3000 for an
	 * animated splash, and being static the raised value stays for the rest of the process.
	 */
	private static int DELAY_START_ACTIVITY = 500;
	/**
	 * Request codes: 200 returns from the app settings screen and re-runs getServerConfig, 201
	 * guards the APK download and 202 the location permission.
	 */
	private static final int REQ_CODE_SETTING_PERMISSIONS = 200;
	private static final int REQ_PERMISSION_UPDATE_APK = 201;
	private static final int REQ_PERMISSION_GPS_ACCESS = 202;
	private DateFormat mDateFormatter = new SimpleDateFormat("ddMMyyyy");
	private SimpleDraweeView mSplashImageView;
	/**
	 * Chosen in onCreate and read by delayStartActivity for the promotion ping and the minimum
	 * display time; it can be null, which skips both.
	 */
	private SplashImageObject mSplashImageObject;
	/**
	 * Posts the delayed start of the next screen; onDestroy drops the reference.
	 */
	private Handler mHandler;
	private ServerConfigUtils mServerConfigUtils;
	/**
	 * Set when the system-config fetch has ended, by success or failure; startTasks clears both
	 * ready flags before fetching again.
	 */
	private boolean mSystemConfigReady = false;
	private boolean mSystemLocaleReady = false;
	/**
	 * Makes onWindowFocusChanged start the startup chain only once per screen.
	 */
	private boolean mGotFocus = false;
	/**
	 * When true, onDestroy ends the process instead of only closing the screen; set by the back
	 * key and by the exit choices in the error, root and update dialogs.
	 */
	private boolean mIsExit = false;
	/**
	 * Holds the maintenance exception built in onHKTVLibEvent so its message can be shown.
	 */
	private Exception mException;

	/*
	 * When the isolated service is not bound yet, the root check is retried once after a short delay
	 * instead of relying on an earlier result.
	 */
	private static final long MAGISK_DETECTOR_INTERVAL = 500;
	/**
	 * Set once the single delayed retry has fired; from then on checkRoot goes ahead even if the
	 * service is still unbound.
	 */
	private boolean isRetied = false;

	/**
	 * One-shot timer with a single 500 ms period and no work per tick, after which checkRoot runs
	 * again with the retry marked as used.
	 */
	private final CountDownTimer magiskDetectorRetry = new CountDownTimer(MAGISK_DETECTOR_INTERVAL, MAGISK_DETECTOR_INTERVAL) {
		public void onTick(long millisUntilFinished) {}

		public void onFinish() {
			isRetied = true;
			checkRoot();
		}
	};

	// Google Analytics
	private final String APP_NOTIFICATION_ON = "App_Notification_On";
	/**
	 * Event names for the notification-status change ping in onCreate; the old status is sent as
	 * the category and the new one as the action.
	 */
	private final String APP_NOTIFICATION_OFF = "App_Notification_Off";
	/**
	 * Shared by the system-config and localisation callers and their parsers: each caller fills it
	 * and each parser reads it in parseLast.
	 */
	private Bundle mBundle;
	private GetSystemConfigCaller mGetSystemConfigCaller;
	private GetSystemConfigParser mGetSystemConfigParser;
	private GetSystemLocalizationCaller mGetSystemLocaleCaller;
	private GetSystemLocalizationParser mGetSystemLocaleParser;

	// service binder
	private IsolatedService2 serviceBinder;
	/**
	 * True between onServiceConnected and onServiceDisconnected; checkRoot, saveRootHistory and
	 * onDestroy depend on it.
	 */
	private boolean bServiceBound;

	// Advertising_id
	private AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
		@Override
		protected String doInBackground(Void... params) {
			// Reads the advertising id off the main thread. Any failure leaves adInfo null, so
			// getId throws, the exception is caught and null is returned. An AsyncTask instance
			// may be executed only once; initialApplication reaches it once per screen through the
			// focus guard.
			AdvertisingIdClient.Info adInfo = null;
			try {
				adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
			} catch (GooglePlayServicesNotAvailableException e) {
				e.printStackTrace();
			} catch (GooglePlayServicesRepairableException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				return adInfo.getId();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String id) {
			// Commits the id, or null when the lookup failed, on the main thread.
			HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_ADVERTISING_ID, id);
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// For the update request, the download starts only when every result is granted, and an
		// empty result array counts as all granted; the location result continues startup whether
		// or not it was granted.
		switch (requestCode) {
			case REQ_PERMISSION_UPDATE_APK:
				if (grantResults != null) {
					for (int grantResult : grantResults) {
						if (grantResult != PackageManager.PERMISSION_GRANTED) {
							return;
						}
					}
					onUpdateAPK();
				}
				break;

			case REQ_PERMISSION_GPS_ACCESS:
				startTasks();
				break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only the first focus change, whether focus was gained or lost, starts the language and
		// startup chain; later changes return at once.
		if (mGotFocus == true) {
			return;
		}

		mGotFocus = true;
		loadUserProfile();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Returning from the app settings screen re-runs the whole server-config path, which can
		// ask for the permission again through checkRoot.
		if (requestCode == REQ_CODE_SETTING_PERMISSIONS) {
			getServerConfig();
		}
	}

	@Override
	public void onBackPressed() {
		// Marks a deliberate exit so onDestroy ends the process.
		mIsExit = true;
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		Intent serviceIntent = new Intent(this, IsolatedService.class);

		// Bound through the application context and unbound through it in onDestroy, since
		// unbindService must use the context that bound; the connection sets bServiceBound, which
		// the root check waits for.
		getApplicationContext().bindService(serviceIntent, mIsolatedServiceConnection, Context.BIND_AUTO_CREATE);

		// Start time for the minimum splash duration computed in delayStartActivity.
		OPEN_APP_LOG_UNIX_TIME = System.currentTimeMillis();

		LogUtils.d(TAG, CommonUtils.getDeviceId(this));
		LogUtils.d(TAG, String.format("Hardware acceleration: %s", HardwareAccelerationHelper.hasHardwareAcceleration(this)));
		GTMUtils.initial();
		PiwikUtils.initial(this);
		mSplashImageView = (SimpleDraweeView) findViewById(R.id.ivSplash);

		Button btnConfig = (Button) findViewById(R.id.btnConfig);
		btnConfig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDebugConfigDialog();
			}
		});
		btnConfig.setText("DEBUG CHANGE CONFIG");
		// The debug config button is created but hidden, so showDebugConfigDialog is reached only
		// if this visibility changes.
		btnConfig.setVisibility(View.GONE);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// A cached splash object with a non-empty path is loaded from local storage as
					// a file URI; an empty path, a null object or any exception falls back to the
					// bundled asset image.
					SplashImageObject imageObject = CacheImageUtils.getRandomedCacheSplashImageObj(SplashActivity.this.getApplicationContext());
					mSplashImageObject = imageObject;

					String imageString = imageObject.getSplashImageUrl();
					if (!TextUtils.isEmpty(imageString)) {
						String assetUri = Uri.parse("file://" + imageString).toString();
						HKTVImageUtils.loadImage(assetUri, mSplashImageView, true);
					} else {
						String defaultSplash = "asset:///brand_splash_screen.jpg";
						HKTVImageUtils.loadImage(defaultSplash, mSplashImageView, false);
					}
				} catch (Exception e) {
					String defaultSplash = "asset:///brand_splash_screen.jpg";
					HKTVImageUtils.loadImage(defaultSplash, mSplashImageView, false);
				}
			}
		});

		FragmentUtils.clean();
		FaceBookUtils.initialFacebookSdk(getApplication());

		// Pings the current notification setting on every open, and a separate transition event
		// when it differs from the stored one. Example: stored false, also the default, and now
		// enabled sends App_Notification_Off with App_Notification_On and stores true.
		boolean bIsNotificationOn = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
		GTMUtils.pingEvent(getApplicationContext(), "App_Notification", "Open_App", bIsNotificationOn ? "On" : "Off", 0);

		boolean prefIsNotificationOn = HKTVmallPreference.get(HKTVmallPreference.KEY_USER_LATEST_NOTIFICATION_STATUS, false);
		if (bIsNotificationOn != prefIsNotificationOn) {
			String oldStatus = prefIsNotificationOn ? APP_NOTIFICATION_ON : APP_NOTIFICATION_OFF;
			String newStatus = prefIsNotificationOn ? APP_NOTIFICATION_OFF : APP_NOTIFICATION_ON;
			GTMUtils.pingEvent(getApplicationContext(), oldStatus, newStatus, "N/A", 0);
			HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_USER_LATEST_NOTIFICATION_STATUS, bIsNotificationOn);
		}

		GTMUtils.gaEventBuilder("app_open").setCategoryId("ux").setLabelId("NA").ping(this);
	}

	@Override
	protected void onDestroy() {
		// After a deliberate exit the process ends here; otherwise only the handler reference and
		// the service binding are released.
		if (mIsExit) {
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		if (mHandler != null) {
			mHandler = null;
		}
		// Unbinds only while the service is connected, through the same application context used
		// in onCreate.
		if (bServiceBound && mIsolatedServiceConnection != null) {
			getApplicationContext().unbindService(mIsolatedServiceConnection);
		}
		super.onDestroy();
	}

	@Override
	public void onHKTVLibEvent(int event) {
		// Every event ends in an error dialog whose only button exits; the OCC token error first
		// posts an anonymous login so that a maintenance response can show its own message.
		final String message = getString(R.string._common_internal_server_error);

		if (event == TokenUtils.EVENT_OCC_TOKEN_ERROR) {
			// Request an anonymous login for this event
			final String guestURL = HKTVLibHostConfig.getOccLoginAPI(HKTVLibHostConfig.OCC_LOGIN);
			final List<NameValuePair> anonymousLoginParams = ParamUtils.getAnonymousLoginParams();
			final OCCHttpRequest request = new OCCHttpRequest(new HttpRequest.Listener() {

				@Override
				public void onException(final ResponseNetworkEntity entity) {
					// A maintenance response replaces the generic message with the one carried by
					// HybrisMaintenanceException.
					if (OCCExceptionHandler.isHybrisMaintenanceException(entity)) {
						mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
						showInternalServerError(((HybrisMaintenanceException) mException).getOnError());
					} else {
						showInternalServerError(message);
					}
				}

				@Override
				public void onSuccess(final ResponseNetworkEntity entity) {
					// An empty or missing body is thrown as NullPointerException and swallowed, so
					// it falls through to the generic message, as does any non-maintenance body.
					try {
						if (entity.hasString() && !entity.getString().equals("")) {
							if (OCCExceptionHandler.isHybrisMaintenanceException(entity)) {
								mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
								showInternalServerError(((HybrisMaintenanceException) mException).getOnError());
								return;
							}
						} else {
							throw new NullPointerException("Not string content in return entity");
						}
					} catch (final Exception ex) {
					}

					showInternalServerError(message);
				}
			}, false);
			request.addGuestToken();
			request.post(guestURL, anonymousLoginParams);
		} else {
			showInternalServerError(message);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();
		GTMUtils.gaEventBuilder("app_resume").setCategoryId("ux").setLabelId("NA").ping(this);
	}

	private boolean checkAppSignature() {
		// Compares the SHA digest of each signing certificate, Base64-encoded with DEFAULT flags,
		// which end the text with a newline as this constant does, ignoring case. Returns true on
		// the first match, on an empty constant or when SHA is unavailable, and false when no
		// certificate matches or the package is not found.
		final String AppSignature = "6T8TEpQrBa/iVx/rXgxJD9W/rDw=\n";
		if (TextUtils.isEmpty(AppSignature)) {
			return true;
		}

		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			for (Signature signature : signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String hashString = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				if (AppSignature.equalsIgnoreCase(hashString)) {
					return true;
				}
			}
		} catch (final PackageManager.NameNotFoundException e1) {
			return false;
		} catch (final NoSuchAlgorithmException e2) {
			return true;
		}
		return false;
	}

	private void checkRoot() {
		// While the service is unbound, waits once for magiskDetectorRetry and returns; the retry
		// re-enters here with isRetied set, so the check then runs bound or not.
		if (!bServiceBound && !isRetied) {
			magiskDetectorRetry.start();
			return;
		}
		boolean isSecure = isDeviceSecured();
		String lastCheckedVersionName = HKTVmallPreference.get(HKTVmallPreference.KEY_LAST_EXCEPTION_VERSION_NAME, "");
		String currentAppVersionName = CommonUtils.getAppVersionName(this);
		// startTasks runs only on a secured device: at once when setLastVersion already recorded
		// this version, and otherwise only after the location permission is granted. When
		// permissionGranted returns false, startup resumes later from onRequestPermissionsResult
		// or a dialog button.
		if (isSecure && (lastCheckedVersionName.equalsIgnoreCase(currentAppVersionName) || permissionGranted(REQ_PERMISSION_GPS_ACCESS,
				android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION))) {
			startTasks();
		}
	}

	private boolean checkTrafficLimit() {
		// A negative interval turns the limit off. Otherwise the user is limited when the
		// emergency level is positive and above the stored member level; for example level 2 with
		// member level 1 gives true, and with member level 2 gives false.
		if (HKTVmallHostConfig.EMERGENCY_LEVEL_INTERVAL < 0) {
			return false;
		}
		if (HKTVmallHostConfig.EMERGENCY_LEVEL > 0) {
			int memberLimitLevel = HKTVLibPreference.get("KEY_OCC_MEMBER_LIMIT_LV", 0);
			LogUtils.d(TAG, "have traffic limit! memberlimitLV: " + memberLimitLevel + " trafficLimitLV: " + HKTVmallHostConfig.EMERGENCY_LEVEL);
			if (memberLimitLevel < HKTVmallHostConfig.EMERGENCY_LEVEL) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private void clearSingletons() {
		// Calls cleanState on each registered singleton, the last registered first, skipping null
		// entries.
		final List<HKTVSingleton> singletons = HKTVLib.getSingletons();
		if (singletons != null) {
			for (int i = singletons.size() - 1; i >= 0; --i) {
				HKTVSingleton s = singletons.get(i);
				if (s != null) {
					s.cleanState();
				}
			}
		}
	}

	private void delayStartActivity(final Intent actIntent) {
		ON_WINDOWS_CHANGE_TAKE_TIME = System.currentTimeMillis();
		// Animation
		Drawable splashDrawable = mSplashImageView.getDrawable();
		if (splashDrawable instanceof AnimationDrawable) {
			AnimationDrawable splashAnimation = (AnimationDrawable) splashDrawable;
			splashAnimation.start();
			// Increase delay if showing animation splash
			DELAY_START_ACTIVITY = 3000;
		}

		long DELAY_AMOUNT = DELAY_START_ACTIVITY;
		long TAKE_TIME = ON_WINDOWS_CHANGE_TAKE_TIME - OPEN_APP_LOG_UNIX_TIME;
		final SplashImageObject splashImageObject = mSplashImageObject;
		// Example: splash created at 1000 and this call at 2500 give TAKE_TIME 1500, so a splash
		// with a MABS reference waits 4000 - 1500 = 2500 ms; at TAKE_TIME 5000 the difference is
		// negative and the wait is 0. Other splashes wait DELAY_START_ACTIVITY.
		if (splashImageObject != null && !TextUtils.isEmpty(splashImageObject.getMabsRefId())) {
			GTMUtils.pingPromotion(this, "", GTMUtils.PromoAction.VIEW, GTMUtils.PromoType.OPEN_APP_SPLASH_IMAGE, splashImageObject);

			DELAY_AMOUNT = MIN_OPEN_APP_IF_MABS_OPEN_APP_IN_MILL_SECOND - TAKE_TIME;
			if (MIN_OPEN_APP_IF_MABS_OPEN_APP_IN_MILL_SECOND - TAKE_TIME > 0) {
				DELAY_AMOUNT = MIN_OPEN_APP_IF_MABS_OPEN_APP_IN_MILL_SECOND - TAKE_TIME;
			} else {
				DELAY_AMOUNT = 0;
			}
		}

		// The posted runnable opens the next screen and finishes this one without setting mIsExit,
		// so onDestroy does not end the process.
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(actIntent);
				finish();
			}
		}, DELAY_AMOUNT);
	}

	private void getAdvertisingID() {
		// The advertising-id task runs only when Google Play services reports available; otherwise
		// no id is stored on this start.
		int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
		// 0: Google Play services available
		if (errorCode == 0) {
			task.execute();
		}
	}

	private void getGPSLocation(final Location location) {
		// A null fix from the location callback is only logged.
		if (location == null) {
			LogUtils.d(TAG, "location is null");
			return;
		}

		// Sends latitude and longitude as one comma-separated label, such as 1.5,2.5.
		String event = String.format("%s,%s", location.getLatitude(), location.getLongitude());
		GTMUtils.pingEvent(getApplicationContext(), GAUtils.kEventCat_Location, GAUtils.kEventAction_GPS, event, 0);
	}

	private void getServerConfig() {
		// Without a network, shows a dialog whose button calls this method again.
		if (!Reachability.getInstance().networkAvailable()) {
			MessageHUD.show(SplashActivity.this, getString(R.string._common_no_internet_connection), getString(R.string._common_button_retry), false,
					false, null, new View.OnClickListener() {
						@Override
						public void onClick(final View view) {
							MessageHUD.hide();
							getServerConfig();
						}
					});
		} else {
			// Each call builds a fresh ServerConfigUtils, callers and parsers, so a retry replaces
			// the listeners of the earlier attempt. Only updateHostConfigFromServer starts work
			// here; the callers are fetched later by startTasks.
			mServerConfigUtils = new ServerConfigUtils();
			mServerConfigUtils.setListener(new ServerConfigUtils.Listener() {
				@Override
				public void onForceUpdateApp() {
					// A forced update uses the default update message.
					onUpdateApp("");
				}

				@Override
				public void onServerConfigException() {
					String message = getString(R.string._common_internal_server_error);
					String buttonExit = getString(R.string._common_button_exit);

					MessageHUD.show(SplashActivity.this, message, buttonExit, false, false, null, new View.OnClickListener() {
						@Override
						public void onClick(final View view) {
							MessageHUD.hide();
							mIsExit = true;
							finish();
						}
					});
				}

				@Override
				public void onServerConfigRetryableError() {
					String message = getString(R.string._common_could_not_connect_server);
					String parButtonTitle = getString(R.string._common_button_retry);

					// Cancelling this dialog exits, while its button retries the whole
					// server-config path.
					MessageHUD.show(SplashActivity.this, message, parButtonTitle, false, true, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							MessageHUD.hide();
							mIsExit = true;
							finish();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(final View view) {
							MessageHUD.hide();
							getServerConfig();
						}
					});
				}

				@Override
				public void onServerConfigUpdated() {
					String previousVersionName = HKTVmallPreference.get(HKTVmallPreference.KEY_LAST_EXCEPTION_VERSION_NAME, "");

					// Location analytics is requested first; then a traffic-limited user goes to
					// the limit screen and everyone else goes through the root check.
					pingGpsGA();
					if (checkTrafficLimit()) {
						startTrafficLimitView();
					} else {
						checkRoot();
					}
				}
			});

			mBundle = new Bundle();
			mGetSystemConfigCaller = new GetSystemConfigCaller(mBundle);
			// A caller failure marks its side ready at once; a success hands the shared bundle to
			// the parser, whose callback marks it ready. Either way gotoNextActivity is tried.
			mGetSystemConfigCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
				@Override
				public void onFailure(HKTVCaller caller, Exception e) {
					mSystemConfigReady = true;
					gotoNextActivity();
				}

				@Override
				public void onSuccess(HKTVCaller caller) {
					if (mGetSystemConfigParser != null) {
						mGetSystemConfigParser.parseLast(mBundle);
					} else {
						mSystemConfigReady = true;
						gotoNextActivity();
					}
				}
			});
			mGetSystemConfigParser = new GetSystemConfigParser();
			mGetSystemConfigParser.setCallback(new GetSystemConfigParser.Callback() {
				@Override
				public void onFailure() {
					mSystemConfigReady = true;
					// The system-config side records the elapsed-realtime clock in HKTVLibConfig
					// whether parsing succeeds or fails.
					HKTVLibConfig.appStartElapsedRealtime = SystemClock.elapsedRealtime();
					gotoNextActivity();
				}

				@Override
				public void onSuccess() {
					// Only a successful parse starts the installed-app fetch.
					InstalledAppLoader appLoader = new InstalledAppLoader(getApplicationContext());
					appLoader.fetchData();
					mSystemConfigReady = true;
					HKTVLibConfig.appStartElapsedRealtime = SystemClock.elapsedRealtime();
					gotoNextActivity();
				}
			});
			mGetSystemLocaleCaller = new GetSystemLocalizationCaller(mBundle);
			// Mirrors the system-config wiring above, ending in mSystemLocaleReady.
			mGetSystemLocaleCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
				@Override
				public void onFailure(HKTVCaller caller, Exception e) {
					mSystemLocaleReady = true;
					gotoNextActivity();
				}

				@Override
				public void onSuccess(HKTVCaller caller) {
					if (mGetSystemLocaleParser != null) {
						mGetSystemLocaleParser.parseLast(mBundle);
					} else {
						mSystemLocaleReady = true;
						gotoNextActivity();
					}
				}
			});
			mGetSystemLocaleParser = new GetSystemLocalizationParser();
			mGetSystemLocaleParser.setCallback(new GetSystemLocalizationParser.Callback() {
				@Override
				public void onFailure() {
					mSystemLocaleReady = true;
					gotoNextActivity();
				}

				@Override
				public void onSuccess() {
					mSystemLocaleReady = true;
					gotoNextActivity();
				}
			});

			// Starts the host config request; its result arrives through the listener set above.
			mServerConfigUtils.updateHostConfigFromServer();
		}
	}

	private void gotoNextActivity() {
		// Whichever fetch path ends second passes this test; SDK setup, listener removal and the
		// deep-link check wait until both sides are done, succeeded or not.
		if (mSystemLocaleReady && mSystemConfigReady) {
			ClareUtils.initSDK(this);
			// Token-error events no longer reach onHKTVLibEvent after this.
			HKTVLibEvent.getInstance().removeListener(this);
			checkDeferDeeplink();
		}
	}

	/**
	 * Filled by the dynamic-link success listener; empty means no deferred link.
	 */
	String deeplinkUrl = "";

	public void checkDeferDeeplink() {

		// Stops here, without leaving for another screen, when this screen is already closing.
		if (isDestroyed() || isFinishing()) {
			return;
		}
		// Listeners are registered with this activity, which ties them to its lifecycle.
		Task<PendingDynamicLinkData> task = FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent());
		task.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
			@Override
			public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
				if (pendingDynamicLinkData != null) {
					Uri deepLink = pendingDynamicLinkData.getLink();

					deeplinkUrl = deepLink.toString();
				}

			}
		});
		task.addOnCompleteListener(this, new OnCompleteListener<PendingDynamicLinkData>() {

			@Override
			public void onComplete(Task<PendingDynamicLinkData> task) {
				// Reads deeplinkUrl, which the success listener fills in; a found link is added to
				// the launch intent as the deferDeepLink extra and stored in
				// HKTVmallIntentContainer. With or without a link, startup moves on to
				// gotoNextActivityAction.
				if (!TextUtils.isEmpty(deeplinkUrl)) {
					Intent i = getIntent();
					i.putExtra("deferDeepLink", deeplinkUrl);

					HKTVmallIntentContainer.storeIntent(i);

					LogUtils.d("Defer Deeplink", "have: ->" + deeplinkUrl);
				} else {

					LogUtils.d("Defer Deeplink", "don't have!");
				}
				gotoNextActivityAction();
			}
		});
		// A failed dynamic link lookup still continues startup, through the completion listener,
		// which runs for a failure too.
		task.addOnFailureListener(this, new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				Log.w(TAG, "getDynamicLink:onFailure", e);
			}
		});
	}

	private void initialApplication() {
		LogUtils.i(TAG, "Initial");
		getAdvertisingID();

		// isInitialed becomes true in startTasks, so a true value here means an earlier startup
		// already ran in this process.
		if (HKTVmall.getInstance().isInitialed()) {
			// Clear state left over from an earlier initialisation
			clearSingletons();
		}

		// getServerConfig works asynchronously, so the screen setup below runs while it is in
		// flight, and only on the first startup in the process.
		getServerConfig();

		if (!HKTVmall.getInstance().isInitialed()) {
			initialScreen();
			UnhandledExceptionUtils.submitLog();
		}
	}

	private void initialScreen() {
		/*
		 * Lock screen to portrait mode while HKTVmall initialing
		 */
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Screen metrics are measured with the orientation locked to portrait.
		ScreenUtils.initialScreenWidth(this);
		ScreenUtils.initialScreenHeight(this);
		ScreenUtils.initialStatusBarHeight(this);

		testScreenSizeCalculation();
	}

	/**
	 * Checks every package name, and any one found makes the result true. A missing package is
	 * ignored, and any other exception keeps the result found so far.
	 */
	private boolean isAnyPackageFromListInstalled(List<String> packages) {
		boolean ret = false;
		try {
			PackageManager pm = getPackageManager();
			for (String packageName : packages) {
				try {
					pm.getPackageInfo(packageName, 0);
					ret = true;
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
		} catch (Exception ex) {
		}
		return ret;
	}

	public boolean isDeviceSecured() {
		// Returns false after showing a dialog when the device is treated as rooted or the
		// signature check fails, and true otherwise. When the version is unchanged and the
		// detector flag is set, the scan is skipped and isRooted stays false, so only the
		// signature check runs.
		boolean isRooted = false;
		String storedVersionName = HKTVmallPreference.get(HKTVmallPreference.KEY_LAST_EXCEPTION_VERSION_NAME, "");
		String currentVersionName = CommonUtils.getAppVersionName(this);
		boolean firstUseAfterUpdate = false;

		// A version differing from the one setLastVersion recorded clears the detector flag and
		// forces a fresh scan.
		if (!storedVersionName.equalsIgnoreCase(currentVersionName)) {
			setMagiskDetector(false);
			firstUseAfterUpdate = true;
		}

		/*
		 * After an app update the root check always runs; otherwise it runs again only while the
		 * stored Magisk detector flag is not set.
		 */
		if (firstUseAfterUpdate || !HKTVmallPreference.get("KEY_MAGISK_DETECTOR", false)) {
			isRooted = saveRootHistory();
		}

		String alarmMessage = getString(R.string.splash_root_device_block_msg);
		// The screen-name ping records the scan result; it reports NoJBDetected when the scan was
		// skipped.
		GTMUtils.pingScreenName(this, "isJBDetected : " + (isRooted ? "detectJBApp" : "NoJBDetected"));

		if (isRooted) {
			// Cancel and the exit button behave alike: set mIsExit, open WEBVIEW_BLOCK_JAILBREAK
			// when it is configured, ignore a failure to open it, and finish.
			MessageHUD.show(this, alarmMessage, getString(R.string._common_button_exit), false, true, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					MessageHUD.hide();
					mIsExit = true;
					if (!TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_BLOCK_JAILBREAK)) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(HKTVmallHostConfig.WEBVIEW_BLOCK_JAILBREAK));
							startActivity(intent);
						} catch (Exception ex) {
						}
					}
					finish();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					MessageHUD.hide();
					mIsExit = true;
					if (!TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_BLOCK_JAILBREAK)) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(HKTVmallHostConfig.WEBVIEW_BLOCK_JAILBREAK));
							startActivity(intent);
						} catch (Exception ex) {
						}
					}
					finish();
				}
			});
			return false;
		} else if (!checkAppSignature()) {
			// A signature mismatch reuses the update dialog with the invalid-signature message.
			onUpdateApp(getString(R.string._common_force_invalid_app_signature));
			return false;
		}
		return true;
	}

	private void loadUserProfile() {
		// No stored language shows a choice dialog; each button stores its language and calls this
		// method again after 1 s, which then takes the else branch.
		String language = HKTVmallPreference.get(HKTVmallPreference.KEY_LANGUAGE, "");
		if (language.equalsIgnoreCase("")) {
			String message = getString(R.string.splash_selectlanguage);
			String captionPos = getString(R.string.splash_selectlanguage_en);
			String captionNeg = getString(R.string.splash_selectlanguage_zh);

			YesNoHUD.show(this, message, captionPos, captionNeg, false, false, null, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_LANGUAGE, LanguageEnum.English.toString());
					YesNoHUD.hide();

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							loadUserProfile();
						}
					}, 1000);
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_LANGUAGE, LanguageEnum.TraditionalChinese.toString());
					YesNoHUD.hide();

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							loadUserProfile();
						}
					}, 1000);
				}
			});

		} else {
			// The currency is always HKD; the language is Traditional Chinese only when the stored
			// name matches it and English for any other value, which is then written back under
			// the same key.
			HKTVLib.setCurrency(CurrencyEnum.HKD);
			HKTVLib.setLanguage(LanguageEnum.TraditionalChinese.equalsName(language) ? LanguageEnum.TraditionalChinese : LanguageEnum.English);
			LocaleUtils.setLocaleByCode(HKTVmall.getInstance(), HKTVLib.getLanguage().toString());

			HKTVmallPreference.set(HKTVmallPreference.KEY_LANGUAGE, HKTVLib.getLanguage().toString());
			HKTVmallPreference.commit();

			initialApplication();
		}

	}

	private void onUpdateAPK() {
		// When the permission is missing, permissionGranted asks for it, and
		// onRequestPermissionsResult calls this method again once every result is granted.
		if (permissionGranted(REQ_PERMISSION_UPDATE_APK, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			UpdateUtils.downloadNewUpdate(this);
		}
	}

	private void onUpdateApp(String strMessage) {
		// An empty message falls back to the default force-update text.
		String warningMessage = TextUtils.isEmpty(strMessage) ? getString(R.string._common_force_update_app) : strMessage;
		// With Google Play present, the button opens the store app, else the store web page if
		// something can handle it, and exits either way; without it, the button starts the APK
		// download path.
		if (GooglePlayUtils.isGooglePlayInstalled(this)) {
			MessageHUD.show(SplashActivity.this, warningMessage, getString(R.string._common_button_download), false, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							mIsExit = true;
							finish();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(final View view) {
							/*
							 * 1. Go to Google Play Market and search HKTVmall APP
							 * 2. Go to Google Play HKTVmall APP web page
							 * 3. Close App
							 */
							Uri marketScheme = Uri.parse("market://details?id=com.talterio.android.hktvmall");
							Intent marketIntent = new Intent(android.content.Intent.ACTION_VIEW, marketScheme);

							Uri marketWebUri = Uri.parse("https://play.google.com/store/apps/details?id=com.talterio.android.hktvmall");
							Intent marketIntentByUri = new Intent(android.content.Intent.ACTION_VIEW, marketWebUri);

							if (marketIntent.resolveActivity(getPackageManager()) != null) {
								SplashActivity.this.startActivity(marketIntent);
							} else if (marketIntentByUri.resolveActivity(getPackageManager()) != null) {
								SplashActivity.this.startActivity(marketIntentByUri);
							}

							mIsExit = true;
							finish();
						}
					});
		} else {
			MessageHUD.show(SplashActivity.this, warningMessage, getString(R.string._common_button_download), false, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							mIsExit = true;
							finish();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(final View view) {
							onUpdateAPK();
						}
					});
		}
	}

	private boolean permissionGranted(int requestCode, final String... permissions) {
		// Returns true when nothing is requested or nothing is missing. Otherwise it returns false
		// and either asks the system directly, when no rationale is due, or shows an explanation
		// dialog unless one is already showing.
		if (permissions == null || permissions.length == 0) {
			return true;
		}

		String[] deniedPermissions = PermissionUtils.missingPermissions(this, permissions);
		if (deniedPermissions == null || deniedPermissions.length == 0) {
			return true;
		}

		String[] shouldExplainPermissions = PermissionUtils.needToShowExplain(this, deniedPermissions);
		if (shouldExplainPermissions.length == 0) {
			PermissionUtils.askForSystemPermissions(this, requestCode, deniedPermissions);
		} else {
			if (!YesNoHUD.IsShowing()) {
				String msg;
				switch (requestCode) {
					case REQ_PERMISSION_UPDATE_APK:
						msg = getString(R.string.update_apk_permission_guide);
						break;

					case REQ_PERMISSION_GPS_ACCESS:
						msg = getString(R.string.gps_access_permission_guide);
						break;

					default:
						msg = getString(R.string.general_permission_guide);
						break;
				}

				final int finalRequestCode = requestCode;
				// One button continues startup without the permission, except for the APK update
				// request; the other opens the app settings screen, whose return re-runs
				// getServerConfig.
				YesNoHUD.show(this, msg, getString(R.string._common_button_cancel), getString(R.string._common_button_ok), false, false,
						new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(final View view) {
								if (finalRequestCode != REQ_PERMISSION_UPDATE_APK) {
									startTasks();
								}
								YesNoHUD.hide();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(final View view) {
								goToPermission();
								YesNoHUD.hide();
							}
						});
			}
		}
		return false;
	}

	private void pingGpsGA() {
		// Both providers off ends here with only a log line.
		LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
		boolean isGPSProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworksProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (!isGPSProviderEnabled && !isNetworksProviderEnabled) {
			LogUtils.d(TAG, "GPS Provider & Network Provider Disabled");
			return;
		}

		try {
			// Asks for one high-accuracy fix; the callback unregisters itself and pings the last
			// location. A missing location permission makes the request throw SecurityException,
			// which ends the attempt silently.
			LocationRequest locationRequest = LocationRequest.create();
			locationRequest.setInterval(1000L);
			locationRequest.setFastestInterval(1000L);
			locationRequest.setMaxWaitTime(2000L);
			locationRequest.setNumUpdates(1);
			locationRequest.setPriority(Priority.PRIORITY_HIGH_ACCURACY);

			HKTVmall app = HKTVmall.getInstance();

			app.getFusedLocationProviderClient().requestLocationUpdates(locationRequest, new LocationCallback() {
				@Override
				public void onLocationResult(LocationResult locationResult) {
					HKTVmall app = HKTVmall.getInstance();
					app.getFusedLocationProviderClient().removeLocationUpdates(this);
					Location location = locationResult.getLastLocation();
					getGPSLocation(location);
				}
			}, null);

		} catch (SecurityException ex) {

		}
	}

	/**
	 * Checks for Magisk through the isolated service, for root indicators and for known root
	 * packages, and stores the result as the root history.
	 *
	 * @return whether the device is treated as rooted
	 */
	private boolean saveRootHistory() {
		RootBeer rootBeer = new RootBeer(this);

		boolean isRooted = false;
		// With ENABLE_CCID on, an unbound service or a RemoteException counts as rooted, and a
		// bound service reporting no CCID sets the detector flag so later starts of this version
		// skip the scan. The RootBeer checks and the package list can still mark the device
		// rooted.
		if (HKTVmallHostConfig.ENABLE_CCID) {
			if (bServiceBound) {
				isRooted = true;
				try {
					isRooted = serviceBinder.isCCIDPresent();

					if (!isRooted) {
						setMagiskDetector(true);
					}
				} catch (RemoteException e) {
					LogUtils.d(TAG, "e:" + e.toString());
				}
			} else {
				LogUtils.d(TAG, "Service not bound");
				isRooted = true;
			}
		}

		if (isRooted
				|| rootBeer.isRooted() || rootBeer.checkForMagiskBinary() || rootBeer.detectRootCloakingApps() || isAnyPackageFromListInstalled(Arrays.asList(RootSecurityHelper.ROOT_PACKAGES))) {
			isRooted = true;
		}

		// The stored history is overwritten on every scan, a clean result included.
		HKTVmallPreference.setAndCommit("KEY_ROOT_HISTORY", isRooted);

		return isRooted;
	}

	private void setLastVersion() {
		// Records this version as checked; checkRoot and isDeviceSecured compare against it on
		// later starts.
		HKTVmallPreference.set(HKTVmallPreference.KEY_LAST_EXCEPTION_VERSION_NAME, CommonUtils.getAppVersionName(this));
		HKTVmallPreference.set(HKTVmallPreference.KEY_LAST_EXCEPTION_VERSION_CODE, String.valueOf(CommonUtils.getAppVersionCode(this)));
		HKTVmallPreference.commit();
	}

	private void setMagiskDetector(boolean submit) {
		// True lets isDeviceSecured skip the root scan until the app version changes.
		HKTVmallPreference.set("KEY_MAGISK_DETECTOR", submit);
		HKTVmallPreference.commit();
	}

	private boolean shouldShowWalkthrough() {
		// Logged-in users never see the walkthrough.
		if (HKTVLib.isLoggedIn()) {
			return false;
		}

		boolean firstTime = HKTVmallPreference.get(HKTVmallPreference.KEY_FIRST_TIME_USE, true);
		if (firstTime) {
			// The cleared first-use flag is committed with the timestamp below, because a true
			// firstTime always takes that branch.
			HKTVmallPreference.set(HKTVmallPreference.KEY_FIRST_TIME_USE, false);
			GTMUtils.pingScreenName(this, "First-time user");
		}

		boolean refresh = false;

		// Shows the walkthrough on first use and when more than 7 whole days separate now from the
		// last showing, in either direction, then stores the current time. Example: 8 days ago
		// gives true; 7 days and some hours truncate to 7, so false.
		long lastWalkthrough = HKTVmallPreference.get(HKTVmallPreference.KEY_LAST_WALKTHROUGH, Long.MIN_VALUE);
		if (lastWalkthrough != Long.MIN_VALUE) {
			long diffInMillis = Calendar.getInstance().getTimeInMillis() - lastWalkthrough;
			long days = TimeUnit.MILLISECONDS.toDays(Math.abs(diffInMillis));
			refresh = days > 7;
		} else {
			refresh = true;
		}

		if (firstTime || refresh) {
			HKTVmallPreference.set(HKTVmallPreference.KEY_LAST_WALKTHROUGH, Calendar.getInstance().getTimeInMillis());
			HKTVmallPreference.commit();

			return true;
		} else {
			return false;
		}

	}

	private void showDebugConfigDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

		List<String> configList = new ArrayList<>();
		// Each debug config is listed by its description; picking one stores it and restarts this
		// screen with the same intent.
		for (String config : HKTVmallHostConfig.DEBUG_CONFIGS) {
			configList.add(String.format("Config %s", ServerConfigUtils.getConfigURLDesc(config)));
		}
		String[] items = new String[configList.size()];
		configList.toArray(items);

		builder.setTitle("Debug Config");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					HKTVmallPreference.set(HKTVmallPreference.KEY_DEBUG_CONFIG, HKTVmallHostConfig.DEBUG_CONFIGS[which]);
					HKTVmallPreference.commit();

					Intent intent = getIntent();
					finish();
					startActivity(intent);
				} catch (Exception ex) {
				}
			}
		}).setNegativeButton(R.string.more_menu_list_choose_language_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		final AlertDialog dlg = builder.create();
		dlg.show();
	}

	private void showInternalServerError(String message) {
		// The dialog's only listener exits the app; no cancel listener is supplied.
		MessageHUD.show(this, message, getString(R.string._common_button_exit), false, false, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageHUD.hide();
				mIsExit = true;
				finish();
			}
		});
	}

	private void startMain() {
		Intent intent = new Intent(this, MainActivity.class);
		delayStartActivity(intent);
	}

	private void startTasks() {
		// The version is recorded first, so later starts of the same version skip the location
		// prompt in checkRoot.
		setLastVersion();
		HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_SHOW_XMAS_SPLASH, HKTVmallHostConfig.XMAS_SPLASH_2016);
		HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_SHOW_CNY_SPLASH, HKTVmallHostConfig.CNY_SPLASH_2017);

		// Token errors raised by the flow and fetches below reach onHKTVLibEvent until
		// gotoNextActivity removes the listener.
		HKTVLibEvent.getInstance().addListener(this, new int[] { TokenUtils.EVENT_OCC_TOKEN_ERROR, TokenUtils.EVENT_OTT_TOKEN_ERROR });

		TokenUtils.getInstance().startFlow();
		if (!HKTVmallHostConfig.SAVE_PASSWORD) {
			PasswordUtils.savePassword("");
		}

		boolean isHighRiskDevice = HighRiskDeviceUtils.checkHighRiskDevice();
		HKTVLib.setHighRiskDevice(isHighRiskDevice);

		// Marks the app initialised, so a later startup in this process clears singletons in
		// initialApplication and skips initialScreen.
		HKTVmall.getInstance().setInitialed(true);

		HKTVLib.setCurrentStreetId(HKTVLibHostConfig.STREET_1_FOUND ? HKTVLibHostConfig.STREET_1_ID : HKTVLibHostConfig.STREET_2_ID);

		// Both flags are cleared before fetching so gotoNextActivity waits for this round's
		// callbacks; the callers exist only after getServerConfig has built them.
		mSystemConfigReady = false;
		mSystemLocaleReady = false;
		OCCSystemLocalization.DELIVERY_824_EXPLAIN = "";
		OCCSystemLocalization.DELIVERY_DAYS_EXPLAIN = "";
		OCCSystemLocalization.DELIVERY_ICON_TOOL_TIPS_EXPLAIN = "";
		if (null != mGetSystemConfigCaller) {
			mGetSystemConfigCaller.fetch();
		}
		if (null != mGetSystemLocaleCaller) {
			mGetSystemLocaleCaller.fetch();
		}
		OCCSystemConfig.messageCategory = null;
	}

	private void startTrafficLimitView() {
		// Finishes without setting mIsExit, so the process keeps running for the next screen.
		startActivity(new Intent(this, TrafficLimitUserActivity.class));
		finish();
	}

	private void startWalkthrough() {
		Intent intent = new Intent(this, WalkthroughActivity.class);
		delayStartActivity(intent);
	}

	private void testScreenSizeCalculation() {
		// If the computed height for width 16 is not 9, the stored width and height are taken as
		// swapped and exchanged.
		if (ScreenUtils.getVideoHeight(16) != 9) {
			ScreenUtils.swapScreenEdge();
		}
	}

	protected void goToPermission() {
		try {
			Intent intent = new Intent();
			// Opens this app's system settings page; the return arrives in onActivityResult, and a
			// failure to open it is only logged.
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("package:" + getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

			startActivityForResult(intent, REQ_CODE_SETTING_PERMISSIONS);
		} catch (final Exception e) {
			LogUtils.e(TAG, "goToPermission failed: " + e.getMessage());
		}
	}

	public void gotoNextActivityAction() {
		// Chooses the walkthrough or the main screen; both open through delayStartActivity.
		if (shouldShowWalkthrough()) {
			startWalkthrough();
		} else {
			startMain();
		}
	}

	private ServiceConnection mIsolatedServiceConnection = new ServiceConnection() {
		// Called when the connection with the service is established
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Wraps the binder as the IsolatedService2 interface that saveRootHistory queries.
			serviceBinder = IsolatedService2.IsolatedServiceStub.asInterface(service);
			bServiceBound = true;
		}

		// Called when the connection with the service disconnects unexpectedly
		public void onServiceDisconnected(ComponentName className) {
			// Only the flag is cleared; serviceBinder keeps its last value, but saveRootHistory
			// tests the flag before using it.
			bServiceBound = false;
		}

		@Override
		public void onBindingDied(ComponentName name) {
			LogUtils.d(TAG, "onBindingDied" + " name=" + name);
		}

		@Override
		public void onNullBinding(ComponentName name) {
			LogUtils.d(TAG, "onNullBinding" + " name=" + name);
		}
	};
}
