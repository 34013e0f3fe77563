/*
 * Updates, in place, a map from facet key to the values chosen for that facet, based on one tapped
 * filter item. An item with an empty filter value clears its facet. For the delivery label and
 * delivery method facets, clearing also removes every key in the matching host-config list. An
 * item with a value is added, replaces the current choice, or is toggled off, depending on the
 * facet. The boolean flag decides whether other delivery label keys stay selected alongside this
 * one.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.text.TextUtils;

import com.talterio.android.hktvmall.bg.object.AlgoliaFilterItem;
import com.talterio.android.hktvmall.bg.utils.ServerConfigUtils;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlgoliaHelper {

    public static void selectFilterTypeItemAction(AlgoliaFilterItem item, Map<String, List<String>> list, String value, boolean b) {

        // An empty value means "clear this facet" rather than "select a value".
        if (TextUtils.isEmpty(item.getFilterValue())) {

            if (item.getFacetKey().equalsIgnoreCase("deliveryLabel")) {
                for (String label : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                    list.remove(label);
                }
            } else {
                list.remove(item.getFacetKey());
            }

            // For delivery method, every key in the method list is removed and the method returns
            // early. If that list is null, control falls through and only the facet key itself is
            // removed.
            if (item.getFacetKey() != null && item.getFacetKey().equalsIgnoreCase("deliveryMethod")) {
                if (HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST != null) {
                    for (String method : HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST) {
                        if (list != null) {
                            list.remove(method);
                        }
                    }
                    return;
                }
            }

            if (list != null) {
                list.remove(item.getFacetKey());
            }

        } else {
            String facetKey = item.getFacetKey();
            if (TextUtils.isEmpty(facetKey)) {
                return;
            }

            // When b is false, delivery label keys other than this facet key are removed, matched
            // case-insensitively. The keys are gathered first so the map is not changed while its
            // entry set is being iterated.
            if (!b) {

                // drop the other delivery label filters so only this one stays selected
                Set<String> labelsToRemove = new HashSet<>();
                if (list != null) {
                    for (Map.Entry<String, List<String>> entry : list.entrySet()) {
                        if (entry != null) {
                            String key = entry.getKey();
                            if (HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2 != null && key != null) {
                                for (String str : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                                    if (key.equalsIgnoreCase(str) && !key.equalsIgnoreCase(facetKey)) {
                                        labelsToRemove.add(key);
                                    }
                                }
                            }
                        }
                    }
                }

                for (String labelToRemove : labelsToRemove) {
                    list.remove(labelToRemove);
                }

            }

            List<String> filters = list.get(facetKey);
            if (filters == null) {
                filters = new ArrayList<>();
                list.put(facetKey, filters);
            }

            // Category and selling price are single-choice. Clearing first means picking B after A
            // leaves [B], and picking A again leaves [A], so these two never toggle off here.
            switch (facetKey) {
                case "category":
                case "sellingPrice":
                    filters.clear();
                    break;
                default:
                    break;
            }

            // A repeated value is removed only for the listed multi-choice facets, or for a
            // delivery label key when the label filter config is on. For any other facet a repeat
            // leaves the list unchanged. The switch matches keys case-sensitively, unlike the
            // label checks.
            if (!filters.contains(item.getFilterValue())) {
                filters.add(item.getFilterValue());
            } else {
                switch (facetKey) {
                    case "brand":
                    case "color":
                    case "deliverableRegions.deliverableRegion":
                    case "isMainlandSamePrice":
                    case "countryOfOrigin":
                        filters.remove(item.getFilterValue());
                        break;
                    default:
                        if (ServerConfigUtils.isLabelFilterConfigOn()) {
                            for (String string : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                                if (facetKey.equalsIgnoreCase(string)) {
                                    filters.remove(item.getFilterValue());
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

}
