package com.talterio.android.hktvmall.ui.utils;

import com.talterio.android.hktvlib.bg.objects.AlgoliaData;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Builds the search result list from several ranked sources, deduplicated by Algolia object ID;
 * earlier steps in mergeLists claim slots and IDs before later ones.
 */
public class SearchResultDisplayListHelper {
    /**
     * Combined cap shared by purchased and recently viewed items, so at most two of them appear in
     * total.
     */
    private static final int PURCHASED_AND_RECENTLY_SKU_COUNT = 2;

    /**
     * Calculates the safe size of the data lists and returns the total size.
     *
     * @return The total size of the data lists.
     */
    private static int getSafeDataSize(List<AlgoliaData> mabsData, List<AlgoliaData> purchasedData, List<AlgoliaData> recentlyData, List<AlgoliaData> pinData, List<AlgoliaData> kwsSearchData, List<AlgoliaData> fallbackData) {
        // Null lists count as zero, so any source may be absent without failing the merge.
        int size = 0;
        if (mabsData != null) {
            size += mabsData.size();
        }
        if (purchasedData != null) {
            size += purchasedData.size();
        }
        if (recentlyData != null) {
            size += recentlyData.size();
        }
        if (pinData != null) {
            size += pinData.size();
        }
        if (kwsSearchData != null) {
            size += kwsSearchData.size();
        }
        if (fallbackData != null) {
            size += fallbackData.size();
        }

        return size;
    }


    /**
     * Returns the valid object ID of an AlgoliaData object.
     *
     * @param data The AlgoliaData object to get the object ID from.
     * @return The valid object ID, or null if the data is null or the object ID is null or empty.
     */
    private static String getValidObjectId(AlgoliaData data) {
        // A null entry yields no ID, so callers skip it the same way as an entry with a blank ID.
        if (data == null) {
            return null;
        }

        String objectId = data.getAlgoliaObjectID();
        return !StringUtils.isNullOrEmpty(objectId) ? objectId : null;
    }

    /**
     * Inserts a list of AlgoliaData objects into a displayData list with a maximum count limit,
     * without any positioning requirement.
     *
     * @param displayData       The list to insert the AlgoliaData objects into.
     * @param processedObjectIds The set of processed object IDs.
     * @param sourceData        The source list of AlgoliaData objects to insert.
     * @param maxCount          The maximum number of items to insert.
     * @return The number of items actually inserted.
     */
    private static int insertWithLimit(
            List<AlgoliaData> displayData, Set<String> processedObjectIds, List<AlgoliaData> sourceData, int maxCount) {
        // A zero or negative cap inserts nothing; step 2 relies on this when purchased items
        // already used both slots.
        if(sourceData == null || maxCount <= 0) return 0;

        int insertedCount = 0;
        for (AlgoliaData data : sourceData) {
            if (insertedCount >= maxCount) {
                break;
            }

            String objectID = getValidObjectId(data);

            // Set.add returns false for an ID already placed, so a duplicate is skipped and does
            // not count toward maxCount.
            if (objectID != null && processedObjectIds.add(objectID)) {
                // No startPosition required, start searching from 0
                int startIndex = 0;
                // Takes the first null hole left by positioned inserts, or the end of the list;
                // for example [A, null, B] puts the item at index 1.
                while (startIndex < displayData.size() && displayData.get(startIndex) != null) {
                    startIndex++;
                }

                // Pads with nulls so set() never goes past the end of the list.
                while (displayData.size() <= startIndex) {
                    displayData.add(null);
                }

                displayData.set(startIndex, data);
                insertedCount++;
            }
        }
        return insertedCount;
    }

