package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.net.Uri;
import android.text.TextUtils;
import androidx.lifecycle.p_2;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.LabelIndexBean;
import com.talterio.android.hktvlib.bg.objects.algolia.BaseFacetDisplay;
import com.talterio.android.hktvlib.bg.objects.algolia.BrandFacetDisplay;
import com.talterio.android.hktvlib.bg.objects.algolia.FacetSummary;
import com.talterio.android.hktvlib.bg.objects.algolia.PriceFacetDisplay;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.AlgoliaFilterItem;
import com.talterio.android.hktvmall.bg.utils.ServerConfigUtils;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.UnlimitedAddOnBannerHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlgoliaSearchResultFragment extends LifecycleAwareHKTVFragment implements AlgoliaSearchFilterPanelFragment.OnFilterChangeListener, AlgoliaSearchSortPanelFragment.OnIndexChangeListener,
                                                                                HKTVCaller.CallerCallback, p_2 {
    private List<AlgoliaFilterItem> buildFacetFilterList(
            final List<? extends BaseFacetDisplay> dataLists,
            final String facetKey,
            final List<String> selectedFilterValues) {
        List<AlgoliaFilterItem> facetFilterList = new ArrayList<>();
        // A null selection is treated as nothing selected, so every item starts unselected.
        List<String> filterList = selectedFilterValues != null ? selectedFilterValues : new ArrayList<>();

        for (BaseFacetDisplay dataMap : dataLists) {

            AlgoliaFilterItem filterItem = new AlgoliaFilterItem();
            filterItem.setType("item");

            LabelIndexBean labelIndexBean = null;
            boolean isFilterDeliveryLabel = false;
            boolean isFilterDeliveryMethod = false;
            // A facet key matching a configured delivery label marks this item as a delivery-label
            // filter; if the key also matches a delivery method below, the method entry wins
            // because labelIndexBean is overwritten.
            for (LabelIndexBean labelIndexBeanItem : HKTVmallHostConfig.DELIVERY_LABEL_ORDER_LIST_V2) {
                if (facetKey.equalsIgnoreCase(labelIndexBeanItem.getIndex())) {
                    isFilterDeliveryLabel = true;
                    labelIndexBean = labelIndexBeanItem;
                }
            }

            if (HKTVmallHostConfig.DELIVERY_METHOD_ORDER_LIST != null) {
                for (LabelIndexBean labelIndexBeanItem : HKTVmallHostConfig.DELIVERY_METHOD_ORDER_LIST) {
                    if (facetKey != null && labelIndexBeanItem != null && facetKey.equalsIgnoreCase(labelIndexBeanItem.getIndex())) {
                        isFilterDeliveryMethod = true;
                        labelIndexBean = labelIndexBeanItem;
                    }
                }
            }

            // Delivery label and method items ignore the facet's own name and code: the display
            // name comes from the configured bean and the filter value is computed, so one facet
            // entry becomes one toggle.
            if ((isFilterDeliveryLabel || isFilterDeliveryMethod) && labelIndexBean != null && !TextUtils.isEmpty(labelIndexBean.getDeliveryMode())) {
                filterItem.setDeliveryModeCodeString(labelIndexBean.getDeliveryMode());

                if (!TextUtils.isEmpty(labelIndexBean.getLabelDisplayName())) {
                    filterItem.setDisplayName(labelIndexBean.getLabelDisplayName());
                } else {
                    filterItem.setDisplayName(getString(R.string.algolia_facet_group_title_unknown));
                }

                if (isFilterDeliveryLabel) {
                    // A delivery label filters on the current day-hour stamp, so the value changes
                    // as time passes and is rebuilt on each call rather than stored.
                    filterItem.setFilterValue(ServerTimeUtils.getDDHHFromCurrentTimestamp());
                    // Any selected value under this key counts as selected, since the stored value
                    // may be an older stamp that no longer equals the current one.
                    filterItem.setSelected(!filterList.isEmpty());
                } else if (isFilterDeliveryMethod) {
                    filterItem.setFilterValue("true");
                    filterItem.setSelected(!filterList.isEmpty());
                }

            } else if (labelIndexBean != null && labelIndexBean.getIndex().equalsIgnoreCase("isUnlimitedAddon")) {
                //Special handling for isUnlimitedAddon
                if (isUnlimitedAddonHasHits) {
                    if (!TextUtils.isEmpty(labelIndexBean.getLabelDisplayName())) {
                        filterItem.setDisplayName(labelIndexBean.getLabelDisplayName());
                    } else {
                        filterItem.setDisplayName(getString(R.string.algolia_facet_group_title_unknown));
                    }

                    UnlimitedAddOnBannerHelper unlimitedAddOnBannerHelper = UnlimitedAddOnBannerHelper.getInstance();
                    if (unlimitedAddOnBannerHelper != null) {
                        // If the helper instance is null, the item keeps no filter value but is
                        // still added.
                        filterItem.setFilterValue(unlimitedAddOnBannerHelper.getMainOrderDeliveryTimeStampKWSFilterCondition());
                    }
                    filterItem.setSelected(!filterList.isEmpty());
                } else {
                    //Skip this hits.
                    continue;
                }

            } else {
                // Plain facets use the facet code as the filter value and are selected only when
                // that exact code is in the current selection.
                filterItem.setDisplayName(dataMap.getName());
                filterItem.setFilterValue(dataMap.getCode());
                filterItem.setSelected(filterList.contains(dataMap.getCode()));
            }

            filterItem.setCount(dataMap.getCount());
            filterItem.setFacetKey(facetKey);

            // Region items carry their own code as the delivery mode code.
            if (facetKey.equals("deliverableRegions.deliverableRegion")) {
                filterItem.setDeliveryModeCodeString(dataMap.getCode());
            }


            filterItem.setLevel(0);
            facetFilterList.add(filterItem);
        }
        return facetFilterList;
    }

    private List<AlgoliaFilterItem> buildFilterList(
            String algoliaQueryParamName, FacetSummary facetSummary,
            final Map<String, List<String>> selectedQueryFilterValues, Map<String, Integer> targetTreeParams) {
        List<AlgoliaFilterItem> filterList = new ArrayList<>();

        // Resource strings need an attached activity; a detached fragment gets an empty list and
        // no "all" entry.
        if (getActivity() == null) {
            return filterList;
        }

        switch (algoliaQueryParamName) {
            case "categoryStructureDisplay":
            case "categoryStructureLevel1Display":
                // The copy throws if the selection map has no "category" entry, so callers must
                // put an empty list there rather than omit the key.
                List<String> urlQueryFilterValues = new ArrayList<>(selectedQueryFilterValues.get("category"));
                String selectedCategory = !urlQueryFilterValues.isEmpty() ? urlQueryFilterValues.get(0) : null;
                // With no selected category this is a one-element list holding null, not an empty
                // list.
                List<String> urlQueryFilterValues2 = Arrays.asList(selectedCategory);
                List<AlgoliaCategoryFilterItem> categoryFilterList = buildCategoryList(facetSummary.buildTargetTree(BaseFacetDisplay.class, selectedCategory, targetTreeParams), urlQueryFilterValues2);
                filterList.addAll(categoryFilterList);
                // The "all categories" entry sits at level -1 at the top and is only offered once
                // a target category level has been set.
                if (mTargetCategoryLevel != -1) {
                    AlgoliaFilterItem shopFilterListItem = new AlgoliaFilterItem();
                    shopFilterListItem.setFacetKey("category");
                    shopFilterListItem.setFilterValue("");
                    shopFilterListItem.setType("item");
                    shopFilterListItem.setDisplayName(getString(R.string.algolia_filter_all_category));
                    shopFilterListItem.setLevel(-1);
                    shopFilterListItem.setCount(0);
                    filterList.add(0, shopFilterListItem);
                }

                break;
            case "deliverableRegions.deliverableRegionDisplay": {
                String queryParamName = "deliverableRegions.deliverableRegion";

                // The selection map must contain this key; a missing entry makes the list copy
                // throw.
                List<String> selectedFilterValues = new ArrayList<>(selectedQueryFilterValues.get(queryParamName));

                boolean isDeselectAll = selectedFilterValues.isEmpty();

                List<? extends BaseFacetDisplay> dataLists = facetSummary.convertToList(BaseFacetDisplay.class);

                // Sorting uses the display classes' own ordering before items are built, so the
                // panel order follows that ordering rather than response order.
                Collections.sort(dataLists);
                // The region items are also kept in a field so they can be used after this list is
                // built.
                regionFacetFilterList = buildFacetFilterList(dataLists, queryParamName, selectedFilterValues);
                filterList.addAll(regionFacetFilterList);

                // The "all" entry is only added when the facet produced at least one item, and is
                // shown selected when nothing under this key is selected.
                if (!filterList.isEmpty()) {
                    AlgoliaFilterItem deselectAllItem = new AlgoliaFilterItem();
                    deselectAllItem.setFacetKey(queryParamName);
                    deselectAllItem.setFilterValue("");
                    deselectAllItem.setType("item");
                    deselectAllItem.setDisplayName(getString(R.string.algolia_filter_all_region));
                    deselectAllItem.setSelected(isDeselectAll);
                    deselectAllItem.setLevel(0);
                    deselectAllItem.setCount(0);
                    filterList.add(0, deselectAllItem);
                }
                break;
            }
            case "colorDisplay": {
                String queryParamName = "color";

                List<String> selectedFilterValues = new ArrayList<>(selectedQueryFilterValues.get(queryParamName));

                boolean isDeselectAll = selectedFilterValues.isEmpty();

                List<? extends BaseFacetDisplay> dataLists = facetSummary.convertToList(BaseFacetDisplay.class);

                Collections.sort(dataLists);
                filterList.addAll(buildFacetFilterList(dataLists, queryParamName, selectedFilterValues));

                if (!filterList.isEmpty()) {
                    AlgoliaFilterItem deselectAllItem = new AlgoliaFilterItem();
                    deselectAllItem.setFacetKey(queryParamName);
                    deselectAllItem.setFilterValue("");
                    deselectAllItem.setType("item");
                    deselectAllItem.setDisplayName(getString(R.string.algolia_filter_all_color));
                    deselectAllItem.setSelected(isDeselectAll);
                    deselectAllItem.setLevel(0);
                    deselectAllItem.setCount(0);
                    filterList.add(0, deselectAllItem);
                }
                break;
            }
            case "brandDisplay": {
                String queryParamName = "brand";

                List<String> selectedFilterValues = new ArrayList<>(selectedQueryFilterValues.get(queryParamName));

                boolean isDeselectAll = selectedFilterValues.isEmpty();

                List<? extends BaseFacetDisplay> dataLists = facetSummary.convertToList(BrandFacetDisplay.class);

                Collections.sort(dataLists);
                filterList.addAll(buildFacetFilterList(dataLists, queryParamName, selectedFilterValues));

                if (!filterList.isEmpty()) {
                    AlgoliaFilterItem deselectAllItem = new AlgoliaFilterItem();
                    deselectAllItem.setFacetKey(queryParamName);
                    deselectAllItem.setFilterValue("");
                    deselectAllItem.setType("item");
                    deselectAllItem.setDisplayName(getString(R.string.algolia_filter_all_brand));
                    deselectAllItem.setSelected(isDeselectAll);
                    deselectAllItem.setLevel(0);
                    deselectAllItem.setCount(0);
                    filterList.add(0, deselectAllItem);
                }
                break;
            }
            case "countryOfOriginDisplay": {
                String queryParamName = "countryOfOrigin";

                List<String> selectedFilterValues = new ArrayList<>(selectedQueryFilterValues.get(queryParamName));

                boolean isDeselectAll = selectedFilterValues.isEmpty();

                List<? extends BaseFacetDisplay> dataLists = facetSummary.convertToList(BaseFacetDisplay.class);

                Collections.sort(dataLists);
                filterList.addAll(buildFacetFilterList(dataLists, queryParamName, selectedFilterValues));

                if (!filterList.isEmpty()) {
                    AlgoliaFilterItem deselectAllItem = new AlgoliaFilterItem();
                    deselectAllItem.setFacetKey(queryParamName);
                    deselectAllItem.setFilterValue("");
                    deselectAllItem.setType("item");
                    deselectAllItem.setDisplayName(getString(R.string.algolia_filter_all_country));
                    deselectAllItem.setSelected(isDeselectAll);
                    deselectAllItem.setLevel(0);
                    deselectAllItem.setCount(0);
                    filterList.add(0, deselectAllItem);
                }
                break;
            }


            case "sellingPriceRange": {
                String queryParamName2 = "sellingPrice";

                List<String> selectedFilterValues = new ArrayList<>(selectedQueryFilterValues.get(queryParamName2));
                // Only the first selected price value is used as the current range.
                boolean isDeselectAll2 = selectedFilterValues.isEmpty();

                List<String> valueFilterList = selectedFilterValues;
                String currentRangeValue = "";
                if (!isDeselectAll2) {
                    currentRangeValue = valueFilterList.get(0);
                }

                List<PriceFacetDisplay> dataMapLists2 = facetSummary.convertToPriceList();
                Collections.sort(dataMapLists2);
                filterList.addAll(buildFacetFilterList(dataMapLists2, queryParamName2, selectedFilterValues));

                // The price block adds up to two extra entries: an "all prices" entry at the top
                // when a range is selected, and a custom-range entry at the end.
                if (!filterList.isEmpty()) {

                    //if no listed item is selected, turn the selected range into the "min:max" form
                    if (!isDeselectAll2) {
                        boolean isFound = false;
                        // A dashed range such as "100-500" that matches none of the listed buckets
                        // is rewritten to "100:500" so it fills the custom-range entry.
                        if (!TextUtils.isEmpty(currentRangeValue) && currentRangeValue.contains("-")) {
                            for (AlgoliaFilterItem algoliaFilterItem : filterList) {
                                if (algoliaFilterItem.isSelected()) {
                                    isFound = true;
                                    break;
                                }
                            }

                            if (!isFound) {
                                currentRangeValue = currentRangeValue.replace("-", ":");
                            }
                        }
                        AlgoliaFilterItem deselectAllItem = new AlgoliaFilterItem();
                        deselectAllItem.setFacetKey(queryParamName2);
                        deselectAllItem.setFilterValue("");
                        deselectAllItem.setType("item");
                        deselectAllItem.setDisplayName(getString(R.string.algolia_filter_all_price));
                        // The "all" entry for prices is always unselected here because it is only
                        // built when some range is selected.
                        deselectAllItem.setSelected(false);
                        deselectAllItem.setLevel(0);
                        deselectAllItem.setCount(0);
                        filterList.add(0, deselectAllItem);

                    }

                    AlgoliaFilterItem selectedPriceRangeZeroItem = new AlgoliaFilterItem();
                    selectedPriceRangeZeroItem.setFacetKey(queryParamName2);
                    // The custom-range entry carries the "min:max" range when there is one, else
                    // just ":" for an open range.
                    selectedPriceRangeZeroItem.setFilterValue(currentRangeValue.contains(":") ? currentRangeValue : ":");
                    selectedPriceRangeZeroItem.setType("item");
                    selectedPriceRangeZeroItem.setLevel(0);
                    selectedPriceRangeZeroItem.setCount(0);

                    filterList.add(selectedPriceRangeZeroItem);
                }

                break;
            }

            // When the method list is null this case has no break and falls through to the default
            // label handling.
            case "deliveryMethod":
                if (HKTVmallHostConfig.DELIVERY_METHOD_ORDER_LIST != null) {
                    String allName = "";
                    List<Boolean> deleMethodFilterList = new ArrayList<>();
                    List<List<AlgoliaFilterItem>> tmpDeliveryAlgoliaFilterItemList = new ArrayList<>();
                    for (int j = 0; j < HKTVmallHostConfig.DELIVERY_METHOD_ORDER_LIST.size(); j++) {
                        LabelIndexBean labelIndexBean = HKTVmallHostConfig.DELIVERY_METHOD_ORDER_LIST.get(j);
                        // Method items are only built when the facet has a "true" bucket and the
                        // selection map has an entry for the method's index.
                        if (facetSummary != null && facetSummary.get("true") != null) {
                            if (selectedQueryFilterValues != null && labelIndexBean != null && selectedQueryFilterValues.get(labelIndexBean.getIndex()) != null) {
                                List<String> queryFilterValues = new ArrayList<>(selectedQueryFilterValues.get(labelIndexBean.getIndex()));
                                deleMethodFilterList.add(queryFilterValues.isEmpty());
                                List<BaseFacetDisplay> baseFacetDisplayList = new ArrayList<>();
                                BaseFacetDisplay baseFacetDisplay = new BaseFacetDisplay();
                                baseFacetDisplay.setCode("true");
                                DeliveryLabel deliveryLabel = DeliveryLabelHelper.getDeliveryMethodDetailFromTable(labelIndexBean.getIndex());
                                if (deliveryLabel != null && !TextUtils.isEmpty(deliveryLabel.name)) {
                                    baseFacetDisplay.nameZh = baseFacetDisplay.nameEn = deliveryLabel.name;
                                } else {
                                    baseFacetDisplay.nameEn = getString(R.string.algolia_facet_group_title_unknown);
                                    baseFacetDisplay.nameZh = getString(R.string.algolia_facet_group_title_unknown);
                                }
                                baseFacetDisplayList.add(baseFacetDisplay);
                                List<AlgoliaFilterItem> deliveryMethodAlgoliaFilterItemList = buildFacetFilterList(baseFacetDisplayList, labelIndexBean.getIndex(), queryFilterValues);
                                // Built groups are recorded in the field as well as locally; the
                                // field is never cleared here, so repeated calls keep adding to
                                // it.
                                if (methodAlgoliaFilterItemList != null) {
                                    methodAlgoliaFilterItemList.add(deliveryMethodAlgoliaFilterItemList);
                                }
                                tmpDeliveryAlgoliaFilterItemList.add(deliveryMethodAlgoliaFilterItemList);
                                // The last non-empty "all" name in the configured order is the one
                                // used.
                                if (!TextUtils.isEmpty(labelIndexBean.getFilterPanelAllName())) {
                                    allName = labelIndexBean.getFilterPanelAllName();
                                }
                            }
                        }
                    }

                    for (List<AlgoliaFilterItem> algoliaFilterItemList : tmpDeliveryAlgoliaFilterItemList) {
                        if (algoliaFilterItemList != null) {
                            filterList.addAll(algoliaFilterItemList);
                        }
                    }

                    if (!filterList.isEmpty()) {
                        AlgoliaFilterItem deselectAllItem = new AlgoliaFilterItem();
                        deselectAllItem.setFacetKey("deliveryMethod");
                        deselectAllItem.setFilterValue("");
                        deselectAllItem.setType("item");
                        if (!TextUtils.isEmpty(allName)) {
                            deselectAllItem.setDisplayName(allName);
                        }
                        boolean isAllDeselected = true;
                        // The "all" entry is selected only when every method built has no
                        // selection.
                        for (boolean deleMethod : deleMethodFilterList) {
                            if (!deleMethod) {
                                isAllDeselected = false;
                                break;
                            }
                        }
                        deselectAllItem.setSelected(isAllDeselected);
                        deselectAllItem.setLevel(0);
                        deselectAllItem.setCount(0);
                        filterList.add(0, deselectAllItem);
                    }

                    break;
                }

            default:
                // Labels are only offered when the server switch is on and either a delivery-hour
                // label or the unlimited add-on was found in the aggregation.
                if (ServerConfigUtils.isLabelFilterConfigOn() && (isHasDeliveryLabelHour || isAggregationHasUnlimitedAddon)) {
                    if (algoliaQueryParamName.equalsIgnoreCase("deliveryLabel")) {
                        String allName = "";
                        List<Boolean> priceList = new ArrayList<>();
                        List<List<AlgoliaFilterItem>> tmpAlgoliaFilterItemList = new ArrayList<>();
                        for (int j = 0; j < HKTVmallHostConfig.DELIVERY_LABEL_ORDER_LIST_V2.size(); j++) {
                            LabelIndexBean labelIndexBean = HKTVmallHostConfig.DELIVERY_LABEL_ORDER_LIST_V2.get(j);
                            // A label is shown when its index was found with a day-hour value,
                            // when there is no facet summary, or when the unlimited add-on has
                            // hits, which shows every configured label.
                            if (foundContain_ddHH_indexList.contains(labelIndexBean.getIndex()) || facetSummary == null || isUnlimitedAddonHasHits) {
                                // Each configured label index must have an entry in the selection
                                // map or the copy throws.
                                List<String> queryFilterValues = new ArrayList<>(selectedQueryFilterValues.get(labelIndexBean.getIndex()));
                                priceList.add(queryFilterValues.isEmpty());
                                String code = ServerTimeUtils.getDDHHFromCurrentTimestamp();
                                List<BaseFacetDisplay> baseFacetDisplayList = new ArrayList<>();
                                BaseFacetDisplay baseFacetDisplay = new BaseFacetDisplay();
                                baseFacetDisplay.setCode(code);
                                DeliveryLabel deliveryLabel = DeliveryLabelHelper.getDetailFromTable(labelIndexBean.getDeliveryMode());
                                if (deliveryLabel != null && !TextUtils.isEmpty(deliveryLabel.name)) {
                                    baseFacetDisplay.nameZh = baseFacetDisplay.nameEn = deliveryLabel.name;
                                } else {
                                    baseFacetDisplay.nameEn = getString(R.string.algolia_facet_group_title_unknown);
                                    baseFacetDisplay.nameZh = getString(R.string.algolia_facet_group_title_unknown);
                                }
                                baseFacetDisplayList.add(baseFacetDisplay);
                                List<AlgoliaFilterItem> algoliaFilterItemList = buildFacetFilterList(baseFacetDisplayList, labelIndexBean.getIndex(), queryFilterValues);
                                // As with methods, the label groups accumulate in the field across
                                // calls.
                                deliveryAlgoliaFilterItemList.add(algoliaFilterItemList);
                                tmpAlgoliaFilterItemList.add(algoliaFilterItemList);
                                if (!TextUtils.isEmpty(labelIndexBean.getFilterPanelAllName())) {
                                    allName = labelIndexBean.getFilterPanelAllName();
                                }
                            }
                        }

                        for (List<AlgoliaFilterItem> algoliaFilterItemList : tmpAlgoliaFilterItemList) {
                            if (algoliaFilterItemList != null) {
                                filterList.addAll(algoliaFilterItemList);
                            }
                        }

                        if (!filterList.isEmpty()) {
                            AlgoliaFilterItem deselectAllItem = new AlgoliaFilterItem();
                            deselectAllItem.setFacetKey("deliveryLabel");
                            deselectAllItem.setFilterValue("");
                            deselectAllItem.setType("item");
                            // When no bean gives an "all" name, the deselect entry is added
                            // without a display name.
                            if (!TextUtils.isEmpty(allName)) {
                                deselectAllItem.setDisplayName(allName);
                            }
                            boolean isAllDeselected = true;
                            for (boolean filter : priceList) {
                                if (!filter) {
                                    isAllDeselected = false;
                                    break;
                                }
                            }
                            deselectAllItem.setSelected(isAllDeselected);
                            deselectAllItem.setLevel(0);
                            deselectAllItem.setCount(0);
                            filterList.add(0, deselectAllItem);
                        }
                    }
                }
                break;
        }

        return filterList;
    }

    /**
     * Turns a deep link's query string into facet key to selected values; keys with no values are
     * left out of the map.
     */
    private Map<String, List<String>> buildQueryFromLink(String inputLink) {
        Map<String, List<String>> queryMap = new HashMap<>();

        Uri uri = Uri.parse(inputLink);
        for (String queryName : sQueryParamsName) {
            String queryNameParam = queryName;
            // Brand, region, color and country of origin are sent as array parameters like
            // "brand[]"; other names are read as plain parameters, and "price" is stored under
            // "sellingPrice".
            if (!(queryNameParam.equalsIgnoreCase("brand") || queryNameParam.equalsIgnoreCase("deliverableRegions.deliverableRegion") || queryNameParam.equalsIgnoreCase("color") || queryNameParam.equalsIgnoreCase("countryOfOrigin"))) {
                String result = queryNameParam.equalsIgnoreCase("price") ? "sellingPrice" : queryNameParam;
                List<String> list = uri.getQueryParameters(queryNameParam);
                if (list != null && !list.isEmpty()) {
                    queryMap.put(result, new ArrayList<>(list));
                }
            } else {
                String result = queryNameParam + "[]";
                String result2 = queryNameParam.equalsIgnoreCase("price") ? "sellingPrice" : queryNameParam;
                List<String> list = uri.getQueryParameters(result);
                if (list != null && !list.isEmpty()) {
                    queryMap.put(result2, new ArrayList<>(list));
                }
            }
        }
        //special Handling for deliverableRegion
        List<String> deliverableRegionList = uri.getQueryParameters("deliverableRegion[]");
        if (deliverableRegionList != null && !deliverableRegionList.isEmpty()) {
            queryMap.put("deliverableRegions.deliverableRegion", new ArrayList<>(deliverableRegionList));
        }

        Map<String, List<String>> queryDeliveryLabelMap = new HashMap<>();

        //Only the first delivery label found in the link is applied
        if (ServerConfigUtils.isLabelFilterConfigOn()) {
            for (String key : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                List<String> list = uri.getQueryParameters(key);
                if (list != null && !list.isEmpty()) {
                    if (list.contains("true")) {
                        if (!StringUtils.isNullOrEmpty(key) && key.equalsIgnoreCase("isUnlimitedAddon")) {
                            if (HKTVLibHostConfig.isKWSEnable()) {
                                List<String> queryValue = new ArrayList<>();
                                // The stored timestamp is in seconds and is compared against the
                                // current time in milliseconds, so 1700000000 seconds becomes
                                // 1700000000000.
                                Long timestamp = HKTVmallPreference.get("KEY_KWS_UNLIMITED_ADD_ON_MAIN_ORDER_DELIVERY_TIMESTAMP", 0L);
                                if (timestamp > 0 && (timestamp * 1000) > ServerTimeUtils.getCurrentTimestamp())
                                {
                                    queryValue.add(String.valueOf(timestamp));
                                    queryDeliveryLabelMap.put(key, queryValue);
                                } else {
                                    // An expired or missing add-on delivery time sends the user to
                                    // the default landing instead of applying the filter.
                                    directToDefaultLanding();
                                }
                            } else {
                                // Without the KWS flag, a logged-in user just skips this label,
                                // while a guest is shown the login sheet and every outcome leads
                                // to the default landing.
                                if (HKTVLib.isLoggedIn()) {
                                    continue;
                                } else {
                                    LoginFragment loginFragment = new LoginFragment();
                                    loginFragment.setMode(57);

                                    loginFragment.setListener(new LoginFragment.Listener() {
                                        @Override
                                        public void onLoggedIn() {
                                            callDirectToDefaultLanding(AlgoliaSearchResultFragment.this);
                                        }

                                        @Override
                                        public void onCancel() {
                                            callDirectToDefaultLanding(AlgoliaSearchResultFragment.this);
                                        }

                                        @Override
                                        public void onExit() {
                                            callDirectToDefaultLanding(AlgoliaSearchResultFragment.this);
                                        }
                                    });
                                    FragmentUtils.transaction(getFragmentManager(),
                                            ContainerUtils.S_LOGON_CONTAINER,
                                            ContainerUtils.S_LOGON_CONTAINER_RESID,
                                            loginFragment,
                                            true,
                                            true,
                                            R.anim.slide_in_from_bottom,
                                            R.anim.slide_out_to_bottom);
                                }
                            }
                        } else {
                            List<String> queryValue = new ArrayList<>();
                            // Other labels are keyed by the current day-hour stamp, not the link's
                            // value.
                            queryValue.add(ServerTimeUtils.getDDHHFromCurrentTimestamp());
                            queryDeliveryLabelMap.put(key, queryValue);
                        }
                    }
                }

                if (queryDeliveryLabelMap.size() > 0) {
                    queryMap.putAll(queryDeliveryLabelMap);
                    break;
                }
            }
        }

        // Unlike labels, every delivery method set to "true" in the link is applied.
        if (HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST != null) {
            for (String key : HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST) {
                List<String> list = uri.getQueryParameters(key);
                if (list != null && !list.isEmpty()) {
                    if (list.contains("true")) {
                        List<String> queryValue = new ArrayList<>();
                        queryValue.add("true");
                        queryMap.put(key, queryValue);
                    }
                }
            }
        }

        return queryMap;
    }


    private static final List<String> sQueryParamsName;

    static {
        sQueryParamsName = Arrays.asList(
                "category",
                "deliverableRegions.deliverableRegion",
                "brand",
                "countryOfOrigin",
                "color",
                "price"
        );
    }

    /**
     * Static setter so code outside an instance method can mark the shop search as done.
     */
    static void setShopAlgoliaCallCompleted(AlgoliaSearchResultFragment fragment, boolean isShopAlgoliaCallCompleted) {
        fragment.isShopAlgoliaCallCompleted = isShopAlgoliaCallCompleted;
    }

    /**
     * -1 means no target category level; other values add the "all categories" entry.
     */
    private int mTargetCategoryLevel = -1;

    private boolean isHasDeliveryLabelHour = false;
    private boolean isAggregationHasUnlimitedAddon = false;
    private boolean isUnlimitedAddonHasHits = false;

    private boolean isShopAlgoliaCallCompleted = false;

    private List<String> foundContain_ddHH_indexList = new ArrayList<>();

    private List<AlgoliaFilterItem> regionFacetFilterList = new ArrayList<>();

    private List<List<AlgoliaFilterItem>> deliveryAlgoliaFilterItemList = new ArrayList<>();

    private List<List<AlgoliaFilterItem>> methodAlgoliaFilterItemList = new ArrayList<>();
    /**
     * Returns true when every ad position lies before the first EESE insert position, or when
     * there are no ads; with no EESE positions configured it returns false.
     */
    private boolean checkMabsPositionWillNotAffectedByEESE(List<Integer> adsPositionList) {
        ArrayList<Integer> eeseIndexList = HKTVmallHostConfig.mEESEInsertPosition;
        if (eeseIndexList == null || eeseIndexList.isEmpty()) {
            return false;
        }
        if (adsPositionList == null || adsPositionList.isEmpty()) {
            return true;
        }
        // For example EESE positions 5 and 9 with ads at 1 and 3 give 5 > 3, so true.
        return (Collections.min(HKTVmallHostConfig.mEESEInsertPosition) > Collections.max(adsPositionList));
    }

}
