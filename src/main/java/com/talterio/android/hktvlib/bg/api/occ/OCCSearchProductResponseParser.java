/*
 * Turns the text of an OCC product search response into state held on the owning
 * OCCSearchProductAPI: products, page totals, facets with merged category lists, promotion and
 * advertising banners, breadcrumbs, advertising products and sort options, plus a few scalar
 * fields kept on the parser itself. run does the work and reports success or failure, and runUi
 * stores one of three return tasks on the API from that flag. The tasks read results back through
 * the static accessors. In raw mode only the entity is kept. On failure the exception is stored,
 * but API sections already parsed before the error stay changed.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import com.google.gson.Gson;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.helper.OCCCategoryValueMergingHelper;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductParseHelper;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.AdvertisingBanners;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCFacetValueCategoryChild;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner;
import com.talterio.android.hktvlib.bg.objects.occ.SearchBreadcrumb;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ResultSortParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Parses an OCC product search response into the owning OCCSearchProductAPI, or keeps the raw
 * entity when the API asks for a raw response. run does the parsing and runUi picks the return
 * task from the outcome.
 */
class OCCSearchProductResponseParser implements ResponseParser {
    private static final String URL_ENCODE_CHARSET = "UTF-8";
    /**
     * One helper serves every response this parser handles. parseFacets clears it first, so it
     * gathers category values and top values from all facets of a single response before getMerged
     * and getMergedSubBB are read.
     */
    private OCCCategoryValueMergingHelper mCategoryValueMergingHelper = new OCCCategoryValueMergingHelper();
    private String mCategoryName;
    private String mCurrentQuery;
    private boolean mEnableKWSearch;
    /**
     * Set only in run's catch block, so it stays null after a successful run; the failure task
     * reads it through getException.
     */
    private Exception mException = null;
    private String mFreeTextSearch;
    /**
     * Filled only when the API asks for a raw response; after a parsed response it stays null.
     */
    private ResponseNetworkEntity mRawEntity = null;
    private String mShareUrl;
    private String mZoneName;
    /**
     * Every list, map and setter that receives parsed data belongs to this API, and the return
     * tasks read its listener through the same reference.
     */
    final OCCSearchProductAPI searchApi;

    OCCSearchProductResponseParser(OCCSearchProductAPI api) {
        this.searchApi = api;
    }

    /**
     * These static accessors let the return tasks, which hold only the parser, read its private
     * results; each returns null, or false for the flag, until parseJSON has reached the
     * assignments at its end.
     */
    static String getCategoryName(OCCSearchProductResponseParser closure) {
        return closure.mCategoryName;
    }

    static String getCurrentQuery(OCCSearchProductResponseParser closure) {
        return closure.mCurrentQuery;
    }

    static boolean isEnableKWSearch(OCCSearchProductResponseParser closure) {
        return closure.mEnableKWSearch;
    }

    static Exception getException(OCCSearchProductResponseParser closure) {
        return closure.mException;
    }

    static String getFreeTextSearch(OCCSearchProductResponseParser closure) {
        return closure.mFreeTextSearch;
    }

    static ResponseNetworkEntity getRawEntity(OCCSearchProductResponseParser closure) {
        return closure.mRawEntity;
    }

    static String getShareUrl(OCCSearchProductResponseParser closure) {
        return closure.mShareUrl;
    }

    static String getZoneName(OCCSearchProductResponseParser closure) {
        return closure.mZoneName;
    }

