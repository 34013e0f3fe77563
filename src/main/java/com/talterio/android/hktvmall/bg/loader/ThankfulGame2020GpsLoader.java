/*
 * Checks whether the device is within a set distance of a shop and reports the answer through
 * GPSLoadedListener. getLastLocation tries the cached fused location first. When that is null or
 * fails, or a positive buffer is set, getGPS asks for one fresh fix. A timer and handler pair
 * built in initTimer gives that request a 2300 ms timeout. Every path ends in
 * compareDistanceValidate or permissionFail on the listener.
 */
package com.talterio.android.hktvmall.bg.loader;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Get real time GPS with async/timer.
 */
public class ThankfulGame2020GpsLoader {

    public String TAG = "ThankfulGame2020GpsLoader";
    public double mShopLong;
    public double mShopLat;

    /**
     * Allowed distance in metres, compared with the result of Location.distanceTo. A value of zero
     * or below turns the check off, and any device fix is reported as valid.
     */
    public double mBuffer;

    /**
     * The timer, handler and task form the timeout around a fresh request: the task posts message
     * 1, and the handler cancels the request and reports on the handler's thread.
     */
    private Timer timer;
    private Handler timerHandler;
    private TimerTask timerTask;

    /**
     * Kept in a field so the timeout handler can remove the request that is still pending.
     */
    private LocationCallback locationCallback;

    GPSLoadedListener mGpsLoadedListener;

    private ThankfulGame2020GpsLoader() {}

    /**
     * Calls initTimer at once, and the no-argument Handler binds to the current thread's Looper,
     * so this constructor must run on a thread that has one.
     */
    public ThankfulGame2020GpsLoader(double shopLat, double shopLong, double buffer) {
        mShopLat = shopLat;
        mShopLong = shopLong;
        mBuffer = buffer;
        initTimer();
    }

