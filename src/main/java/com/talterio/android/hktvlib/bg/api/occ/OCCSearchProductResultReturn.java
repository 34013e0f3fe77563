/*
 * Gathers the search state held by the parser and its search API into one SearchResult and hands
 * it to the API's listener. The product, category, sub-category and facet maps are turned into
 * lists, the other values are set by reference, and only the current query is URL-decoded. It
 * reads that state when it runs, so it must run after the parser has filled it.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import com.talterio.android.hktvlib.bg.objects.occ.SearchResult;
import com.talterio.android.hktvlib.bg.utils.commons.HashMapUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Return task that builds a SearchResult from the API state at run time and passes it to the
 * listener.
 */
class OCCSearchProductResultReturn implements Runnable
{
/**
 * Gives access to the parser's own fields and, through searchApi, to the API object that holds the
 * parsed collections and the listener.
 */
final OCCSearchProductResponseParser parser;

    OCCSearchProductResultReturn(OCCSearchProductResponseParser parser)
{
    this.parser = parser;
}

    public void run()
    {
        SearchResult result = new SearchResult();
        // Maps become lists in insertion order; the plain lists are shared by reference, not
        // copied.
        result.products = HashMapUtils.getList(OCCSearchProductAPI.getProducts(parser.searchApi));
        result.categories = HashMapUtils.getList(OCCSearchProductAPI.getCategories(parser.searchApi));
        result.mSubBBCategories = HashMapUtils.getList(OCCSearchProductAPI.getSubBBCategories(parser.searchApi));
        result.facets = HashMapUtils.getList(OCCSearchProductAPI.getFacets(parser.searchApi));
        result.advertisingBanners = OCCSearchProductAPI.getAdvertisingBanners(parser.searchApi);
        result.advertisingProducts = OCCSearchProductAPI.getAdvertisingProducts(parser.searchApi);
        result.breadcrumbs = OCCSearchProductAPI.getBreadcrumbs(parser.searchApi);
        result.resultSorts = OCCSearchProductAPI.getResultSorts(parser.searchApi);
        result.categoryPromotionBanners = OCCSearchProductAPI.getCategoryPromotionBanners(parser.searchApi);
        // These values come from the parser itself, not from the API object.
        result.freeTextSearch = OCCSearchProductResponseParser.getFreeTextSearch(parser);
        result.enableKWSearch = OCCSearchProductResponseParser.isEnableKWSearch(parser);
        result.shareUrl = OCCSearchProductResponseParser.getShareUrl(parser);

        try {
        // The query arrives URL-encoded; decoding gives back readable text, for example "a%20b"
        // becomes "a b".
        result.currentQuery = URLDecoder.decode(OCCSearchProductResponseParser.getCurrentQuery(parser), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        // Falls back to the encoded query so currentQuery is still set.
        result.currentQuery = OCCSearchProductResponseParser.getCurrentQuery(parser);
        }
        // Unlike the query, the category and zone names are stored without decoding.
        result.categoryName = OCCSearchProductResponseParser.getCategoryName(parser);
        result.zoneName = OCCSearchProductResponseParser.getZoneName(parser);

        // Without a listener the assembled result is dropped, since nothing else keeps a reference
        // to it.
        if(OCCSearchProductAPI.getListener(parser.searchApi) != null)
        OCCSearchProductAPI.getListener(parser.searchApi).onSuccess(result);
           }
}
