/*
 * Keeps the filter, sort and keyword state of a product search between server responses and turns
 * it back into a colon-delimited query string. update(SearchResult) replaces the sorts,
 * breadcrumbs, parsed query map and facets, then recomputes the price ceiling and walks the
 * selected category tree. The first update also snapshots the facets and selected value codes so
 * that clearAll can return to that initial view. UI callers change selections, keyword, price
 * bounds and sort through the setters, and buildQuery serializes the result; clearAll takes a
 * one-time backup that fallback restores.
 */
package com.talterio.android.hktvmall.bg.utils.search;

import com.talterio.android.hktvlib.bg.api.helper.OCCSearchHelper;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCFacetValueChild;
import com.talterio.android.hktvlib.bg.objects.occ.SearchBreadcrumb;
import com.talterio.android.hktvlib.bg.objects.occ.SearchResult;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SearchAssistance {

    /**
     * Query keys that hasFilterSelected counts as active user filters; buildQuery appends them
     * after the facet selections.
     */
    private static final String[] QUALIFIED_QUERY_KEY = {"priceValue", "categoryHotPickOrder", "isStoreHotPick", "categoryPromotionDifference"};
    /**
     * Query keys carried over into every built query after the qualified keys, but never counted
     * as filters by hasFilterSelected.
     */
    private static final String[] MAINTAIN_QUERY_KEY = {"zone", "street", "store", "category"};

    // Flags
    private boolean mFromStore = false;
    /**
     * True until the first update finishes; while true, update records m1stFacets and
     * m1stSelectionMap, and parseSelectedCategory records m1stSelectedCategory.
     */
    private boolean is1stTime = true;
    /**
     * Makes clearAll take its backup only on the first clear, until setOnceClear(false) re-arms
     * it.
     */
    private boolean isOnceClear = false;

    private String freeTextSearch;

    private int filterBrowsingType = 0;
    /**
     * Largest price ceiling seen while the query had no max price bound, so a later price filter
     * cannot shrink the slider range.
     */
    private int mLargestMaxRange = 0;
    private int mMaxPriceRange = 0;

    private OCCFacetValueChild selectedCategory;
    private List<OCCFacetValueChild> selectedParentCategory;
    private List<ResultSort> mResultSorts = new ArrayList<>();
    private List<SearchBreadcrumb> mSearchBreadcrumbs = new ArrayList<>();
    /**
     * Query key to value list, replaced on each update by parsing the server's current query.
     */
    private HashMap<String, List<String>> mQueryMaps = new HashMap<>();
    private HashMap<String, OCCFacet> mFacetMaps = new HashMap<>();
    /**
     * Shallow copy taken by clearAll: it holds the same facet objects as mFacetMaps, not copies of
     * them.
     */
    private HashMap<String, OCCFacet> mFacetMapsBackup = new HashMap<>();

    private OCCFacetValueChild m1stSelectedCategory = null;
    private List<String> selectedCategoryPath = new ArrayList<>();
    private List<OCCFacet> allFacets = new ArrayList<>();
    private List<OCCFacet> allFacetsBackup = new ArrayList<>();
    private List<OCCFacet> m1stFacets = new ArrayList<>();
    /**
     * Codes of values selected in the first response; clearAll checks only whether a code is
     * present, not the stored Boolean.
     */
    private HashMap<String, Boolean> m1stSelectionMap = new HashMap<>();


    public SearchAssistance(boolean fromStore) {
        mFromStore = fromStore;
    }

    private int findMaxPrice() {
        return findPrice(true);
    }

    /**
     * Ceiling of the price facet's max range, so 199.2 gives 200; 0 when the response had no price
     * facet.
     */
    private int findMaxPriceRange() {
        OCCFacet result = mFacetMaps.get(OCCFacet.getTypeCode(OCCFacet.TYPE_PRICE));
        return (result == null) ? 0 : (int) Math.ceil(result.getMaxPriceRange());
    }

    private int findMinPrice() {
        return findPrice(false);
    }

    // Reads the min or max bound from a "[min TO max]" price query; -1 if absent
    private int findPrice(boolean findMax) {
        // Example: "[100 to 500]" is uppercased, stripped to "100 500" and split, giving 100 for
        // the min and 500 for the max. Only the first priceValue entry is read, and any form other
        // than two tokens gives -1.
        int price = -1;
        List<String> result = mQueryMaps.get("priceValue");
        if(result != null && result.size() > 0){
            String rawPrice = result.get(0).toUpperCase();
            rawPrice = rawPrice.replace("[", "");
            rawPrice = rawPrice.replace("]", "");
            rawPrice = rawPrice.replace(" TO ", " ");
            String[] arr = rawPrice.split(" ");
            if(arr.length == 2){
                String tempPrice = arr[(findMax) ? 1 : 0];
                try{
                    price = Integer.parseInt(tempPrice);
                } catch (Exception e){
                    // A digits-only token that failed to parse is too large for int, so it becomes
                    // Integer.MAX_VALUE; any other bad token leaves -1.
                    if(tempPrice.matches("\\d+")){
                        price = Integer.MAX_VALUE;
                    }
                }
            }
        }
        return price;
    }

    /**
     * Depth-first walk: each selected item overwrites the current category and its sibling list,
     * so the deepest selected item in the last selected branch wins. On the first update
     * m1stSelectedCategory is overwritten the same way.
     */
    private void parseSelectedCategory(List<OCCFacetValueChild> listParentCategory) {
        for (OCCFacetValueChild categoryItem : listParentCategory) {
            if (categoryItem.isSelected()) {
                if (is1stTime) {
                    m1stSelectedCategory = categoryItem;
                }
                setSelectedCategory(categoryItem);
                setSelectedParentListCategory(listParentCategory);
                if (categoryItem.isParent()) {
                    parseSelectedCategory(categoryItem.getChildList());
                }
            }
        }
    }

    /**
     * Example: with no price filter and a facet range of 500, the ceiling and mLargestMaxRange
     * become 500. After the user filters "[0 TO 200]" and the facet range drops to 200, maxPrice
     * is 200, so mMaxPriceRange stays max(500, 200) = 500.
     */
    private void updatePrice() {
        int maxPriceRange = findMaxPriceRange();
        int maxPrice = findMaxPrice();
        int temp = Math.max(maxPriceRange, maxPrice);
        if(maxPrice < 0){
            mLargestMaxRange = (mLargestMaxRange < temp)? temp : mLargestMaxRange;
            mMaxPriceRange = temp;
        } else {
            mMaxPriceRange = Math.max(mLargestMaxRange, temp);
        }
    }

    private void updateSelectedCategory() {
        OCCFacet aaCategoryFacet = getAACategoryFacet();
        if (aaCategoryFacet != null) {
            // Copies the list only; the child items are the same objects, so the category walk
            // reads their current selection flags.
            List<OCCFacetValueChild> foundCategoryValues = new ArrayList<>(aaCategoryFacet.getValueList());
            parseSelectedCategory(foundCategoryValues);
        }
    }

    /**
     * Example: keyword "tea", selected sort "relevance" and a selected brand value "x" give
     * "tea:relevance:brand:x". Facets are appended in HashMap order, so their order in the string
     * is not fixed.
     */
    public String buildQuery() {
        StringBuilder query = new StringBuilder();
        String prefixTextSearch = (freeTextSearch == null) ? "" : freeTextSearch;
        String sortKey = "";
        for(ResultSort resultSort : mResultSorts){
            if(resultSort.selected){
                sortKey = resultSort.id;
                break;
            }
        }

        query.append(String.format("%s:%s", prefixTextSearch, sortKey));

        for (OCCFacet facet : mFacetMaps.values()) {
            // The category facet contributes only the single selected category, under its type
            // code, instead of every selected value.
            if(facet.isTypeAACategory()){
                OCCFacetValueChild selectedCategory = getSelectedCategory();
                if(selectedCategory != null){
                    query.append(String.format(":%s:%s", OCCFacet.getTypeCode(facet.getType()), selectedCategory.getCode()));
                }
            } else {
                for (OCCFacet.FacetValue value : facet.getValueList()) {
                    if (!value.isSelected()) continue;
                    query.append(String.format(":%s:%s", facet.getCode(), value.getCode()));
                }
            }
        }

        for(String key : QUALIFIED_QUERY_KEY) {
            List<String> result = mQueryMaps.get(key);
            if(result != null){
                for(String str : result){
                    query.append(String.format(":%s:%s", key, str));
                }
            }
        }

        for(String key : MAINTAIN_QUERY_KEY) {
            List<String> result = mQueryMaps.get(key);
            if(result != null){
                for(String str : result){
                    query.append(String.format(":%s:%s", key, str));
                }
            }
        }


        // With no keyword, no sort and nothing else, the builder holds just ":", which is widened
        // to "::".
        return (query.toString().equals(":")) ? "::" : query.toString();
    }

    public void clearAll(){
        if(!isOnceClear) {
            // HashMap.clone is shallow: the backup shares facet objects, so selection changes made
            // below also show through the backup.
            mFacetMapsBackup = (HashMap<String, OCCFacet>) mFacetMaps.clone();
            allFacetsBackup = new ArrayList<>(allFacets);
            isOnceClear = true;
        }

        mFacetMaps.clear();
        allFacets.clear();

        // Returns to the category selected in the first response, or null if there was none.
        // Entries in mQueryMaps such as priceValue are left as they are.
        selectedCategory = (m1stSelectedCategory == null) ? null : m1stSelectedCategory;

        for(OCCFacet facet : m1stFacets){
            mFacetMaps.put(facet.getCode(), facet);
            allFacets.add(mFacetMaps.get(facet.getCode()));
        }

        List<OCCFacet> facets = getAllFacets();
        if(facets != null){
            for(OCCFacet facet : facets){
                for(OCCFacet.FacetValue facetValue : facet.getValueList()){
                    facetValue.setSelected(false);

                    // A value is reselected when its code was selected in the first response,
                    // matched by code alone across all facets.
                    if(m1stSelectionMap.containsKey(facetValue.getCode())){
                        facetValue.setSelected(true);
                    }
                }
            }
        }

        // Clears a non-empty keyword, or any keyword in store mode; a null keyword outside store
        // mode stays null.
        if(mFromStore || !StringUtils.isNullOrEmpty(freeTextSearch)){
            freeTextSearch = "";
        }
    }

    /**
     * Restores the maps saved by the first clearAll; if clearAll never ran, the backups are empty
     * and no facets remain.
     */
    public void fallback(){
        mFacetMaps = (HashMap<String, OCCFacet>) mFacetMapsBackup.clone();
        allFacets = new ArrayList<>(allFacetsBackup);
    }

    public OCCFacet getAACategoryFacet() {
        return mFacetMaps.get("categoryAnd");
    }

    public List<OCCFacet> getAllFacets() {
        return allFacets;
    }

    public OCCFacet getBrandFacet() {
        return mFacetMaps.get(OCCFacet.getTypeCode(OCCFacet.TYPE_BRAND));
    }

    public OCCFacet getColorFacet() {
        return mFacetMaps.get(OCCFacet.getTypeCode(OCCFacet.TYPE_COLOR));
    }

    public OCCFacet getCountryOfOriginFacet() {
        return mFacetMaps.get(OCCFacet.getTypeCode(OCCFacet.TYPE_COUNTRYOFORIGIN));
    }

    public int getFilterBrowsingType(){
        return filterBrowsingType;
    }

    public String getKeyword(){
        return freeTextSearch;
    }

    public int getMaxPrice() {
        int maxPrice = findMaxPrice();
        // Falls back to the tracked ceiling when the query has no max bound.
        return (maxPrice < 0) ? getMaxPriceRange() : maxPrice;
    }

    public int getMaxPriceRange() {
        return mMaxPriceRange;
    }

    public int getMinPrice() {
        int minPrice = findMinPrice();
        // The query's min bound, or 0 when there is none.
        return (minPrice < 0) ? 0 : minPrice;
    }

    public int getMinPriceRange() {
        return 0;
    }

    public List<String> getQueryValues(String key) {
        return mQueryMaps.get(key);
    }

    public List<ResultSort> getResultSorts() {
        return mResultSorts;
    }

    public List<SearchBreadcrumb> getSearchBreadcrumbs() {
        return mSearchBreadcrumbs;
    }

    public OCCFacetValueChild getSelectedCategory() {
        return selectedCategory;
    }

    public List<String> getSelectedCategoryPath() {
        return selectedCategoryPath;
    }

    public List<OCCFacetValueChild> getSelectedListParentCategory() {
        return selectedParentCategory;
    }

    public OCCFacet getVIPFacet() {
        return mFacetMaps.get(OCCFacet.getTypeCode(OCCFacet.TYPE_VIP));
    }

    /**
     * Only the VIP, brand, country of origin and color facets are checked for selections; other
     * facets are ignored. A qualified key counts as soon as it is present, even with an empty
     * list.
     */
    public boolean hasFilterSelected() {
        boolean result = false;

        for(String key : QUALIFIED_QUERY_KEY) {
            if (mQueryMaps.containsKey(key)) {
                result = true;
                break;
            }
        }

        OCCFacet vipFacet = getVIPFacet();
        if(vipFacet != null){
            for(OCCFacet.FacetValue value : vipFacet.getValueList()){
                if(value.isSelected()){
                    result = true;
                    break;
                }
            }
        }

        OCCFacet brandFacet = getBrandFacet();
        if(brandFacet != null){
            for(OCCFacet.FacetValue value : brandFacet.getValueList()){
                if(value.isSelected()){
                    result = true;
                    break;
                }
            }
        }

        OCCFacet originFacet = getCountryOfOriginFacet();
        if(originFacet != null){
            for(OCCFacet.FacetValue value : originFacet.getValueList()){
                if(value.isSelected()){
                    result = true;
                    break;
                }
            }
        }

        OCCFacet colorFacet = getColorFacet();
        if(colorFacet != null){
            for(OCCFacet.FacetValue value : colorFacet.getValueList()){
                if(value.isSelected()){
                    result = true;
                    break;
                }
            }
        }

        // A keyword counts as a filter only in store mode.
        if(mFromStore && !StringUtils.isNullOrEmpty(freeTextSearch)){
            result = true;
        }

        if(getSelectedCategory() != null){
            result = true;
        }


        return result;
    }

    public boolean hasKeyword(){
        return !StringUtils.isNullOrEmpty(getKeyword());
    }

    public boolean is1stTime() {
        return is1stTime;
    }

    public void setFilterBrowsingType(int filterBrowsingType) {
        this.filterBrowsingType = filterBrowsingType;
    }

    public void setOnceClear(boolean onceClear) {
        isOnceClear = onceClear;
    }

    public void setSelectedCategory(OCCFacetValueChild selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    public void setSelectedCategoryPath(List<String> selectedCategoryPath) {
        this.selectedCategoryPath = selectedCategoryPath;
    }

    public void setSelectedParentListCategory(List<OCCFacetValueChild> selectedParentCategory) {
        this.selectedParentCategory = selectedParentCategory;
    }

    /**
     * Order matters: the query map must be replaced before updatePrice reads the price bound, and
     * the facets before updateSelectedCategory reads the category facet. is1stTime is cleared last
     * so both steps still see the first call.
     */
    public void update(SearchResult searchResult) {
        mResultSorts.clear();
        mResultSorts = new ArrayList<>(searchResult.resultSorts);
        mSearchBreadcrumbs = new ArrayList<>(searchResult.breadcrumbs);
        mQueryMaps = OCCSearchHelper.queryToHashMap(searchResult.currentQuery);

        List<OCCFacet> foundFacets = searchResult.facets;
        // A response without facets keeps the previous facets and selections.
        if(foundFacets != null && !foundFacets.isEmpty()){
            mFacetMaps.clear();
            allFacets.clear();

            for(OCCFacet facet : searchResult.facets){
                mFacetMaps.put(facet.getCode(), facet);
                allFacets.add(mFacetMaps.get(facet.getCode()));

                if(is1stTime){
                    m1stFacets.add(mFacetMaps.get(facet.getCode()));

                    for(OCCFacet.FacetValue facetValue : facet.getValueList()){
                        if(facetValue.isSelected()) {
                            m1stSelectionMap.put(facetValue.getCode(), facetValue.isSelected());
                        }
                    }
                }
            }
        }

        freeTextSearch = searchResult.freeTextSearch;
        updatePrice();
        updateSelectedCategory();

        is1stTime = false;
    }

    /**
     * Values are looked up by FacetValue equality; values missing from the map keep their current
     * selection.
     */
    public void updateFacetSelection(HashMap<OCCFacet.FacetValue, Boolean> facetValueBooleanMap) {
        Iterator<OCCFacet> iterator = mFacetMaps.values().iterator();
        while(iterator.hasNext()){
            for(OCCFacet.FacetValue facetValue : iterator.next().getValueList()){
                if(facetValueBooleanMap.containsKey(facetValue)){
                    facetValue.setSelected(facetValueBooleanMap.get(facetValue));
                }
            }
        }
    }

    public void updateKeyword(String keyword){
        freeTextSearch = keyword;
    }

    public void updatePriceFilter(int minPriceValue, int maxPriceValue) {
        // Example: with a ceiling of 500, (0, 500) spans the full range and removes the price
        // filter, while (50, 500) stores "[50 TO 500]".
        if (minPriceValue == getMinPriceRange() && maxPriceValue == getMaxPriceRange()) {
            mQueryMaps.remove("priceValue");
        } else {
            mQueryMaps.put("priceValue", Collections.singletonList(String.format("[%d TO %d]", minPriceValue, maxPriceValue)));
        }
    }

    public void updateQueryValues(String key, List<String> list) {
        // Replaces the whole list for the key; a null list is stored as is, and buildQuery then
        // skips it.
        mQueryMaps.put(key, list);
    }

    public void updateResultSort(String sortingKey) {
        for(ResultSort resultSort : mResultSorts){
            // Case-insensitive match; if no id matches, every sort is deselected and buildQuery
            // emits an empty sort key.
            resultSort.selected = resultSort.id.equalsIgnoreCase(sortingKey);
        }
    }

}