    /**
     * Builds one AdvertisingBanners per array element, each wrapping a single
     * CategoryPromotionBanner read from the element's banner object, with the same keys
     * parsePromotionBanners uses.
     */
    private void parseAdvertisingBanners(IndiaJSONArray array) {
        // An existing list is cleared and then refilled. The refill assumes the getter returns a
        // non-null list, because the add below is not guarded.
        if (OCCSearchProductAPI.getAdvertisingBanners(this.searchApi) != null) {
            OCCSearchProductAPI.getAdvertisingBanners(this.searchApi).clear();
        }
        // array.length() is called with no null check, so a null array ends in an exception that
        // run stores as the failure.
        for (int i = 0; i < array.length(); i++) {
            AdvertisingBanners banners = new AdvertisingBanners();
            IndiaJSONObject jsonObject = array.getJSONObject(i);
            // Position is stored as read; the list itself keeps the response array order and is
            // not sorted by it.
            banners.setPosition(jsonObject.getInt("position"));
            IndiaJSONObject bannerJson = jsonObject.getJSONObject("banner");
            CategoryPromotionBanner banner = new CategoryPromotionBanner();
            banner.imageUrl = bannerJson.getString("imageUrl");
            banner.iconUrl = bannerJson.getString("iconUrl");
            banner.category = bannerJson.getString("category");
            banner.backgroundColor = bannerJson.getString("backgroundColor");
            banner.promoTitle = bannerJson.getString("promoTitle");
            banner.promoDetails = bannerJson.getString("promoDetails");
            banner.tcLink = bannerJson.getString("TandCLink");
            banner.bannerUrl = bannerJson.getString("bannerUrl");
            banner.setMabsRefId(bannerJson.getString("mabsRefId"));
            banner.setAlt(bannerJson.getString("alt"));
            banners.setCategoryPromotionBanners(banner);
            OCCSearchProductAPI.getAdvertisingBanners(this.searchApi).add(banners);
        }
    }

    /**
     * Builds one AdvertisingProduct per non-null element, filling its OCCProduct with the same
     * helper sequence as parseProduct except for the marketing label, pick label and leaderboard
     * fields, which are not read here.
     */
    private void parseAdvertisingProduct(IndiaJSONArray array) {
        // Clearing first means a second response on the same API replaces the ad list instead of
        // appending to it.
        if (OCCSearchProductAPI.getAdvertisingProducts(this.searchApi) != null) {
            OCCSearchProductAPI.getAdvertisingProducts(this.searchApi).clear();
        }
        for (int i = 0; i < array.length(); i++) {
            AdvertisingProduct advertisingProduct = new AdvertisingProduct();
            IndiaJSONObject jsonObject = array.getJSONObject(i);
            // A null element is skipped, so a position in the array can hold no ad without failing
            // the parse.
            if (jsonObject == null) {
                continue;
            }
            advertisingProduct.setPosition(jsonObject.getInt("position"));
            advertisingProduct.setMabsRefId(jsonObject.getString("mabsRefId"));
            IndiaJSONObject productJson = jsonObject.getJSONObject("product");
            OCCProduct product = new OCCProduct();
            OCCProductParseHelper.parseProductBrief(productJson, product);
            OCCProductParseHelper.parseImages(productJson.getJSONArray("images"), product);
            OCCProductParseHelper.parseVideos(productJson.getString("videos"), product);
            // promotionPrice is passed to both the regular and the mainland price-list parsers.
            OCCProductParseHelper.parsePriceList(productJson.getJSONArray("priceList"), productJson.optJSONObject("price"), productJson.optJSONObject("promotionPrice"), product);
            OCCProductParseHelper.parseMainlandPriceList(productJson.getJSONArray("mainlandPriceList"), productJson.optJSONObject("mainlandPrice"), productJson.optJSONObject("promotionPrice"), product);
            OCCProductParseHelper.parseThresholdPromotion(productJson.getJSONObject("thresholdPromotion"), product);
            OCCProductParseHelper.parseBundlePromotion(productJson.getJSONObject("bundlePromotion"), product);
            OCCProductParseHelper.parsePerfectPartnerPromotion(productJson.getJSONObject("perfectPartnerPromotion"), product);
            OCCProductParseHelper.parseBulkyPromotionList(productJson.getJSONObject("buyMoreSaveMore"), product);
            OCCProductParseHelper.parseLabels(productJson.getJSONArray("labels"), product);
            OCCProductParseHelper.parseProductStockInfo(productJson.getJSONObject("stock"), product);
            OCCProductParseHelper.parsePotentialPromotions(productJson.getJSONArray("potentialPromotions"), product);
            OCCProductParseHelper.parseRecommendedPrice(productJson.getJSONObject("recommendedPrice"), product);
            OCCProductParseHelper.parseDeliveryLabelCode(productJson.getString("deliveryLabelCode"), product);
            OCCProductParseHelper.parseDeliveryLabelScheduleCode(productJson.getJSONArray("deliveryLabelScheduleCode"), product);
            OCCProductParseHelper.parseECoinsSchedule(productJson.getJSONArray("eCoinsRebateSchedule"), product);
            OCCProductParseHelper.parseOverseasRegionCodes(productJson.getJSONArray("overseasRegionCodes"), product);
            advertisingProduct.setOccProductWithAds(product);
            // As with the banners, this add is not guarded, so the API must already hold a list
            // for advertising products.
            OCCSearchProductAPI.getAdvertisingProducts(this.searchApi).add(advertisingProduct);
        }
    }

