/*
 * Keeps one process-wide shop (OCC) and video (OTT) token session and moves it through a fixed
 * order: an OCC token is obtained first, either by refreshing a saved session or by an anonymous
 * login, and each OCC login that finishes starts the OTT login. AuthorizationUtils does the
 * network work and reports back through the package-private loggedInOCC, refreshedOCC,
 * loggedOutOCC and loggedInOTT, which store the package, mark it ready and release the queued
 * tasks. Work that needs a token goes through addOCCTokenWaitingTask or addOTTTokenWaitingTask: it
 * runs at once when the token is ready, or later on the thread that delivers the token. Listener
 * callbacks are always posted to the main thread, and the OCC package plus the remembered
 * credentials are written to HKTVLibPreference so the session can be refreshed after a restart.
 */
package com.talterio.android.hktvlib.bg.utils.appbase;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.talterio.android.hktvlib.bg.enums.LoginFailReason;
import com.talterio.android.hktvlib.bg.objects.occ.MgmPromotionCampaign;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLibEvent;
import com.talterio.android.hktvlib.main.HKTVLibPreference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

/**
 * Holds the OCC (shop) and OTT (video) tokens of the session and runs the token flow:
 * startFlow() refreshes a saved user session, or else logs in anonymously; until a token is ready,
 * work queued by addOCCTokenWaitingTask / addOTTTokenWaitingTask waits and runs once it is.
 * The OCC package is saved in HKTVLibPreference, so a user session survives a restart.
 * Failures are broadcast as HKTVLibEvent 10021 (OCC token) and 10023 (OTT token).
 */
public class TokenUtils {

    private static final String TAG = "TokenUtils";
    /**
     * Preference keys: save writes the first four, clearOCC removes the token, guest and
     * access-token keys, and restore reads the token and guest packages back.
     */
    private static final String KEY_OCC_TOKEN_PACKAGE = "OCC_TOKEN_PACKAGE";
    private static final String KEY_OCC_GUEST_PACKAGE = "OCC_GUEST_PACKAGE";
    private static final String KEY_OCC_ACCESS_TOKEN = "OCC_ACCESS_TOKEN";
    private static final String KEY_OCC_MEMBER_LIMIT_LV = "KEY_OCC_MEMBER_LIMIT_LV";

    /**
     * Event codes passed to HKTVLibEvent.broadcastEvent when an OCC or OTT login fails, in
     * addition to the Listener callbacks.
     */
    public static final int EVENT_OCC_TOKEN_ERROR = 10021;
    public static final int EVENT_OTT_TOKEN_ERROR = 10023;

    /**
     * Receives session changes; every method is called on the main thread because notifyListeners
     * posts through mHandler.
     */
    public interface Listener {
        void onAutoLogin();
        void onAutoLoginFail();
        void onAutoLoginSuccess();
        void onForceLogoutUser();
        void onOCCTokenChanged();
        void onOCCTokenError();
        void onOTTTokenChanged();
        void onOTTTokenError();
    }

    public interface LogoutListener {
        void onSuccess();
        void onException(Exception e);
    }

    public interface HandleOTTTokenLimitListener {
        void onSuccess();
        void onException(Exception e);
    }

    private static TokenUtils sInstance;

    /**
     * Package-private so AuthorizationUtils can read it; set only through setOCCTokenPackage,
     * clearOCC and restore.
     */
    OCCTokenPackage mOCCTokenPackage;
    private OCCGuestPackage mOCCGuestPackage;
    private OTTTokenPackage mOTTTokenPackage;
    /**
     * The ready flags are separate from the packages: a package restored from preferences is
     * present while mOCCTokenReady is still false, so isOCCTokenReady stays false until a flow run
     * ends in setOCCTokenPackage.
     */
    private boolean mOCCTokenReady = false;
    private boolean mOTTTokenReady = false;
    /**
     * Guards startFlow against overlapping runs; it is reset by setOCCTokenPackage, clearOCC and a
     * failed anonymous login.
     */
    private boolean mOCCFlowRunning = false;
    /**
     * Tasks queued while the token is not ready; each is run once and the list is emptied when the
     * token arrives.
     */
    private final List<Runnable> mOCCWaitingTasks = new ArrayList<>();
    private final List<Runnable> mOTTWaitingTasks = new ArrayList<>();
    /**
     * Static, so listeners registered before getInstance is first called are kept; access is
     * guarded by locking the list itself.
     */
    private static final List<Listener> sListeners = new ArrayList<>();
    private final MutableLiveData<OCCTokenPackage> mOCCTokenPackageLiveData = new MutableLiveData<>();
    /**
     * Bound to the main looper so listener callbacks can touch UI state no matter which thread
     * raised them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so two threads cannot each create and restore an instance; restore runs once,
     * on creation, reading the saved packages before any caller can use them.
     */
    public static synchronized TokenUtils getInstance() {
        if (sInstance == null) {
            sInstance = new TokenUtils();
            sInstance.restore();
        }
        return sInstance;
    }

