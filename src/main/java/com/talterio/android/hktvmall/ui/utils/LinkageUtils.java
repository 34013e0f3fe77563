/*
 * Parses a linkage string made of the HKTV_LINKAGE prefix followed by Base64 text. The prefix is
 * removed, the rest is decoded as UTF-8 JSON and read by Gson into a map. The map is returned only
 * if it has a non-null linkage_id entry.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talterio.android.hktvlib.bg.utils.appbase.Base64Utils;

import java.util.HashMap;

public class LinkageUtils {
    public final static String HKTV_LINKAGE = "linkage=hktvlinkage-";
    public final static String HKTV_LINKAGE_ID = "linkage_id";

    public static HashMap<String, String> verifyLinkage(String linkageString) {
        if (TextUtils.isEmpty(linkageString)) {
            return null;
        }
        if (!linkageString.startsWith(HKTV_LINKAGE)) {
            return null;
        }

        try {
            // The startsWith check guarantees the first match sits at the start, so only the
            // prefix is stripped.
            linkageString = linkageString.replaceFirst(HKTV_LINKAGE, "");
            if (!TextUtils.isEmpty(linkageString)) {
                byte[] data = Base64Utils.decode(linkageString);
                String linkageJSON = new String(data, "UTF-8");
                if (!TextUtils.isEmpty(linkageJSON)) {
                    HashMap<String, String> map = new Gson().fromJson(linkageJSON, HashMap.class);
                    if (map != null) {
                        if (map.get(HKTV_LINKAGE_ID) != null) {
                            return map;
                        }
                    }
                }
            }
        } catch (Exception ignore) {
            // no op
        }
        return null;
    }
}