    /**
     * Rebuilds the breadcrumb list in response order; the clear above keeps crumbs from an earlier
     * response on the same API from piling up.
     */
    private void parseBreadcrumbs(IndiaJSONArray array) {
        if (OCCSearchProductAPI.getBreadcrumbs(this.searchApi) != null) {
            OCCSearchProductAPI.getBreadcrumbs(this.searchApi).clear();
        }
        for (int i = 0; i < array.length(); i++) {
            SearchBreadcrumb breadcrumb = new SearchBreadcrumb();
            IndiaJSONObject jsonObject = array.getJSONObject(i);
            breadcrumb.facetName = jsonObject.getString("facetName");
            breadcrumb.facetCode = jsonObject.getString("facetCode");
            breadcrumb.facetValueName = jsonObject.getString("facetValueName");
            breadcrumb.facetValueCode = jsonObject.getString("facetValueCode");
            // canCloseFacet is read with getBoolean, so it must be a boolean in the response.
            breadcrumb.canCloseFacet = jsonObject.getBoolean("canCloseFacet");
            OCCSearchProductAPI.getBreadcrumbs(this.searchApi).add(breadcrumb);
        }
    }

    /**
     * Attaches the childValues tree below a category facet value. With no children the value's
     * child list is left as it was, which may be null.
     */
    private void parseCategoryFacets(OCCFacet.FacetValue value, IndiaJSONObject object) {
        // childArray.length() is called without a null check, so every value of such a facet must
        // carry a childValues array.
        IndiaJSONArray childArray = object.getJSONArray("childValues");
        if (childArray.length() != 0) {
            if (value.getChildValues() == null) {
                // The list is created only when at least one child exists.
                value.setChildValues(new ArrayList());
            }
            int i = 0;
            while (i < childArray.length()) {
                IndiaJSONObject childJson = childArray.getJSONObject(i);
                // Each child subtree is built by Gson from the child's JSON text, so nested
                // childValues already exist as objects. They still need parent links from
                // parseChildValues.
                OCCFacetValueCategoryChild child = new Gson().fromJson(childJson.toString(), OCCFacetValueCategoryChild.class);
                // addChild and the later add to getChildValues are separate calls, so the child is
                // both registered with the value and appended to its list.
                value.addChild(child);
                // parseChildValues runs after addChild, so the child is already registered under
                // value before its own subtree gets parent links.
                this.parseChildValues(child);
                value.getChildValues().add(child);
                i = i + 1;
            }
        }
    }

    // Recursively registers every nested child with its parent
    private void parseChildValues(OCCFacetValueCategoryChild child) {
        // Recursion depth equals the depth of the childValues tree; an empty or null list ends the
        // branch.
        List childValues = child.getChildValues();
        if (childValues != null) {
            if (childValues.size() != 0) {
                Iterator iterator = childValues.iterator();
                while(iterator.hasNext()) {
                    OCCFacetValueCategoryChild grandChild = (OCCFacetValueCategoryChild)iterator.next();
                    if (grandChild == null) {
                        continue;
                    }
                    // Only addChild is called here, because Gson already put the grandchild in
                    // child's list; appending it again would duplicate it.
                    child.addChild(grandChild);
                    this.parseChildValues(grandChild);
                }
            }
        }
    }

