/*
 * Runs the app's launch sequence behind a splash screen and then opens either a walkthrough or the
 * main screen. The chain starts at the first window focus: a language is chosen or restored,
 * initialize fetches the host configuration, and its update callback waits briefly for the
 * isolated service binding before proceedAfterSplash runs the signature and device checks, asks
 * for runtime permissions and calls finishInitialization. That method fetches system config and
 * localization through callers and parsers that share one Bundle. When both loaded flags are set,
 * the deferred deep link is resolved and navigation is scheduled with a delay that can keep a
 * promoted splash image visible for a minimum time. Error dialogs at each stage either retry a
 * step or set exitRequested, which makes onDestroy end the process.
 */
package com.talterio.android.hktvmall.Proguard.ui.activities;

import android.Manifest;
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
import android.os.Build;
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
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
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
import com.talterio.android.hktvlib.bg.utils.AlgoliaUtils;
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
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.bg.utils.CacheImageUtils;
import com.talterio.android.hktvmall.bg.utils.HighRiskDeviceUtils;
import com.talterio.android.hktvmall.bg.utils.LocaleUtils;
import com.talterio.android.hktvmall.bg.utils.ServerConfigUtils;
import com.talterio.android.hktvmall.bg.utils.UnhandledExceptionUtils;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallIntentContainer;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.TrafficLimitUserActivity;
import com.talterio.android.hktvmall.ui.activities.WalkthroughActivity;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.GooglePlayUtils;
import com.talterio.android.hktvmall.ui.utils.HardwareAccelerationHelper;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.PiwikUtils;
import com.talterio.android.hktvmall.ui.utils.UpdateUtils;
import com.talterio.android.hktvmall.ui.utils.WeChatUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.GAConstants;
import com.talterio.android.hktvmall.ui.utils.cpp.IsolatedService;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import app.security.RootSecurityHelper;

import ef.e_2;
import ef.g_2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import kg.d_2;

import org.apache.http.NameValuePair;

import te.a_2;

import tg.f_2;
import tg.h_2;
import tg.l_2;

/**
 * Implements HKTVLibEvent.Listener so that library events 10021, 10023 and 10025, raised while
 * system config and localization load, end in an exit dialog.
 */
public class SplashActivity extends Activity implements HKTVLibEvent.Listener {

    /**
     * Minimum time from onCreate to navigation when the splash image carries a promotion
     * reference; startAfterSplash pads the delay up to it. These timing fields are static, so
     * their values survive across instances of this activity within one process.
     */
    private static long minSplashDurationMs = 4000;
    /**
     * Set in onCreate; startAfterSplash subtracts it from shownTimeMillis to get how long the
     * splash has been visible.
     */
    private static long startTimeMillis = 0;
    /**
     * Delay before navigation when no promotion padding applies; startAfterSplash raises it to
     * 3000 once it sees an animated splash drawable, and because it is static it keeps that value
     * for later launches in the process.
     */
    private static int splashDelayMs = 500;
    private static long shownTimeMillis = 0;
    /**
     * Cached splash image picked in onCreate; it stays null if that lookup throws, and then
     * startAfterSplash skips the promotion ping and the padding.
     */
    private SplashImageObject splashImage;

    private SimpleDraweeView splashImageView;

    /**
     * Holds the maintenance exception built from a library response; only its message is shown and
     * it is logged when the network is down.
     */
    private Exception lastException;

    /**
     * These five objects are rebuilt on every fetchServerConfig call, including retries and the
     * return from app settings.
     */
    private ServerConfigUtils serverConfigUtils;
    private GetSystemConfigCaller systemConfigCaller;
    private GetSystemConfigParser systemConfigParser;
    private GetSystemLocalizationCaller localizationCaller;
    private GetSystemLocalizationParser localizationParser;
    /**
     * Both callers are constructed with this Bundle and both parsers receive it in parseLast, so
     * all four work on one instance.
     */
    private Bundle callerBundle;
    private DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
    /**
     * Labels used as the from and to values of the notification-status change event sent in
     * onCreate.
     */
    private final String notificationOnLabel = "App_Notification_On";
    private final String notificationOffLabel = "App_Notification_Off";

    /**
     * Handler that posts the delayed navigation; onDestroy drops the reference.
     */
    private Handler delayHandler;
    /**
     * Set when the system config load ends by any path; checkLoadingComplete moves on only when
     * this and localizationLoaded are both true, and finishInitialization clears both before
     * fetching.
     */
    private boolean systemConfigLoaded = false;
    private boolean localizationLoaded = false;
    /**
     * Makes onWindowFocusChanged start the startup chain only on the first focus change.
     */
    private boolean focusHandled = false;
    /**
     * When true, onDestroy ends the whole process instead of only finishing the activity; each
     * exit button, cancel path and the back key set it before calling finish.
     */
    private boolean exitRequested = false;
    /**
     * True when the stored checksum is empty or any of this package's signature hashes matches it.
     * Startup continues to the permission step only while this is true; when it is false and no
     * device finding exists, the invalid-signature dialog is shown instead.
     */
    private boolean permissionsMissing = false;
    /**
     * Result of detectCcid for the current run; proceedAfterSplash resets it, and when true the
     * device message is shown and the permission step is skipped.
     */
    private boolean ccidMissing = false;
    /**
     * True only when permissionsMissing is true and ccidMissing is false, which is exactly the
     * case in which showCcidOrSignatureError shows nothing; proceedAfterSplash stops when it is
     * false.
     */
    private boolean needsPermissionFlow = false;
    private boolean ccidCheckRan = false;
    /**
     * Deferred deep link captured by handleDeferredDeepLink; the empty default means none was
     * found.
     */
    String deepLinkUrl = "";
    // Set once the wait for the isolated service binding has elapsed.
    private boolean timerExpired = false;
    /**
     * One-shot 500 ms wait started by proceedAfterSplash while the service is unbound. onFinish
     * sets timerExpired and calls proceedAfterSplash again, so the second call goes ahead whether
     * or not the binding has arrived.
     */
    private final CountDownTimer splashTimer = new CountDownTimer(500, 500) {
        @Override
        public void onTick(long millisUntilFinished) {
            // no-op
        }

        @Override
        public void onFinish() {
            timerExpired = true;
            proceedAfterSplash();
        }
    };

    /**
     * Connection for the isolated service bound in onCreate; kept so onDestroy can unbind with the
     * same object.
     */
    private ServiceConnection ccidServiceConnection;

