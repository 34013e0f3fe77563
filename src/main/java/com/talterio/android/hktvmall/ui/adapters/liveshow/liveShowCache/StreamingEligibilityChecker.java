package com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

/**
 * Handles the checks to determine if a user is allowed to stream video for a live show.
 * The logic is as follows:
 * 1. If connected to Wi-Fi, allow streaming immediately.
 * 2. If no network, disallow streaming.
 * 3. If on a cellular network, perform these checks:
 * a. Device Time Zone is "Hong Kong" (unless disabled by config).
 * b. Pre-fetched GeoIP result is in Hong Kong.
 * c. Device Location country code is "HK" (unless disabled by config).
 * All checks must pass for streaming to be allowed.
 */
public class StreamingEligibilityChecker {

    private static final String TAG = "StreamingChecker";

    private final LiveShowViewModel mLiveShowViewModel;
    private final Context context;
    private final FusedLocationProviderClient fusedLocationClient;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();


    /**
     * Callback interface for handling the asynchronous result of checking
     * if the device's **location** is confirmed to be within Hong Kong.
     */
    private interface DeviceLocationCallback {
        /**
         * Called when the location check is complete.
         *
         * @param isHongKong {@code true} if the device's current location's country code is "HK"
         * or the check could not be performed; {@code false} otherwise.
         */
        void onResult(boolean isHongKong);
    }

    /**
     * Constructor for the StreamingEligibilityChecker.
     *
     * @param context The context, used for location/network services.
     * @param vm The ViewModel containing the pre-fetched Geo IP check result
     * (which determines if the user's IP address is in Hong Kong).
     */
    public StreamingEligibilityChecker(Context context, LiveShowViewModel vm) {
        // The application context is kept so the checker does not hold an activity.
        this.context = context.getApplicationContext();
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        this.mLiveShowViewModel = vm;
    }

    /**
     * Checks if the device's last known location is in Hong Kong.
     *
     * <p>The reverse geocoding is performed in a background executor to avoid blocking the
     * main thread. If coordinates are found, {@link Geocoder} translates the latitude and
     * longitude into an address.</p>
     *
     * @param callback The callback to receive the final boolean result.
     */
    private void checkDeviceLocationIsHongKong(DeviceLocationCallback callback) {
        if (callback == null) {
            return;
        }

        // Every case where location cannot be checked returns true, so the location check only
        // blocks on a positive non-HK result.
        if (fusedLocationClient == null) {
            LogUtils.e(TAG, "FusedLocationProviderClient is null.");
            // Cannot proceed, default to allowed.
            callback.onResult(true);
            return;
        }

        // Check for required permission (COARSE_LOCATION is sufficient for country code).
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtils.w(TAG, "Device location check skipped: ACCESS_COARSE_LOCATION permission not granted.");
            callback.onResult(true); // Cannot check, so default to allowed.
            return;
        }