    /**
     * The facet map, both category lists and the merging helper are reset first. Facets and
     * categories from an earlier response therefore never mix with this one.
     */
    private void parseFacets(IndiaJSONArray array) {
        if (OCCSearchProductAPI.getFacets(this.searchApi) != null) {
            OCCSearchProductAPI.getFacets(this.searchApi).clear();
        }
        if (OCCSearchProductAPI.getCategories(this.searchApi) != null) {
            OCCSearchProductAPI.getCategories(this.searchApi).clear();
        }
        if (OCCSearchProductAPI.getSubBBCategories(this.searchApi) != null) {
            OCCSearchProductAPI.getSubBBCategories(this.searchApi).clear();
        }
        if (this.mCategoryValueMergingHelper != null) {
            this.mCategoryValueMergingHelper.clearAll();
        }
        // facetIndex walks the response array and also becomes the facet's key in the map when its
        // iteration ends.
        int facetIndex = 0;
        while(facetIndex < array.length()) {
            IndiaJSONObject facetJson = array.getJSONObject(facetIndex);
            OCCFacet facet = new OCCFacet();
            facet.setName(facetJson.getString("name"));
            // Type and code both come from the JSON code field; the isTypeCategory,
            // isTypeAACategory and isTypePrice checks below all read the type.
            facet.setType(facetJson.getString("code"));
            facet.setCode(facetJson.getString("code"));
            facet.setMultiSelected(facetJson.getBoolean("multiSelect"));
            if (facet.getValueList() == null) {
                facet.setValueList(new ArrayList());
            }
            IndiaJSONArray values = facetJson.getJSONArray("values");
            // Only a null array skips the loop. An empty array simply adds no values, and the
            // facet keeps an empty list.
            if (values != null) {
                int valueIndex = 0;
                while (true) {
                    if (valueIndex >= values.length()) {
                        break;
                    }
                    IndiaJSONObject valueJson = values.getJSONObject(valueIndex);
                    OCCFacet.FacetValue value = new OCCFacet.FacetValue();
                    // Each value copies its fields one by one; the swatch name, code and icon url
                    // are read through the nested swatchColorStyle object, and then the value
                    // takes the facet's type.
                    value.setCount(valueJson.getInt("count"));
                    value.setName(valueJson.getString("name"));
                    value.setCode(valueJson.getString("code"));
                    value.setQuery(valueJson.getString("query"));
                    value.setSelected(valueJson.getBoolean("selected"));
                    value.setSwatchName(valueJson.getJSONObject("swatchColorStyle").optString("name"));
                    value.setSwatchCode(valueJson.getJSONObject("swatchColorStyle").optString("rgbCode"));
                    value.setSwatchIcon(valueJson.getJSONObject("swatchColorStyle").getJSONObject("icon").optString("url"));
                    value.setType(facet.getType());
                    // Category children are attached before the value is added to the facet's
                    // list. The facet therefore always holds a fully built tree.
                    if (facet.isTypeAACategory()) {
                        this.parseCategoryFacets(value, valueJson);
                    }
                    facet.getValueList().add(value);
                    // For a category facet the code skips the price handling and moves to the next
                    // value.
                    if (facet.isTypeCategory()) {
                        // The category's id and url are both the value's query string, and its
                        // product count is the value's count.
                        OCCCategory category = new OCCCategory();
                        category.setId(valueJson.getString("query"));
                        category.setName(valueJson.getString("name"));
                        category.setCode(valueJson.getString("code"));
                        category.setUrl(valueJson.getString("query"));
                        category.setProductCount(valueJson.getInt("count"));
                        // Regular category values go to the merging helper only when the API
                        // enables it. Top values further down are always added.
                        if (OCCSearchProductAPI.isMergeCategoryValue(this.searchApi)) {
                            this.mCategoryValueMergingHelper.addValue(category);
                        }
                        valueIndex = valueIndex + 1;
                        continue;
                    }
                    // Only price facets go on to the min/max parsing below. Every other facet type
                    // advances here.
                    if (!facet.isTypePrice()) {
                        valueIndex = valueIndex + 1;
                        continue;
                    }
                    // Min and max prices are taken from the value name split on '$' and '-'
                    String name = valueJson.getString("name");
                    // A null or empty name skips the split, so the facet keeps whatever range
                    // earlier price values left.
                    if (!StringUtils.isNullOrEmpty(name)) {
                        // The leading '$' always yields an empty first element, which is why
                        // parsing starts at index 1.
                        String[] parts = name.split("[$-]+");
                        // For "$100-$200" the split gives ["", "100", "200"], so the minimum
                        // becomes 100 and, in the next block, the maximum 200.
                        if (parts != null && parts.length > 1) {
                            // A part that is not a number is ignored and the previous minimum is
                            // kept. Every price value overwrites the range, so the last parseable
                            // value in the list wins.
                            try {
                                facet.setMinPriceRange(Float.parseFloat(parts[1]));
                            } catch(Exception ignoredException) {
                            }
                        }
                        // A name with only one number, such as "$500", sets only the minimum.
                        if (parts != null && parts.length > 2) {
                            try {
                                facet.setMaxPriceRange(Float.parseFloat(parts[2]));
                            } catch(Exception ignoredException0) {
                            }
                        }
                    }
                    valueIndex = valueIndex + 1;
                }
            }
            if (facet.getTopValueList() == null) {
                // Top values get a list of their own, separate from the value list filled above.
                facet.setTopValueList(new ArrayList());
            }
            // Top values use the same field reads as values but never go through
            // parseCategoryFacets or the price split; a category or AA category facet also feeds
            // them into the merging helper.
            IndiaJSONArray topValues = facetJson.getJSONArray("topValues");
            if (topValues != null) {
                int topIndex = 0;
                while (true) {
                    if (topIndex >= topValues.length()) {
                        break;
                    }
                    IndiaJSONObject topValueJson = topValues.getJSONObject(topIndex);
                    // Each top value is a new FacetValue, so it never shares an object with a
                    // value in the main list even when the codes match.
                    OCCFacet.FacetValue topValue = new OCCFacet.FacetValue();
                    topValue.setCount(topValueJson.getInt("count"));
                    topValue.setName(topValueJson.getString("name"));
                    topValue.setCode(topValueJson.getString("code"));
                    topValue.setQuery(topValueJson.getString("query"));
                    topValue.setSelected(topValueJson.getBoolean("selected"));
                    topValue.setSwatchName(topValueJson.getJSONObject("swatchColorStyle").optString("name"));
                    topValue.setSwatchCode(topValueJson.getJSONObject("swatchColorStyle").optString("rgbCode"));
                    topValue.setSwatchIcon(topValueJson.getJSONObject("swatchColorStyle").getJSONObject("icon").optString("url"));
                    topValue.setType(facet.getType());
                    facet.getTopValueList().add(topValue);
                    // Category top values go to addTopValue with no check of isMergeCategoryValue.
                    if (facet.isTypeCategory()) {
                        OCCCategory category = new OCCCategory();
                        category.setId(topValueJson.getString("query"));
                        category.setName(topValueJson.getString("name"));
                        category.setCode(topValueJson.getString("code"));
                        category.setUrl(topValueJson.getString("query"));
                        category.setProductCount(topValueJson.getInt("count"));
                        this.mCategoryValueMergingHelper.addTopValue(category);
                    }
                    // AA category top values also copy the selected flag, which the plain category
                    // objects above never set, and go to addAATopValue.
                    if (facet.isTypeAACategory()) {
                        OCCCategory aaCategory = new OCCCategory();
                        aaCategory.setProductCount(topValueJson.getInt("count"));
                        aaCategory.setName(topValueJson.getString("name"));
                        aaCategory.setCode(topValueJson.getString("code"));
                        aaCategory.setId(topValueJson.getString("query"));
                        aaCategory.setUrl(topValueJson.getString("query"));
                        aaCategory.setSelected(topValueJson.getBoolean("selected"));
                        this.mCategoryValueMergingHelper.addAATopValue(aaCategory);
                    }
                    topIndex = topIndex + 1;
                }
            }
            // Facets are keyed by their position in the response array, starting at 0.
            OCCSearchProductAPI.getFacets(this.searchApi).put(facetIndex, facet);
            facetIndex = facetIndex + 1;
        }
        // The merged category lists are read only after every facet has been processed. Values and
        // top values from all facets contribute before merging.
        OCCSearchProductAPI.setCategories(this.searchApi, this.mCategoryValueMergingHelper.getMerged());
        OCCSearchProductAPI.setSubBBCategories(this.searchApi, this.mCategoryValueMergingHelper.getMergedSubBB());
    }

