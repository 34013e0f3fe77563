/*
 * Turns a JSON array into a list of PersonalizedCardSlider objects by converting each element back
 * to JSON text and deserializing it with the shared GsonUtils instance.
 */
package com.talterio.android.hktvlib.bg.api.helper;

import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper function to parse landing response object
 */

public class LandingParserHelper {

    public static List<PersonalizedCardSlider> parsePersonalizedCardSlider(IndiaJSONArray array) {
    	try {
            List<PersonalizedCardSlider> list = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                IndiaJSONObject obj = array.getJSONObject(i);
                PersonalizedCardSlider picking = GsonUtils.get().fromJson(obj.toString(), PersonalizedCardSlider.class);
                // Elements that deserialize to null are skipped, so the list can be shorter than
                // the array.
                if (picking != null) {
                    list.add(picking);
                }
            }

            return list;
        } catch (Exception e) {
    		e.printStackTrace();
		}

        // Any exception, including one from a null array, gives null rather than a partial list;
        // an empty array gives an empty list.
        return null;
    }
}