    // region listeners
    public static void addListener(Listener listener) {
        synchronized (sListeners) {
            // A null listener or one already present is ignored, so adding the same listener twice
            // still gives one callback per notice.
            if (listener != null && !sListeners.contains(listener)) sListeners.add(listener);
        }
    }

    public static void removeListener(Listener listener) {
        synchronized (sListeners) {
            sListeners.remove(listener);
        }
    }

    private interface Notice {
        void tell(Listener listener);
    }

    /**
     * Copies the listener list under its lock and then posts the dispatch, so a listener that adds
     * or removes listeners while being told cannot change the list being walked.
     */
    private void notifyListeners(final Notice notice) {
        final List<Listener> listeners;
        synchronized (sListeners) {
            listeners = new ArrayList<>(sListeners);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) notice.tell(listener);
            }
        });
    }
    // endregion

    // region flow
    /**
     * Starts (or restarts) the OCC token flow: a saved session with a refresh token is refreshed
     * and its user details reloaded; without one, or when that fails, an anonymous token is
     * fetched. When the OCC token is ready the OTT login follows.
     */
    public void startFlow() {
        synchronized (this) {
            // A second call while a run is in progress returns at once, so handleOCCTokenError
            // during a run only notifies and does not start a parallel login.
            if (mOCCFlowRunning) return;
            mOCCFlowRunning = true;
            // Clearing the ready flag first makes addOCCTokenWaitingTask queue new work until the
            // new token is delivered.
            mOCCTokenReady = false;
        }
        // Read once into a local, so a concurrent clearOCC cannot null the package between the
        // check and the refresh call.
        final OCCTokenPackage saved = mOCCTokenPackage;
        // Only a non-empty refresh token leads to auto-login; for example a saved package whose
        // refresh token is "" goes straight to the anonymous login below.
        if (saved != null && saved.getOCCRefreshToken() != null && !saved.getOCCRefreshToken().isEmpty()) {
            notifyListeners(Listener::onAutoLogin);
            AuthorizationUtils.refreshToken(saved, new AuthorizationUtils.Listener() {
                @Override
                public void onSuccess() {
                    // The last argument tells refreshUser whether remembered credentials exist; it
                    // is true exactly when a guest package was restored or stored.
                    AuthorizationUtils.refreshUser(saved, mOCCGuestPackage, mOCCGuestPackage != null, new LoginListener() {
                        @Override
                        public void onSuccess() {
                            notifyListeners(Listener::onAutoLoginSuccess);
                        }

                        @Override
                        public void onFail(LoginFailReason reason) {
                            autoLoginFailed();
                        }

                        @Override
                        public void onException(Exception e) {
                            autoLoginFailed();
                        }
                    });
                }

                @Override
                public void onException(Exception exception) {
                    LogUtils.e(TAG, "refresh token: " + exception);
                    autoLoginFailed();
                }
            });
        } else {
            loginAnonymous();
        }
    }

    /**
     * Order matters: clearOCC removes the saved session so a later restart will not try the same
     * failed refresh token again, and it resets mOCCFlowRunning before the anonymous login starts.
     */
    private void autoLoginFailed() {
        notifyListeners(Listener::onAutoLoginFail);
        clearOCC();
        loginAnonymous();
    }

    private void loginAnonymous() {
        AuthorizationUtils.loginOCCAnonymous(new AuthorizationUtils.Listener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onException(Exception exception) {
                LogUtils.e(TAG, "anonymous login: " + exception);
                // Clearing the running flag lets a later startFlow or handleOCCTokenError try
                // again; the waiting tasks stay queued and the token stays not ready.
                synchronized (TokenUtils.this) {
                    mOCCFlowRunning = false;
                }
                notifyListeners(Listener::onOCCTokenError);
                HKTVLibEvent.getInstance().broadcastEvent(EVENT_OCC_TOKEN_ERROR);
            }
        });
    }

    /**
     * Runs after each OCC login in loggedInOCC; marking OTT not ready makes addOTTTokenWaitingTask
     * queue work until loggedInOTT delivers the new token.
     */
    private void startOTTFlow() {
        synchronized (this) {
            mOTTTokenReady = false;
        }
        AuthorizationUtils.ensureOTTLogin(new AuthorizationUtils.Listener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onException(Exception exception) {
                LogUtils.e(TAG, "OTT login: " + exception);
                notifyListeners(Listener::onOTTTokenError);
                HKTVLibEvent.getInstance().broadcastEvent(EVENT_OTT_TOKEN_ERROR);
            }
        });
    }
    // endregion

    // region OCC
    public OCCTokenPackage getOCCTokenPackage() {
        return mOCCTokenPackage;
    }

    /**
     * Updated by postValue from setOCCTokenPackage and restore, so observers get values on the
     * main thread even when a token arrives on a background thread.
     */
    public LiveData<OCCTokenPackage> getOCCTokenPackageLiveData() {
        return mOCCTokenPackageLiveData;
    }

    public OCCGuestPackage getOCCGuestPackage() {
        return mOCCGuestPackage;
    }

    public synchronized boolean isOCCTokenReady() {
        // Both conditions are needed: clearOCC nulls the package, and a restored package is not
        // ready until a flow run completes.
        return mOCCTokenReady && mOCCTokenPackage != null;
    }

    /** Runs the task at once when the token is ready, otherwise when it becomes ready. */
    public void addOCCTokenWaitingTask(Runnable task) {
        boolean runNow;
        synchronized (this) {
            // The check and the enqueue happen under the same lock that setOCCTokenPackage uses to
            // set ready and take the queue, so a task can never be added after the queue is taken
            // while the token still reads as not ready.
            runNow = isOCCTokenReady();
            if (!runNow) mOCCWaitingTasks.add(task);
        }
        // Runs on the caller's thread and outside the lock, so a task may itself call back into
        // this class.
        if (runNow) task.run();
    }

    /** Called by AuthorizationUtils when a login (user or anonymous) has finished. */
    void loggedInOCC(OCCTokenPackage occTokenPackage, OCCGuestPackage occGuestPackage, int type) {
        // The guest package is stored before setOCCTokenPackage so that save writes the new
        // credentials together with the new token.
        mOCCGuestPackage = occGuestPackage;
        setOCCTokenPackage(occTokenPackage);
        // Every OCC login, user or anonymous, is followed by a fresh OTT login; a token refresh
        // through refreshedOCC is not.
        startOTTFlow();
    }

    /** Called by AuthorizationUtils when the access and refresh tokens were renewed. */
    void refreshedOCC(OCCTokenPackage occTokenPackage) {
        setOCCTokenPackage(occTokenPackage);
    }

    /** Called by AuthorizationUtils on logout: the user session is dropped and an anonymous token fetched. */
    void loggedOutOCC() {
        clearOCC();
        startFlow();
    }

    /**
     * Central point where the OCC token becomes ready: it sets the package and flags, takes the
     * queued tasks, persists, notifies, and finally runs the tasks.
     */
    private void setOCCTokenPackage(OCCTokenPackage occTokenPackage) {
        List<Runnable> tasks;
        synchronized (this) {
            mOCCTokenPackage = occTokenPackage;
            mOCCTokenReady = true;
            mOCCFlowRunning = false;
            // Tasks are copied and the list cleared inside the lock, so each queued task runs
            // exactly once even if another token arrives while they run.
            tasks = new ArrayList<>(mOCCWaitingTasks);
            mOCCWaitingTasks.clear();
        }
        // Saved outside the lock because save reads mOCCTokenPackage itself and writes to
        // preferences.
        save();
        mOCCTokenPackageLiveData.postValue(occTokenPackage);
        notifyListeners(Listener::onOCCTokenChanged);
        // The tasks run on the thread that delivered the token, after listeners were posted and
        // the preferences committed.
        for (Runnable task : tasks) task.run();
    }

    /**
     * Drops the user session in memory and in preferences; the member limit level key written by
     * save is not among the removed keys.
     */
    private void clearOCC() {
        synchronized (this) {
            mOCCTokenPackage = null;
            mOCCGuestPackage = null;
            mOCCTokenReady = false;
            mOCCFlowRunning = false;
        }
        HKTVLibPreference.removeAndCommit(KEY_OCC_TOKEN_PACKAGE);
        HKTVLibPreference.removeAndCommit(KEY_OCC_GUEST_PACKAGE);
        HKTVLibPreference.removeAndCommit(KEY_OCC_ACCESS_TOKEN);
    }

    /** A request met an invalid token: hold new work and run the flow again. */
    public void handleOCCTokenError() {
        notifyListeners(Listener::onOCCTokenError);
        startFlow();
    }

    /**
     * Looks up the set built by setCustomerGroupListHashset, not the list: for example with the
     * list ["A","B"] and the set never rebuilt, "A" gives false.
     */
    public boolean isValidCustomerGroup(String customerGroup) {
        OCCTokenPackage tp = mOCCTokenPackage;
        return tp != null && tp.getCustomerGroupLimitsHashSet() != null && tp.getCustomerGroupLimitsHashSet().contains(customerGroup);
    }

    public void loginUser(String userEmail, String userPassword, String userCustomerType, boolean rememberPassword, LoginListener listener) {
        AuthorizationUtils.loginOCCUser(userEmail, userPassword, userCustomerType, rememberPassword, listener);
    }

    public void loginSns(String snsPlatform, String snsToken, boolean rememberPassword, SnsLoginListener listener) {
        AuthorizationUtils.loginSns(snsPlatform, snsToken, rememberPassword, listener);
    }

    /** Signs in with tokens the web login page handed over; no credentials are remembered. */
    public void loginWithToken(String accessToken, String refreshToken, LoginListener listener) {
        // Delegates with empty strings and false for the other parameters, so no remembered
        // password is kept for this login.
        AuthorizationUtils.loginWithAccessToken(accessToken, refreshToken, "", "", "", "", false, listener, "");
    }

    public void refreshUser(OCCTokenPackage occTokenPackage, OCCGuestPackage occGuestPackage, LoginListener listener) {
        // Remembered credentials are passed along whenever a guest package is given.
        AuthorizationUtils.refreshUser(occTokenPackage, occGuestPackage, occGuestPackage != null, listener);
    }

    public void logoutUser(final LogoutListener listener) {
        // Listeners are told of the forced logout before the server call, whatever its outcome.
        notifyListeners(Listener::onForceLogoutUser);
        // The session handed over is the one current at the call; the listener may be null and is
        // then not called.
        AuthorizationUtils.logout(mOCCTokenPackage, new AuthorizationUtils.Listener() {
            @Override
            public void onSuccess() {
                if (listener != null) listener.onSuccess();
            }

            @Override
            public void onException(Exception exception) {
                if (listener != null) listener.onException(exception);
            }
        });
    }

    /** Drops the SNS session of the platform from the saved token package. */
    public void logoutPlatform(String platform) {
        OCCTokenPackage tp = mOCCTokenPackage;
        // The platform must match the saved SNS platform ignoring case, for example "Facebook"
        // against "facebook"; otherwise nothing changes.
        if (tp != null && platform != null && platform.equalsIgnoreCase(tp.getSnsPlatform())) {
            // Only the SNS access token is blanked; the OCC tokens and the rest of the session
            // stay, and save writes the changed package back.
            tp.setSnsAccessToken("");
            save();
        }
    }
    // endregion

    // region OTT
    public OTTTokenPackage getOTTTokenPackage() {
        return mOTTTokenPackage;
    }

    public synchronized boolean isOTTTokenReady() {
        // The OTT package is never saved, so after a restart this is false until startOTTFlow ends
        // in loggedInOTT.
        return mOTTTokenReady && mOTTTokenPackage != null;
    }

    public void addOTTTokenWaitingTask(Runnable task) {
        boolean runNow;
        synchronized (this) {
            // Same lock and hand-over as the OCC queue: loggedInOTT sets ready and takes the list
            // under this lock.
            runNow = isOTTTokenReady();
            if (!runNow) mOTTWaitingTasks.add(task);
        }
        if (runNow) task.run();
    }

    /**
     * Like setOCCTokenPackage for the OTT side, but without persisting: sets the package and flag,
     * takes the queue, notifies, then runs the tasks on the delivering thread.
     */
    void loggedInOTT(OTTTokenPackage ottTokenPackage) {
        List<Runnable> tasks;
        synchronized (this) {
            mOTTTokenPackage = ottTokenPackage;
            mOTTTokenReady = true;
            tasks = new ArrayList<>(mOTTWaitingTasks);
            mOTTWaitingTasks.clear();
        }
        notifyListeners(Listener::onOTTTokenChanged);
        for (Runnable task : tasks) task.run();
    }

    /** An OTT request met an invalid token: log in to OTT again; the listener may be null. */
    public void handleOTTTokenError(final AuthorizationUtils.Listener listener) {
        synchronized (this) {
            // New OTT work queues from here until loggedInOTT runs again.
            mOTTTokenReady = false;
        }
        notifyListeners(Listener::onOTTTokenError);
        AuthorizationUtils.ensureOTTLogin(new AuthorizationUtils.Listener() {
            @Override
            public void onSuccess() {
                if (listener != null) listener.onSuccess();
            }

            @Override
            public void onException(Exception exception) {
                // Failure is broadcast as well as reported to the caller, while success reaches
                // only the caller's listener and, through loggedInOTT, the registered listeners.
                HKTVLibEvent.getInstance().broadcastEvent(EVENT_OTT_TOKEN_ERROR);
                if (listener != null) listener.onException(exception);
            }
        });
    }

    /** The OTT server refused the token for too many devices: a fresh OTT login is tried. */
    public void handleOTTTokenLimit(final HandleOTTTokenLimitListener listener) {
        // The device-limit case takes the same path as an invalid OTT token, adapting the result
        // to the other listener type.
        handleOTTTokenError(new AuthorizationUtils.Listener() {
            @Override
            public void onSuccess() {
                if (listener != null) listener.onSuccess();
            }

            @Override
            public void onException(Exception exception) {
                if (listener != null) listener.onException(exception);
            }
        });
    }
    // endregion

    // region saved state
    private void save() {
        OCCTokenPackage tp = mOCCTokenPackage;
        // Nothing is written when there is no session, so clearOCC followed by save leaves the
        // removed keys absent.
        if (tp == null) return;
        Gson gson = new Gson();
        HKTVLibPreference.set(KEY_OCC_TOKEN_PACKAGE, gson.toJson(tp));
        HKTVLibPreference.set(KEY_OCC_ACCESS_TOKEN, tp.getOCCToken());
        HKTVLibPreference.set(KEY_OCC_MEMBER_LIMIT_LV, tp.getMemberLimitLevel());
        // A missing guest package is stored as an empty string, which restore treats as none.
        HKTVLibPreference.set(KEY_OCC_GUEST_PACKAGE, mOCCGuestPackage == null ? "" : gson.toJson(mOCCGuestPackage));
        // One commit after all four sets writes the token, access token, member level and guest
        // package together.
        HKTVLibPreference.commit();
    }

    private void restore() {
        try {
            Gson gson = new Gson();
            String json = HKTVLibPreference.get(KEY_OCC_TOKEN_PACKAGE, "");
            // An empty string, the default for a missing key, means no saved session and leaves
            // the package null, so startFlow goes to the anonymous login.
            if (!json.isEmpty()) {
                mOCCTokenPackage = gson.fromJson(json, OCCTokenPackage.class);
                mOCCTokenPackageLiveData.postValue(mOCCTokenPackage);
            }
            String guest = HKTVLibPreference.get(KEY_OCC_GUEST_PACKAGE, "");
            if (!guest.isEmpty()) {
                mOCCGuestPackage = gson.fromJson(guest, OCCGuestPackage.class);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "restore: " + e);
        }
    }
    // endregion

    /** Credentials kept for re-login when the user asked to remember the password. */
    public static class OCCGuestPackage {
        private String mOCCGuestEmail;
        private String mOCCGuestPassword;

        public String getOCCGuestEmail() { return mOCCGuestEmail; }
        public void setOCCGuestEmail(String email) { mOCCGuestEmail = email; }
        public String getOCCGuestPassword() { return mOCCGuestPassword; }
        public void setOCCGuestPassword(String password) { mOCCGuestPassword = password; }
    }

    /**
     * The OTT session as delivered to loggedInOTT; it lives only in memory.
     */
    public static class OTTTokenPackage {
        private String mOTTToken;
        private long mOTTUserId;
        private long mOTTMallUId;
        private int mOTTUserLevel;

        public String getOTTToken() { return mOTTToken; }
        public void setOTTToken(String token) { mOTTToken = token; }
        public long getOTTUserId() { return mOTTUserId; }
        public void setOTTUserId(long userId) { mOTTUserId = userId; }
        public long getOTTMallUId() { return mOTTMallUId; }
        public void setOTTMallUId(long mallUId) { mOTTMallUId = mallUId; }
        public int getOTTUserLevel() { return mOTTUserLevel; }
        public void setOTTUserLevel(int level) { mOTTUserLevel = level; }
    }

    /** The OCC session: tokens and the user profile that came with them. */
    public static class OCCTokenPackage {
        private String mOCCToken;
        private String mOCCRefreshToken;
        private String mOCCClareToken;
        private String mOCCUserProfile;
        private String mOCCUserId;
        private String mOCCUserEmail;
        private long mOCCMallUId;
        private String mPosQrCode;
        private String mAdvertisingKey;
        private String mOCCUserName;
        private String mOCCUserFirstName;
        private String mOCCUserLastName;
        private String mOCCUserRealContactEmail;
        private String mOCCName;
        private String mOCCEmail;
        private String mOCCPhoneNumber;
        private String mOCCRegisterDate;
        private boolean mVipBlacklist;
        private boolean mShowSFPIRecommendations;
        private boolean mNewCustomer;
        private boolean mIsVerifyedMobile;
        private String mVerifyedMobileNo;
        private String mSnsUserId;
        private String mSnsPlatform;
        private String mSnsAccessToken;
        private String mOCCMembershipLevel;
        private boolean mOCCVip;
        /**
         * Starts as an empty string, so getGAVipStatus skips the VIP branch until a level is set.
         */
        private String mOCCVipMembershipLevel = "";
        private String mOCCVipExpiry;
        private boolean mOCCPlusMembership;
        private String mOCCPlusMembershipLevel;
        private String mOCCPlusExpiryStart;
        private String mOCCPlusExpiry;
        private boolean mGuestAccount;
        private boolean mCitiCoBrandEnable;
        private boolean mEnableFamilyLinkage;
        private boolean mContainsLinkedAccount;
        private int mMemberLimitLevel;
        /**
         * The lists start empty, and the list setters replace a null input with an empty list, so
         * their getters do not return null unless set through reflection.
         */
        private ArrayList<String> mFollowedStoreList = new ArrayList<>();
        private boolean mEcoMartAvailable;
        private long mAccountCreateTime;
        private ArrayList<String> mCustomerGroupList = new ArrayList<>();
        private HashSet<String> mCustomerGroupLimitsHashSet = new HashSet<>();
        private String mEcoinsRebateTotal;
        private BigDecimal mPickupThreshold;
        private List<MgmPromotionCampaign> mMgmPromotionCampaigns;
        private String mGroupChatInfo;

        /** True when the session user is in the customer group that a config value names; an empty value lets everyone in. */
        public static boolean isUserInConfigCustomerGroup(String configCustomerGroup) {
            // An empty or null config value means no restriction, so every user, signed in or not,
            // is accepted.
            if (configCustomerGroup == null || configCustomerGroup.isEmpty()) return true;
            // Goes through the singleton, so the answer depends on the current session and not on
            // this package instance.
            return getInstance().isValidCustomerGroup(configCustomerGroup);
        }

        public String getOCCToken() { return mOCCToken; }
        public void setOCCToken(String v) { mOCCToken = v; }
        public String getOCCRefreshToken() { return mOCCRefreshToken; }
        public void setOCCRefreshToken(String v) { mOCCRefreshToken = v; }
        public String getOCCClareToken() { return mOCCClareToken; }
        public void setOCCClareToken(String v) { mOCCClareToken = v; }
        public String getOCCUserProfile() { return mOCCUserProfile; }
        public void setOCCUserProfile(String v) { mOCCUserProfile = v; }
        public String getOCCUserId() { return mOCCUserId; }
        public void setOCCUserId(String v) { mOCCUserId = v; }
        public String getOCCUserEmail() { return mOCCUserEmail; }
        public void setOCCUserEmail(String v) { mOCCUserEmail = v; }
        public long getOCCMallUId() { return mOCCMallUId; }
        public void setOCCMallUId(long v) { mOCCMallUId = v; }
        public String getPosCustomerQrCode() { return mPosQrCode; }
        public void setPosQrCode(String v) { mPosQrCode = v; }
        public String getAdvertisingKey() { return mAdvertisingKey; }
        public void setAdvertisingKey(String v) { mAdvertisingKey = v; }
        public String getOCCUserName() { return mOCCUserName; }
        public void setOCCUserName(String v) { mOCCUserName = v; }
        public String getOCCUserFirstName() { return mOCCUserFirstName; }
        public void setOCCUserFirstName(String v) { mOCCUserFirstName = v; }
        public String getOCCUserLastName() { return mOCCUserLastName; }
        public void setOCCUserLastName(String v) { mOCCUserLastName = v; }
        public String getOCCUserRealContactEmail() { return mOCCUserRealContactEmail; }
        public void setOCCUserRealContactEmail(String v) { mOCCUserRealContactEmail = v; }
        public String getOCCName() { return mOCCName; }
        public void setOCCName(String v) { mOCCName = v; }
        public String getOCCEmail() { return mOCCEmail; }
        public void setOCCEmail(String v) { mOCCEmail = v; }
        public String getOCCPhoneNumber() { return mOCCPhoneNumber; }
        public void setOCCPhoneNumber(String v) { mOCCPhoneNumber = v; }
        public String getOCCRegisterDate() { return mOCCRegisterDate; }
        public void setOCCRegisterDate(String v) { mOCCRegisterDate = v; }
        public boolean isVipBlacklist() { return mVipBlacklist; }
        public void setVipBlacklist(boolean v) { mVipBlacklist = v; }
        public boolean isShowSFPIRecommendations() { return mShowSFPIRecommendations; }
        public void setShowSFPIRecommendations(boolean v) { mShowSFPIRecommendations = v; }
        public boolean isNewCustomer() { return mNewCustomer; }
        public void setNewCustomer(boolean v) { mNewCustomer = v; }
        public boolean getIsVerifyedMobile() { return mIsVerifyedMobile; }
        public void setIsVerifyedMobile(boolean v) { mIsVerifyedMobile = v; }
        public String getVerifyedMobileNo() { return mVerifyedMobileNo; }
        public void setVerifyedMobileNo(String v) { mVerifyedMobileNo = v; }
        public String getSnsUserId() { return mSnsUserId; }
        public void setSnsUserId(String v) { mSnsUserId = v; }
        public String getSnsPlatform() { return mSnsPlatform; }
        public void setSnsPlatform(String v) { mSnsPlatform = v; }
        public String getSnsAccessToken() { return mSnsAccessToken; }
        public void setSnsAccessToken(String v) { mSnsAccessToken = v; }
        public String getOCCMembershipLevel() { return mOCCMembershipLevel; }
        public void setOCCMembershipLevel(String v) { mOCCMembershipLevel = v; }
        public boolean isOCCVip() { return mOCCVip; }
        public void setOCCVip(boolean v) { mOCCVip = v; }
        public String getOCCVipMembershipLevel() { return mOCCVipMembershipLevel; }
        public void setOCCVipMembershipLevel(String v) { mOCCVipMembershipLevel = v; }
        public String getOCCVipExpiry() { return mOCCVipExpiry; }
        public void setOCCVipExpiry(String v) { mOCCVipExpiry = v; }
        public boolean isOCCPlusMembership() { return mOCCPlusMembership; }
        public void setOCCPlusMembership(boolean v) { mOCCPlusMembership = v; }
        public String getOCCPlusMembershipLevel() { return mOCCPlusMembershipLevel; }
        public void setOCCPlusMembershipLevel(String v) { mOCCPlusMembershipLevel = v; }
        public String getOCCPlusExpiryStart() { return mOCCPlusExpiryStart; }
        public void setOCCPlusExpiryStart(String v) { mOCCPlusExpiryStart = v; }
        public String getOCCPlusExpiry() { return mOCCPlusExpiry; }
        public void setOCCPlusExpiry(String v) { mOCCPlusExpiry = v; }
        public boolean isGuestAccount() { return mGuestAccount; }
        public void setGuestAccount(boolean v) { mGuestAccount = v; }
        public boolean getIsCitiCoBrandEnable() { return mCitiCoBrandEnable; }
        public void setCitiCoBrandEnable(boolean v) { mCitiCoBrandEnable = v; }
        public boolean isEnableFamilylinkage() { return mEnableFamilyLinkage; }
        public void setEnableFamilyLinkage(boolean v) { mEnableFamilyLinkage = v; }
        public boolean isContainsLinkedAccount() { return mContainsLinkedAccount; }
        public void setContainsLinkedAccount(boolean v) { mContainsLinkedAccount = v; }
        public int getMemberLimitLevel() { return mMemberLimitLevel; }
        public void setMemberLimitLevel(int v) { mMemberLimitLevel = v; }
        public ArrayList<String> getFollowedStoreList() { return mFollowedStoreList; }
        public void setFollowedStoreList(JSONArray array) { mFollowedStoreList = toList(array); }
        /**
         * A null list is replaced by an empty one so callers can iterate without a null check.
         */
        public void setFollowedStoreListArray(ArrayList<String> list) { mFollowedStoreList = list == null ? new ArrayList<>() : list; }
        public boolean isEcoMartAvailable() { return mEcoMartAvailable; }
        public void setEcoMartAvailable(boolean v) { mEcoMartAvailable = v; }
        public long getAccountCreateTime() { return mAccountCreateTime; }
        public void setAccountCreateTime(long v) { mAccountCreateTime = v; }
        public ArrayList<String> getCustomerGroupList() { return mCustomerGroupList; }
        public void setCustomerGroupList(JSONArray array) { mCustomerGroupList = toList(array); }
        /** Rebuilds the group set from the group list, for the lookups of getCustomerGroupLimitsHashSet. */
        public void setCustomerGroupListHashset() { mCustomerGroupLimitsHashSet = new HashSet<>(mCustomerGroupList); }
        public HashSet<String> getCustomerGroupLimitsHashSet() { return mCustomerGroupLimitsHashSet; }
        public String getEcoinsRebateTotal() { return mEcoinsRebateTotal; }
        public void setEcoinsRebateTotal(String v) { mEcoinsRebateTotal = v; }
        public BigDecimal getPickupThreshold() { return mPickupThreshold; }
        public void setPickupThreshold(BigDecimal v) { mPickupThreshold = v; }
        public List<MgmPromotionCampaign> getMgmPromotionCampaigns() { return mMgmPromotionCampaigns; }
        public void setMgmPromotionCampaigns(List<MgmPromotionCampaign> v) { mMgmPromotionCampaigns = v; }
        public String getGroupChatInfo() { return mGroupChatInfo; }
        public void setGroupChatInfo(String v) { mGroupChatInfo = v; }

        /** The membership segment for analytics: the VIP level of a VIP, "Plus" for a Plus member, else the membership level. */
        public String getGAVipStatus() {
            // VIP wins only with a non-empty level: with VIP true, level "" and Plus true the
            // result is "Plus"; with none of them and no membership level it is "".
            if (mOCCVip && mOCCVipMembershipLevel != null && !mOCCVipMembershipLevel.isEmpty()) return mOCCVipMembershipLevel;
            if (mOCCPlusMembership) return "Plus";
            return mOCCMembershipLevel == null ? "" : mOCCMembershipLevel;
        }

        /**
         * Each element is taken with optString, so non-string values become their string form; a
         * null array gives an empty list rather than null.
         */
        private static ArrayList<String> toList(JSONArray array) {
            ArrayList<String> list = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) list.add(array.optString(i));
            }
            return list;
        }
    }
}
