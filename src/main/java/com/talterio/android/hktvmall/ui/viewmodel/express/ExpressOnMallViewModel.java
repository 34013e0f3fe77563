/*
 * Decides whether to offer the user an Express deep link and delivers it through a LiveData event.
 * fetchExpressOnMallDeeplink loads the store config through the repository once and caches it. If
 * the config is enabled, fetchAddressAndCurrentLocation checks a show-frequency window, then
 * starts two lookups side by side: the last known location and, for logged-in users, the saved
 * address. Two completion flags, or a timeout that forces both, gate
 * callGetExpressOnMallDeeplinkApi, which matches a mega store first and a food store second. A
 * mega store match triggers the deep link caller, whose response is parsed and published; a food
 * store match publishes its redirect link directly.
 */
package com.talterio.android.hktvmall.ui.viewmodel.express;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.express.GetExpressOnMallDeepLinkCaller;
import com.talterio.android.hktvlib.bg.objects.express.ExpressFoodStore;
import com.talterio.android.hktvlib.bg.objects.express.ExpressMegaStore;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOnMallAddress;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOnMallFoodDeliveryDisplayTime;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOnMallStoreConfig;
import com.talterio.android.hktvlib.bg.objects.express.ExpressStore;
import com.talterio.android.hktvlib.bg.parser.express.GetExpressOnMallConfigParser;
import com.talterio.android.hktvlib.bg.parser.express.GetExpressOnMallDeepLinkParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetExpressOnMallAddressParser;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.bg.repository.express.ExpressRepository;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.event.EventLiveData;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.google.android.gms.location.FusedLocationProviderClient;

import org.joda.time.DateTime;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

@SuppressWarnings("WeakerAccess, unused, RedundantSuppression")
public class ExpressOnMallViewModel extends BaseViewModel implements HKTVCaller.CallerCallback {

    /**
     * ViewModelProvider cannot pass constructor arguments itself, so this factory carries the
     * repository into each new view model.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private ExpressRepository mExpressRepository;

        public Factory(ExpressRepository expressRepository){
            mExpressRepository = expressRepository;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is ignored: whatever class is asked for, the cast result is an
            // ExpressOnMallViewModel.
            return (T) new ExpressOnMallViewModel(mExpressRepository);
        }
    }

    private static String TAG = "ExpressOnMallViewModel";

    private ExpressRepository mExpressRepository;

    /**
     * Cached across calls, so once loaded, later fetches skip the repository request; a null
     * result leaves it null and the next call fetches again.
     */
    private ExpressOnMallStoreConfig mExpressOnMallStoreConfig;

    /**
     * The caller and parser share mApiBundle: the caller fills it with the response and the parser
     * reads it in onSuccess.
     */
    private GetExpressOnMallDeepLinkCaller mGetExpressOnMallDeepLinkCaller;
    private GetExpressOnMallDeepLinkParser mGetExpressOnMallDeepLinkParser;

    /**
     * Created lazily by whichever of getDeeplink or setDeeplink runs first.
     */
    private EventLiveData<String> mDeeplinkLiveData;

    /**
     * Results of the two lookups and their completion flags; the flags are reset at the start of
     * each fetch and only then does the gate in callGetExpressOnMallDeeplinkApi wait for fresh
     * results.
     */
    private Location mCurrentLocation;
    private boolean mGetCurrentLocationCompleted;
    private ExpressOnMallAddress mExpressMallAddress;
    private boolean mGetExpressMallAddressCompleted;

    private Bundle mApiBundle;

    /**
     * Forces both flags to done if either lookup has not finished in time.
     */
    private Timer mTimeoutTimer;

    /**
     * Guards against overlapping runs; cleared when a deep link is delivered or a run stops on a
     * failed or empty check.
     */
    private boolean mFetchingDeeplink;

    @SuppressLint("MissingPermission")
    public void fetchExpressOnMallDeeplink(String aMuid) {
        // With a null client the location step is marked complete at once, so only the saved
        // address can place the user.
        fetchExpressOnMallDeeplink(null, aMuid);
    }

