/*
 * Converts a list of KWS search results into the MultiProductResult shape used for Algolia
 * results, with one AlgoliaDataResult for each non-null input entry. convertKWSResponseToAlgolia
 * copies the request metadata, totals, facet summary, user data and pin data. It hands hit
 * conversion to getKWSHits and derives the page count with calculateTotalPages. A null entry, null
 * hit, null source or null request is skipped rather than raising an error, so a partial response
 * still yields results.
 */
package com.talterio.android.hktvlib.bg.parser.kws;

import com.talterio.android.hktvlib.bg.objects.AlgoliaData;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaDataResult;
import com.talterio.android.hktvlib.bg.objects.algolia.MultiProductResult;
import com.talterio.android.hktvlib.bg.objects.kws.KWSQuery;
import com.talterio.android.hktvlib.bg.objects.kws.KWSResults;
import com.talterio.android.hktvlib.bg.objects.kws.KWSSource;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class KWSResponseMapper {
    public KWSResponseMapper() {
        // Default
    }

    /**
     * Rounds up so a partial last page counts: totalHit 45 with pageSize 20 gives ceil(2.25) = 3.
     * A pageSize of zero or less returns 0 instead of dividing by zero.
     */
    private int calculateTotalPages(int totalHit, int pageSize) {
        if (pageSize <= 0)
            return 0;
        return (int) Math.ceil((double) totalHit / pageSize);
    }

    /**
     * Each source object is added to the list as it is, not copied, so setting the T&C link
     * changes the KWSSource held by the hit. Null or empty input gives an empty list, never null.
     */
    private List<AlgoliaData> getKWSHits(List<KWSResults.Hit> hits) {
        if (hits == null || hits.isEmpty())
            return new ArrayList<>();

        List<AlgoliaData> hitsData = new ArrayList<>();
        for (KWSResults.Hit hit : hits) {
            if (hit == null || hit.source == null)
                continue;

            KWSSource sourceWrapper = hit.source;
            // Only a non-empty kwsTncLink overrides the T&C link; otherwise whatever the source
            // already holds stays.
            if (!StringUtils.isNullOrEmpty(sourceWrapper.kwsTncLink))
            	sourceWrapper.setTandCLink(sourceWrapper.kwsTncLink);

            hitsData.add(sourceWrapper);
        }
        return hitsData;
    }

    public MultiProductResult convertKWSResponseToAlgolia(List<KWSResults> results) {
        MultiProductResult multiProductResult = new MultiProductResult();
        if (results == null || results.isEmpty())
            return multiProductResult;

        // Results are appended to the list the new MultiProductResult already holds, so that list
        // must be created by MultiProductResult itself.
        List<AlgoliaDataResult> algoliaDataResults = multiProductResult.results;
        for (KWSResults result : results) {
            if (result == null)
                continue;
            AlgoliaDataResult algoliaDataResult = new AlgoliaDataResult();

            if (result.request != null) {
                algoliaDataResult.kwsRequest = result.request;
                algoliaDataResult.index = result.request.indexName;
                algoliaDataResult.query = result.request.keyword;
                if (result.request.page != null) {
                    algoliaDataResult.pageNo = result.request.page.pageNumber;
                    algoliaDataResult.pageSize = result.request.page.pageSize;
                }
            }
            algoliaDataResult.hitAlgoliaData.addAll(getKWSHits(result.hits));
            algoliaDataResult.totalHit = result.totalValue;
            // Must run after pageSize is taken from the request; without request or page info,
            // pageSize keeps the AlgoliaDataResult value.
            algoliaDataResult.totalPage = calculateTotalPages(algoliaDataResult.totalHit, algoliaDataResult.pageSize);
            algoliaDataResult.facetSummaryMap = result.aggregationsSummaryMap;
            algoliaDataResult.userData = result.userData;
            algoliaDataResult.pinData = result.pinData;

            algoliaDataResults.add(algoliaDataResult);
        }
        return multiProductResult;
    }
}