    /**
     * Inserts a list of AlgoliaData objects into a displayData list starting at a given position, without a maximum count limit.
     *
     * @param displayData       The list to insert the AlgoliaData objects into.
     * @param processedObjectIds The set of processed object IDs.
     * @param sourceData        The source list of AlgoliaData objects to insert.
     * @param useMabsPosition        Use to switch between getAlgoliaMabsPositionFromZero() and getPinDataPosition().
     */
    private static void insertWithPreferredPositions(
            List<AlgoliaData> displayData, Set<String> processedObjectIds, List<AlgoliaData> sourceData, boolean useMabsPosition, int maxCount) {
        if (sourceData == null) return;

        for (AlgoliaData data : sourceData) {
            String objectID = getValidObjectId(data);

            // The ID is only recorded once the item is placed; an item skipped for position can
            // still be taken by a later source.
            if (objectID != null && !processedObjectIds.contains(objectID)) {
                int startPosition = useMabsPosition ? data.getAlgoliaMabsPositionFromZero() : data.getPinDataPosition();
                // Positions outside 0..maxCount are dropped rather than clamped, so such an item
                // is not placed by this call.
                if (startPosition >= 0 && startPosition <= maxCount) {
                    int startIndex = startPosition;
                    // When the wanted slot is taken, the item moves down to the next free slot
                    // instead of displacing the one there.
                    while (startIndex < displayData.size() && displayData.get(startIndex) != null) {
                        startIndex++;
                    }

                    // An item pushed past the last allowed index is dropped; with 5 source items
                    // in total the limit is index 4.
                    if(startIndex > maxCount){
                        continue;
                    }

                    while (displayData.size() <= startIndex) {
                        displayData.add(null);
                    }

                    displayData.set(startIndex, data);
                    processedObjectIds.add(objectID);
                }
            }
        }
    }

    /**
     * Merges eight lists of {@link AlgoliaData} objects into a single list.
     *
     * <p>This method combines {@code mabsData}, {@code purchasedData}, {@code recentlyData},
     * {@code pinData}, {@code kwsData}, {@code fallbackData}, {@code thirdPartyData1}, and {@code thirdPartyData2}
     * with specific placement and limits:</p>
     *
     * <ul>
     *     <li>MABS data is always placed first based on its position data.</li>
     *     <li>Purchased data and recently data insert after mabsData, with a max of 2 combined.</li>
     *     <li>PIN data then inserts after recentlyData based on its position data.</li>
     *     <li>If KWS is enabled, kwsData inserts after pinData, with a max count.</li>
     *     <li>If KWS is not enabled, thirdPartyData1 and thirdPartyData2 insert after pinData, split by a max count limit.</li>
     *     <li>Fallback data is used to fill in the gaps.</li>
     * </ul>
     *
     * @param mabsData List of MABS product data.
     * @param purchasedData List of previously purchased SKUs.
     * @param recentlyData List of recently viewed product data.
     * @param pinData List of product data that should be pinned to specific positions.
     * @param kwsData List of keyword search (KWS) product data.
     * @param fallbackData List of fallback product data used to fill in the gaps.
     * @param thirdPartyData1 First list of third-party product data.
     * @param thirdPartyData2 Second list of third-party product data.
     * @return A merged list of {@link AlgoliaData} objects.
     */
    public static List<AlgoliaData> mergeLists(
            List<AlgoliaData> mabsData,
            List<AlgoliaData> purchasedData,
            List<AlgoliaData> recentlyData,
            List<AlgoliaData> pinData,
            List<AlgoliaData> kwsData,
            List<AlgoliaData> fallbackData,
            List<AlgoliaData> thirdPartyData1,
            List<AlgoliaData> thirdPartyData2) {

        // Create a new list for the merged result
        List<AlgoliaData> displayData = new ArrayList<>();

        // Initialize a set to keep track of processed object IDs
        Set<String> processedObjectIds = new HashSet<>();

        // Calculate the safe size
        int maxDataSize = SearchResultDisplayListHelper.getSafeDataSize(mabsData, purchasedData, recentlyData,pinData,kwsData, fallbackData) - 1;

        // 1. Insert mabsData with its position data
        SearchResultDisplayListHelper.insertWithPreferredPositions(displayData, processedObjectIds, mabsData, true, maxDataSize);

        // 2. Insert purchasedData and recentlyData after mabsData, with a max of 2 combined
        int purchasedAndRecentlySkuCount = PURCHASED_AND_RECENTLY_SKU_COUNT;
        // Purchased items are taken first; recently viewed items get only the slots left over,
        // e.g. 1 purchased leaves 1 recent.
        int insertedPurchasedCount = SearchResultDisplayListHelper.insertWithLimit(displayData, processedObjectIds, purchasedData, purchasedAndRecentlySkuCount);
        SearchResultDisplayListHelper.insertWithLimit(displayData, processedObjectIds, recentlyData, purchasedAndRecentlySkuCount - insertedPurchasedCount);

        // 3. Insert pinData with its position data after recentlyData
        SearchResultDisplayListHelper.insertWithPreferredPositions(displayData, processedObjectIds, pinData, false, maxDataSize);

        // 4. Insert kwsData with a max count after pinData
        if (HKTVLibHostConfig.isKWSEnable()) {
            // The third-party lists are left out of getSafeDataSize, so they do not widen the
            // range allowed for positioned items.
            SearchResultDisplayListHelper.insertWithLimit(displayData, processedObjectIds, kwsData, HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_3PL_MAX_DISPLAY_COUNT);
        } else {
            // 5. If KWS is not enabled, insert thirdPartyData1 and thirdPartyData2 after pinData,
            // splitting by RECOMM_KEYWORD_SEARCH_3PL_MAX_DISPLAY_COUNT/2
            SearchResultDisplayListHelper.insertWithLimit(displayData, processedObjectIds, thirdPartyData1, HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_3PL_MAX_DISPLAY_COUNT/2);
            // Each list gets half the cap on its own; with integer division an odd cap of 5 gives
            // 2 + 2.
            SearchResultDisplayListHelper.insertWithLimit(displayData, processedObjectIds, thirdPartyData2, HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_3PL_MAX_DISPLAY_COUNT/2);
        }

        // Fill gaps with fallbackData
        SearchResultDisplayListHelper.insertWithLimit(displayData, processedObjectIds, fallbackData, Integer.MAX_VALUE);

        // Remove the nullData from the whole displayData
        displayData.removeIf(Objects::isNull);

        // Null holes are removed last, so items after a gap move up and positions are kept only
        // relative to each other.
        return displayData;
    }