        // Get the last known location from the service provider.
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(location -> {
                    // Each checker owns one single-thread executor, so geocoding requests run one
                    // after another.
                    if (location != null && executor != null) {
                        // Run the Geocoder operation on a background thread.
                        executor.execute(() -> {
                            boolean isHK = isLocationInHongKong(location);

                            // Return the result back to the main thread.
                            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(isHK));
                        });
                    } else {
                        LogUtils.w(TAG, "Device location is null.");
                        // Default to allowed if location is null or executor is not available.
                        callback.onResult(true);
                    }
                })
                .addOnFailureListener(e -> {
                    LogUtils.e(TAG, "Failed to get device location.", e);
                    // Default to allowed on failure.
                    callback.onResult(true);
                });
    }

    /**
     * Checks if a cellular data connection is connected.
     */
    private boolean isCellularConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Uses the deprecated per-type network query; only the state of the mobile network is
        // read.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Checks if the device's time zone is set to "Hong Kong".
     */
    private boolean isDeviceTimeZoneHongKong() {
        TimeZone deviceTimeZone = TimeZone.getDefault();
        // Only the exact "Asia/Hong_Kong" ID passes; other zones with the same offset fail.
        return "Asia/Hong_Kong".equals(deviceTimeZone.getID());
    }

    /**
     * Checks if the connected Wi-Fi is active.
     */
    private boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Initiates the streaming eligibility check.
     *
     * @param callback The callback to receive the true/false result of the check.
     */
    public void check(StreamingEligibilityCallback callback) {
        // --- Check 1: Wi-Fi Connection ---
        if (isWifiConnected()) {
            LogUtils.d(TAG, "Eligibility check PASSED: Connected to Wi-Fi.");
            // Wi-Fi passes before the time zone, GeoIP and location checks, so none of them apply
            // on Wi-Fi.
            callback.onResult(true);
            return;
        }
        LogUtils.d(TAG, "Eligibility check FAILED: Not connected to Wi-Fi.");

        // --- Check 2: Cellular Connection ---
        if (!isCellularConnected()) {
            LogUtils.d(TAG, "Eligibility check FAILED: No network connection.");
            // Reached when neither Wi-Fi nor mobile data reports connected, so other transports
            // such as Ethernet are refused.
            callback.onResult(false);
            return;
        }
        LogUtils.d(TAG, "On Cellular. Starting detailed checks...");

        // --- Check 3: On Cellular, validate Time Zone ---
        boolean isTimeZoneDisabled = HKTVLibHostConfig.LIVE_SHOW_SHOW_DISALED_CHECK_TIME_ZONE;
        if (!isTimeZoneDisabled && !isDeviceTimeZoneHongKong()) {
            LogUtils.d(TAG, "Eligibility check FAILED: TimeZone is not Hong Kong.");
            callback.onResult(false);
            return;
        }
        if (isTimeZoneDisabled) {
            LogUtils.d(TAG, "Check PASSED: App config disabled timezone check.");
        }
        LogUtils.d(TAG, "Check PASSED: TimeZone is Hong Kong.");

        // --- Check 4: On Cellular, validate Geo IP (Prefetched check) ---
        if (mLiveShowViewModel == null) {
            LogUtils.d(TAG, "LiveShowViewModel is null.");
            // A missing ViewModel fails closed, unlike the location check, which fails open.
            callback.onResult(false);
            return;
        }
        if (!mLiveShowViewModel.getIsGeoIpInHk()) {
            LogUtils.d(TAG, "Eligibility check FAILED: Pre-fetched GeoIP result is not in Hong Kong.");
            callback.onResult(false);
            return;
        }
        LogUtils.d(TAG, "Check PASSED: Pre-fetched GeoIP result is in Hong Kong.");
        LogUtils.d(TAG, "Check PASSED: Pre-fetched GeoIP result is in Hong Kong.");

        boolean isLocationDisabled = HKTVLibHostConfig.LIVE_SHOW_SHOW_DISALED_CHECK_GEO;

        // With this flag set, eligibility on cellular rests only on the time zone and GeoIP
        // checks.
        if (isLocationDisabled) {
            LogUtils.d(TAG, "Eligibility check PASSED: App config disabled location check.");
            callback.onResult(true);
            return;
        }

        // --- Check 5: On Cellular, validate Device Location ---
        checkDeviceLocationIsHongKong(isLocationInHK -> {
            if (isLocationInHK) {
                LogUtils.d(TAG, "Eligibility check PASSED: Device location is in Hong Kong.");
                callback.onResult(true);
            } else {
                LogUtils.d(TAG, "Eligibility check FAILED: Device location is not in Hong Kong.");
                callback.onResult(false);
            }
        });
    }

    /**
     * Checks if the device is roaming on a cellular network.
     */
    private boolean isCellularDataRoaming() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.isNetworkRoaming();
    }

    /**
     * Performs the synchronous check on the device's location using the Geocoder.
     * This must be called on a background thread.
     *
     * @param location The android.location.Location object retrieved from the location client.
     * @return {@code true} if the geocoded address has a country code of "HK", or if geocoding
     * isn't possible, returns no address or errors occur; {@code false} otherwise.
     */
    private boolean isLocationInHongKong(Location location) {
        if (!Geocoder.isPresent()) {
            LogUtils.w(TAG, "Geocoder service is not available.");
            // No Geocoder means location cannot refute HK, so access is allowed.
            return true;
        }

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Performs a blocking lookup that can need the network, so it runs on the executor.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                String countryCode = address.getCountryCode();
                LogUtils.d(TAG, "Device location reverse geocoded. Country code: " + countryCode);
                // A null country code does not match, so that address counts as outside HK.
                return "HK".equalsIgnoreCase(countryCode);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Geocoder failed due to Exception.", e);
            // Default to allowed on geocoder failure.
        }
        // Reached on an empty result or an exception, and both are treated as in HK.
        return true;
    }
}
