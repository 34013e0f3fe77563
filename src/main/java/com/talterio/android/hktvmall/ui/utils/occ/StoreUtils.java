/*
 * Builds a comma-separated list of category ids for the collections that contain the given store
 * id. It adds each collection's id at most once, in list order. Example: collections with cat ids
 * "1", "2" and "3", where "1" and "3" list store s1, give "1,3" for s1. A null or empty list, or
 * no match, gives "".
 */
package com.talterio.android.hktvmall.ui.utils.occ;

import com.talterio.android.hktvlib.bg.objects.OCCStoreCollection;

import java.util.ArrayList;
import java.util.List;

public class StoreUtils {

    public static String findStoreCategories(String storeId, List<OCCStoreCollection> collectionList) {

        List<String> ids = new ArrayList<>();

        if (collectionList != null) {

            // Iterates over a copy, so changes to the caller's list during the loop do not affect
            // it.
            for (OCCStoreCollection collection : new ArrayList<>(collectionList)) {

                for (String sId : collection.getStoreIdList()) {

                    if (sId.equals(storeId)) {
                        ids.add(collection.getCatId());
                        // Stops at the first match, so a store listed twice in one collection
                        // still adds that category only once.
                        break;
                    }
                }
            }
        }
        String idString = "";

        for (String id : ids) {
            // Adds a comma only before the second and later ids, so there is no leading or
            // trailing comma.
            if (!idString.equals("")) {
                idString += ",";
            }
            idString += id;

        }

        return idString;
    }
}