    /**
     * Decides whether to show the walkthrough and records that decision in preferences, so two
     * calls can give different answers. Logged-in users never get it and a first launch always
     * does; after that it returns true when more than 7 whole days have passed since the stored
     * time. Example: stored 8 days ago, toDays gives 8 > 7 and it returns true; stored 7 days and
     * 23 hours ago, toDays truncates to 7 and it returns false.
     */
    private boolean needsWalkthrough() {
        if (HKTVLib.isLoggedIn())
            return false;
        // Reading the first-use flag also clears it, so the first-time screen ping fires on one
        // launch only.
        boolean firstTimeUse = HKTVmallPreference.get("FIRST_TIME_USE", true);
        if (firstTimeUse) {
            HKTVmallPreference.set("FIRST_TIME_USE", false);
            GTMUtils.pingScreenName(this, "First-time user");
        }
        // Long.MIN_VALUE marks that no walkthrough time has been stored yet.
        long firstWalkthrough = HKTVmallPreference.get("LAST_WALKTHROUGH", Long.MIN_VALUE);
        // Math.abs makes a stored time that lies in the future, for example after the clock was
        // moved back, count by its distance as well.
        boolean walkthrough = firstWalkthrough == Long.MIN_VALUE ||
                TimeUnit.MILLISECONDS.toDays(
                        Math.abs(
                        Calendar.getInstance().getTimeInMillis() - firstWalkthrough))
                        > 7;
        // The stored time is refreshed only when the walkthrough is shown, so the 7-day window
        // counts from the last display.
        if (firstTimeUse || walkthrough) {
            HKTVmallPreference.set("LAST_WALKTHROUGH", Calendar.getInstance().getTimeInMillis());
            HKTVmallPreference.commit();
            return true;
        }
        return false;
    }

    /**
     * Calls cleanState on each registered library singleton, walking the list from last to first;
     * a null list or null entries are skipped.
     */
    private void cleanSingletons() {
        List<HKTVSingleton> singletons = HKTVLib.getSingletons();
        if (singletons != null) {
            for (int i = singletons.size() - 1; i >= 0; i--) {
                HKTVSingleton singleton = singletons.get(i);
                if (singleton != null) {
                    singleton.cleanState();
                }
            }
        }
    }

    /**
     * Singletons and AlgoliaUtils are reset only when an earlier launch in this process already
     * reached finishInitialization, which sets the initialized flag; a fresh process skips the
     * reset.
     */
    private void resetIfInitialized() {
        // reset singleton class state
        if (HKTVmall.getInstance().isInitialed()) {
            cleanSingletons();

            AlgoliaUtils.reset();
        }
    }

