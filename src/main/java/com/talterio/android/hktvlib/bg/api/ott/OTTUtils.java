/*
 * Supports signed calls to the OTT API by building URL query strings, MD5 hash keys and request
 * signatures from parameter values sorted by name, and keeps a server clock reference.
 * getServerTime fetches the server time and retries every three seconds after any failure. On
 * success it sets ServerTimeReference and calls serverTimeReady, which sets the shared ready flag,
 * then runs and clears the queued waiting tasks. getTimeStamp derives its seconds value from that
 * reference, and invalidServerTime clears the flag.
 */
package com.talterio.android.hktvlib.bg.api.ott;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.ServerTimeReference;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class OTTUtils {
	
	private static final String TAG = "OTTUtils";
	
	private static final String TAG_REQUEST = "OTT-REQUEST-"+ TAG;
	private static final String TAG_RESPONSE = "OTT-RESPONSE-"+ TAG;
	
    private static final String URL_ENCODE_CHARSET = "UTF-8";

    /**
     * True once a server time response has been applied; only invalidServerTime sets it back to
     * false.
     */
    private static boolean mServerTimeReady;

    private static final String JSON_OTT_ERROR_RESPONSE = "error";
    private static final String JSON_OTT_SERVER_TIME = "server_time";
    private static final String JSON_OTT_TIME_ZONE_OFFSET = "time_zone_offset";

    private static final long GETSERVERTIME_RETRY_INTERVAL = 3000;
    
    /**
     * Shared static queue, run in insertion order and emptied by serverTimeReady.
     */
    private static List<Runnable> mServerTimeWaitingTasks = new ArrayList<Runnable>();

    static boolean getServerTimeReady() {
    	return mServerTimeReady;
    }

    /**
     * Only queues the task; it does not run now even if the time is already ready, but waits for
     * the next serverTimeReady call.
     */
    public static void addServerTimeWaitingTask(Runnable task) {
    	mServerTimeWaitingTasks.add(task);
    }

    /**
     * Joins URL-encoded name=value pairs with '&' in list order, e.g. [a=1, b="x y"] gives
     * "a=1&b=x+y"; a null list yields an empty string and a pair whose encoding throws is skipped.
     */
    static String convertToQueryString(List<NameValuePair> parameters) {
    	String urlEncoded = "";
    	if(parameters != null)
    		for(NameValuePair nameValuePair : parameters) {
    			if(urlEncoded != "")
    				urlEncoded += "&";
    			try {
    				urlEncoded += String.format("%s=%s", URLEncoder.encode(nameValuePair.getName(), URL_ENCODE_CHARSET), URLEncoder.encode(nameValuePair.getValue(), URL_ENCODE_CHARSET));
    			} catch (Exception exception) {}
    		}
    	return urlEncoded;
    }

    /**
     * Path followed by the values in name order, so equal paths with equal values give equal keys;
     * processArguments also reorders the caller's list.
     */
    static String generateHashKey(String apiPath, List<NameValuePair> parameters) {
    	String hashKey = String.format("%s%s", apiPath, processArguments(parameters));
    	return EncodeUtils.encryptionMD5(hashKey);
    }

    /**
     * Dropping a leading slash makes "/a" and "a" sign alike; e.g. path "/a" with b=2, a=1 signs
     * "a" + "12" + secret key + timestamp. An empty apiPath makes substring throw.
     */
    static String generateSingture(String apiPath, String timeStamp, List<NameValuePair> parameters) {
    	if(apiPath.substring(0, 1).equals("/"))
    		apiPath = apiPath.substring(1);
    	String singture = String.format("%s%s%s%s", apiPath, processArguments(parameters), HKTVLibConfig.ott_secretKey, timeStamp);
    	return EncodeUtils.encryptionMD5(singture);
    }

    /**
     * Any exception, empty body or parse failure schedules another attempt, and the shown code
     * sets no cap on retries.
     */
    public static void getServerTime() {
    	String serverTimeURL = HKTVLibHostConfig.getOttAPI(HKTVLibHostConfig.OTT_UTIL_TIME);
    	LogUtils.i(TAG_REQUEST, serverTimeURL);
    	HttpRequest httpRequest = new HttpRequest(new HttpRequest.Listener() {
			@Override
			public void onException(ResponseNetworkEntity entity) {
				LogUtils.d(TAG_RESPONSE, String.format("Exception %s", entity.getException().toString()));
				getServerTimeWithDelay(GETSERVERTIME_RETRY_INTERVAL);
			}
			@Override
			public void onSuccess(ResponseNetworkEntity entity) {
				if(!entity.hasString()) {
					getServerTimeWithDelay(GETSERVERTIME_RETRY_INTERVAL);
					return;
				}
				LogUtils.i(TAG_RESPONSE, entity.getString());
				try {
					if(!entity.hasString())
						throw new NullPointerException("Not string content in return entity");
					JSONObject json = new JSONObject(entity.getString());
					// Both fields arrive in seconds; server_time 12 and time_zone_offset 3600
					// become 12000 and 3600000 ms.
					ServerTimeReference.setReference(json.getLong(JSON_OTT_SERVER_TIME)*1000, json.getInt(JSON_OTT_TIME_ZONE_OFFSET)*1000);
					// Reached only when both fields parse, so a partial response never marks the
					// time ready.
					serverTimeReady();
				} catch (Exception exception) {
					getServerTimeWithDelay(GETSERVERTIME_RETRY_INTERVAL);
					LogUtils.e(TAG, String.format("Error while parse server time JSON.", exception.toString()));
				}
			}
		}, true);
    	httpRequest.get(serverTimeURL);
    }
    
    private static void getServerTimeWithDelay(long delay) {
    	LogUtils.d(TAG, "Get server time retry pending");
    	// The listener runs on the request's own thread, which has no Looper, so the retry is
    	// posted on the main looper.
    	new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				getServerTime();
			}}, delay);
    }

    /**
     * Integer division truncates, so a reference of 12345 ms gives "12".
     */
    public static String getTimeStamp() {
        return String.valueOf(ServerTimeReference.getMillisFromReference()/1000);
    }

    /**
     * No new request is sent here; queued tasks wait until serverTimeReady runs again.
     */
    public static void invalidServerTime() {	
    	mServerTimeReady = false;
    }

    /**
     * Non-JSON input, a missing "error" key or a non-object value throws inside and yields false.
     */
    static boolean isErrorResponse(String responseString) {
        try {
            JSONObject json = new JSONObject(responseString);
            if(json.getJSONObject(JSON_OTT_ERROR_RESPONSE) != null)
            	return true;
        } catch (Exception exception) {}
        return false;
    }

    /**
     * True only for a top-level "status" of 304; unparsable input returns false.
     */
    static boolean isNotModifiedResponse(String responseString) {
        try {
            JSONObject json = new JSONObject(responseString);
            if(json.getInt("status") == 304)
            	return true;
        } catch (Exception exception) {}
        return false;
    }
    
    public static boolean isServerTimeReady() {
    	return mServerTimeReady;
    }

    /**
     * Names fix only the order (case-sensitive compareTo) and never appear in the result, e.g.
     * {b=2, a=1} gives "12"; a null list or name throws.
     */
    static String processArguments(List<NameValuePair> parameters) {
    	Collections.sort(parameters, new Comparator<NameValuePair>() {
			@Override
			public int compare(NameValuePair lhs, NameValuePair rhs) {
				return lhs.getName().compareTo(rhs.getName());
			}
		});
    	
    	String value = "";
    	for(NameValuePair nameValuePair : parameters)
    		value += nameValuePair.getValue();
    	return value;
    }

    /**
     * The flag is set first, so tasks see isServerTimeReady as true; null entries are skipped, and
     * the queue is cleared so each task runs once.
     */
    public static void serverTimeReady() {
    	mServerTimeReady = true;
    	for(Runnable task : mServerTimeWaitingTasks)
    		if(task != null)
    			task.run();
    	mServerTimeWaitingTasks.clear();
    	LogUtils.i(TAG, "ServerTimeReady");
    }
}
