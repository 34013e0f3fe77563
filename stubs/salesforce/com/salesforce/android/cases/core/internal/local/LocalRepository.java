/* Stand-in for the Service SDK's cases LocalRepository (not served; the SDK keeps a database): the cache of case data, kept in memory for the life of the process. */
package com.salesforce.android.cases.core.internal.local;

import com.salesforce.android.cases.core.model.CaseDetailRecord;
import com.salesforce.android.cases.core.model.CaseFeed;
import com.salesforce.android.cases.core.model.CaseLayoutData;
import com.salesforce.android.cases.core.model.CaseListRecord;
import com.salesforce.android.cases.core.model.Community;
import com.salesforce.android.cases.core.model.DefaultValues;
import com.salesforce.android.cases.core.requests.CaseDetailRequest;
import com.salesforce.android.cases.core.requests.CaseFeedRequest;
import com.salesforce.android.cases.core.requests.CaseListRequest;
import com.salesforce.android.cases.core.requests.CommunitiesListRequest;
import com.salesforce.android.cases.core.requests.CommunityIdRequest;
import com.salesforce.android.cases.core.requests.CreateCaseQuickActionRequest;
import com.salesforce.android.cases.core.requests.DefaultValuesRequest;
import com.salesforce.android.service.common.utilities.control.Async;
import com.salesforce.android.service.common.utilities.control.BasicAsync;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalRepository {

    private final Map<String, List<CaseListRecord>> caseLists = new HashMap<>();
    private final Map<String, CaseDetailRecord> caseDetails = new HashMap<>();
    private final Map<String, CaseFeed> caseFeeds = new HashMap<>();
    private final Map<String, CaseLayoutData> caseLayouts = new HashMap<>();
    private final Map<String, DefaultValues> defaultValues = new HashMap<>();
    private final Map<String, String> communityIds = new HashMap<>();
    private final Map<String, Date> lastReadDates = new HashMap<>();
    private final Map<String, Boolean> hiddenStatuses = new HashMap<>();
    private List<Community> communities;

    /** An Async that holds the stored value, or completes with none when nothing is stored. */
    private static <T> Async<T> found(T value) {
        return value == null ? BasicAsync.<T>immediate() : BasicAsync.immediate(value);
    }

    /** Stores the value under the key; the Async completes with none. */
    private static <V> Async<Void> stored(Map<String, V> map, String key, V value) {
        map.put(key, value);
        return BasicAsync.immediate();
    }

    public synchronized Async<List<CaseListRecord>> getCaseList(CaseListRequest request) {
        List<CaseListRecord> list = caseLists.get(request.getQuery());
        return found(list == null ? null : new ArrayList<>(list));
    }

    public synchronized Async<Void> setCaseList(CaseListRequest request, List<CaseListRecord> list) {
        return stored(caseLists, request.getQuery(), new ArrayList<>(list));
    }

    public synchronized Async<CaseDetailRecord> getCaseDetail(CaseDetailRequest request) {
        return found(caseDetails.get(request.getCaseId()));
    }

    public synchronized Async<Void> setCaseDetail(CaseDetailRequest request, CaseDetailRecord record) {
        return stored(caseDetails, request.getCaseId(), record);
    }

    public synchronized Async<CaseFeed> getCaseFeed(CaseFeedRequest request) {
        return found(caseFeeds.get(request.getCommunityId() + "/" + request.getCaseId()));
    }

    public synchronized Async<Void> setCaseFeed(CaseFeedRequest request, CaseFeed feed) {
        return stored(caseFeeds, request.getCommunityId() + "/" + request.getCaseId(), feed);
    }

    public synchronized Async<List<Community>> getCommunities() {
        return found(communities == null ? null : new ArrayList<>(communities));
    }

    public synchronized Async<Void> setCommunities(CommunitiesListRequest request, List<Community> list) {
        communities = new ArrayList<>(list);
        return BasicAsync.immediate();
    }

    public synchronized Async<String> getCommunityId(CommunityIdRequest request) {
        return found(communityIds.get(request.getCommunityUrl()));
    }

    public synchronized Async<Void> storeCommunityId(CommunityIdRequest request, String communityId) {
        return stored(communityIds, request.getCommunityUrl(), communityId);
    }

    public synchronized Async<CaseLayoutData> getCaseLayoutData(CreateCaseQuickActionRequest request) {
        return found(caseLayouts.get(request.getResource()));
    }

    public synchronized Async<Void> setCaseLayoutData(CreateCaseQuickActionRequest request, CaseLayoutData data) {
        return stored(caseLayouts, request.getResource(), data);
    }

    public synchronized Async<DefaultValues> getDefaultValues(DefaultValuesRequest request) {
        return found(defaultValues.get(request.getQuickActionName()));
    }

    public synchronized Async<Void> setDefaultValues(DefaultValuesRequest request, DefaultValues values) {
        return stored(defaultValues, request.getQuickActionName(), values);
    }

    public synchronized Async<Map<String, Date>> getCaseLastReadDates() {
        return BasicAsync.<Map<String, Date>>immediate(new HashMap<>(lastReadDates));
    }

    public synchronized Async<Void> setCaseLastReadDate(String caseId, Date lastReadDate) {
        return stored(lastReadDates, caseId, lastReadDate);
    }

    public synchronized Async<Map<String, Boolean>> getCaseHiddenStatus() {
        return BasicAsync.<Map<String, Boolean>>immediate(new HashMap<>(hiddenStatuses));
    }

    public synchronized Async<Void> setCaseHidden(String caseId, boolean hidden) {
        return stored(hiddenStatuses, caseId, hidden);
    }

    public synchronized void clear() {
        caseLists.clear();
        caseDetails.clear();
        caseFeeds.clear();
        caseLayouts.clear();
        defaultValues.clear();
        communityIds.clear();
        communities = null;
    }
}