    /**
     * Reads the response sections in a fixed order and updates the API as it goes, so an error in
     * a later section leaves the earlier sections already replaced.
     */
    private void parseJSON(String s) {
        IndiaJSONObject indiaJSONObject;
        try {
            indiaJSONObject = new IndiaJSONObject(s);
        } catch(Throwable throwable) {
            // A failure to build the root object is rethrown as is, so run's catch still receives
            // the original exception and stores it.
            throw rethrow(throwable);
        }
        // Products are added to the API's product map without clearing it first, unlike the
        // banner, breadcrumb and facet lists, which are cleared. Entries from an earlier response
        // stay unless they share an id with a new product.
        this.parseProduct(indiaJSONObject.getJSONArray("products"));
        this.parsePageTotals(indiaJSONObject.getJSONObject("pagination"));
        this.parseFacets(indiaJSONObject.getJSONArray("facets"));
        this.parsePromotionBanners(indiaJSONObject.getJSONArray("promotionBanners"));
        this.parseBreadcrumbs(indiaJSONObject.getJSONArray("breadcrumbs"));
        this.parseAdvertisingBanners(indiaJSONObject.getJSONArray("advertisingBanners"));
        this.parseAdvertisingProduct(indiaJSONObject.getJSONArray("advertisingProducts"));
        // Sort options are replaced with the list ResultSortParser returns, rather than cleared
        // and refilled like the other lists.
        OCCSearchProductAPI.setResultSorts(this.searchApi, ResultSortParser.parse(indiaJSONObject.getJSONArray("sorts")));
        // The scalar fields are set only after every list has parsed. An exception in an earlier
        // section leaves them unchanged and sends run down its failure path.
        this.mFreeTextSearch = indiaJSONObject.getString("freeTextSearch");
        this.mCurrentQuery = indiaJSONObject.getJSONObject("currentQuery").getJSONObject("query").getString("value");
        this.mCategoryName = indiaJSONObject.getString("categoryName");
        this.mZoneName = indiaJSONObject.getString("zoneName");
        this.mEnableKWSearch = indiaJSONObject.getBoolean("enableKWSearch");
        this.mShareUrl = indiaJSONObject.getString("shareUrl");
    }

