/*
 * Stores and reads cached response text through ResponseCacheStorage, packing each entry as a
 * two-element string set of the prefixed cache time and the data.
 */
package com.talterio.android.hktvlib.bg.network.response;

import com.talterio.android.hktvlib.bg.network.response.entity.ResponseCacheEntity;

import java.util.HashSet;
import java.util.Set;

public class ResponseCache {
    private static final String EXPIRE_PREFIX = "EXP";

    public static void cacheQuery(long timeInterval, String key, String resultString) {
        // For example, a timeInterval of 300 gives the element "EXP300".
        String cacheTime =  String.format("%s%d", EXPIRE_PREFIX, timeInterval);
        Set<String> sets = new HashSet<>();
        sets.add(cacheTime);
        sets.add(resultString);

        ResponseCacheStorage.set(key, sets);
    }

    public static void cleanAllCache() {
        ResponseCacheStorage.cleanAll();
    }

    public static void cleanCache(String key) {
        ResponseCacheStorage.cleanKey(key);
    }

    public static ResponseCacheEntity getCache(String key) {
        Set data = ResponseCacheStorage.get(key, null);
        if (data == null) return null;
        // An entry that does not hold exactly two elements, such as one whose data equals the time
        // string, is removed from storage.
        if (data.size() != 2) {
            ResponseCacheStorage.cleanKey(key);
            return null;
        }

        try {
            ResponseCacheEntity entity = new ResponseCacheEntity();
            String[] set = (String[]) data.toArray(new String[data.size()]);

            // One element holds the prefixed cache time, the other the cached data
            int timeIndex = set[1].startsWith(EXPIRE_PREFIX) ? 1 : 0;
            // Set order is not fixed, so the prefixed element is found first and timeIndex ^ 1
            // picks the other index; an unparsable number falls into the catch and yields null.
            entity.setCacheTime(Long.parseLong(set[timeIndex].substring(EXPIRE_PREFIX.length())));
            entity.setCacheData(set[timeIndex ^ 1]);

            return entity;
        } catch (Exception ex) {
            return null;
        }
    }

}
