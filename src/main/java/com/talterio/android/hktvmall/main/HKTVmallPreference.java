/*
 * Stores app settings in one private SharedPreferences file named by the app namespace. Typed
 * getters read that file directly, while setters only queue work. Each set, setAndCommit and
 * remove call adds a Runnable to the shared static queue. Nothing reaches the editor until
 * commit() drains that queue on a new background thread, applies the puts to one cached editor and
 * commits it. Lists and arbitrary objects are stored as Gson JSON strings. Because writes land
 * later on another thread, a get right after a set or setAndCommit can still return the old value.
 */
package com.talterio.android.hktvmall.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class HKTVmallPreference {
    /**
     * The string values, not the constant names, are the stored keys, and some differ from their
     * names (KEY_EXPRESS_ENTRANCE_SELECTED_WAYBILL_JSON is stored as
     * KEY_EXPRESS_ENTRANCE_LAST_DISPLAYED_WAYBILL). Changing a value makes data already saved
     * under the old key unreachable through that constant.
     */
    public static final String KEY_LAST_PUSH_TIME = "LAST_PUSH_TIME";
    public static final String KEY_PUSH_INTERVAL = "PUSH_INTERVAL";
    public static final String PRODUCT_HISTORY = "PRODUCT_HISTORY";
    public static final String KEY_SEARCH_HISTORY = "SEARCH_HISTORY";
    public static final String KEY_DEFAULT_ZONE = "DEFAULT_ZONE";
    public static final String KEY_CCID_HISTORY = "KEY_CCID_HISTORY";
    public static final String KEY_FIRST_TIME_USE = "FIRST_TIME_USE";
    public static final String TUTORIAL_QRCODE_SHOWN = "TUTORIAL_QRCODE_SHOWN";
    public static final String TUTORIAL_ABC_SHOWN = "TUTORIAL_ABC_SHOWN";
    public static final String KEY_CCID_DETECTOR = "KEY_CCID_DETECTOR";
    public static final String KEY_ENABLE_STICKY_BUTTON = "KEY_ENABLE_STICKY_BUTTON";
    @Deprecated
    public static final String KEY_EXPRESS_ENTRANCE_CLOSED = "KEY_EXPRESS_ENTRANCE_CLOSED";
    public static final String KEY_EXPRESS_ENTRANCE_LAST_VALID_RESPONSE_DATE_TIME = "KEY_EXPRESS_ENTRANCE_LAST_VALID_RESPONSE_DATE_TIME";
    public static final String KEY_EXPRESS_ENTRANCE_TODAY_WAYBILLS_JSON = "KEY_EXPRESS_ENTRANCE_TODAY_WAYBILLS_JSON";
    @Deprecated
    public static final String KEY_EXPRESS_ENTRANCE_SELECTED_WAYBILL_JSON = "KEY_EXPRESS_ENTRANCE_LAST_DISPLAYED_WAYBILL";
    public static final String KEY_LAST_EXCEPTION = "LAST_EXCEPTION";
    public static final String KEY_LAST_EXCEPTION_VERSION_NAME = "LAST_EXCEPTION_V_NAME";
    public static final String KEY_LAST_EXCEPTION_VERSION_CODE = "LAST_EXCEPTION_V_CODE";
    public static final String BARCODE_HISTORY = "BARCODE_HISTORY";
    public static final String BEACON_CONTENT = "BEACON_CONTENT";
    public static final String BEACON_INTERVAL = "BEACON_INTERVAL";
    public static final String KEY_GPS_LAST_PING_DATE_TIME = "KEY_GPS_LAST_PING_DATE_TIME";
    public static final String KEY_VIVOCHA_MESSAGE_COUNT = "MESSAGE_COUNT";
    public static final String SPLASH_IMAGE_DATA = "SPLASH_IMAGE_DATA";
    public static final String ANNOUNCEMENT_QRCODE = "ANNOUNCEMENT_QRCODE";
    public static final String EIGHT_HOUR_IMAGE_DATA = "EIGHT_HOUR_IMAGE_DATA";
    public static final String PUSH_TOKEN = "PUSH_TOKEN";
    public static final String KEY_LAST_WALKTHROUGH = "LAST_WALKTHROUGH";
    public static final String KEY_LANGUAGE = "LANGUAGE";
    public static final String KEY_NEW_CART = "NEW_CART";
    public static final String KEY_HAS_CONTACT_PRIVACY = "KEY_HAS_CONTACT_PRIVACY";
    public static final String KEY_DEBUG_CONFIG = "DEBUG_CONFIG";
    public static final String KEY_MABS_SKU_CACHE_LIST = "KEY_MABS_SKU_CACHE_LIST";
    public static final String KEY_MABS_SKU_REF_ID_CACHE_LIST = "KEY_MABS_REF_ID_CACHE_LIST";
    public static final String KEY_SHOW_XMAS_SPLASH = "KEY_SHOW_XMAS_SPLASH";
    public static final String KEY_SHOW_CNY_SPLASH = "KEY_SHOW_CNY_SPLASH";
    public static final String KEY_SHOW_XMAS_DATE = "KEY_SHOW_XMAS_DATE";
    public static final String KEY_LAST_QUIT_APP_TIME = "KEY_LAST_QUIT_APP_TIME";
    public static final String KEY_HOTLINE_PHONE_NUMBER = "KEY_HOTLINE_PHONE_NUMBER";
    public static final String KEY_SAVE_HOTLINE_PHONE = "KEY_SAVE_HOTLINE_PHONE";
    public static final String KEY_SUPERFOLLOW_VIEWED = "KEY_SUPERFOLLOW_VIEWED";
    public static final String KEY_LIVE_DATA_CURRENT_POSITION = "KEY_LIVE_DATA_CURRENT_POSITION";
    public static final String KEY_ALREADY_SHOW_EIGHT_HOURS_TUTORIAL_IN_PAGE = "KEY_ALREADY_SHOW_EIGHT_HOURS_TUTORIAL_IN_PAGE";
    public static final String KEY_LIVE_SHOW_COMMENT_TIPS_DISPLAYED = "KEY_LIVE_SHOW_COMMENT_TIPS_DISPLAYED";
    public static final String KEY_LIVE_SHOW_EXPLORE_PAGE_TIPS_DISPLAYED = "KEY_LIVE_SHOW_EXPLORE_PAGE_TIPS_DISPLAYED";
    public static final String KEY_USER_LAST_SHOW_TURN_ON_NOTIFICATION_TIME_STAMP = "KEY_USER_LAST_SHOW_TURN_ON_NOTIFICATION_TIME_STAMP";
    public static final String KEY_USER_LATEST_NOTIFICATION_STATUS = "KEY_USER_LATEST_NOTIFICATION_STATUS";
    public static final String KEY_CASHBACK_LAST_SHOWN_TIMESTAMP = "KEY_CASHBACK_TUTORIAL_LAST_SHOWN_TIMESTAMP";
    public static final String KEY_EXPRESS_ON_MALL_LAST_OPEN_TIMESTAMP = "KEY_EXPRESS_ON_MALL_LAST_OPEN_TIMESTAMP";
    public static final String KEY_CAMPAIGN_NOV_ON_MALL_LAST_OPEN_TIMESTAMP = "KEY_CAMPAIGN_NOV_ON_MALL_LAST_OPEN_TIMESTAMP";
    public static final String KEY_KWS_UNLIMITED_ADD_ON_MAIN_ORDER_DELIVERY_TIMESTAMP = "KEY_KWS_UNLIMITED_ADD_ON_MAIN_ORDER_DELIVERY_TIMESTAMP";
    public static final String IS_PREV_SHOWN_UNLIMITED_BANNER = "IS_PREV_SHOWN_UNLIMITED_BANNER";
    public static final String KEY_KWS_UNLIMITED_ADD_ON_BANNER_LOGO = "KEY_KWS_UNLIMITED_ADD_ON_BANNER_LOGO";
    public static final String KEY_KWS_UNLIMITED_ADD_ON_BANNER_SLOGAN = "KEY_KWS_UNLIMITED_ADD_ON_BANNER_SLOGAN";
    public static final String KEY_KWS_UNLIMITED_ADD_ON_BANNER_BACKGROUND = "KEY_KWS_UNLIMITED_ADD_ON_BANNER_BACKGROUND";
    public static final String KEY_PERSONAL_PRICE_LAST_OPEN_TIMESTAMP = "KEY_PERSONAL_PRICE_LAST_OPEN_TIMESTAMP";
    public static final String KEY_PERSONAL_PRICE_CACHE_JSON = "KEY_PERSONAL_PRICE_CACHE_JSON";
    public static final String KEY_FLASH_SALE_REVAMP_LAST_OPENED_TIMESTAMP = "KEY_FLASH_SALE_REVAMP_LAST_OPENED_TIMESTAMP";
    public static final String KEY_PERSONAL_VOUCHER_LAST_OPEN_TIMESTAMP = "KEY_PERSONAL_VOUCHER_LAST_OPEN_TIMESTAMP";
    public static final String KEY_RECOMMENDATION_LAST_OPEN_TIMESTAMP = "KEY_RECOMMENDATION_LAST_OPEN_TIMESTAMP";
    public static final String KEY_POPUP_BUBBLE_LAST_OPEN_TIMESTAMP = "KEY_POPUP_BUBBLE_LAST_OPEN_TIMESTAMP";
    public static final String KEY_EIGHT_HOURS_LAST_OPEN_TIMESTAMP = "KEY_EIGHT_HOURS_LAST_OPEN_TIMESTAMP";
    public static final String KEY_WALLET_UNLOCK_TIME = "KEY_WALLET_UNLOCK_TIME";
    public static final String KEY_TVC_2025_SEARCH_RESULT_VIDEO_SHOW_COUNT = "KEY_TVC_2025_SEARCH_RESULT_VIDEO_SHOW_COUNT";
    public static final String KEY_TVC_2025_SEARCH_RESULT_VIDEO_LAST_SEEN_TIMESTAMP = "KEY_TVC_2025_SEARCH_RESULT_VIDEO_LAST_SEEN_TIMESTAMP";
    public static final String KEY_PERSONALIZED_SKUS_CACHE_JSON = "KEY_PERSONALIZED_SKUS_CACHE";
    public static final String KEY_PERSONALIZED_RECOMMENDATIONS_FETCHED_SKU_LIST = "KEY_PERSONALIZED_RECOMMENDATIONS_FETCHED_SKU_LIST";
    public static final String KEY_RECENTLY_VIEWED_RECOMMENDATIONS_CACHE_JSON = "KEY_RECENTLY_VIEWED_RECOMMENDATIONS_CACHE";
    public static final String KEY_ADVERTISING_ID = "KEY_ADVERTISING_ID";
    public static final String KEY_RATED_APP_ACCOUNTS = "KEY_RATED_APP_ACCOUNTS";
    public static final String KEY_KOL_FOLLOWED_LIST = "KEY_KOL_FOLLOW_LIST";
    public static final String KEY_KOL_FAVOURITE_LIST = "KEY_KOL_FAVOURITE_LIST";
    public static final String KEY_ADD_TO_CART_BUBBLE_LAST_POPUP_TIME = "KEY_ADD_TO_CART_BUBBLE_LAST_POPUP_TIME";
    public static final String KEY_ADD_TO_CART_BUBBLE_SOV_QUEUE = "KEY_ADD_TO_CART_BUBBLE_SOV_LIST";
    public static final String KEY_ADD_TO_CART_BUBBLE_TIGGER_COUNT_IN_INTERVAL = "KEY_ADD_TO_CART_BUBBLE_TIGGER_COUNT_IN_INTERVAL";
    @Deprecated
    public static final String KEY_ADD_TO_CART_BUBBLE_TRIGGER_COUNT = "KEY_ADD_TO_CART_BUBBLE_TRIGGER_COUNT";
    /**
     * Cached editor shared by every queued Runnable, so all puts drained in one commit() go into
     * the same editor before its commit. It is created lazily by getEditor or injected by
     * setEditor.
     */
    private static SharedPreferences.Editor editor;
    /**
     * Cached preferences read by every get overload, created lazily by getSharedPreferences or
     * injected by setSharedPreferences.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Pending writes in call order. Every access locks on this list, and only commit() empties it,
     * so entries stay here until some later commit() call.
     */
    private static final List<Runnable> queue = new ArrayList<>();

    /**
     * Plain getters pass straight through and see only committed values, never entries still
     * waiting in the queue.
     */
    public static String get(String preference, String defaultValue) {
        return getSharedPreferences().getString(preference, defaultValue);
    }

    public static Set<String> get(String preference, Set<String> defaultValue) {
        return getSharedPreferences().getStringSet(preference, defaultValue);
    }

    public static int get(String preference, int defaultValue) {
        return getSharedPreferences().getInt(preference, defaultValue);
    }

    public static long get(String preference, long defaultValue) {
        return getSharedPreferences().getLong(preference, defaultValue);
    }

    public static float get(String preference, float defaultValue) {
        return getSharedPreferences().getFloat(preference, defaultValue);
    }

    public static boolean get(String preference, boolean defaultValue) {
        return getSharedPreferences().getBoolean(preference, defaultValue);
    }

    /**
     * Reads a JSON array written by the ArrayList set overloads. A missing key or empty string
     * returns defaultValue without parsing. Malformed JSON is not caught, so the Gson exception
     * reaches the caller.
     */
    public static ArrayList<String> get(String preference, ArrayList<String> defaultValue) {
        String tempJSONString = getSharedPreferences().getString(preference, "");
        if (StringUtils.isNullOrEmpty(tempJSONString)) {
            return defaultValue;
        }
        ArrayList<String> returnedArrayList = new Gson().fromJson(tempJSONString, new TypeToken<ArrayList<String>>() {
        }.getType());
        // JSON that Gson parses to null also falls back: set(key, (ArrayList<String>) null) stores
        // the text null, which reads back as defaultValue.
        return returnedArrayList != null ? returnedArrayList : defaultValue;

    }

    /**
     * Counterpart of setAndCommit(String, Object), parsing the stored JSON into cls. There is no
     * default: a missing key parses the empty string, which Gson returns as null, and text stored
     * in another shape can make Gson throw.
     */
    public static <T> T get(String preference, Class<T> cls) {
        String tempJSONString = getSharedPreferences().getString(preference, "");
        return new Gson().fromJson(tempJSONString, cls);
    }

    /**
     * Only queues the put; the value is not written until some later commit() runs, so a value
     * queued without any following commit() is lost when the process ends.
     */
    public static void set(final String preference, final String value) {
        synchronized (queue) {
            queue.add(new Runnable() {
                @Override
                public void run() {
                    getPendingEditor().putString(preference, value);
                }
            });
        }
    }

    /**
     * The set reference itself is captured, so changes made to it before commit() drains the queue
     * end up in the stored value.
     */
    public static void set(final String preference, final Set<String> value) {
        synchronized (queue) {
            queue.add(new Runnable() {
                @Override
                public void run() {
                    getPendingEditor().putStringSet(preference, value);
                }
            });
        }
    }

    public static void set(final String preference, final int value) {
        synchronized (queue) {
            queue.add(new Runnable() {
                @Override
                public void run() {
                    getPendingEditor().putInt(preference, value);
                }
            });
        }
    }

    public static void set(final String preference, final long value) {
        synchronized (queue) {
            queue.add(new Runnable() {
                @Override
                public void run() {
                    getPendingEditor().putLong(preference, value);
                }
            });
        }
    }

    public static void set(final String preference, final float value) {
        synchronized (queue) {
            queue.add(new Runnable() {
                @Override
                public void run() {
                    getPendingEditor().putFloat(preference, value);
                }
            });
        }
    }

    public static void set(final String preference, final boolean value) {
        synchronized (queue) {
            queue.add(new Runnable() {
                @Override
                public void run() {
                    getPendingEditor().putBoolean(preference, value);
                }
            });
        }
    }

    /**
     * Gson serialization runs inside the Runnable, so the list becomes JSON when commit() drains
     * the queue, not here. Items added to the list in between are saved too.
     */
    public static void set(final String preference, final ArrayList<String> value) {
        synchronized (queue) {
            queue.add(new Runnable() {
                @Override
                public void run() {
                    String tempJSONString = new Gson().toJson(value);
                    getPendingEditor().putString(preference, tempJSONString);
                }
            });
        }
    }

    /**
     * Same as set followed by commit(): the call returns before the write happens, because
     * commit() only starts a thread.
     */
    public static void setAndCommit(final String preference, final String value) {
        synchronized (queue) {
            queue.add(new Runnable() {
                @Override
                public void run() {
                    getPendingEditor().putString(preference, value);
                }
            });
        }
        commit();
    }

    public static void setAndCommit(final String preference, final Set<String> value) {
        synchronized (queue) {
            queue.add(new Runnable() {
                @Override
                public void run() {
                    getPendingEditor().putStringSet(preference, value);
                }
            });
        }
        commit();
    }

    public static void setAndCommit(final String preference, final int value) {
        synchronized (queue) {
            queue.add(new Runnable() {
                @Override
                public void run() {
                    getPendingEditor().putInt(preference, value);
                }
            });
        }
        commit();
    }

    public static void setAndCommit(final String preference, final long value) {
        synchronized (queue) {
            queue.add(new Runnable() {
                @Override
                public void run() {
                    getPendingEditor().putLong(preference, value);
                }
            });
        }
        commit();
    }

    public static void setAndCommit(final String preference, final float value) {
        synchronized (queue) {
            queue.add(new Runnable() {
                @Override
                public void run() {
                    getPendingEditor().putFloat(preference, value);
                }
            });
        }
        commit();
    }

    public static void setAndCommit(final String preference, final boolean value) {
        synchronized (queue) {
            queue.add(new Runnable() {
                @Override
                public void run() {
                    getPendingEditor().putBoolean(preference, value);
                }
            });
        }
        commit();
    }

    /**
     * Stored as a JSON array string, readable with the ArrayList get overload.
     */
    public static void setAndCommit(final String preference, final ArrayList<String> value) {
        synchronized (queue) {
            queue.add(new Runnable() {
                @Override
                public void run() {
                    String tempJSONString = new Gson().toJson(value);
                    getPendingEditor().putString(preference, tempJSONString);
                }
            });
        }
        commit();
    }

    /**
     * Overload resolution picks the String, Set, ArrayList or primitive versions when the
     * argument's static type matches, so this one receives other objects, serialized to JSON for
     * get(String, Class). A null object is stored as the text null.
     */
    public static void setAndCommit(final String preference, final Object object) {
        synchronized (queue) {
            queue.add(new Runnable() {
                @Override
                public void run() {
                    String tempJSONString = new Gson().toJson(object);
                    getPendingEditor().putString(preference, tempJSONString);
                }
            });
        }
        commit();
    }

    /**
     * Returns the live queue, not a copy. commit() locks on this same object, so code touching it
     * must hold that lock.
     */
    static List getQueue() {
        return queue;
    }

    /**
     * Every queued Runnable writes through this method, so they all share the single cached
     * editor.
     */
    static SharedPreferences.Editor getPendingEditor() {
        return getEditor();
    }

    /**
     * Each call starts a new thread and returns at once. Under the queue lock it snapshots and
     * clears the queue, then runs the puts in the order they were queued. The editor commit
     * happens after the lock is released, and any exception from it is swallowed, so a failed
     * write is not reported to anyone.
     */
    public static void commit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (getQueue()) {
                    // Copying before clearing lets the Runnables run from the snapshot. Set calls
                    // from other threads wait on the same lock until the drain finishes.
                    List list = new ArrayList<>(getQueue());
                    getQueue().clear();
                    for (Object obj : list) {
                        Runnable runnable = (Runnable) obj;
                        runnable.run();
                    }
                }
                try {
                    // Synchronous SharedPreferences commit, run on this background thread rather
                    // than the caller's.
                    getPendingEditor().commit();
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Checks only committed data, so a key still waiting in the queue reports false. Any exception
     * is caught and also gives false.
     */
    public static boolean contains(String preference) {
        try {
            return getSharedPreferences().contains(preference);
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Lazily builds the editor from the same file that getSharedPreferences reads, then caches it.
     * The field is read once into a local, so the null check and the return use one value.
     */
    private static SharedPreferences.Editor getEditor() {
        SharedPreferences.Editor tempEditor = editor;
        if (tempEditor == null) {
            tempEditor =
                    HKTVmall.getInstance().getSharedPreferences(HKTVLib.getAppNamespace(), Context.MODE_PRIVATE).edit();
        }
        editor = tempEditor;
        return tempEditor;
    }

    /**
     * Same lazy pattern as getEditor for the reading side. Both open the file named by
     * HKTVLib.getAppNamespace() in MODE_PRIVATE, so reads and writes reach the same store.
     */
    private static SharedPreferences getSharedPreferences() {
        SharedPreferences temp = sharedPreferences;
        if (temp == null) {
            temp =
                    HKTVmall.getInstance().getSharedPreferences(HKTVLib.getAppNamespace(), Context.MODE_PRIVATE);
        }
        sharedPreferences = temp;
        return temp;
    }

    /**
     * Queued like set, so the key stays readable until a later commit().
     */
    public static void remove(final String key) {
        synchronized (queue) {
            queue.add(new Runnable() {
                @Override
                public void run() {
                    getPendingEditor().remove(key);
                }
            });
        }
    }

    public static void removeAndCommit(final String key) {
        synchronized (queue) {
            queue.add(new Runnable() {
                @Override
                public void run() {
                    getPendingEditor().remove(key);
                }
            });
        }
        commit();
    }

    /**
     * Replaces the editor used by every later drained Runnable. Passing null makes the next write
     * rebuild one from the app's preferences file.
     */
    public static void setEditor(SharedPreferences.Editor editor) {
        HKTVmallPreference.editor = editor;
    }

    /**
     * Replaces the instance every get and contains call reads. Passing null makes the next read
     * reopen the app's preferences file.
     */
    public static void setSharedPreferences(SharedPreferences sharedPreferences) {
        HKTVmallPreference.sharedPreferences = sharedPreferences;
    }
}