    public ExpressOnMallViewModel(ExpressRepository repo) {
        this.mExpressRepository = repo;
        mApiBundle = new Bundle();
        // The setters attach the timeout and callbacks, so mApiBundle must exist before the caller
        // is built around it.
        setGetExpressOnMallDeepLinkCaller(new GetExpressOnMallDeepLinkCaller(mApiBundle));
        setGetExpressOnMallDeepLinkParser(new GetExpressOnMallDeepLinkParser());
    }

    public void fetchExpressOnMallDeeplink(FusedLocationProviderClient fusedLocationProviderClient, String aMuid) {
        // A second call while one run is in flight is ignored rather than queued.
        if (mFetchingDeeplink) {
            return;
        }

        mFetchingDeeplink = true;

        // Get config first
        // get location and address and call deeplink api

        // reset properties
        mCurrentLocation = null;
        mGetCurrentLocationCompleted = false;

        mExpressMallAddress = null;
        mGetExpressMallAddressCompleted = false;

        if (mExpressOnMallStoreConfig == null) {
            if (mExpressRepository != null) {
                mExpressRepository.fetchExpressOnMallStoreConfig(new GetExpressOnMallConfigParser.Callback() {
                    @Override
                    public void onSuccess(ExpressOnMallStoreConfig result) {
                        mExpressOnMallStoreConfig = result;
                        // The lookups start only for an enabled config.
                        if (mExpressOnMallStoreConfig != null && mExpressOnMallStoreConfig.isExpressOnMallEnable()) {
                            fetchAddressAndCurrentLocation(fusedLocationProviderClient, aMuid);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mFetchingDeeplink = false;
                    }
                });
            } else {
                mFetchingDeeplink = false;
            }
        } else if (mExpressOnMallStoreConfig.isExpressOnMallEnable())  {
            fetchAddressAndCurrentLocation(fusedLocationProviderClient, aMuid);
        }
    }

    @SuppressLint("MissingPermission")
    private void fetchAddressAndCurrentLocation(FusedLocationProviderClient fusedLocationProviderClient, String muid) {
        // With neither mega nor food stores there is nothing to match, so no lookup is started.
        if (mExpressOnMallStoreConfig == null || (mExpressOnMallStoreConfig.getMegaStoreList().isEmpty() && mExpressOnMallStoreConfig.getFoodStoreList().isEmpty())) {
            return;
        }

        // check frequency
        if (mExpressOnMallStoreConfig != null && mExpressOnMallStoreConfig.getAppShowFreqInMinute() > 0) {
            // The last-open timestamp is only read here. Example: a 60-minute frequency, last open
            // at 10:00 and server time 10:30 gives 11:00, which is after now, so the run stops. A
            // stored 0 means never opened and skips the check.
            long timestamp = HKTVmallPreference.get(HKTVmallPreference.KEY_EXPRESS_ON_MALL_LAST_OPEN_TIMESTAMP, 0L);
            DateTime dateTime = new DateTime(timestamp);
            if (timestamp != 0L && dateTime.plusMinutes(mExpressOnMallStoreConfig.getAppShowFreqInMinute()).isAfter(ServerTimeUtils.getCurrentTimestamp())) {
                mFetchingDeeplink = false;
                return;
            }
        }

        // get current location
        if (fusedLocationProviderClient != null) {
            // The task can succeed with a null location, which leaves mCurrentLocation null.
            Task<Location> location = fusedLocationProviderClient.getLastLocation();
            if (location != null) {
                location
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location arg) {
                            mCurrentLocation = arg;
                        }
                    })
                    .addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete(Task arg) {
                            if (!mGetCurrentLocationCompleted) {
                                mGetCurrentLocationCompleted = true;
                                callGetExpressOnMallDeeplinkApi(muid);
                            }
                        }
                    });
            } else {
                mGetCurrentLocationCompleted = true;
            }
        } else {
            mGetCurrentLocationCompleted = true;
        }

        // get address
        if (mExpressRepository != null && HKTVLib.isLoggedIn()) {
            mExpressRepository.fetchExpressOnMallAddress(new GetExpressOnMallAddressParser.Callback() {
                @Override
                public void onSuccess(ExpressOnMallAddress result) {
                    mExpressMallAddress = result;

                    if (!mGetExpressMallAddressCompleted) {
                        mGetExpressMallAddressCompleted = true;
                        callGetExpressOnMallDeeplinkApi(muid);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    LogUtils.e(TAG, e.toString());
                    if (!mGetExpressMallAddressCompleted) {
                        mGetExpressMallAddressCompleted = true;
                        callGetExpressOnMallDeeplinkApi(muid);
                    }
                }
            });
        } else {
            mGetExpressMallAddressCompleted = true;
        }

        // set timeout for location and address api call
        if (mGetCurrentLocationCompleted && mGetExpressMallAddressCompleted) {
            callGetExpressOnMallDeeplinkApi(muid);
        } else {
            mTimeoutTimer = new Timer();
            mTimeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer runs on a background thread, so the forced completion is posted to
                    // the main looper.
                    new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                mGetCurrentLocationCompleted = true;
                                mGetExpressMallAddressCompleted = true;
                                callGetExpressOnMallDeeplinkApi(muid);
                            }
                        });
                }
            }, HKTVLibHostConfig.EXPRESS_EXPRESS_ON_MALL_APIS_TIMEOUT);
        }
    }

    private void callGetExpressOnMallDeeplinkApi(String muid) {
        // Returns until both lookups are done; whichever finishes last proceeds.
        if (!(mGetCurrentLocationCompleted && mGetExpressMallAddressCompleted)) {
            return;
        }

        // Stops the pending timeout so it cannot run the API step a second time.
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
        }

        // At least one of the current location or the address is needed to match a store.
        if (mExpressOnMallStoreConfig == null || (mCurrentLocation == null && mExpressMallAddress == null)) {
            mFetchingDeeplink = false;
            return;
        }

        // parse address to location
        Location mallAddressLocation = null;
        // Address coordinates arrive as strings; a parse failure is logged and the current
        // location is still used.
        if (mExpressMallAddress != null && !StringUtils.isNullOrEmpty(mExpressMallAddress.getLatitude()) && !StringUtils.isNullOrEmpty(mExpressMallAddress.getLongitude())) {
            try {
                mallAddressLocation = new Location("mallAddress");
                mallAddressLocation.setLatitude(Double.parseDouble(mExpressMallAddress.getLatitude()));
                mallAddressLocation.setLongitude(Double.parseDouble(mExpressMallAddress.getLongitude()));
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }
        }

        // Mega stores are matched against both the current location and the address; food stores,
        // below, only against the current location.
        ExpressStore nearestStore = getStoreCoveringLocations(mExpressOnMallStoreConfig.getMegaStoreList(), mCurrentLocation, mallAddressLocation);
        // find food store if no mega store found and within food delivery display time
        if (nearestStore == null && isFoodDeliveryDisplayTime(mExpressOnMallStoreConfig.getDisplayTimeList(), new DateTime(ServerTimeUtils.getCurrentTimestamp()))) {
            nearestStore = getStoreCoveringLocations(mExpressOnMallStoreConfig.getFoodStoreList(), mCurrentLocation);
        }

        if (nearestStore instanceof ExpressMegaStore) {
            // Example: latitude 22.28 and longitude 114.16 give "22.28,114.16"; with no location
            // an empty string is sent.
            String locStr = mCurrentLocation != null ? String.format("%s,%s", mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()) : "";
            // A muid of "0" is sent as an empty string.
            if (muid.equals("0")) {
                muid = "";
            }

            // The result returns through onSuccess or onFailure of this view model.
            mGetExpressOnMallDeepLinkCaller.fetch(muid, locStr, mExpressMallAddress);
        } else if (nearestStore instanceof ExpressFoodStore) {
            // A food store needs no API call; its own redirect link is published.
            setDeeplink(((ExpressFoodStore) nearestStore).getRedirectLink());
            mFetchingDeeplink = false;
        } else {
            mFetchingDeeplink = false;
        }
    }

    /**
     * Returns the first store in list order, not the nearest, whose radius contains any given
     * location. Location.distanceTo gives metres and intValue truncates the radius; e.g. a 500 m
     * radius and a 480 m distance match. Null entries in locations are skipped.
     */
    public ExpressStore getStoreCoveringLocations(List<? extends ExpressStore> stores, Location... locations) {
        if (stores == null || stores.isEmpty() || locations == null || locations.length == 0) {
            return null;
        }

        for (ExpressStore store : stores) {
            // A store is skipped here only when both coordinates are empty; if just one is empty,
            // parseDouble throws, the exception is logged and the store is skipped.
            if (StringUtils.isNullOrEmpty(store.getLat()) && StringUtils.isNullOrEmpty(store.getLon())) {
                continue;
            }

            if (store.getDistanceWithinValue() == null) {
                continue;
            }

            try {
                Location storeLoc = new Location("store");
                storeLoc.setLatitude(Double.parseDouble(store.getLat()));
                storeLoc.setLongitude(Double.parseDouble(store.getLon()));

                for (Location loc : locations) {
                    if (loc != null && loc.distanceTo(storeLoc) <= store.getDistanceWithinValue().intValue()) {
                        return store;
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }
        }

        return null;
    }

    public boolean isExpressOnMallEnabled() {
        return mExpressOnMallStoreConfig != null && mExpressOnMallStoreConfig.isExpressOnMallEnable();
    }

    /**
     * Compares the time as an "HHmm" string, start and end inclusive. Example: 11:30 gives "1130",
     * which lies between "1100" and "1400". The string order matches time order only for
     * four-digit HHmm bounds, and a window whose start is greater than its end never matches.
     */
    public boolean isFoodDeliveryDisplayTime(List<ExpressOnMallFoodDeliveryDisplayTime> displayTimes, DateTime dateTime) {
        if (displayTimes == null || displayTimes.isEmpty() || dateTime == null) {
            return false;
        }

        String curTimeStr = dateTime.toString("HHmm");
        for (ExpressOnMallFoodDeliveryDisplayTime displayTime : displayTimes) {
            // Windows missing either bound are skipped, not treated as open-ended.
            if (StringUtils.isNullOrEmpty(displayTime.getStart()) || StringUtils.isNullOrEmpty(displayTime.getEnd())) {
                continue;
            }

            if (curTimeStr.compareTo(displayTime.getStart()) >= 0 && curTimeStr.compareTo(displayTime.getEnd()) <= 0) {
                return true;
            }
        }

        return false;
    }

    private void setDeeplink(String deeplink) {
        // Lazily created here too, in case the event is set before any observer asked for it.
        if (mDeeplinkLiveData == null) {
            mDeeplinkLiveData = new EventLiveData<>();
        }
        mDeeplinkLiveData.setValue(deeplink);
    }

    /**
     * Returns the raw LiveData type; observers receive the deep link string.
     */
    public LiveData getDeeplink() {
        if (mDeeplinkLiveData == null) {
            mDeeplinkLiveData = new EventLiveData<>();
        }
        return mDeeplinkLiveData;
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        LogUtils.e(TAG, e.toString());
        mFetchingDeeplink = false;
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Only responses from the deep link caller are handled; the parser reads the bundle that
        // caller filled and reports through the callback set in setGetExpressOnMallDeepLinkParser.
        if (caller == mGetExpressOnMallDeepLinkCaller && mGetExpressOnMallDeepLinkParser != null) {
            mGetExpressOnMallDeepLinkParser.parseAll(mApiBundle);
        }
    }

    /**
     * Applies the shared timeout and registers this view model as the callback, so a replacement
     * caller is wired the same way.
     */
    public void setGetExpressOnMallDeepLinkCaller(GetExpressOnMallDeepLinkCaller caller) {
        mGetExpressOnMallDeepLinkCaller = caller;
        mGetExpressOnMallDeepLinkCaller.setTimeout(HKTVLibHostConfig.EXPRESS_EXPRESS_ON_MALL_APIS_TIMEOUT);
        mGetExpressOnMallDeepLinkCaller.setCallerCallback(this);
    }

    public void setGetExpressOnMallDeepLinkParser(GetExpressOnMallDeepLinkParser parser) {
        mGetExpressOnMallDeepLinkParser = parser;
        // Publishing the link and clearing mFetchingDeeplink both happen in this callback, so a
        // new fetch is accepted only after parsing ends.
        mGetExpressOnMallDeepLinkParser.setCallback(new GetExpressOnMallDeepLinkParser.Callback() {
            @Override
            public void onSuccess(String deeplink) {
                setDeeplink(deeplink);
                mFetchingDeeplink = false;
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.d(TAG, e.toString());
                mFetchingDeeplink = false;
            }
        });
    }

}
