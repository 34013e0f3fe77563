package com.talterio.android.hktvlib.bg.api.occ;

import com.talterio.android.hktvlib.bg.objects.occ.SearchResult;
import com.talterio.android.hktvlib.bg.utils.commons.HashMapUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Return task that builds a SearchResult from the API state at run time and passes it to the
 * listener.
 */
class OCCSearchProductAPIClosure1x2 implements Runnable
{
final OCCSearchProductAPIClosure parser;

    OCCSearchProductAPIClosure1x2(OCCSearchProductAPIClosure parser)
{
    this.parser = parser;
}

    public void run()
    {
        SearchResult result = new SearchResult();
        // Maps become lists in insertion order; the plain lists are shared by reference, not
        // copied.
        result.products = HashMapUtils.getList(OCCSearchProductAPI.getProducts(parser.api));
        result.categories = HashMapUtils.getList(OCCSearchProductAPI.getCategories(parser.api));
        result.mSubBBCategories = HashMapUtils.getList(OCCSearchProductAPI.getSubBBCategories(parser.api));
        result.facets = HashMapUtils.getList(OCCSearchProductAPI.getFacets(parser.api));
        result.advertisingBanners = OCCSearchProductAPI.getAdvertisingBanners(parser.api);
        result.advertisingProducts = OCCSearchProductAPI.getAdvertisingProducts(parser.api);
        result.breadcrumbs = OCCSearchProductAPI.getBreadcrumbs(parser.api);
        result.resultSorts = OCCSearchProductAPI.getResultSorts(parser.api);
        result.categoryPromotionBanners = OCCSearchProductAPI.getCategoryPromotionBanners(parser.api);
        result.freeTextSearch = OCCSearchProductAPIClosure.getFreeTextSearch(parser);
        result.enableKWSearch = OCCSearchProductAPIClosure.getEnableKWSearch(parser);
        result.shareUrl = OCCSearchProductAPIClosure.getShareUrl(parser);

        try {
        // The query arrives URL-encoded; decoding gives back readable text, for example "a%20b"
        // becomes "a b".
        result.currentQuery = URLDecoder.decode(OCCSearchProductAPIClosure.getCurrentQuery(parser), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        // Falls back to the encoded query so currentQuery is still set.
        result.currentQuery = OCCSearchProductAPIClosure.getCurrentQuery(parser);
        }
        result.categoryName = OCCSearchProductAPIClosure.getCategoryName(parser);
        result.zoneName = OCCSearchProductAPIClosure.getZoneName(parser);

        if(OCCSearchProductAPI.getListener(parser.api) != null)
        OCCSearchProductAPI.getListener(parser.api).onSuccess(result);
           }
}