    private void parsePageTotals(IndiaJSONObject object) {
        // The totals are reset to zero first, so a missing pagination object leaves 0 for results,
        // pages and current page rather than stale numbers.
        OCCSearchProductAPI.setProductTotals(this.searchApi, 0);
        OCCSearchProductAPI.setTotalPages(this.searchApi, 0);
        OCCSearchProductAPI.setCurrentPage(this.searchApi, 0);
        if (object != null) {
            OCCSearchProductAPI.setProductTotals(this.searchApi, object.getInt("totalResults"));
            OCCSearchProductAPI.setTotalPages(this.searchApi, object.getInt("totalPages"));
            OCCSearchProductAPI.setCurrentPage(this.searchApi, object.getInt("currentPage"));
        }
    }

    /**
     * Each element gets a fresh OCCProduct that every helper call fills in turn, and the map key
     * is read only after all helpers have run.
     */
    private void parseProduct(IndiaJSONArray array) {
        int i = 0;
        while (i < array.length()) {
            OCCProduct product = new OCCProduct();
            IndiaJSONObject jsonObject = array.getJSONObject(i);
            OCCProductParseHelper.parseProductBrief(jsonObject, product);
            OCCProductParseHelper.parseImages(jsonObject.getJSONArray("images"), product);
            OCCProductParseHelper.parseVideos(jsonObject.getString("videos"), product);
            // promotionPrice is shared by both price-list parsers, as in parseAdvertisingProduct.
            OCCProductParseHelper.parsePriceList(jsonObject.getJSONArray("priceList"), jsonObject.optJSONObject("price"), jsonObject.optJSONObject("promotionPrice"), product);
            OCCProductParseHelper.parseMainlandPriceList(jsonObject.getJSONArray("mainlandPriceList"), jsonObject.optJSONObject("mainlandPrice"), jsonObject.optJSONObject("promotionPrice"), product);
            OCCProductParseHelper.parseThresholdPromotion(jsonObject.getJSONObject("thresholdPromotion"), product);
            OCCProductParseHelper.parseBundlePromotion(jsonObject.getJSONObject("bundlePromotion"), product);
            OCCProductParseHelper.parsePerfectPartnerPromotion(jsonObject.getJSONObject("perfectPartnerPromotion"), product);
            OCCProductParseHelper.parseBulkyPromotionList(jsonObject.getJSONObject("buyMoreSaveMore"), product);
            OCCProductParseHelper.parseLabels(jsonObject.getJSONArray("labels"), product);
            OCCProductParseHelper.parseProductStockInfo(jsonObject.getJSONObject("stock"), product);
            OCCProductParseHelper.parsePotentialPromotions(jsonObject.getJSONArray("potentialPromotions"), product);
            OCCProductParseHelper.parseRecommendedPrice(jsonObject.getJSONObject("recommendedPrice"), product);
            OCCProductParseHelper.parseDeliveryLabelCode(jsonObject.getString("deliveryLabelCode"), product);
            OCCProductParseHelper.parseDeliveryLabelScheduleCode(jsonObject.getJSONArray("deliveryLabelScheduleCode"), product);
            OCCProductParseHelper.parseECoinsSchedule(jsonObject.getJSONArray("eCoinsRebateSchedule"), product);
            // Marketing label, pick label and leaderboard data are read only for search products,
            // not for advertising products.
            OCCProductParseHelper.parseMarketingLabelHash(jsonObject.getJSONArray("marketingLabelUids"), product);
            OCCProductParseHelper.parseHKTVPickLabelHash(jsonObject.getJSONArray("pickLabelUids"), product);
            OCCProductParseHelper.parseOverseasRegionCodes(jsonObject.getJSONArray("overseasRegionCodes"), product);
            OCCProductParseHelper.parseLeaderboards(jsonObject.getJSONArray("leaderboard"), product);
            // Products are keyed by id, so a duplicate id in one response keeps only the last
            // product parsed.
            OCCSearchProductAPI.getProducts(this.searchApi).put(product.getId(), product);
            i = i + 1;
        }
    }