    /**
     * First step of the startup chain. With no stored language it shows an English or Chinese
     * choice; each button stores its choice, hides the dialog and calls this method again after 1
     * second, which then takes the stored-language branch. With a stored language it sets the
     * currency to HKD and the library language, applies the locale, and calls initialize.
     */
    private void showLanguageSelection() {
        String lang = HKTVmallPreference.get("LANGUAGE", "");
        if (lang.equalsIgnoreCase("")) {
            YesNoHUD.show(this,
                    getString(R.string.splash_selectlanguage),
                    getString(R.string.splash_selectlanguage_en),
                    getString(R.string.splash_selectlanguage_zh),
                    false,
                    false,
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HKTVmallPreference.setAndCommit("LANGUAGE", LanguageEnum.English.toString());
                            YesNoHUD.hide();

                            // new Handler() binds to the main thread's looper here; the delayed
                            // re-entry continues with the value just stored.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showLanguageSelection();
                                }
                            }, 1000);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HKTVmallPreference.setAndCommit("LANGUAGE", LanguageEnum.TraditionalChinese.toString());
                            YesNoHUD.hide();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showLanguageSelection();
                                }
                            }, 1000);
                        }
                    });

        } else {
            HKTVLib.setCurrency(CurrencyEnum.HKD);
            // Any stored value that is not the Traditional Chinese name falls back to English.
            HKTVLib.setLanguage(LanguageEnum.TraditionalChinese.equalsName(lang) ? LanguageEnum.TraditionalChinese : LanguageEnum.English);
            LocaleUtils.setLocaleByCode(HKTVmall.getInstance(), HKTVLib.getLanguage().toString());

            // Writes the normalized name back, so an unrecognized stored value becomes the English
            // name.
            HKTVmallPreference.set("LANGUAGE", HKTVLib.getLanguage().toString());
            HKTVmallPreference.commit();

            initialize();
        }
    }

    /**
     * Combines the isolated service's answer, the rootBeerFresh checks and a scan for the packages
     * in RootSecurityHelper.ROOT_PACKAGES into ccidMissing, and stores the result under
     * KEY_CCID_HISTORY.
     */
    private void detectCcid() {
        hn.b_2 rootBeerFresh = new hn.b_2(this);
        // ccidPresent starts as the config flag; the service query overwrites it only when the
        // flag is on and the service is bound.
        boolean ccidPresent = HKTVmallHostConfig.ENABLE_CCID;
        try {
            // When the service answers false, the detector flag is stored as true, so later
            // launches of the same version, once its version info is saved, skip detection in
            // runStartupChecks. A RemoteException from the query leaves ccidPresent at the config
            // value.
            if (HKTVmallHostConfig.ENABLE_CCID && serviceBound && !(ccidPresent = ccidService.isCCIDPresent())) {
                saveCcidDetector(true);
            }
        } catch (RemoteException ignored) {
        }
        // The || chain stops at the first true term, so the rootBeerFresh calls and the package
        // scan run only while every earlier term is false.
        ccidMissing = ccidPresent || rootBeerFresh.b() || rootBeerFresh.d() || rootBeerFresh.c() || isAnyPackageInstalled(Arrays.asList(RootSecurityHelper.ROOT_PACKAGES));
        HKTVmallPreference.setAndCommit("KEY_CCID_HISTORY", ccidMissing);

    }

    /**
     * Sets permissionsMissing when the stored checksum is empty, then ORs in whether any hash from
     * getSignatureHashes matches it.
     */
    private void checkInvalidSignature() {
        permissionsMissing = TextUtils.isEmpty(RootSecurityHelper.getChecksum());
        String[] signatures = getSignatureHashes();
        permissionsMissing |= RootSecurityHelper.matchesChecksum(signatures);
    }

    /**
     * Returns true if getPackageInfo succeeds for at least one name. Every name is checked even
     * after a hit; NameNotFoundException counts as not installed, and any other exception ends the
     * scan with the result found so far.
     */
    private boolean isAnyPackageInstalled(List<String> packages) {
        boolean bReturn = false;
        try {
            PackageManager manager = getPackageManager();
            for (String packagePath: packages) {
                try {
                    manager.getPackageInfo(packagePath, 0);
                    bReturn = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        } catch (Exception e) {
        }
        return bReturn;
    }

    /**
     * Shows a message with a single exit button; pressing it marks exitRequested, so onDestroy
     * ends the process after finish.
     */
    private void showMessageAndExit(String message) {
        MessageHUD.show(this,
                message,
                getString(R.string._common_button_exit),
                false,
                false,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHUD.hide();
                        exitRequested = true;
                        finish();
                    }
                });
    }

    /**
     * Reuses the update dialog, so its button leads to the store listing or to the update
     * download.
     */
    private void showInvalidSignatureError() {
        showAppUpdateDialog(getString(R.string._common_force_invalid_app_signature));
    }

    /**
     * Shown when ccidMissing is true. Cancelling and pressing the button do the same thing: mark
     * exitRequested, open HKTVmallHostConfig.WEBVIEW_MESSAGE in a viewer when it is set while
     * ignoring a failed start, then finish.
     */
    private void showCcidMessage() {
        MessageHUD.show(this,
                getString(R.string.splash_msg_ccid),
                getString(R.string._common_button_exit),
                false,
                true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        MessageHUD.hide();
                        exitRequested = true;
                        if (!TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_MESSAGE))
                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                browserIntent.setData(Uri.parse(HKTVmallHostConfig.WEBVIEW_MESSAGE));
                                startActivity(browserIntent);
                            } catch (Exception ignored) {
                            }
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHUD.hide();
                        exitRequested = true;
                        if (!TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_MESSAGE))
                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                browserIntent.setData(Uri.parse(HKTVmallHostConfig.WEBVIEW_MESSAGE));
                                startActivity(browserIntent);
                            } catch (Exception ignored) {
                            }
                        finish();
                    }
                });
    }

    /**
     * Goes through startAfterSplash like the walkthrough, so both screens get the same splash
     * timing.
     */
    private void openMainActivity() {
        startAfterSplash(new Intent(this, MainActivity.class));
    }

    /**
     * Stores the KEY_CCID_DETECTOR flag that runStartupChecks reads to decide whether detection
     * runs again.
     */
    private void saveCcidDetector(boolean detected) {
        HKTVmallPreference.set("KEY_CCID_DETECTOR", detected);
        HKTVmallPreference.commit();
    }


    /**
     * Pings a screen name made of msgC followed by msgA when ccidMissing is true, or msgB
     * otherwise.
     */
    private void pingScreenName() {
        String permissionTypeMessage = getString(ccidMissing ? R.string.msgA : R.string.msgB);
        String screenName = getString(R.string.msgC);
        screenName += permissionTypeMessage;
        GTMUtils.pingScreenName(this, screenName);
    }


    /**
     * Stores the current version name and code. proceedAfterSplash and runStartupChecks compare
     * LAST_EXCEPTION_V_NAME with the running version, so once finishInitialization has saved it,
     * the permission request and repeated detection are skipped for that version.
     */
    private void saveVersionInfo() {
        HKTVmallPreference.set("LAST_EXCEPTION_V_NAME", CommonUtils.getAppVersionName(this));
        HKTVmallPreference.set("LAST_EXCEPTION_V_CODE", String.valueOf(CommonUtils.getAppVersionCode(this)));
        HKTVmallPreference.commit();
    }

    /**
     * Starts the configuration stage. Offline, it shows a retry dialog that calls this method
     * again. Online, it attaches a listener to a new ServerConfigUtils, builds the config and
     * localization callers and parsers, and only then starts the host config update; the callers
     * themselves fetch later, in finishInitialization.
     */
    private void fetchServerConfig() {
        if (!Reachability.getInstance().networkAvailable()) {
            String messageStr = getString(R.string._common_no_internet_connection);
            String buttonStr = getString(R.string._common_button_retry);
            LogUtils.d("SplashActivity", "getServerConfig: " + lastException);


            MessageHUD.show(this,
                    messageStr,
                    buttonStr,
                    false,
                    false,
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MessageHUD.hide();
                            fetchServerConfig();
                        }
                    });
            return;
        }
        serverConfigUtils = new ServerConfigUtils();
        serverConfigUtils.setListener(new ServerConfigUtils.Listener() {
            @Override
            public void onServerConfigUpdated() {
                HKTVmallPreference.get("LAST_EXCEPTION_V_NAME", "");
                // Location is requested once config arrives, then the traffic limit decides
                // between the limit screen and the rest of startup.
                requestLocationUpdates();

                if (isTrafficLimited()) {
                    openTrafficLimitScreen();
                } else {
                    proceedAfterSplash();
                }
            }

            @Override
            public void onServerConfigException() {
                String messageStr = getString(R.string._common_internal_server_error);
                String buttonStr = getString(R.string._common_button_exit);

                MessageHUD.show(SplashActivity.this,
                        messageStr,
                        buttonStr,
                        false,
                        false,
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageHUD.hide();
                                exitRequested = true;
                                finish();
                            }
                        });
            }

            @Override
            public void onServerConfigRetryableError() {
                String messageStr = getString(R.string._common_could_not_connect_server);
                String buttonStr = getString(R.string._common_button_retry);

                MessageHUD.show(SplashActivity.this,
                        messageStr,
                        buttonStr,
                        false,
                        true,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                MessageHUD.hide();
                                exitRequested = true;
                                finish();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageHUD.hide();
                                fetchServerConfig();
                            }
                        });
            }

            @Override
            public void onForceUpdateApp() {
                // An empty message makes showAppUpdateDialog use the default force-update text.
                showAppUpdateDialog("");
            }
        });


        callerBundle = new Bundle();
        systemConfigCaller = new GetSystemConfigCaller(callerBundle);
        // On success the response is parsed from callerBundle and the parser callback sets the
        // flag; the null check covers a parser that is not yet assigned, in which case the flag is
        // set directly. Failure also sets the flag, so a failed load never holds up navigation.
        systemConfigCaller.setCallerCallback(new HKTVCaller.CallerCallback() {

            @Override
            public void onSuccess(HKTVCaller caller) {
                if (systemConfigParser != null) {
                    systemConfigParser.parseLast(callerBundle);
                } else {
                    systemConfigLoaded = true;
                    checkLoadingComplete();
                }
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                systemConfigLoaded = true;
                checkLoadingComplete();
            }
        });
        systemConfigParser = new GetSystemConfigParser();
        // Both outcomes set systemConfigLoaded and record appStartElapsedRealtime; only success
        // starts InstalledAppLoader.
        systemConfigParser.setCallback(new GetSystemConfigParser.Callback() {
            @Override
            public void onSuccess() {
                new InstalledAppLoader(getApplicationContext()).fetchData();
                systemConfigLoaded = true;
                HKTVLibConfig.appStartElapsedRealtime = SystemClock.elapsedRealtime();
                checkLoadingComplete();
            }

            @Override
            public void onFailure() {
                systemConfigLoaded = true;
                HKTVLibConfig.appStartElapsedRealtime = SystemClock.elapsedRealtime();
                checkLoadingComplete();
            }
        });
        localizationCaller = new GetSystemLocalizationCaller(callerBundle);
        // Same pattern as the config caller: every outcome ends with localizationLoaded set and a
        // completion check.
        localizationCaller.setCallerCallback(new HKTVCaller.CallerCallback() {

            @Override
            public void onSuccess(HKTVCaller caller) {
                if (localizationParser != null) {
                    localizationParser.parseLast(callerBundle);
                } else {
                    localizationLoaded = true;
                    checkLoadingComplete();
                }
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                localizationLoaded = true;
                checkLoadingComplete();
            }
        });
        localizationParser = new GetSystemLocalizationParser();
        localizationParser.setCallback(new GetSystemLocalizationParser.Callback() {
            @Override
            public void onSuccess() {
                localizationLoaded = true;
                checkLoadingComplete();
            }

            @Override
            public void onFailure() {
                localizationLoaded = true;
                checkLoadingComplete();
            }
        });

        // The result arrives through the listener above as an update, an exception, a retryable
        // error or a forced update.
        serverConfigUtils.updateHostConfigFromServer();
    }

    /**
     * Called each time a loader finishes. Only when both flags are true does it stop listening for
     * the library events registered in finishInitialization and move on to deep link resolution
     * and navigation.
     */
    private void checkLoadingComplete() {
        if (systemConfigLoaded && localizationLoaded) {
            HKTVLibEvent.getInstance().removeListener(this);
            handleDeferredDeepLink();
        }
    }

    /**
     * Shows the device message when ccidMissing is true, the invalid-signature dialog when
     * permissionsMissing is false, and nothing when permissionsMissing is true and ccidMissing is
     * false.
     */
    private void showCcidOrSignatureError() {
        if (ccidMissing) {
            showCcidMessage();
        } else if (!permissionsMissing) {
            showInvalidSignatureError();
        }
    }

    /**
     * Requests location only when the GPS or network provider is enabled; a SecurityException,
     * which the platform throws without location permission, is swallowed so startup goes on. The
     * callback passes the result's location to reportLocation.
     */
    private void requestLocationUpdates() {
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!gpsEnabled && !networkEnabled) {
            LogUtils.d("SplashActivity", "GPS Provider & Network Provider Disabled");
        } else {
            try {
                LocationRequest locationRequest = LocationRequest.b();
                locationRequest.u(1000);
                locationRequest.g(1000);
                locationRequest.L(2000);
                locationRequest.Y(1);
                locationRequest.b0(100);
                HKTVmall.getInstance().getFusedLocationProviderClient().y(locationRequest, new d_2() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        HKTVmall.getInstance().getFusedLocationProviderClient().x(this);
                        Location location = locationResult.b();
                        reportLocation(location);
                    }
                }, null);
            } catch (SecurityException ignored) {
            }
        }
    }

    /**
     * Starts the advertising-id task only when e_2.m().g(...) returns 0. The task field is a
     * single AsyncTask instance and an AsyncTask can execute only once, so this must run at most
     * once per activity instance; initialize is its only caller.
     */
    private void fetchAdvertisingId() {
        if (e_2.m().g(getApplicationContext()) == 0) {
            advertisingIdTask.execute();
        }
    }

    /**
     * Looks up the advertising id on a background thread and stores it under KEY_ADVERTISING_ID on
     * the main thread. If the lookup throws, adInfo stays null, reading the id throws inside the
     * second try, and null is stored.
     */
    private AsyncTask<Void, Void, String> advertisingIdTask = new AsyncTask<Void, Void, String>() {
        protected String loadAdvertisingId(Void... params) {
            a_2.a_3 adInfo = null;
            try {
                adInfo = a_2.a(getApplicationContext());
            } catch (g_2 e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String advertId = null;
            try {
                advertId = adInfo.a();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return advertId;
        }

        protected void storeAdvertisingId(String advertId) {
            HKTVmallPreference.setAndCommit("KEY_ADVERTISING_ID", advertId);
        }

        @Override
        protected String doInBackground(Void... params) {
            return loadAdvertisingId(params);
        }

        @Override
        protected void onPostExecute(String advertId) {
            storeAdvertisingId(advertId);
        }
    };

    /**
     * Set in onServiceConnected; detectCcid queries it only while serviceBound is true.
     */
    private IsolatedService2 ccidService;

    /**
     * True from onServiceConnected until onServiceDisconnected; proceedAfterSplash waits on it and
     * onDestroy unbinds only while it is set.
     */
    private boolean serviceBound;

    /**
     * Returns one Base64 SHA digest per APK signer for comparison with RootSecurityHelper's
     * checksum; Base64.DEFAULT ends each string with a newline. An unknown own package gives an
     * empty array and an unavailable digest algorithm gives null. signingInfo and
     * GET_SIGNING_CERTIFICATES require API level 28 or later.
     */
    private String[] getSignatureHashes() {
        MessageDigest md;
        List<String> sigHashList = new ArrayList<>();
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
        } catch (PackageManager.NameNotFoundException nameNotFound) {
            return new String[]{};
        }
        Signature[] signatures = packageInfo.signingInfo.getApkContentsSigners();
        try {
            for (Signature signature : signatures) {
                // A fresh digest per signer keeps each hash independent of the previous ones.
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                sigHashList.add(Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
            return sigHashList.toArray(new String[0]);
        } catch (NoSuchAlgorithmException exception) {
            return null;
        }
    }

    /**
     * Locks portrait orientation and records screen width, height and status bar height before the
     * edge check.
     */
    private void setupScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        ScreenUtils.initialScreenWidth(this);
        ScreenUtils.initialScreenHeight(this);
        ScreenUtils.initialStatusBarHeight(this);

        fixScreenEdge();
    }

    private void fixScreenEdge() {
        // Swap the stored screen edges when a width of 16 does not give a video height of 9
        int ratioMultiplier = 16;
        int videoHeight = ScreenUtils.getVideoHeight(ratioMultiplier);
        if (videoHeight != 9) {
            ScreenUtils.swapScreenEdge();
        }
    }

    /**
     * Runs once the language is known. resetIfInitialized comes before fetchServerConfig so a
     * relaunch in the same process starts from cleaned singletons; screen setup and log submission
     * run only when no earlier launch in this process finished initialization.
     */
    private void initialize() {
        LogUtils.i("SplashActivity", "Initial");
        fetchAdvertisingId();

        resetIfInitialized();

        fetchServerConfig();

        if (!HKTVmall.getInstance().isInitialed()) {
            setupScreen();
            UnhandledExceptionUtils.submitLog();
        }
    }

    private void openWalkthrough() {
        startAfterSplash(new Intent(this, WalkthroughActivity.class));
    }

    /**
     * Returns true only when the interval is non-negative, the emergency level is above 0, and the
     * stored member limit level, default 0, is below it. Example: level 2 with stored 1 is
     * limited; stored 2 or more, or level 0, is not.
     */
    private boolean isTrafficLimited() {
        if (HKTVmallHostConfig.EMERGENCY_LEVEL_INTERVAL < 0) {
            return false;
        } else if (HKTVmallHostConfig.EMERGENCY_LEVEL > 0) {
            int memberlimitLV = HKTVLibPreference.get("KEY_OCC_MEMBER_LIMIT_LV", 0);
            LogUtils.d("SplashActivity", "have traffic limit! memberlimitLV: " + memberlimitLV + " trafficLimitLV: " + HKTVmallHostConfig.EMERGENCY_LEVEL);
            return memberlimitLV < HKTVmallHostConfig.EMERGENCY_LEVEL;
        }
        return false;
    }

    /**
     * Sends the position as "lat,lng" using Double's default text, for example 1.5,2.5; a null
     * location is only logged.
     */
    private void reportLocation(Location location) {
        if (location == null) {
            LogUtils.d("SplashActivity", "location is null");
            return;
        }
        String latLng = String.format("%s,%s", location.getLatitude(), location.getLongitude());
        long startTime = 0;
        GTMUtils.pingEvent(getApplicationContext(), GAUtils.kEventCat_Location, GAUtils.kEventAction_GPS, latLng, startTime);
    }

    /**
     * Finishes without setting exitRequested, so the process keeps running for the limit screen,
     * and skips the splash delay.
     */
    private void openTrafficLimitScreen() {
        startActivity(new Intent(this, TrafficLimitUserActivity.class));
        finish();
    }

    /**
     * Every branch ends in the exit dialog. For 10021 it first posts an anonymous login request
     * with a guest token and picks the text from the outcome: the server's maintenance message for
     * a maintenance error, the text with code 1025 for an SSL handshake failure, and the generic
     * server error otherwise.
     */
    @Override
    public void onHKTVLibEvent(int event) {
        String message = getString(R.string._common_internal_server_error);
        if (event == 10021) {
            String url = HKTVLibHostConfig.getOccLoginAPI(HKTVLibHostConfig.OCC_LOGIN) + "?type=c";
            List<NameValuePair> params = ParamUtils.getAnonymousLoginParams();
            OCCHttpRequest request = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    try {
                        // An empty body is turned into an exception so the catch below shows the
                        // generic message.
                        if (!entity.hasString() || entity.getString().equals("")) {
                            throw new NullPointerException("Not string content in return entity");
                        }
                        if (OCCExceptionHandler.isHybrisMaintenanceException(entity)) {
                            lastException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));

                            showMessageAndExit(((HybrisMaintenanceException) lastException).getOnError());

                        } else {
                            showMessageAndExit(message);
                        }
                    } catch (Exception e) {
                        showMessageAndExit(message);
                    }
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    if (OCCExceptionHandler.isHybrisMaintenanceException(entity)) {
                        lastException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));

                        showMessageAndExit(((HybrisMaintenanceException) lastException).getOnError());

                    } else if (entity.getException() != null && entity.getException() instanceof SSLHandshakeException) {
                        showMessageAndExit(SplashActivity.this.getString(R.string._common_internal_server_error_with_code, "1025"));
                    } else {
                        showMessageAndExit(message);
                    }
                }
            }, false);
            request.addGuestToken();
            request.post(url, params);
        } else if (event == 10023) {
            showMessageAndExit(message);
        } else if (event == 10025) {
            showMessageAndExit(getString(R.string._common_internal_server_error_with_code, "1025"));
        } else {
            showMessageAndExit(message);
        }
    }

    /**
     * Shows a download dialog whose cancel always exits. With the store app installed, the button
     * opens the market link if anything handles it, else the web store page, and exits either way.
     * Without it, the button calls requestUpdateDownload and the dialog stays up.
     */
    private void showAppUpdateDialog(String alertMessage) {
        String message = TextUtils.isEmpty(alertMessage) ? getString(R.string._common_force_update_app) : alertMessage;

        if (GooglePlayUtils.isGooglePlayInstalled(this)) {
            MessageHUD.show(this,
                    message,
                    getString(R.string._common_button_download),
                    false,
                    true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            exitRequested = true;
                            finish();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri marketUri = Uri.parse("market://details?id=com.talterio.android.hktvmall");
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                            Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=com.talterio.android.hktvmall");
                            Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);


                            if (marketIntent.resolveActivity(getPackageManager()) != null) {
                                startActivity(marketIntent);
                            } else if (webIntent.resolveActivity(getPackageManager()) != null) {
                                startActivity(webIntent);
                            }

                            exitRequested = true;
                            finish();
                        }
                    });
        } else {
            MessageHUD.show(this,
                    message,
                    getString(R.string._common_button_download),
                    false,
                    true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            exitRequested = true;
                            finish();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestUpdateDownload();
                        }
                    });
        }
    }

    /**
     * Returns true when there is nothing to ask for or every permission is already granted, so the
     * caller continues at once. Otherwise it returns false and startup resumes elsewhere: in
     * onRequestPermissionsResult after the system prompt, or through the explanation dialog's
     * buttons. If an explanation is needed while a YesNoHUD is already showing, nothing new is
     * shown.
     */
    private boolean requestPermissionsOrExplain(int requestCode, String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        String[] systemPermissions = PermissionUtils.missingPermissions(this, permissions);
        if (systemPermissions != null && systemPermissions.length != 0) {
            if (PermissionUtils.needToShowExplain(SplashActivity.this, systemPermissions).length == 0) {
                PermissionUtils.askForSystemPermissions(this, requestCode, systemPermissions);
            } else {
                if (YesNoHUD.IsShowing()) {
                    return false;
                }


                String errorMsg;
                // Explanation text by request code: 201 for the update download, 202 for location,
                // 203 for nearby devices, and the general text for anything else such as 999.
                switch (requestCode) {
                    case 201:
                        errorMsg = getString(R.string.update_apk_permission_guide);
                        break;
                    case 202:
                        errorMsg = getString(R.string.gps_access_permission_guide);
                        break;
                    case 203:
                        errorMsg = getString(R.string.nearby_access_permission_guide);
                        break;
                    default:
                        errorMsg = getString(R.string.general_permission_guide);
                        break;
                }
                YesNoHUD.show(this,
                        errorMsg,
                        getString(R.string._common_button_cancel),
                        getString(R.string._common_button_ok),
                        false,
                        false,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (requestCode != 201) {
                                    finishInitialization();
                                }
                                YesNoHUD.hide();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openAppSettings();
                                YesNoHUD.hide();
                            }
                        });
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens this app's details page in system settings with request code 200 and keeps it out of
     * recents; a failure to start it is only logged.
     */
    protected void openAppSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(intent, 200);
        } catch (Exception e) {
            LogUtils.e("SplashActivity", "goToPermission failed: " + e.getMessage());
        }
    }

    /**
     * Below API 33 the download asks for WRITE_EXTERNAL_STORAGE; from API 33 no permission is
     * passed, so requestPermissionsOrExplain returns true and the download starts at once. While a
     * request is pending, onRequestPermissionsResult calls this again once every permission is
     * granted.
     */
    private void requestUpdateDownload() {
        boolean permissionDeny;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissionDeny = !requestPermissionsOrExplain(201,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            permissionDeny = !requestPermissionsOrExplain(201);
        }
        if (!permissionDeny) {
            ProgressHUD.show(this, "", false, false, null);
            UpdateUtils.downloadNewUpdate(SplashActivity.this);
        }
    }

    /**
     * Resolves a deferred deep link, then navigates. Navigation sits in the onComplete listener
     * rather than onSuccess, so a null link result still leads on; a found link is added as the
     * deferDeepLink extra on the launch intent and stored in HKTVmallIntentContainer. Nothing
     * happens once the activity is finishing or destroyed.
     */
    public void handleDeferredDeepLink() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        hi.a_2.b().a(getIntent()).h(this, new h_2() {
            @Override
            public void onSuccess(Object result) {
                hi.b_2 pendingDynamicLinkData = (hi.b_2) result;
                if (pendingDynamicLinkData != null) {
                    Uri deepLinkUri = pendingDynamicLinkData.a();
                    deepLinkUrl = deepLinkUri.toString();
                }
            }
        }).b(this, new f_2() {
            @Override
            public void onComplete(l_2 task) {
                if (!TextUtils.isEmpty(deepLinkUrl)) {
                    Intent deferredIntent = getIntent();
                    deferredIntent.putExtra("deferDeepLink", deepLinkUrl);
                    HKTVmallIntentContainer.storeIntent(deferredIntent);
                    LogUtils.d("Defer Deeplink", "have: ->" + deepLinkUrl);
                } else {
                    LogUtils.d("Defer Deeplink", "don't have!");
                }
                navigateNext();
            }
        }).e(this, new tg.g_2() {
            @Override
            public void onFailure(Exception e) {
                Log.w("SplashActivity", "getDynamicLink:onFailure", e);
            }
        });
    }

    /**
     * needsWalkthrough records its decision in preferences, so a second call in the same launch
     * could choose the main screen instead.
     */
    public void navigateNext() {
        if (needsWalkthrough()) openWalkthrough();
        else openMainActivity();
    }

    /**
     * Called after the server config update and again by the timer. While the service is unbound
     * and the timer has not run out, it only starts the 500 ms timer. Then it resets the per-run
     * flags, runs the startup checks and stops if an error dialog was shown; otherwise it picks
     * the permissions and the request code and finishes initialization at once when this version
     * already completed startup or nothing is missing.
     */
    private void proceedAfterSplash() {
        // Wait for the isolated service to bind, or for the timer to run out
        if (!serviceBound && !timerExpired) {
            splashTimer.start();
            return;
        }
        ccidCheckRan = false;
        ccidMissing = false;
        needsPermissionFlow = false;
        runStartupChecks();
        if (!needsPermissionFlow) {
            return;
        }
        String lastVersionName = HKTVmallPreference.get("LAST_EXCEPTION_V_NAME", "");
        int requestPermission = 202;
        String[] permissionsList = null;
        boolean locationPermissionAdded = false;
        // Non-empty beacon content adds scan permission from API 31 and notification permission
        // from API 33 to the two location permissions.
        if (HKTVmallHostConfig.BEACONCONTENT_FROM_CONFIG != null && !HKTVmallHostConfig.BEACONCONTENT_FROM_CONFIG.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionsList = new String[]{Manifest.permission.POST_NOTIFICATIONS,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.BLUETOOTH_SCAN};
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permissionsList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.BLUETOOTH_SCAN};
            } else {
                permissionsList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION};
            }
            locationPermissionAdded = true;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionsList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.POST_NOTIFICATIONS};
                try {
                    String[] requiredPermissions = PermissionUtils.missingPermissions(this, permissionsList);
                    // When notification permission is the only one still missing on API 33+, a
                    // separate request code is used. onRequestPermissionsResult continues
                    // initialization for 999 as well.
                    if (requiredPermissions != null && requiredPermissions.length == 1 && requiredPermissions[0].equalsIgnoreCase(Manifest.permission.POST_NOTIFICATIONS)) {
                        requestPermission = 999;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                permissionsList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION};
            }

        }

        // With beacon content, the request code follows which group needs an explanation: scan
        // first (203), then notifications on API 33+ (999), otherwise location (202).
        if (locationPermissionAdded) {
            String[] gpsRequest = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};
            String[] noticeRequest = new String[]{Manifest.permission.POST_NOTIFICATIONS};
            String[] scanRequest = new String[]{Manifest.permission.BLUETOOTH_SCAN};
            int gpsExplains = PermissionUtils.needToShowExplain(SplashActivity.this, gpsRequest).length;
            int notificationExplains = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? (PermissionUtils.needToShowExplain(SplashActivity.this, noticeRequest).length) : 0;
            int deviceScanExplains = (PermissionUtils.needToShowExplain(SplashActivity.this, scanRequest).length);
            if (deviceScanExplains > 0) {
                requestPermission = 203;
            } else if (notificationExplains > 0) {
                requestPermission = 999;
            } else {
                requestPermission = 202;
            }
        }

        // Example: on the first launch of a new version with location not granted,
        // requestPermissionsOrExplain returns false and finishInitialization waits for the
        // permission result or a dialog button; a later launch of the same version matches the
        // stored name and skips the request.
        if (lastVersionName.equalsIgnoreCase(CommonUtils.getAppVersionName(this)) || requestPermissionsOrExplain(requestPermission, permissionsList)) {
            finishInitialization();
        }
    }

    /**
     * Computes permissionsMissing, ccidMissing and needsPermissionFlow, pings the screen name, and
     * shows an error dialog when one applies. Device detection runs when the version changed since
     * the last saved run or the detector flag is false; the flag is cleared first so detectCcid
     * can set it again.
     */
    public void runStartupChecks() {
        checkInvalidSignature();
        needsPermissionFlow = permissionsMissing;
        String lastVersionName = HKTVmallPreference.get("LAST_EXCEPTION_V_NAME", "");
        if (!lastVersionName.equalsIgnoreCase(CommonUtils.getAppVersionName(this)) || !HKTVmallPreference.get("KEY_CCID_DETECTOR", false)) {
            saveCcidDetector(false);

            ccidCheckRan = true;
            detectCcid();
        }
        // Any device finding clears it, so the permission step runs only when permissionsMissing
        // holds and ccidMissing does not.
        needsPermissionFlow &= !ccidMissing;

        pingScreenName();


        showCcidOrSignatureError();
    }

    /**
     * Last startup step, reached from proceedAfterSplash, from a permission result, or from the
     * explanation dialog's cancel button. It saves the version, registers for library events,
     * starts the token flow, marks the app initialized, then fetches system config and
     * localization; navigation follows in checkLoadingComplete.
     */
    private void finishInitialization() {
        saveVersionInfo();

        HKTVmallPreference.setAndCommit("KEY_SHOW_XMAS_SPLASH", HKTVmallHostConfig.XMAS_SPLASH_2016);
        HKTVmallPreference.setAndCommit("KEY_SHOW_CNY_SPLASH", HKTVmallHostConfig.CNY_SPLASH_2017);
        // Registered before the fetches so library errors during loading reach onHKTVLibEvent;
        // checkLoadingComplete removes it again.
        HKTVLibEvent.getInstance().addListener(this, new int[]{10021, 10023, 10025});

        TokenUtils.getInstance().startFlow();

        // With password saving disabled, any stored password is overwritten with an empty string.
        if (!HKTVmallHostConfig.SAVE_PASSWORD) {
            PasswordUtils.savePassword("");
        }

        HKTVLib.setHighRiskDevice(HighRiskDeviceUtils.checkHighRiskDevice());
        // From here on, a later launch in this process resets singletons in resetIfInitialized and
        // skips screen setup in initialize.
        HKTVmall.getInstance().setInitialed(true);

        HKTVLib.setCurrentStreetId(HKTVLibHostConfig.STREET_1_FOUND ? HKTVLibHostConfig.STREET_1_ID : HKTVLibHostConfig.STREET_2_ID);

        // Cleared before fetching so checkLoadingComplete waits for this round's results.
        systemConfigLoaded = false;
        localizationLoaded = false;

        // Localization texts are emptied before the new localization fetch.
        OCCSystemLocalization.DELIVERY_824_EXPLAIN = "";
        OCCSystemLocalization.DELIVERY_DAYS_EXPLAIN = "";
        OCCSystemLocalization.DELIVERY_ICON_TOOL_TIPS_EXPLAIN = "";

        // The callers exist only after fetchServerConfig has built them; the null checks skip the
        // fetch otherwise.
        if (systemConfigCaller != null) {
            systemConfigCaller.fetch();
        }
        if (localizationCaller != null) {
            localizationCaller.fetch();
        }

        PersonalPriceRepository personalPriceRepo = PersonalPriceRepository.getInstance();
        if (personalPriceRepo != null) {
            personalPriceRepo.refreshPersonalPriceProducts(null);
        }

        OCCSystemConfig.messageCategory = null;
    }

    /**
     * Prepares the screen without starting the startup chain, which begins on the first window
     * focus. It binds the isolated service, records the start time, sets up analytics and SDKs,
     * loads a splash image and reports the notification status.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LocaleUtils.getLocaleContext(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Intent intent = new Intent(this, IsolatedService.class);
        ccidServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ccidService = IsolatedService2.IsolatedServiceStub.asInterface(service);
                serviceBound = true;
            }

            @Override
            public void onNullBinding(ComponentName name) {}

            @Override
            public void onBindingDied(ComponentName name) {}

            @Override
            public void onServiceDisconnected(ComponentName name) {
                serviceBound = false;
            }
        };
        // Bound through the application context with BIND_AUTO_CREATE; the connection sets
        // serviceBound, which proceedAfterSplash and detectCcid read.
        getApplicationContext().bindService(intent, ccidServiceConnection, BIND_AUTO_CREATE);

        // Start point of the splash duration measured in startAfterSplash.
        startTimeMillis = System.currentTimeMillis();

        HKTVLibHostConfig.DATA_STREAMING_POST_DATA = "https://tracking.example/topics/android_tracker_event";

        LogUtils.d("SplashActivity", CommonUtils.getDeviceId(this));
        LogUtils.d("SplashActivity", String.format("Hardware acceleration: %s", HardwareAccelerationHelper.hasHardwareAcceleration(this)));

        GTMUtils.initial();

        if (HKTVmallHostConfig.PIWIK) {
            PiwikUtils.initial(this);
        }

        splashImageView = (SimpleDraweeView) findViewById(R.id.ivSplash);

        Button button = (Button) findViewById(R.id.btnConfig);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDebugConfigDialog();
            }
        });
        button.setText("DEBUG CHANGE CONFIG");
        // The debug config button is created hidden.
        button.setVisibility(View.GONE);

        // onCreate already runs on the main thread, so runOnUiThread executes this at once. The
        // bundled splash asset is used when the cached URL is empty, when isIntentHKTVShops is
        // true, or when anything throws, such as a null cached object.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    splashImage = CacheImageUtils.getRandomedCacheSplashImageObj(getApplicationContext());

                    String cacheImageUrl = splashImage.getSplashImageUrl();
                    if (TextUtils.isEmpty(cacheImageUrl) || HKTVmallIntentContainer.isIntentHKTVShops()) {
                        HKTVImageUtils.loadImage("asset:///" + "brand_splash_screen.jpg", splashImageView, false);
                    } else {
                        // Cached splash images are local file paths, turned into file URIs here.
                        cacheImageUrl = Uri.parse("file://" + cacheImageUrl).toString();
                        HKTVImageUtils.loadImage(cacheImageUrl, splashImageView, true);
                    }
                } catch (Exception e) {
                    HKTVImageUtils.loadImage("asset:///" + "brand_splash_screen.jpg", splashImageView, false);
                }
            }
        });

        FragmentUtils.clean();

        FaceBookUtils.initialFacebookSdk(this.getApplication());

        WeChatUtils.initWeChatSDK(this.getApplication());

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        boolean areNotificationsEnabled = notificationManager.areNotificationsEnabled();
        GTMUtils.pingEvent(getApplicationContext(), "App_Notification", "Open_App", areNotificationsEnabled ? "On" : "Off", 0);

        // Reports a change in notification permission since the last launch. Example: stored false
        // and now enabled pings from App_Notification_Off to App_Notification_On, then stores
        // true. With the default false, a first launch with notifications enabled counts as a
        // change.
        boolean latestNotificationStatus = HKTVmallPreference.get("KEY_USER_LATEST_NOTIFICATION_STATUS", false);
        if (areNotificationsEnabled != latestNotificationStatus) {
            String from = latestNotificationStatus ? notificationOnLabel : notificationOffLabel;
            String to = latestNotificationStatus ? notificationOffLabel : notificationOnLabel;
            GTMUtils.pingEvent(getApplicationContext(), from, to, "N/A", 0);
            HKTVmallPreference.setAndCommit("KEY_USER_LATEST_NOTIFICATION_STATUS", areNotificationsEnabled);
        }

        GTMUtils.gaEventBuilder("app_open")
                .setCategoryId("ux")
                .setLabelId("NA")
                .ping(this);
    }

    @Override
    protected void onDestroy() {
        // When an exit was requested, System.exit ends the process here, so the cleanup below runs
        // only on a normal finish such as after navigation.
        if (exitRequested) {
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        if (delayHandler != null) {
            delayHandler = null;
        }
        // Unbinds through the same application context that was used to bind.
        if (serviceBound && ccidServiceConnection != null) {
            getApplicationContext().unbindService(ccidServiceConnection);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Starts the startup chain once per activity instance at the first focus change; later
     * changes, such as focus returning after a dialog closes, are ignored.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (focusHandled) {
            return;
        }
        focusHandled = true;

        showLanguageSelection();
    }

    /**
     * Schedules the next activity and then finishes this one. An animated splash drawable is
     * started and raises the plain delay to 3000 ms. With a promotion reference on the splash
     * image, it pings the promotion and pads the delay up to the 4000 ms minimum: shown 1500 ms
     * after onCreate gives 2500 ms, shown after 5000 ms gives 0. Without a reference the delay is
     * splashDelayMs, either 500 or 3000.
     */
    private void startAfterSplash(final Intent intent) {
        shownTimeMillis = System.currentTimeMillis();
        Drawable drawable = splashImageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {

            ((AnimationDrawable) drawable).start();
            splashDelayMs = 3000;
        }

        // Calculate next activity delay.
        long splashDurationMs = shownTimeMillis - startTimeMillis;
        long nextActivityDelayMs = splashDelayMs;
        if (splashImage != null && !TextUtils.isEmpty(splashImage.getMabsRefId())) {
            GTMUtils.pingPromotion(this, "", GTMUtils.PromoAction.VIEW, GTMUtils.PromoType.OPEN_APP_SPLASH_IMAGE, splashImage);
            KafkaUtils.pingSingleItemPromotion(this,
                    true,
                    "open_app_image",
                    "general",
                    KafkaUtils.getItemForPromotion(splashImage.getName(GTMUtils.getZoneNameByConverter("")),
                            GAConstants.CREATIVE_COMPONENT_POSITION,
                            splashImage.getMabsRefId(),
                            splashImage.getUrl()));

            nextActivityDelayMs = (minSplashDurationMs - splashDurationMs) > 0 ? (minSplashDurationMs - splashDurationMs) : 0;
        }

        delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
                finish();
            }
        }, nextActivityDelayMs);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GTMUtils.gaEventBuilder("app_resume")
                .setCategoryId("ux")
                .setLabelId("NA")
                .ping(this);
    }

    /**
     * Back ends the process through onDestroy instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        exitRequested = true;
        finish();
    }

    /**
     * Lists DEBUG_CONFIGS by description; picking one stores DEBUG_CONFIG and restarts this
     * activity with its current intent, and cancel does nothing.
     */
    private void showDebugConfigDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

        List<String> list = new ArrayList<>();
        for (String debugConfig : HKTVmallHostConfig.DEBUG_CONFIGS) {
            list.add(String.format("Config %s", ServerConfigUtils.getConfigURLDesc(debugConfig)));
        }
        String[] items = new String[list.size()];
        list.toArray(items);

        builder.setTitle("Debug Config");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    HKTVmallPreference.set("DEBUG_CONFIG", HKTVmallHostConfig.DEBUG_CONFIGS[which]);
                    HKTVmallPreference.commit();

                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        }).setNegativeButton(R.string.more_menu_list_choose_language_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.create().show();
    }

    /**
     * Handles the results for the request codes used by requestPermissionsOrExplain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Whatever the user chose, location, scan and notification results all continue
            // initialization.
            case 202:
            case 203:
            case 999:
                finishInitialization();
                break;
            // 201 retries the download only when every result is granted; an empty array, as
            // returned when the request is interrupted, passes the loop and retries too.
            case 201:
                if (grantResults != null) {
                    for (int grant : grantResults) {
                        if (grant != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                    requestUpdateDownload();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returning from app settings (code 200) restarts the config stage, which leads back through
     * proceedAfterSplash to check permissions again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                fetchServerConfig();
                break;
            default:
                break;
        }
    }
}
