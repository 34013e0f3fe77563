/*
 * Keeps the app's personal-price data in static fields and turns it into lookup maps for screens.
 * refreshPersonalPriceProducts fetches the data through a caller and a parser.
 * savePersonalPriceData then stores it, rebuilds the product, main-category and sub-category maps,
 * and writes it to preferences; recoverPersonalPriceDataFromLastUpdate restores the same state
 * from preferences. The fetch methods take a slice of products, request their briefs through a
 * caller and parser passed in by the caller, and return a PersonalPriceVO through
 * PersonalPriceExtraInfoCallback. The hot-category display map is built only after both the
 * sub-category map and the hot category info have been supplied, in either order.
 */
package com.talterio.android.hktvmall.bg.repository.personalPrice;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.HKTVSingleton;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.personalPrice.GetPersonalPriceProductsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPrice;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceDTO;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceHotCategory;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceSubCatGroup;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO;
import com.talterio.android.hktvlib.bg.parser.occ.personalPrice.GetPersonalPriceProductsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Lazily created singleton; all cached data lives in static fields, so it outlives the instance,
 * while the two readiness flags belong to the instance.
 */
public class PersonalPriceRepository implements HKTVSingleton {

    private static final String LOG_RECOM = "pp_repo";

    /**
     * Last personal-price payload, set by a successful fetch or by recovery from preferences; null
     * until then and after removePersonalPriceData.
     */
    private static PersonalPrice PERSONAL_PRICE_DATA;
    private static PersonalPriceRepository instance;

    /**
     * Keys are used as product ids: getSkuList sends them as SKUs, and
     * getPersonalPriceProductFromMap looks up OCCProduct ids in it. The map is replaced, not
     * merged, each time it is rebuilt.
     */
    private static LinkedHashMap<String, PersonalPriceProduct> PRODUCT_MAP = new LinkedHashMap<>();
    /**
     * Main-category grouping built by PersonalPriceHelper.buildProductMapByMainCat; replaced on
     * each save or recovery.
     */
    private static LinkedHashMap<String, List<PersonalPriceSubCatGroup>> PRODUCT_MAP_BY_CATE = new LinkedHashMap<>();
    /**
     * Sub-category key to product list. A fetch merges into it with putAll, so keys from earlier
     * payloads stay; recovery replaces it. The keys "all" and "interested" are read by
     * updatePersonalPriceDisplayData.
     */
    private static LinkedHashMap<String, List<PersonalPriceProduct>> PRODUCT_MAP_BY_SUBCATE = new LinkedHashMap<>();


    /**
     * Hot category info by key, merged in by saveHotCategory and never cleared here.
     */
    private static LinkedHashMap<String, PageComponents.HotCategoriesComponents> HOT_CATEGOTY_MAP = new LinkedHashMap<>();
    /**
     * Result of updatePersonalPriceDisplayData. Entries are only added or overwritten, never
     * removed.
     */
    private static LinkedHashMap<String, PersonalPriceHotCategory> PRODUCT_MAP_FOR_DISPLAY = new LinkedHashMap<>();
    /**
     * Set only by saveHotCategory; together with the next flag it gates
     * updatePersonalPriceDisplayData.
     */
    private boolean IS_READY_HOT_CATEGORY;
    /**
     * Set after the sub-category map is built, by a fetch with a non-empty landing list or by
     * recovery.
     */
    private boolean IS_READY_PERSONAL_PRICE_PRODUCT_MAP;

    ///////////////////////
    // Static Interfaces //
    ///////////////////////
    public interface PersonalPriceCallback {
        /**
         * Called after the fetched data has been saved and the maps rebuilt.
         */
        void onSuccess();

        void onFailure(Exception e);
    }

    public interface PersonalPriceExtraInfoCallback {
        /**
         * Receives a VO built from the requested products that matched a returned brief.
         */
        void onSuccess(PersonalPriceVO vo);

        void onFailure(Exception e);
    }

    //////////
    // Enum //
    //////////
    public enum PersonalPriceDisplay {
        /**
         * Picks how briefs are matched and ordered: RANDOM follows the order of the brief
         * response, NORMAL the order of the product map, ORDERED_BY_CAT the order of the given
         * list.
         */
        RANDOM, NORMAL, ORDERED_BY_CAT
    }

