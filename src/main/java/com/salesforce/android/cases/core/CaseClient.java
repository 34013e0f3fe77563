package com.salesforce.android.cases.core;

import com.salesforce.android.cases.core.model.CaseDetailRecord;
import com.salesforce.android.cases.core.model.CaseFeed;
import com.salesforce.android.cases.core.model.CaseLayoutData;
import com.salesforce.android.cases.core.model.CaseListRecord;
import com.salesforce.android.cases.core.model.CommentPost;
import com.salesforce.android.cases.core.model.Community;
import com.salesforce.android.cases.core.model.CompleteCaseFeed;
import com.salesforce.android.cases.core.model.CreateCaseRecordResult;
import com.salesforce.android.cases.core.model.DefaultValues;
import com.salesforce.android.cases.core.model.ListViewDescribe;
import com.salesforce.android.cases.core.requests.CaseDetailRequest;
import com.salesforce.android.cases.core.requests.CaseFeedRequest;
import com.salesforce.android.cases.core.requests.CaseListRequest;
import com.salesforce.android.cases.core.requests.CommentPostRequest;
import com.salesforce.android.cases.core.requests.CommunitiesListRequest;
import com.salesforce.android.cases.core.requests.CommunityIdRequest;
import com.salesforce.android.cases.core.requests.CompleteCaseFeedRequest;
import com.salesforce.android.cases.core.requests.CreateCaseQuickActionRequest;
import com.salesforce.android.cases.core.requests.CreateCaseRecordRequest;
import com.salesforce.android.cases.core.requests.DefaultValuesRequest;
import com.salesforce.android.cases.core.requests.ListViewDescribeRequest;
import com.salesforce.android.cases.core.requests.ListViewRequest;
import com.salesforce.android.cases.core.requests.SetCaseHiddenRequest;
import com.salesforce.android.cases.core.requests.SetCaseLastReadDateRequest;
import com.salesforce.android.service.common.utilities.control.Async;
import com.salesforce.androidsdk.push.PushNotificationInterface;

import java.util.List;

/**
 * Client for the Cases requests.
 * <p>
 * Each request returns an {@link Async} that wraps its response.
 */
public interface CaseClient extends PushNotificationInterface {

    /**
     * Retrieves the current list views for the case object.
     *
     * @param request The {@link ListViewDescribeRequest} configuration object for the request.
     * @return {@link Async} Wraps the response of {@link ListViewDescribe}.
     */
    Async<ListViewDescribe> getListViewDescribe(final ListViewDescribeRequest request);

    /**
     * Retrieves all available communities
     *
     * @param request The {@link CommunitiesListRequest} configuration object for the request.
     * @return {@link Async} Wraps the response of {@link List<Community>}.
     */
    Async<List<Community>> getCommunities(final CommunitiesListRequest request);

    /**
     * Retrieves id for named list view.
     *
     * @param request The {@link ListViewRequest} configuration object for the request.
     * @return {@link Async} Wraps the response of a List View Id.
     */
    Async<String> getListViewId(final ListViewRequest request);

    /**
     * Retrieves the user visible name for a named list view.
     *
     * @param request The {@link ListViewRequest} configuration object for the request.
     * @return {@link Async} Wraps the user visible name for the return of List View.
     */
    Async<String> getListViewLabel(final ListViewRequest request);

    /**
     * Retrieves id for a community.
     *
     * @param request The {@link CommunityIdRequest} configuration object for the request.
     * @return {@link Async} Wraps the response of a community id.
     */
    Async<String> getCommunityId(final CommunityIdRequest request);

    /**
     * Retrieves a list of cases defined by a {@link CaseListRequest} filter.
     *
     * @param request The {@link CaseListRequest} configuration object for the request.
     * @return {@link Async} Wraps the response of {@link List<CaseListRecord>}.
     */
    Async<List<CaseListRecord>> getCaseList(final CaseListRequest request);

    /**
     * Retrieves details for a specific case
     *
     * @param request The {@link CaseDetailRequest} configuration object for the request.
     * @return {@link Async} Wraps the response of {@link CaseDetailRecord}.
     */
    Async<CaseDetailRecord> getCaseDetail(final CaseDetailRequest request);

    /**
     * Mutates the case with the property to designate the cases users have read.
     *
     * @param request The {@link SetCaseLastReadDateRequest} configuration object for the request.
     * @return {@link Async} Wraps the response of void.
     */
    Async<Void> setCaseLastReadDate(final SetCaseLastReadDateRequest request);

    /**
     * Mutates the case record with the property to hide it from the client UI.
     *
     * @param request The {@link SetCaseHiddenRequest} configuration object for the request.
     * @return {@link Async} Wraps the response of void.
     */
    Async<Void> setCaseHidden(final SetCaseHiddenRequest request);

    /**
     * Retrieves the feed of comments for a case
     *
     * @param request The {@link CaseFeedRequest} configuration object for the request.
     * @return {@link Async} Wraps the response of {@link CaseFeed}.
     */
    Async<CaseFeed> getCaseFeed(final CaseFeedRequest request);

    /**
     * Retrieves the complete feed of comments for a case.
     *
     * @param request The {@link CompleteCaseFeedRequest} configuration object for the request.
     * @return {@link Async} Wraps the response of {@link CompleteCaseFeed}.
     */
    Async<CompleteCaseFeed> getCompleteCaseFeed(final CompleteCaseFeedRequest request);

    /**
     * Posts a comment to a case
     *
     * @param request The {@link CommentPostRequest} configuration object for the request.
     * @return {@link Async} Wraps the response of {@link CommentPost}.
     */
    Async<CommentPost> postComment(final CommentPostRequest request);

    /**
     * Get the default values of a record.
     *
     * @param request The {@link DefaultValuesRequest} configuration for the request
     * @return {@link Async} Wraps the response of {@link DefaultValues}
     */
    Async<DefaultValues> getDefaultValues(final DefaultValuesRequest request);

    /**
     * Get the create case records layout for the user's community.
     *
     * @param request The {@link CreateCaseQuickActionRequest} configuration object for the request.
     * @return {@link Async} Wraps the response of {@link CaseLayoutData}.
     */
    Async<CaseLayoutData> getCreateCaseLayoutData(final CreateCaseQuickActionRequest request);

    /**
     * Creates a case record.
     *
     * @param request The {@link CreateCaseRecordRequest} Configuration object for the request.
     * @return {@link Async} That wraps the Result of the {@link CreateCaseRecordResult}
     */
    Async<CreateCaseRecordResult> createCase(final CreateCaseRecordRequest request);

    /**
     * Clears the implementation internal cache.
     */
    void clearCache();

    /**
     * Returns the Callbacks that were configured for this client.
     *
     * @return {@link CaseClientCallbacks}
     */
    CaseClientCallbacks getCaseClientCallbacks();

}
