/*
 * Converts between search query builders and colon-separated query strings of the form
 * keyword:sortOrder:type:name:type:name, and parses links into builders. buildQuery writes the
 * string, while queryToSearchObject and linkToSearchObject read it back; links containing
 * "/search_a?" are first rewritten by convertAlgoliaFilter into that same q= form. The factory
 * methods start a new builder from a keyword, category or street plus a mixed list of items. The
 * change and remove helpers work on a builder the caller passes in. safeKeyword turns colons into
 * spaces so that a keyword cannot add fields to the string. All members are static and keep no
 * state between calls.
 */
package com.talterio.android.hktvlib.bg.api.helper;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFilter;
import com.talterio.android.hktvlib.bg.objects.OCCSearchQueryBuilder;
import com.talterio.android.hktvlib.bg.objects.OCCSearchSuggestion;
import com.talterio.android.hktvlib.bg.objects.OCCStore;
import com.talterio.android.hktvlib.bg.objects.OCCStoreDetail;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.utils.AlgoliaUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.net.URLDecoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OCCSearchHelper {

    /**
     * Log tag for the rewritten query that convertAlgoliaFilter logs.
     */
    private static final String TAG = "OCCSearchHelper";

    /**
     * Field separator of the query string; safeKeyword strips it from keywords, and the queryTo
     * map methods split on it, while the other parsers split on a literal ":".
     */
    public static final String SPLITTER = ":";
    public static final String KEY_BRAND = "brand";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_STORE = "store";

    public static final int FILTER_TYPE_KEYWORD = 100;
    public static final int FILTER_TYPE_SORTORDER = 101;
    public static final int FILTER_TYPE_OTHER = 102;

    /**
     * Writes keyword and sort order as the first two fields, with a null field written as empty,
     * then one ":type:name" pair per merged filter. For example, keyword "tv", sort "relevance"
     * and one brand filter named "A" give "tv:relevance:brand:A". A null builder gives "". A
     * builder with no keyword, sort or filters gives ":", which the last line widens to "::".
     */
    public static final String buildQuery(OCCSearchQueryBuilder searchQueryBuilder) {
        StringBuilder queryBuilder = new StringBuilder();
        if (null != searchQueryBuilder) {
            queryBuilder.append(String.format("%s:%s",
                    searchQueryBuilder.getKeyword() != null ? searchQueryBuilder.getKeyword() : "",
                    searchQueryBuilder.getSortOrder() != null ? searchQueryBuilder.getSortOrder() : ""));
            List<OCCFilter> filters = searchQueryBuilder.getMergeFilters();
            if (null != filters) {
                for (OCCFilter filter : filters) {
                    // Filter types and names are written without safeKeyword, so parsing back in
                    // pairs works only while they hold no colon.
                    queryBuilder.append(String.format(":%s:%s", filter.getType(), filter.getName()));
                }
            }
        }

        return queryBuilder.toString().equals(":") ? "::" : queryBuilder.toString();
    }

    /**
     * Puts the category filter first, then the sort order if one is given, then one filter per
     * item that is recognised by its runtime type. Null elements and unrecognised types add
     * nothing. Store items add a filter only when their id is non-empty, and OCCFilter items are
     * added as they are.
     */
    public static final OCCSearchQueryBuilder categoryToSearchObject(String category, String sortOrder, List<Object> items) {
        OCCSearchQueryBuilder searchQueryBuilder = new OCCSearchQueryBuilder();
        OCCFilter filter = new OCCFilter();

        filter.setType("category");
        filter.setName(category);
        searchQueryBuilder.addFilter(filter);

        // A null or empty sortOrder is not set, so the builder keeps whatever sort order it starts
        // with.
        if (!StringUtils.isNullOrEmpty(sortOrder)) {
            searchQueryBuilder.setSortOrder(sortOrder);
        }

        if (null != items) {
            for (Object obj : items) {
                if (obj instanceof OCCStore) {
                    OCCStore store = (OCCStore) obj;
                    if (!StringUtils.isNullOrEmpty(store.getId())) {
                        OCCFilter storeFilter = new OCCFilter();
                        storeFilter.setType("store");
                        storeFilter.setName(store.getId());
                        searchQueryBuilder.addFilter(storeFilter);
                    }
                } else if (obj instanceof OCCStoreDetail) {
                    OCCStoreDetail store = (OCCStoreDetail) obj;
                    if (!StringUtils.isNullOrEmpty(store.getId())) {
                        OCCFilter storeFilter = new OCCFilter();
                        storeFilter.setType("store");
                        storeFilter.setName(store.getId());
                        searchQueryBuilder.addFilter(storeFilter);
                    }
                } else if (obj instanceof OCCSearchSuggestion) {
                    OCCSearchSuggestion suggestion = (OCCSearchSuggestion) obj;
                    // getType is called on each suggestion, so a suggestion with a null type
                    // throws here; brand and store ids are added without the empty check that
                    // store items get.
                    if (suggestion.getType().equals("brand")) {
                        OCCFilter brandFilter = new OCCFilter();
                        brandFilter.setType("brand");
                        brandFilter.setName(suggestion.getId());
                        searchQueryBuilder.addFilter(brandFilter);
                    } else if (suggestion.getType().equals("store")) {
                        OCCFilter brandFilter = new OCCFilter();
                        brandFilter.setType("store");
                        brandFilter.setName(suggestion.getId());
                        searchQueryBuilder.addFilter(brandFilter);
                    } else if (suggestion.getType().equals("keyword")) {
                        // A keyword suggestion goes through safeKeyword so that its colons do not
                        // shift the fields when the query is built.
                        searchQueryBuilder.setKeyword(safeKeyword(suggestion.getId()));
                    }
                } else if (obj instanceof OCCFilter) {
                    searchQueryBuilder.addFilter((OCCFilter) obj);
                }
            }
        }
        return searchQueryBuilder;
    }

    /**
     * Looks for the first filter in getFilters with the same name and type, removes it from that
     * list, then adds the given filter. Both the builder and the filter must be non-null, and a
     * null name or type on an existing filter throws. Only the first match is removed, because of
     * the break.
     */
    public static final OCCSearchQueryBuilder changeFilter(OCCSearchQueryBuilder searchQueryBuilder, OCCFilter filter) {
        List<OCCFilter> filters = searchQueryBuilder.getFilters();
        if (null != filters && filters.size() > 0) {
            OCCFilter targetFilter = null;
            for (OCCFilter tmpFilter : filters) {
                if (tmpFilter.getName().equals(filter.getName()) && tmpFilter.getType().equals(filter.getType())) {
                    targetFilter = tmpFilter;
                    break;
                }
            }
            if (null != targetFilter) {
                filters.remove(targetFilter);
            }
        }
        searchQueryBuilder.addFilter(filter);
        return searchQueryBuilder;
    }

    /**
     * The keyword is sanitised like every keyword set in this helper; the builder is changed in
     * place and returned.
     */
    public static final OCCSearchQueryBuilder changeKeyword(OCCSearchQueryBuilder searchQueryBuilder, String keyword) {
        searchQueryBuilder.setKeyword(safeKeyword(keyword));
        return searchQueryBuilder;
    }

    /**
     * Same matching and removal as changeFilter, but on getOptionalFilters, and the new filter
     * goes in through addOptionalFilter.
     */
    public static final OCCSearchQueryBuilder changeOptionalFilter(OCCSearchQueryBuilder searchQueryBuilder, OCCFilter filter) {
        List<OCCFilter> filters = searchQueryBuilder.getOptionalFilters();
        if (null != filters && filters.size() > 0) {
            OCCFilter targetFilter = null;
            for (OCCFilter tmpFilter : filters) {
                if (tmpFilter.getName().equals(filter.getName()) && tmpFilter.getType().equals(filter.getType())) {
                    targetFilter = tmpFilter;
                    break;
                }
            }
            if (null != targetFilter) {
                filters.remove(targetFilter);
            }
        }
        searchQueryBuilder.addOptionalFilter(filter);
        return searchQueryBuilder;
    }

    /**
     * The sort code is set as given, with no mapping or empty check.
     */
    public static final OCCSearchQueryBuilder changeSortOrder(OCCSearchQueryBuilder searchQueryBuilder, String string) {
        searchQueryBuilder.setSortOrder(string);
        return searchQueryBuilder;
    }

    /**
     * Rewrites a link built from keyword=, sort=, category=, brand%5B%5D=, color%5B%5D=,
     * countryOfOrigin%5B%5D= and price= parameters into a q= list with %3A separators, and keeps
     * the path and the original parameters. For example, "/search_a?keyword=tv&brand%5B%5D=A"
     * becomes "/search_a?q=tv%3A%3Abrand%3AA&keyword=tv&brand%5B%5D=A". A string with none of
     * these values comes back unchanged.
     */
    private static String convertAlgoliaFilter(String searchQueryString) {
        if (StringUtils.isNullOrEmpty(searchQueryString)) {
            return searchQueryString;
        }

        String keyword = "";
        String sort = "";
        String categoryFilter = "";
        String brandFilter = "";
        String colorFilter = "";
        String originFilter = "";
        String priceFilter = "";
        String queryStr;
        String paramStr;

        int pos = 0;

        // Only the first keyword= is read, and its value runs to the position findParamEnd
        // returns.
        pos = searchQueryString.indexOf("keyword=");
        if (pos >= 0) {
            paramStr = searchQueryString.substring(pos + "keyword=".length());
            pos = findParamEnd(paramStr);
            keyword = paramStr.substring(0, pos);
        }

        pos = searchQueryString.indexOf("sort=");
        if (pos >= 0) {
            paramStr = searchQueryString.substring(pos + "sort=".length());
            pos = findParamEnd(paramStr);
            String algoliaSort = paramStr.substring(0, pos);
            // The sort parameter is mapped through getSolrSortingCode before it becomes field two
            // of the q list.
            sort = OCCSystemConfig.getSolrSortingCode(algoliaSort);
        }

        pos = searchQueryString.indexOf("category=");
        if (pos >= 0) {
            paramStr = searchQueryString.substring(pos + "category=".length());
            pos = findParamEnd(paramStr);
            String categoryValue = paramStr.substring(0, pos);
            if (!TextUtils.isEmpty(categoryValue)) {
                // A value found in AlgoliaUtils.CATEGORY_ZONE_0_CODE becomes a "zone" filter and
                // any other value a "category" filter; an empty value adds nothing.
                categoryFilter = "%3A" + (AlgoliaUtils.CATEGORY_ZONE_0_CODE.contains(categoryValue) ? "zone" : "category") + "%3A" + categoryValue;
            }
        }

        queryStr = searchQueryString;
        pos = 0;
        // Each pass cuts queryStr to the text after the value just read, so every repeated brand
        // parameter is collected in link order; empty values are skipped. The color and origin
        // loops below work the same way.
        pos = queryStr.indexOf("brand%5B%5D=");
        while (pos >= 0) {
            paramStr = queryStr.substring(pos + "brand%5B%5D=".length());
            pos = findParamEnd(paramStr);
            queryStr = paramStr.substring(pos);
            String brandValue = paramStr.substring(0, pos);
            if (!TextUtils.isEmpty(brandValue)) {
                brandFilter += "%3Abrand%3A" + brandValue;
            }
            pos = queryStr.indexOf("brand%5B%5D=");
        }

        queryStr = searchQueryString;
        pos = 0;
        pos = queryStr.indexOf("color%5B%5D=");
        while (pos >= 0) {
            paramStr = queryStr.substring(pos + "color%5B%5D=".length());
            pos = findParamEnd(paramStr);
            queryStr = paramStr.substring(pos);
            String colorValue = paramStr.substring(0, pos);
            if (!TextUtils.isEmpty(colorValue)) {
                colorFilter += "%3Acolor%3A" + colorValue;
            }
            pos = queryStr.indexOf("color%5B%5D=");
        }

        queryStr = searchQueryString;
        pos = 0;
        pos = queryStr.indexOf("countryOfOrigin%5B%5D=");
        while (pos >= 0) {
            paramStr = queryStr.substring(pos + "countryOfOrigin%5B%5D=".length());
            pos = findParamEnd(paramStr);
            queryStr = paramStr.substring(pos);
            String originValue = paramStr.substring(0, pos);
            if (!TextUtils.isEmpty(originValue)) {
                originFilter += "%3AcountryOfOrigin%3A" + originValue;
            }
            pos = queryStr.indexOf("countryOfOrigin%5B%5D=");
        }

        // Only the first price= is read. It is URL-decoded so that "<", ">" and "-" can be seen,
        // then turned into a bracketed range.
        pos = searchQueryString.indexOf("price=");
        if (pos >= 0) {
            String priceValue = "";
            paramStr = searchQueryString.substring(pos + "price=".length());
            pos = findParamEnd(paramStr);
            String priceStr = paramStr.substring(0, pos);
            priceStr = decodeUrl(priceStr);

            // "< 100" loses the sign and the spaces around it to become "0%20TO%20100", and ">
            // 100" becomes "100%20TO%2099999".
            if (priceStr.contains("<")) {
                priceStr = priceStr.replaceAll("\\s*<\\s*", "");
                if (!TextUtils.isEmpty(priceStr)) {
                    priceStr = "0" + "%20TO%20" + priceStr;
                }
            } else if (priceStr.contains(">")) {
                priceStr = priceStr.replaceAll("\\s*>\\s*", "");
                if (!TextUtils.isEmpty(priceStr)) {
                    priceStr = priceStr + "%20TO%2099999";
                }
            } else if (priceStr.contains("-") && !TextUtils.isEmpty(priceStr)) {
                // The limit of 2 splits only at the first dash: "100 - 200" gives
                // "100%20TO%20200", and "1-2-3" gives "1%20TO%202-3".
                String[] priceStrArray = priceStr.trim().split("\\s*-\\s*", 2);
                priceStr = TextUtils.join("%20TO%20", priceStrArray);
            }
            priceValue = priceStr;

            if (!TextUtils.isEmpty(priceValue)) {
                priceValue = "%5B" + priceValue + "%5D";
            }
            // priceFilter is set even when the value is empty, so an empty price= still appends
            // "%3ApriceValue%3A".
            priceFilter = "%3ApriceValue%3A" + priceValue;
        }

        String filter = "";

        if (!TextUtils.isEmpty(categoryFilter)) {
            filter += categoryFilter;
        }

        if (!TextUtils.isEmpty(brandFilter)) {
            filter += brandFilter;
        }

        if (!TextUtils.isEmpty(colorFilter)) {
            filter += colorFilter;
        }

        if (!TextUtils.isEmpty(originFilter)) {
            filter += originFilter;
        }

        if (!TextUtils.isEmpty(priceFilter)) {
            filter += priceFilter;
        }

        if (!TextUtils.isEmpty(filter) || !TextUtils.isEmpty(keyword) || !TextUtils.isEmpty(sort)) {
            // Fields always appear as keyword, sort, then category, brand, color, origin and price
            // filters, whatever their order in the link.
            String query = keyword + "%3A" + sort + filter;
            filter = "";
            String endpoint = "";

            // The path up to the last slash is kept as the endpoint. A slash at index 0 is not
            // used as the split, and the whole string is searched for "?" instead, which yields
            // the same endpoint.
            pos = searchQueryString.lastIndexOf("/");
            if (pos > 0) {
                endpoint = searchQueryString.substring(0, pos);
                queryStr = searchQueryString.substring(pos);
            } else {
                queryStr = searchQueryString;
            }

            // Everything after "?" is kept and put back after the new q parameter; a link without
            // "?" gets one added.
            pos = queryStr.indexOf("?");
            if (pos >= 0) {
                endpoint += queryStr.substring(0, pos + 1);
                filter = queryStr.substring(pos + 1);
            } else {
                endpoint += queryStr + "?";
            }

            queryStr = endpoint;
            queryStr += "q=";
            // "&" is written only when original parameters follow, so a link without any gets just
            // "?q=...".
            if (!TextUtils.isEmpty(filter)) {
                queryStr += query + "&";
            } else {
                queryStr += query;
            }
            queryStr += filter;

            searchQueryString = queryStr;
            LogUtils.i(TAG, "algolia search query: " + searchQueryString);
        }

        return searchQueryString;
    }

    /**
     * Decodes as UTF-8 and returns the input unchanged if decoding throws, for example on a
     * malformed % escape.
     */
    private static String decodeUrl(String encodedStr) {
        String decodedStr = encodedStr;
        try {
            decodedStr = URLDecoder.decode(encodedStr, "UTF-8");
        } catch (Exception err) {
        }

        return decodedStr;
    }

    public static final OCCSearchQueryBuilder emptySearchQueryBuilder() {
        return new OCCSearchQueryBuilder();
    }

    /**
     * Returns the index of the earliest "?", "&" or "#" after index 0, or the length of the string
     * when there is none. A delimiter at index 0 is not counted: for "&sort=a" no later delimiter
     * exists, so 7 is returned and the whole remainder becomes the value.
     */
    private static int findParamEnd(String query) {
        int paramEndPos = Integer.MAX_VALUE;
        String nextStrings[] = new String[]{"?", "&", "#"};

        int pos;
        for (int i = 0; i < nextStrings.length; ++i) {
            pos = query.indexOf(nextStrings[i]);
            if (pos > 0 && pos < paramEndPos) {
                paramEndPos = pos;
            }
        }

        if (paramEndPos <= 0 || paramEndPos == Integer.MAX_VALUE) {
            paramEndPos = query.length();
        }

        return paramEndPos;
    }

    /**
     * Builds the keyword (passed through safeKeyword), the sort order and a street filter when
     * each is non-empty, then adds filters from the items. Unlike categoryToSearchObject it also
     * accepts OCCCategory items, with non-empty ids. Only brand and store suggestions add filters
     * here.
     */
    public static final OCCSearchQueryBuilder keywordToSearchObject(String _keyword, String sortOrder, String street, List<Object> items) {
        OCCSearchQueryBuilder searchQueryBuilder = new OCCSearchQueryBuilder();
        if (!StringUtils.isNullOrEmpty(_keyword)) {
            searchQueryBuilder.setKeyword(safeKeyword(_keyword));
        }

        if (!StringUtils.isNullOrEmpty(sortOrder)) {
            searchQueryBuilder.setSortOrder(sortOrder);
        }

        if (!StringUtils.isNullOrEmpty(street)) {
            OCCFilter filter = new OCCFilter();
            filter.setType("street");
            filter.setName(street);
            searchQueryBuilder.addFilter(filter);
        }

        if (null != items) {
            for (Object obj : items) {
                if (obj instanceof OCCCategory) {
                    OCCCategory categoryDetail = (OCCCategory) obj;
                    if (!StringUtils.isNullOrEmpty(categoryDetail.getId())) {
                        OCCFilter categoryFilter = new OCCFilter();
                        categoryFilter.setType("category");
                        categoryFilter.setName(categoryDetail.getId());
                        searchQueryBuilder.addFilter(categoryFilter);
                    }
                } else if (obj instanceof OCCStore) {
                    OCCStore store = (OCCStore) obj;
                    if (!StringUtils.isNullOrEmpty(store.getId())) {
                        OCCFilter storeFilter = new OCCFilter();
                        storeFilter.setType("store");
                        storeFilter.setName(store.getId());
                        searchQueryBuilder.addFilter(storeFilter);
                    }
                } else if (obj instanceof OCCStoreDetail) {
                    OCCStoreDetail store = (OCCStoreDetail) obj;
                    if (!StringUtils.isNullOrEmpty(store.getId())) {
                        OCCFilter storeFilter = new OCCFilter();
                        storeFilter.setType("store");
                        storeFilter.setName(store.getId());
                        searchQueryBuilder.addFilter(storeFilter);
                    }
                } else if (obj instanceof OCCSearchSuggestion) {
                    OCCSearchSuggestion suggestion = (OCCSearchSuggestion) obj;
                    if (suggestion.getType().equals("brand")) {
                        OCCFilter brandFilter = new OCCFilter();
                        brandFilter.setType("brand");
                        brandFilter.setName(suggestion.getId());
                        searchQueryBuilder.addFilter(brandFilter);
                    } else if (suggestion.getType().equals("store")) {
                        OCCFilter brandFilter = new OCCFilter();
                        brandFilter.setType("store");
                        brandFilter.setName(suggestion.getId());
                        searchQueryBuilder.addFilter(brandFilter);
                    } else if (suggestion.getType().equals("keyword")) {
                    }
                } else if (obj instanceof OCCFilter) {
                    searchQueryBuilder.addFilter((OCCFilter) obj);
                }
            }
        }
        return searchQueryBuilder;
    }

    /**
     * Same as keywordToSearchObject, but the categoryId filter is added after the street filter
     * and before any filters from the items.
     */
    public static final OCCSearchQueryBuilder keywordWithCategoryToSearchObject(String _keyword, String sortOrder, String street, String categoryId, List<Object> items) {
        OCCSearchQueryBuilder searchQueryBuilder = new OCCSearchQueryBuilder();
        if (!StringUtils.isNullOrEmpty(_keyword)) {
            searchQueryBuilder.setKeyword(safeKeyword(_keyword));
        }

        if (!StringUtils.isNullOrEmpty(sortOrder)) {
            searchQueryBuilder.setSortOrder(sortOrder);
        }

        if (!StringUtils.isNullOrEmpty(street)) {
            OCCFilter filter = new OCCFilter();
            filter.setType("street");
            filter.setName(street);
            searchQueryBuilder.addFilter(filter);
        }

        if (!StringUtils.isNullOrEmpty(categoryId)) {
            OCCFilter categoryFilter = new OCCFilter();
            categoryFilter.setType("category");
            categoryFilter.setName(categoryId);
            searchQueryBuilder.addFilter(categoryFilter);
        }

        if (null != items) {
            for (Object obj : items) {
                if (obj instanceof OCCCategory) {
                    OCCCategory categoryDetail = (OCCCategory) obj;
                    if (!StringUtils.isNullOrEmpty(categoryDetail.getId())) {
                        OCCFilter categoryFilter = new OCCFilter();
                        categoryFilter.setType("category");
                        categoryFilter.setName(categoryDetail.getId());
                        searchQueryBuilder.addFilter(categoryFilter);
                    }
                } else if (obj instanceof OCCStore) {
                    OCCStore store = (OCCStore) obj;
                    if (!StringUtils.isNullOrEmpty(store.getId())) {
                        OCCFilter storeFilter = new OCCFilter();
                        storeFilter.setType("store");
                        storeFilter.setName(store.getId());
                        searchQueryBuilder.addFilter(storeFilter);
                    }
                } else if (obj instanceof OCCStoreDetail) {
                    OCCStoreDetail store = (OCCStoreDetail) obj;
                    if (!StringUtils.isNullOrEmpty(store.getId())) {
                        OCCFilter storeFilter = new OCCFilter();
                        storeFilter.setType("store");
                        storeFilter.setName(store.getId());
                        searchQueryBuilder.addFilter(storeFilter);
                    }
                } else if (obj instanceof OCCSearchSuggestion) {
                    OCCSearchSuggestion suggestion = (OCCSearchSuggestion) obj;
                    if (suggestion.getType().equals("brand")) {
                        OCCFilter brandFilter = new OCCFilter();
                        brandFilter.setType("brand");
                        brandFilter.setName(suggestion.getId());
                        searchQueryBuilder.addFilter(brandFilter);
                    } else if (suggestion.getType().equals("store")) {
                        OCCFilter brandFilter = new OCCFilter();
                        brandFilter.setType("store");
                        brandFilter.setName(suggestion.getId());
                        searchQueryBuilder.addFilter(brandFilter);
                    } else if (suggestion.getType().equals("keyword")) {
                    }
                } else if (obj instanceof OCCFilter) {
                    searchQueryBuilder.addFilter((OCCFilter) obj);
                }
            }
        }
        return searchQueryBuilder;
    }

    /**
     * Reads a link in one of two shapes. If it holds "q=", the value is parsed as
     * keyword:sort:type:name pairs. Otherwise each "name=value" parameter is checked for "text" or
     * a name containing "Tag". In both cases a sort= parameter is applied last. Links with
     * "/search_a?" are rewritten into the q= shape first. A null or empty link gives an empty
     * builder.
     */
    public static final OCCSearchQueryBuilder linkToSearchObject(String link) {
        OCCSearchQueryBuilder searchQueryBuilder = new OCCSearchQueryBuilder();

        if (StringUtils.isNullOrEmpty(link)) {
            return searchQueryBuilder;
        }

        String query = link;
        int startPos = query.indexOf("/search_a?");
        if (startPos >= 0) {
            // algolia query / filter code
            query = convertAlgoliaFilter(query);
        }

        String decodeStr;
        startPos = query.indexOf("q=");
        if (startPos >= 0) {
            decodeStr = query.substring(startPos + "q=".length());
            // Same end search as findParamEnd: the value ends at the earliest "?", "&" or "#"
            // after index 0, or at the end of the string.
            String nextStrings[] = new String[]{"?", "&", "#"};
            int paramEndPos = Integer.MAX_VALUE;
            int pos;
            for (int i = 0; i < nextStrings.length; ++i) {
                pos = decodeStr.indexOf(nextStrings[i]);
                if (pos > 0 && pos < paramEndPos) {
                    paramEndPos = pos;
                }
            }
            if (paramEndPos <= 0 || paramEndPos == Integer.MAX_VALUE) {
                paramEndPos = decodeStr.length();
            }
            String filterList = decodeStr.substring(0, paramEndPos);
            // Decoding happens after the value is cut out, so the %3A separators written by
            // convertAlgoliaFilter become colons before the split.
            filterList = decodeUrl(filterList);

            if (!StringUtils.isNullOrEmpty(filterList)) {
                // keyword:sortOrder:type:name:type:name...
                String[] queries = filterList.split(":");
                String type = "";
                for (int i = 0; i < queries.length; i++) {
                    if (i == 0) {
                        searchQueryBuilder.setKeyword(safeKeyword(queries[i]));
                    } else if (i == 1) {
                        searchQueryBuilder.setSortOrder(queries[i]);
                    } else {
                        // From index 2, even fields are types and odd fields are names; a name is
                        // added only when the type before it is non-empty, so "tv:rel::A" adds no
                        // filter.
                        if (i % 2 == 0) {
                            type = queries[i];
                        } else {
                            if (!StringUtils.isNullOrEmpty(type)) {
                                OCCFilter filter = new OCCFilter();
                                filter.setType(type);
                                filter.setName(queries[i]);
                                searchQueryBuilder.addFilter(filter);
                            }
                        }
                    }
                }
            }
        } else {
            // Splits on "&" and "?" and keeps only pieces with exactly one "=": the path before
            // "?" and values such as "text=a=b" are ignored.
            String[] queries = query.split("&|\\?");
            for (String str : queries) {
                String[] queryPair = str.split("=");
                if (queryPair.length == 2) {
                    String type = queryPair[0];
                    String value = queryPair[1];
                    value = decodeUrl(value);
                    // A text parameter sets the keyword, marks the builder as from text, and adds
                    // a street filter named "main".
                    if (type.equals("text")) {
                        searchQueryBuilder.setKeyword(safeKeyword(value));
                        searchQueryBuilder.setFromText(true);
                        OCCFilter filter = new OCCFilter();
                        filter.setType("street");
                        filter.setName("main");
                        searchQueryBuilder.addFilter(filter);
                    } else if (type.contains("Tag")) {
                        // The filter type is the part of the name before its first "Tag", so
                        // "brandTag=A" adds the filter brand:A.
                        String typeStr = type.substring(0, type.indexOf("Tag"));
                        OCCFilter filter = new OCCFilter();
                        filter.setType(typeStr);
                        filter.setName(value);
                        searchQueryBuilder.addFilter(filter);
                    }
                }
            }
        }

        // Read after both branches, so a sort= parameter overrides the sort field from the q list.
        // Its value ends only at "&".
        startPos = query.indexOf("sort=");
        if (startPos >= 0) {
            decodeStr = query.substring(startPos + "sort=".length());
            startPos = decodeStr.indexOf("&");
            if (startPos >= 0) {
                // get sort code
                decodeStr = decodeUrl(decodeStr.substring(0, startPos));
            } else {
                // get sort code
                decodeStr = decodeUrl(decodeStr);
            }

            // A non-empty mapped code replaces the raw value; otherwise the decoded value is set
            // as it is.
            String sortCode = OCCSystemConfig.getSolrSortingCode(decodeStr);
            if (!TextUtils.isEmpty(sortCode)) {
                decodeStr = sortCode;
            }
            searchQueryBuilder.setSortOrder(decodeStr);
        }

        return searchQueryBuilder;
    }

    /**
     * Groups filter names by type and skips the keyword and sort fields, so a leading "q=" on the
     * first field does no harm. For example, "aa:relevance:brand:A:brand:B" gives {brand=[A, B]}.
     * Duplicates are kept and nothing is URL-decoded or cut at "&".
     */
    public static HashMap<String, List<String>> queryToHashMap(String query) {
        HashMap<String, List<String>> filterMap = new HashMap<>();
        if (!StringUtils.isNullOrEmpty(query)) {
            //q=aa:relevance:brand:New Balance
            String[] queries = query.split(SPLITTER);
            String type = "";
            for (int i = 0; i < queries.length; i++) {
                if (i < 2) continue;

                if (i % 2 == 0) {
                    type = queries[i];
                } else {
                    if (!StringUtils.isNullOrEmpty(type)) {
                        String name = queries[i];
                        if (filterMap.containsKey(type)) {
                            filterMap.get(type).add(name);
                        } else {
                            // The first name of a type starts a new list; later names of the same
                            // type are appended to it in query order.
                            filterMap.put(type, new ArrayList<String>() {{
                                add(name);
                            }});
                        }
                    }
                }
            }
        }

        return filterMap;
    }

    /**
     * Same pairing as queryToHashMap, but returns one entry per type and name pair, keeping query
     * order and duplicates.
     */
    public static List<Map.Entry<String, String>> queryToListMap(String query) {
        List<Map.Entry<String, String>> filterMap = new ArrayList<>();
        if (!StringUtils.isNullOrEmpty(query)) {
            //q=aa:relevance:brand:New Balance
            String[] queries = query.split(SPLITTER);
            String type = "";
            for (int i = 0; i < queries.length; i++) {
                if (i < 2) continue;

                if (i % 2 == 0) {
                    type = queries[i];
                } else {
                    if (!StringUtils.isNullOrEmpty(type)) {
                        String name = queries[i];
                        filterMap.add(new AbstractMap.SimpleEntry<>(type, name));
                    }
                }
            }
        }

        return filterMap;
    }

    /**
     * Unlike linkToSearchObject, the whole input is decoded before "q=" and "&" are looked for, so
     * an encoded %26 inside a value becomes "&" and ends the list there. Input without "q=" is
     * parsed from its start.
     */
    public static final OCCSearchQueryBuilder queryToSearchObject(String _query) {
        String query = "";

        // A null or malformed input makes decode throw; the exception is swallowed and query stays
        // empty, so an empty builder is returned.
        try {
            query = URLDecoder.decode(_query, "UTF-8");
        } catch (Exception err) {
        }

        OCCSearchQueryBuilder searchQueryBuilder = new OCCSearchQueryBuilder();

        if (StringUtils.isNullOrEmpty(query)) {
            return searchQueryBuilder;
        }

        int st = query.indexOf("q=");
        String filterList = "";
        if (st >= 0) {
            // remove "q=" prefix
            filterList = query.substring(st + 2);
        } else {
            filterList = query;
        }

        // get list before '&'
        st = filterList.indexOf("&");
        if (st >= 0) {
            filterList = filterList.substring(0, st);
        }

        // Same field rules as in linkToSearchObject: field 0 is the keyword, field 1 the sort
        // order, then type and name pairs, with trailing empty fields dropped by split.
        String[] queries = filterList.split(":");

        String type = "";
        for (int i = 0; i < queries.length; i++) {
            if (i == 0) {
                searchQueryBuilder.setKeyword(safeKeyword(queries[i]));
            } else if (i == 1) {
                searchQueryBuilder.setSortOrder(queries[i]);
            } else {
                if (i % 2 == 0) {
                    type = queries[i];
                } else {
                    if (!StringUtils.isNullOrEmpty(type)) {
                        OCCFilter filter = new OCCFilter();
                        filter.setType(type);
                        filter.setName(queries[i]);
                        searchQueryBuilder.addFilter(filter);
                    }
                }
            }
        }

        return searchQueryBuilder;
    }

    /**
     * Clears the builder's filters; a null builder is ignored.
     */
    public static final void removeFilter(OCCSearchQueryBuilder searchQueryBuilder) {
        if (null != searchQueryBuilder) {
            searchQueryBuilder.clearFilter();
        }

    }

    /**
     * Clears the optional filters; a null builder is ignored.
     */
    public static final void removeOptionalFilter(OCCSearchQueryBuilder searchQueryBuilder) {
        if (null != searchQueryBuilder)
            searchQueryBuilder.clearOptionalFilter();
    }

    /**
     * Replaces every colon with a space, so "a:b" becomes "a b"; null and empty keywords are
     * returned as they are.
     */
    public static final String safeKeyword(String keyword) {
        return (!StringUtils.isNullOrEmpty(keyword)) ? keyword.replace(SPLITTER, " ") : keyword;
    }


}
