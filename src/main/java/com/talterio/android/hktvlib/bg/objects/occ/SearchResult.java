/*
 * Search results payload: products, categories, facets, breadcrumbs and sort options, plus
 * advertising products and banners, category promotion banners and query state. Every field is
 * public and set directly, and none has an initial value, so absent parts are null.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.AdvertisingBanners;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;

import java.util.List;

public class SearchResult {
    public List<AdvertisingProduct> advertisingProducts;
    public List<AdvertisingBanners> advertisingBanners;

    public String categoryName;
    public String shareUrl;
    public List<OCCCategory> categories;
    public List<OCCProduct> products;
    public List<OCCFacet> facets;

    /**
     * Lists the facets applied to this result, one SearchBreadcrumb each.
     */
    public List<SearchBreadcrumb> breadcrumbs;
    public String zoneName;
    public String freeTextSearch;
    public String currentQuery;
    public List<ResultSort> resultSorts;
    public boolean enableKWSearch;
    public List<OCCCategory> mSubBBCategories;
    public List<CategoryPromotionBanner> categoryPromotionBanners;
}