    /////////////////////
    // Caller / Parser //
    /////////////////////
    public void fetchPersonalPriceProductBriefRandom(GetProductBriefsCaller productBriefsCaller,
                                                     GetProductBriefsParser productBriefsParser,
                                                     PersonalPriceExtraInfoCallback callback,
                                                     LinkedHashMap<String, PersonalPriceProduct> ppProductMap,
                                                     int from,
                                                     int to) {
        // When personal price is off, nothing is fetched and the callback is never called.
        if (HKTVmallHostConfig.isPersonalPriceOn()) {
            getProductExtraInfo(
                    PersonalPriceDisplay.RANDOM,
                    productBriefsCaller,
                    productBriefsParser,
                    callback,
                    ppProductMap,
                    null,
                    from,
                    to);
        }
    }

    /**
     * Same as the random variant, but results keep the order of the map slice and match ids
     * ignoring case.
     */
    public void fetchPersonalPriceProductBrief(GetProductBriefsCaller productBriefsCaller,
                                               GetProductBriefsParser productBriefsParser,
                                               PersonalPriceExtraInfoCallback callback,
                                               LinkedHashMap<String, PersonalPriceProduct> ppProductMap,
                                               int from,
                                               int to) {
        if (HKTVmallHostConfig.isPersonalPriceOn()) {
            getProductExtraInfo(
                    PersonalPriceDisplay.NORMAL,
                    productBriefsCaller,
                    productBriefsParser,
                    callback,
                    ppProductMap,
                    null,
                    from,
                    to);
        }
    }

    /**
     * List overload: products come back in the order of the given list, one match per product.
     */
    public void fetchPersonalPriceProductBrief(GetProductBriefsCaller productBriefsCaller,
                                               GetProductBriefsParser productBriefsParser,
                                               PersonalPriceExtraInfoCallback callback,
                                               List<PersonalPriceProduct> ppProductList,
                                               int from,
                                               int to) {
        if (HKTVmallHostConfig.isPersonalPriceOn()) {
            getProductExtraInfo(
                    PersonalPriceDisplay.ORDERED_BY_CAT,
                    productBriefsCaller,
                    productBriefsParser,
                    callback,
                    null,
                    ppProductList,
                    from,
                    to);
        }
    }

    public void refreshPersonalPriceProducts(PersonalPriceCallback callback) {
        refreshPersonalPriceProducts(callback, -1);
    }

    public void refreshPersonalPriceProducts(PersonalPriceCallback callback, int timeoutValue) {
        // The user id and language code are read when the refresh is called, not when the request
        // completes.
        fetchAndCachePersonalPriceData(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(),
                LanguageCodeUtils.getOCCLangCode(), callback, timeoutValue);
    }

    /////////////
    // Helpers //
    /////////////

    private List<String> getSkuList(LinkedHashMap<String, PersonalPriceProduct> ppProductMap) {
        // Returns null rather than an empty list when there is nothing to fetch;
        // getProductExtraInfo treats both the same.
        List<String> skuList = null;

        LinkedHashMap<String, PersonalPriceProduct> tempMap = ppProductMap;

        // An empty slice falls back to the full product map, rebuilt from the stored payload, so a
        // fetch can still be made from cached data.
        if (tempMap.isEmpty()) {
            tempMap = updatePersonalPriceProductMap(getPersonalPriceData());
            if (tempMap.isEmpty()) {
                return skuList;
            }
        }

        skuList = new ArrayList<>(tempMap.keySet());

        return skuList;
    }

    private List<String> getSkuList(List<PersonalPriceProduct> sortedList) {
        List<String> skuList = null;

        if (sortedList != null && !sortedList.isEmpty()) {
            // Product ids are taken in list order, so the request follows the caller's sort.
            skuList = sortedList.stream().map(PersonalPriceProduct::getProductId).collect(Collectors.toList());
        }

        return skuList;
    }