    /*
     * rankingCateCodeByFreq -  rank PrimaryCatCode with frequency and position
     */
    public static LinkedHashMap<String, Integer> rankingCateCodeByFreq(List<? extends OCCProduct> productReferences) {
        // Items with a null or empty primary category code are ignored; an empty input gives an
        // empty map.
        Map<String, Integer> frequencyMap = new HashMap<>();
        Map<String, Integer> firstPositionMap = new HashMap<>();

        // Count frequency and store the first position
        for (int i = 0; i < productReferences.size(); i++) {
            OCCProduct product = productReferences.get(i);
            if (product == null || StringUtils.isNullOrEmpty(product.getPrimaryCatCode())) {
                continue; // Skip null products or those with missing primaryCatCode
            }

            String searchCateCode = product.getPrimaryCatCode();
            frequencyMap.merge(searchCateCode, 1, Integer::sum); // Increment frequency count
            // Keeps the index of the first occurrence, which breaks ties in frequency.
            firstPositionMap.putIfAbsent(searchCateCode, i);  // Store the first occurrence index
        }

        // Sort categories by frequency (descending). If tie, sort by first position.
        return frequencyMap.entrySet()
                .stream()
                .sorted((entry1, entry2) -> {
                    // Entry 2 is compared against entry 1 so the highest count comes first. Codes
                    // [A, B, B, A, C] give B=2? No: A and B both have 2, A appears first at 0, so
                    // the order is A, B, C.
                    int cmp = Integer.compare(entry2.getValue(), entry1.getValue()); // Descending order by freq
                    if (cmp == 0) {
                        // If frequencies are equal, compare first occurrence index (ascending)
                        int pos1 = firstPositionMap.getOrDefault(entry1.getKey(), Integer.MAX_VALUE);
                        // Every key in frequencyMap also has a first position, so the MAX_VALUE
                        // default is never reached.
                        int pos2 = firstPositionMap.getOrDefault(entry2.getKey(), Integer.MAX_VALUE);
                        return Integer.compare(pos1, pos2);
                    }
                    return cmp;
                })
                .collect(Collectors.toMap(
                        Map.Entry::getKey,  // Key: primaryCatCode
                        Map.Entry::getValue,  // Value: frequency
                        (existing, replacement) -> existing, // Handle duplicate keys (keep existing)
                        LinkedHashMap::new // Preserve order
                ));
    }
}