    /**
     * Uses the same field mapping as the banner in parseAdvertisingBanners, but each element is
     * the banner itself instead of holding it under a banner key.
     */
    private void parsePromotionBanners(IndiaJSONArray array) {
        if (OCCSearchProductAPI.getCategoryPromotionBanners(this.searchApi) != null) {
            OCCSearchProductAPI.getCategoryPromotionBanners(this.searchApi).clear();
        }
        for(int i = 0; i < array.length(); i++) {
            CategoryPromotionBanner banner = new CategoryPromotionBanner();
            IndiaJSONObject jsonObject = array.getJSONObject(i);
            banner.imageUrl = jsonObject.getString("imageUrl");
            banner.iconUrl = jsonObject.getString("iconUrl");
            banner.category = jsonObject.getString("category");
            banner.backgroundColor = jsonObject.getString("backgroundColor");
            banner.promoTitle = jsonObject.getString("promoTitle");
            banner.promoDetails = jsonObject.getString("promoDetails");
            banner.tcLink = jsonObject.getString("TandCLink");
            banner.bannerUrl = jsonObject.getString("bannerUrl");
            banner.setMabsRefId(jsonObject.getString("mabsRefId"));
            banner.setAlt(jsonObject.getString("alt"));
            OCCSearchProductAPI.getCategoryPromotionBanners(this.searchApi).add(banner);
        }
    }

    @Override
    public boolean run(ResponseEntity entity) {
        try {
            // Empty or missing content is turned into an exception, so it takes the failure path
            // with a stored exception instead of reporting success.
            String content = ResponseEntityHelper.getStringFromEntity(entity);
            if (StringUtils.isNullOrEmpty(content)) {
                throw new NullPointerException("No string content in return entity");
            }
            // In raw mode nothing is parsed. Only the entity is kept, and it is cast to
            // ResponseNetworkEntity, so other entity types fail here.
            if (OCCSearchProductAPI.isReturnRaw(this.searchApi)) {
                this.mRawEntity = (ResponseNetworkEntity)entity;
            } else {
                this.parseJSON(content);
            }
            return true;
        } catch(Exception e) {
            // A maintenance response replaces the caught exception with a
            // HybrisMaintenanceException, so callers see maintenance rather than the parsing error
            // it caused.
            if (OCCExceptionHandler.isHybrisMaintenanceException(entity)) {
                // onHybrisError is given the entity, not the caught exception, so the original
                // parse error is not kept in this case.
                this.mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
            } else {
                this.mException = e;
            }
            return false;
        }
    }

    @Override
    public void runUi(boolean success, boolean wasFromCache, boolean used) {
        // The raw/parsed choice is read again here and must match the one made in run. Otherwise
        // the task would read a field run never filled.
        if (success) {
            if (OCCSearchProductAPI.isReturnRaw(this.searchApi)) {
                OCCSearchProductAPI.setReturnTask(this.searchApi, new OCCSearchProductRawReturn(this));
            } else {
                OCCSearchProductAPI.setReturnTask(this.searchApi, new OCCSearchProductResultReturn(this));
            }
        } else {
            // The failure task is picked in raw mode too, so a failed raw request reaches
            // onException and not onSuccess.
            OCCSearchProductAPI.setReturnTask(this.searchApi, new OCCSearchProductFailureReturn(this));
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged.
        // The declared RuntimeException return type only lets callers write "throw rethrow(...)"
        // so the compiler sees the branch end.
        throw (T) thrown;
    }
}
