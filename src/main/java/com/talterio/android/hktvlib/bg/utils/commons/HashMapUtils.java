package com.talterio.android.hktvlib.bg.utils.commons;

import java.util.ArrayList;
import java.util.Map;

public class HashMapUtils {

    /** The map's values, in the map's own order (insertion order for a LinkedHashMap). */
    public static <K, V> ArrayList<V> getList(Map<K, V> map) {
        // A null map gives an empty list. The list is a new copy, so changing it leaves the map
        // alone.
        return map == null ? new ArrayList<V>() : new ArrayList<V>(map.values());
    }
}