    private void fetchAndCachePersonalPriceData(String userId,
                                                String langCode,
                                                PersonalPriceCallback callback,
                                                int timeoutValue) {

        if (!HKTVmallHostConfig.isPersonalPriceOn() && callback != null) {
            callback.onFailure(new IllegalArgumentException("personal price off"));
        }

        // Caller and parser are created per request, so concurrent refreshes do not share
        // callbacks.
        final Bundle requestBundle = new Bundle();
        final GetPersonalPriceProductsCaller caller = new GetPersonalPriceProductsCaller(requestBundle, timeoutValue);
        final GetPersonalPriceProductsParser parser = new GetPersonalPriceProductsParser();

        caller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                // The parser's callback, set below, finishes the request; the caller only passes
                // the bundle on.
                parser.parseLast(caller.getBundle());
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                if (callback != null) {
                    callback.onFailure(new IllegalArgumentException("caller failed"));
                }

            }
        });

        parser.setCallback(new GetPersonalPriceProductsParser.Callback() {
            @Override
            public void onSuccess(PersonalPriceDTO dto) {
                // The data is saved before onSuccess so that listeners reading the repository in
                // the callback see the new maps.
                if (dto != null) {
                    // save personal price data
                    savePersonalPriceData(dto.getPersonalPriceData());

                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onFailure(new IllegalArgumentException("parser failed"));
                }
            }
        });

        caller.fetch(userId, langCode);
    }

    /**
     * Shared core of the three public fetch methods: slices the input to from..to, wires the
     * caller and parser callbacks, works out the SKUs for the chosen mode and starts the request.
     * ORDERED_BY_CAT uses sortedList, the other modes use ppProductMap; the unused one is passed
     * as null.
     */
    private void getProductExtraInfo(
            PersonalPriceDisplay personalPriceDisplay,
            GetProductBriefsCaller productBriefsCaller,
            GetProductBriefsParser productBriefsParser,
            PersonalPriceExtraInfoCallback callback,
            LinkedHashMap<String, PersonalPriceProduct> ppProductMap,
            List<PersonalPriceProduct> sortedList,
            int from,
            int to) {

        List<String> fetchSkuList = new ArrayList<>();

        LogUtils.d(LOG_RECOM, "call recomm");

        // Both slices are taken up front so the parser callback, which runs later, works on the
        // same products that were requested.
        LinkedHashMap<String, PersonalPriceProduct> ppMapCopy = PersonalPriceHelper.getSubMap(ppProductMap, from, to);
        List<PersonalPriceProduct> sortedListCopy = PersonalPriceHelper.getSubArray(sortedList, from, to);

        // Without a callback there is no way to report a result, so the request is not started.
        if (callback == null) {
            LogUtils.d(LOG_RECOM, "callback is null!!");
            return;
        }

        if (productBriefsCaller == null) {
            LogUtils.d(LOG_RECOM, "productBriefsCaller is null");
            callback.onFailure(new IllegalArgumentException("productBriefsCaller is null"));
            return;
        }
        if (productBriefsParser == null) {
            LogUtils.d(LOG_RECOM, "productBriefsParser is null");
            callback.onFailure(new IllegalArgumentException("productBriefsParser is null"));
            return;
        }

        // Callbacks are set before fetch is called so that no response arrives without a handler.
        productBriefsCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                productBriefsParser.parseAll(caller.getBundle());
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                callback.onFailure(e);
            }
        });

        productBriefsParser.setCallback(new GetProductBriefsParser.Callback() {

            @Override
            public void onSuccess(List<OCCProduct> list) {
                // An empty but non-null list is not treated as a failure here; it just yields no
                // matches and an empty VO.
                if (list == null) {
                    callback.onFailure(new IllegalArgumentException("recomm return empty list"));
                    return;
                }

                List<PersonalPriceProduct> displayProductList = new ArrayList<>();

                switch (personalPriceDisplay) {

                    case ORDERED_BY_CAT:
                        if (sortedListCopy.isEmpty()) {
                            callback.onFailure(new IllegalArgumentException("sortedListCopy is empty"));
                        } else {

                            // Outer loop over the slice keeps its order; the break takes only the
                            // first brief whose id matches ignoring case. Example: slice [B, A]
                            // with briefs [A, B] gives [B, A].
                            for (PersonalPriceProduct product : sortedListCopy) {
                                if (product != null && !StringUtils.isNullOrEmpty(product.getProductId())) {
                                    for (OCCProduct occProduct : list) {
                                        if (occProduct == null || (StringUtils.isNullOrEmpty(occProduct.getId()))) {
                                            continue;
                                        } else if (product.getProductId().equalsIgnoreCase(occProduct.getId())) {
                                            setProductExtraInfo(displayProductList, occProduct, product);
                                            break;
                                        }
                                    }
                                }
                            }

                            callback.onSuccess(getDisplayProductList(displayProductList));
                        }

                        break;

                    case NORMAL:
                        if (ppMapCopy.isEmpty()) {
                            callback.onFailure(new IllegalArgumentException("product map is null or empty"));
                        } else {

                            // Unlike ORDERED_BY_CAT there is no break, so every brief whose id
                            // matches adds its own entry.
                            for (PersonalPriceProduct product : ppMapCopy.values()) {
                                if (product != null && !StringUtils.isNullOrEmpty(product.getProductId())) {
                                    for (OCCProduct occProduct : list) {
                                        if (occProduct == null || (StringUtils.isNullOrEmpty(occProduct.getId()))) {
                                            continue;
                                        }
                                        if (product.getProductId().equalsIgnoreCase(occProduct.getId())) {
                                            // Uses the matched product itself, so an id that
                                            // differs from the map key only by case still
                                            // gets its entry.
                                            setProductExtraInfo(displayProductList, occProduct, product);
                                        }
                                    }
                                } else {
                                    return;
                                }
                            }

                            callback.onSuccess(getDisplayProductList(displayProductList));
                        }
                        break;

                    case RANDOM:
                        if (ppMapCopy.isEmpty()) {
                            callback.onFailure(new IllegalArgumentException("product map is null or empty"));
                        } else {
                            // Walks the briefs, so output follows the response order; containsKey
                            // is case-sensitive, so a brief whose id differs from the key only by
                            // case is dropped here.
                            for (OCCProduct occProduct : list) {
                                if (occProduct == null || (StringUtils.isNullOrEmpty(occProduct.getId()))) {
                                    continue;
                                }

                                if (ppMapCopy.containsKey(occProduct.getId())) {
                                    setProductExtraInfo(displayProductList, occProduct, ppMapCopy.get(occProduct.getId()));
                                }
                            }

                            callback.onSuccess(getDisplayProductList(displayProductList));
                        }
                        break;
                }
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });

        // SKU lists are built after the callbacks are set; ORDERED_BY_CAT uses the list slice and
        // the other two modes use the map slice.
        switch (personalPriceDisplay) {

            case ORDERED_BY_CAT:
                fetchSkuList = getSkuList(sortedListCopy);
                break;

            case NORMAL:
                fetchSkuList = getSkuList(ppMapCopy);
                break;

            case RANDOM:
                fetchSkuList = getSkuList(ppMapCopy);
                break;
        }

        // Reports failure instead of sending a request with no SKUs.
        if (fetchSkuList != null && !fetchSkuList.isEmpty()) {
            productBriefsCaller.fetch(fetchSkuList);
        } else {
            LogUtils.d(LOG_RECOM, "fetchSkuList() is nullOrEmpty");
            callback.onFailure(new IllegalArgumentException("fetchSkuList() is nullOrEmpty"));
        }
    }

    private PersonalPriceVO getDisplayProductList(List<PersonalPriceProduct> personalPriceProductsList) {

        // Fallback result with an empty title and no products, returned when there is no stored
        // data or nothing matched.
        PersonalPriceVO personalPriceVO = new PersonalPriceVO("", new ArrayList<>());

        if (getPersonalPriceData() == null ||
                personalPriceProductsList == null ||
                personalPriceProductsList.isEmpty()) {
            return personalPriceVO;
        }

        PersonalPriceHelper helper = new PersonalPriceHelper();
        // The VO is built from the stored payload together with the matched products.
        personalPriceVO = helper.buildProductVo(getPersonalPriceData(), personalPriceProductsList);

        return personalPriceVO;
    }

    private void savePersonalPriceData(PersonalPrice personalPrice) {
        // Stored first because the map builders and savePersonalPriceDataToCache read the payload.
        PERSONAL_PRICE_DATA = personalPrice;

        //update product data for display
        updatePersonalPriceProductMap(personalPrice);
        // Main-category and sub-category maps are rebuilt after the product map; the sub-category
        // step may also trigger the display-map update.
        updatePersonalPriceCatMap(personalPrice);
        updateProductMapBySubCate(personalPrice);
        // Persists the payload so recoverPersonalPriceDataFromLastUpdate can restore it later.
        savePersonalPriceDataToCache();
    }

    private void setProductExtraInfo(List<PersonalPriceProduct> productList, OCCProduct occProduct, PersonalPriceProduct ppProduct) {
        // The brief is set on the object returned by copy(), so the product held in the cached map
        // is not the one changed.
        PersonalPriceProduct pd = ppProduct.copy();
        pd.setProductBrief(occProduct);
        productList.add(pd);
    }

    //////////////////////
    // Maintain Methods //
    //////////////////////

    private LinkedHashMap<String, PersonalPriceProduct> updatePersonalPriceProductMap(PersonalPrice personalPrice) {

        // A null payload keeps the current map, which is still returned.
        if (personalPrice != null) {
            PersonalPriceHelper helper = new PersonalPriceHelper();
            PRODUCT_MAP = helper.buildProductMap(personalPrice.getLandingProductList());
        }
        return PRODUCT_MAP;
    }

    private void updateProductMapBySubCate(PersonalPrice personalPrice) {

        // An empty or missing landing list leaves the sub-category map and readiness flag as they
        // were.
        if (personalPrice != null &&
                personalPrice.getLandingProductList() != null &&
                !personalPrice.getLandingProductList().isEmpty()) {
            PersonalPriceHelper helper = new PersonalPriceHelper();
            if (PRODUCT_MAP_BY_SUBCATE != null) {
                // Merges rather than replaces, so sub-categories absent from the new payload keep
                // their old lists.
                PRODUCT_MAP_BY_SUBCATE.putAll(helper.buildProductMapBySubCate(personalPrice.getLandingProductList()));
                IS_READY_PERSONAL_PRICE_PRODUCT_MAP = true;
                updatePersonalPriceDisplayData();
            }

        }
    }

    private void updatePersonalPriceCatMap(PersonalPrice personalPrice) {
        if (personalPrice != null) {
            PersonalPriceHelper helper = new PersonalPriceHelper();
            // Replaces the whole main-category map, unlike the sub-category merge.
            PRODUCT_MAP_BY_CATE = helper.buildProductMapByMainCat(personalPrice.getLandingProductList());
        }
    }

    ////////////////////////
    // Maintain Data Only //
    ////////////////////////
    public static PersonalPriceRepository getInstance() {
        // Not synchronized; the first caller creates the instance.
        if (instance == null) {
            instance = new PersonalPriceRepository();
        }
        return instance;
    }

    @Override
    public void cleanState() {
        // Only the instance is dropped; static data and maps stay, while the next instance starts
        // with both readiness flags false.
        instance = null;
    }

    public PersonalPrice getPersonalPriceData() {
        return PERSONAL_PRICE_DATA;
    }

    public boolean shouldDisplayPersonalPriceTab() {
        // Requires the feature to be on, a non-empty icon, stored data with a non-negative
        // interval, and at least 18 cached products. Example: a map of 17 products gives false
        // even when every other check passes.
        return
                HKTVmallHostConfig.isPersonalPriceOn() &&
                        !TextUtils.isEmpty(HKTVLibHostConfig.TWO_UNIT_PERSONAL_PRICE_ICON) &&
                        getInstance().getPersonalPriceData() != null &&
                        getInstance().getPersonalPriceData().getInterval() >= 0 &&
                        !getInstance().getPersonalPriceProductMap().isEmpty() &&
                        getInstance().getPersonalPriceProductMap().size() >= 18;
    }

    public LinkedHashMap<String, PersonalPriceProduct> getPersonalPriceProductMap() {
        // Callers get an empty map instead of null.
        if (PRODUCT_MAP == null) {
            return new LinkedHashMap<>();
        }
        return PRODUCT_MAP;
    }

    public int getPersonalPriceSize() {
        return getPersonalPriceProductMap().size();
    }

    public LinkedHashMap<String, List<PersonalPriceSubCatGroup>> getProductMapByCateMap() {
        if (PRODUCT_MAP_BY_CATE == null) {
            return new LinkedHashMap<>();
        }
        return PRODUCT_MAP_BY_CATE;
    }

    /**
     * Looks up by exact id; returns null for a null product or id, an empty cache or an unknown
     * id.
     */
    public PersonalPriceProduct getPersonalPriceProductFromMap(OCCProduct product) {
        if (product == null || product.getId() == null) {
            return null;
        }

        if (getPersonalPriceProductMap().isEmpty()) {
            return null;
        }

        return getPersonalPriceProductMap().get(product.getId());
    }

    public void recoverPersonalPriceDataFromLastUpdate() {
        PersonalPrice personalPrice = HKTVmallPreference.get(
                HKTVmallPreference.KEY_PERSONAL_PRICE_CACHE_JSON, PersonalPrice.class);
        // Overwrites the stored payload even when the preference holds nothing, so a missing cache
        // leaves it null.
        PERSONAL_PRICE_DATA = personalPrice;
        if (personalPrice != null) {
            PersonalPriceHelper helper = new PersonalPriceHelper();
            // Recovery replaces all three maps, including the sub-category map that a fetch only
            // merges into.
            PRODUCT_MAP = helper.buildProductMap(personalPrice.getLandingProductList());
            PRODUCT_MAP_BY_CATE = helper.buildProductMapByMainCat(personalPrice.getLandingProductList());
            PRODUCT_MAP_BY_SUBCATE = helper.buildProductMapBySubCate(personalPrice.getLandingProductList());
            // Marks the sub-category map ready so the display map can be built once hot category
            // info is also present.
            IS_READY_PERSONAL_PRICE_PRODUCT_MAP = true;
            updatePersonalPriceDisplayData();

        }
    }

    public void savePersonalPriceDataToCache() {

        // Does nothing when there is no payload, so it cannot be used to clear the cache;
        // removePersonalPriceData does that.
        if (getPersonalPriceData() != null) {
            HKTVmallPreference.setAndCommit(
                    HKTVmallPreference.KEY_PERSONAL_PRICE_CACHE_JSON, getPersonalPriceData());
        }
    }

    /**
     * Clears the payload, product map, main-category map and the preference entry; the
     * sub-category map, display map and readiness flags keep their content.
     */
    public void removePersonalPriceData() {
        PERSONAL_PRICE_DATA = null;
        PRODUCT_MAP = new LinkedHashMap<>();
        PRODUCT_MAP_BY_CATE = new LinkedHashMap<>();
        HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_PERSONAL_PRICE_CACHE_JSON);
    }

    public void saveHotCategory(Map<String, PageComponents.HotCategoriesComponents> hotCategory) {
        if (hotCategory != null) {
            // Merges with earlier hot category info, so keys from previous calls stay.
            HOT_CATEGOTY_MAP.putAll(hotCategory);
            IS_READY_HOT_CATEGORY = true;
            // If the product side is already ready, this call builds the display map; otherwise
            // the sub-category update will do it later.
            updatePersonalPriceDisplayData();
        }
    }

    public LinkedHashMap<String, PersonalPriceHotCategory> getProductMapForDisplay() {
        if (PRODUCT_MAP_FOR_DISPLAY == null) {
            return new LinkedHashMap<>();
        }
        return PRODUCT_MAP_FOR_DISPLAY;
    }

    private void updatePersonalPriceDisplayData() {
        // Both inputs must be present; whichever arrives second triggers the build.
        if (IS_READY_HOT_CATEGORY && IS_READY_PERSONAL_PRICE_PRODUCT_MAP) {

            /**
             * 'all' and 'interested' are always added, even without hot category info
             */
            List<String> specialKey = PairListFactory.pairToList("all", "interested");
            for (String key : specialKey) {
                PersonalPriceHotCategory data = new PersonalPriceHotCategory();
                // Optional chain gives "" for the name when the key, its name or its text is
                // missing.
                data.setName(Optional.ofNullable(HOT_CATEGOTY_MAP.get(key))
                        .map(PageComponents.HotCategoriesComponents::getName)
                        .map(PageComponents.TextData::getText).orElse(""));
                data.setImage(Optional.ofNullable(HOT_CATEGOTY_MAP.get(key))
                        .map(PageComponents.HotCategoriesComponents::getImage)
                        .map(PageComponents.ImageData::getUrl).orElse(""));
                // Only "interested" gets a category code; "all" is left without one.
                if(key != null && key.equalsIgnoreCase("interested")){
                    data.setCatCode(key);
                }
                // Can be null when the sub-category map has no such key.
                data.setProducts(PRODUCT_MAP_BY_SUBCATE.get(key));
                PRODUCT_MAP_FOR_DISPLAY.put(key, data);
            }

            /**
             * filter the rest to exclude 'all' and "interested"
             */
            for (String key : PRODUCT_MAP_BY_SUBCATE.keySet()) {
                // Other sub-categories need hot category info with a non-empty name text and image
                // url plus a product list; anything missing skips the key rather than adding a
                // partial entry.
                if (!specialKey.contains(key)) {
                    PageComponents.HotCategoriesComponents info = HOT_CATEGOTY_MAP.get(key);
                    List<PersonalPriceProduct> product = PRODUCT_MAP_BY_SUBCATE.get(key);
                    if (info == null || product == null
                            || info.getName() == null || StringUtils.isNullOrEmpty(info.getName().getText())
                            || info.getImage() == null || StringUtils.isNullOrEmpty(info.getImage().getUrl())) {
                        continue;
                    }
                    PersonalPriceHotCategory data = new PersonalPriceHotCategory();
                    data.setName(info.getName().getText());
                    data.setImage(info.getImage().url);
                    data.setProducts(product);
                    data.setCatCode(key);
                    // Overwriting an existing key keeps its original position in the
                    // LinkedHashMap, so the order of the display map is set by the first build.
                    PRODUCT_MAP_FOR_DISPLAY.put(key, data);
                }
            }
        }
    }
}