    /**
     * Asks the fused client for a single low-power fix. Whichever comes first, the callback or the
     * timeout, reports to the listener; a null activity does nothing.
     */
    private void getGPS(Activity act) {
        if (act == null) {
            return;
        }
        LogUtils.d(TAG, "Start to get Real GPS");
        if (checkPermission(act)) {
            try {
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(2000);
                locationRequest.setFastestInterval(1000);
                locationRequest.setMaxWaitTime(5 * 1000);
                locationRequest.setNumUpdates(1);
                locationRequest.setPriority(Priority.PRIORITY_LOW_POWER);
                locationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        // The timeout is cancelled before anything else so it cannot report a
                        // second result after this one.
                        removeTimer();
                        ToastUtils.showDebug("GPS return");
                        if (locationResult != null) {
                            // Removes this callback so no later updates arrive after the first
                            // fix.
                            HKTVmall.getInstance().getFusedLocationProviderClient().removeLocationUpdates(this);
                            Location location = locationResult.getLastLocation();
                            double lat = location.getLatitude();
                            double longi = location.getLongitude();
                            Location shoplocation = new Location("Shop");
                            shoplocation.setLatitude(mShopLat);
                            shoplocation.setLongitude(mShopLong);
                            // secondTry is false, so the distance result is reported directly
                            // rather than starting another request.
                            compareDistanceValidate(location, shoplocation, false, act);
                        } else {
                            Location shoplocation = new Location("Shop");
                            shoplocation.setLatitude(mShopLat);
                            shoplocation.setLongitude(mShopLong);
                            // With no device location, compareDistanceValidate takes its no-fix
                            // branch.
                            compareDistanceValidate(null, shoplocation, false, act);
                        }
                    }
                };
                // A java.util.Timer cannot schedule again after cancel(), so any earlier timer is
                // cancelled and a fresh timer and task are armed for each request.
                if (timer != null) {
                    removeTimer();
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            timerHandler.sendMessage(message);
                        }
                    };
                    // The 2300 ms delay lets the callback win if a fix arrives shortly after the
                    // 2000 ms request interval.
                    timer.schedule(timerTask, 2300);
                }
                HKTVmall.getInstance().getFusedLocationProviderClient().requestLocationUpdates(locationRequest, locationCallback, null);
            } catch (SecurityException e) {
                if (mGpsLoadedListener != null) {
                    mGpsLoadedListener.permissionFail();
                }
            }


        } else {
            if (mGpsLoadedListener != null) {
                mGpsLoadedListener.permissionFail();
            }
        }
    }

    /**
     * True only when both fine and coarse location are granted and at least one of the GPS or
     * network providers is enabled.
     */
    public boolean checkPermission(Activity activity) {
        // Check if GPS or network is enabled.
        final LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        boolean isGPSEnabled;
        boolean isNetworkEnabled;

        isGPSEnabled = false;
        isNetworkEnabled = false;
        final PackageManager packageManager = activity.getPackageManager();
        boolean hasLocationPermission = packageManager
                .checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED &&
                packageManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // Try to get if GPS is enabled.
        try {
            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        // Try to get if network is enable.
        try {
            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        //如果沒打開GPS就算有權限也不行
        return (isGPSEnabled || isNetworkEnabled) && hasLocationPermission;
    }

    /**
     * To check real time GPS with shop location
     */
    public void compareDistanceValidate(Location gpsLocation, Location shopLocation, boolean secondTry, Activity activity) {
        // With both locations and a listener, the distance decides the result. Without a device
        // fix but with a shop location, the result is valid at 0,0. With no listener, nothing is
        // reported.
        LogUtils.d(TAG, "compareDistanceValidate");
        if (gpsLocation != null && shopLocation != null) {
            if (mGpsLoadedListener != null) {
                double distance = gpsLocation.distanceTo(shopLocation);
                // Example: with mBuffer 0, a device 5 km away is still reported as valid.
                if (mBuffer <= 0) {
                    mGpsLoadedListener.isGPSDataValidate(true, gpsLocation.getLatitude(), gpsLocation.getLongitude(), mBuffer);
                    return;
                }
                // A cached fix from getLastLocation is never reported when the buffer is positive;
                // it only starts a fresh request, and only when an activity is given.
                if (secondTry) {
                    if (activity != null) {
                        getGPS(activity);
                    }
                } else {
                    // Example: with mBuffer 100, a distance of 80 m reports true and a distance of
                    // 120 m reports false, each with the device coordinates.
                    mGpsLoadedListener.isGPSDataValidate(distance <= mBuffer, gpsLocation.getLatitude(), gpsLocation.getLongitude(), mBuffer);
                }
                return;
            }
        }
        // Reached on timeout or a null result: the check reports valid with 0,0 coordinates
        // instead of failing.
        if (shopLocation != null && mGpsLoadedListener != null) {
            mGpsLoadedListener.isGPSDataValidate(true, 0.0, 0.0, mBuffer);
            return;
        }
        // Reached only when shopLocation is null.
        if (mGpsLoadedListener != null) {
            mGpsLoadedListener.isGPSDataValidate(false, 0.0, 0.0, mBuffer);
        }
    }

    /**
     * Use Android System GPS to get last location
     */
    public void getLastLocation(Activity act) {
        if (act == null) {
            return;
        }
        // Uses a client from LocationServices for this activity, while getGPS uses the
        // application-wide client from HKTVmall.
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(act);

        boolean hasLocationPermission = checkPermission(act);

        if (hasLocationPermission) {
            // The activity-bound success listener is dropped by the Tasks API when the activity
            // stops.
            fusedLocationProviderClient.getLastLocation().addOnSuccessListener(act, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        Location shoplocation = new Location("Shop");
                        shoplocation.setLatitude(mShopLat);
                        shoplocation.setLongitude(mShopLong);
                        ToastUtils.showDebug("last location success");
                        LogUtils.d(TAG, "Success last GPS: latlong: " + location.getLatitude() + "," + location.getLongitude());
                        compareDistanceValidate(location, shoplocation, true, act);
                    } else {
                        // No cached location is available, so fall back to a fresh request.
                        getGPS(act);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    LogUtils.d(TAG, "Fail to get last location");
                    // A failed lookup also falls back to a fresh request and is not reported as an
                    // error.
                    getGPS(act);
                }
            });

        } else {
            if (mGpsLoadedListener != null) {
                mGpsLoadedListener.permissionFail();
            }
        }
    }

    /**
     * isGPSDataValidate receives the verdict, the device coordinates (0,0 when there was no fix)
     * and the buffer in force. permissionFail covers a missing permission, disabled providers and
     * a SecurityException.
     */
    public interface GPSLoadedListener {
        void isGPSDataValidate(boolean isValidStatus, double lat, double lng, double buffer);

        void permissionFail();
    }

    public void initTimer() {
        timer = new Timer();
        // Runs when the timeout fires before any fix arrives.
        this.timerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LogUtils.d(TAG, "inside timer-> GPS timeout");
                ToastUtils.showDebug("GPS timeout");
                // The pending request is removed so a late fix cannot report after the timeout.
                if (locationCallback != null) {
                    HKTVmall.getInstance().getFusedLocationProviderClient().removeLocationUpdates(locationCallback);
                }

                Location shoplocation = new Location("Shop");
                shoplocation.setLatitude(mShopLat);
                shoplocation.setLongitude(mShopLong);
                // With no device location and no activity, the check reports valid at 0,0 and
                // cannot start another request.
                compareDistanceValidate(null, shoplocation, false, null);
            }
        };
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                timerHandler.sendMessage(message);
            }
        };
    }

    /**
     * Cancels the pending timeout and clears cancelled tasks from the timer's queue; the timer
     * cannot schedule again afterwards.
     */
    public void removeTimer() {
        timer.cancel();
        timer.purge();
    }

    /**
     * Without a listener, every verdict and permission failure is dropped.
     */
    public void setGpsLoadedListener(GPSLoadedListener gpsLoadedListener) {
        mGpsLoadedListener = gpsLoadedListener;
    }
}
