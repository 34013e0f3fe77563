/*
 * Reads the beacon message history, stored as a JSON array under the BEACON_CONTENT preference,
 * and turns each element into a BeaconContent. Each element needs a "minor" string plus "message",
 * "title" and "url" objects, each holding "en" and "zh" strings.
 */
package com.talterio.android.hktvmall.ui.utils;

import com.talterio.android.hktvlib.bg.objects.occ.BeaconContent;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvmall.main.HKTVmallPreference;

import java.util.ArrayList;
import java.util.List;

public class BeaconUtils {

    public static List<BeaconContent> getHistory() {
        return parseHistory(HKTVmallPreference.get("BEACON_CONTENT", ""));
    }

    private static List<BeaconContent> parseHistory(String aString) {
        List<BeaconContent> list = new ArrayList<>();

        // Any exception ends parsing, and the caller never sees an error. Elements read before the
        // failure stay in the list and the rest are dropped. If the stored text does not parse as
        // an array, the result is an empty list.
        try {
            IndiaJSONArray jsonArray = new IndiaJSONArray(aString);

            for (int i = 0; i < jsonArray.length(); i++) {
                IndiaJSONObject jsonObject1 = jsonArray.getJSONObject(i);

                BeaconContent content = new BeaconContent();
                content.setBeaconMinorId(jsonObject1.getString("minor"));

                IndiaJSONObject messageObject = jsonObject1.getJSONObject("message");
                IndiaJSONObject titleObject = jsonObject1.getJSONObject("title");
                IndiaJSONObject urlObject = jsonObject1.getJSONObject("url");

                content.setMessageEn(messageObject.getString("en"));
                content.setMessageZh(messageObject.getString("zh"));
                content.setTitleEn(titleObject.getString("en"));
                content.setTitleZh(titleObject.getString("zh"));
                content.setUrlEn(urlObject.getString("en"));
                content.setUrlZh(urlObject.getString("zh"));

                list.add(content);
            }

        } catch (Exception e) {

        }

        return list;
    }

}
