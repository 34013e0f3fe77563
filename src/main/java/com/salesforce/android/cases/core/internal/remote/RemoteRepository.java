/*
 * Gives the case operations one object for network access: each data call shown is passed straight
 * to the internal HTTP service from the cases http package, and isConnected asks Android's
 * ConnectivityManager whether an active network is up. Instances come from Builder, which creates
 * a default HTTP service from the context and case configuration when none is present, and the
 * constructor refuses to proceed without one. The Context taken from the builder is used only for
 * the connectivity check.
 */
package com.salesforce.android.cases.core.internal.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.salesforce.android.cases.core.CaseConfiguration;
import com.salesforce.android.cases.core.model.CaseDetailRecord;
import com.salesforce.android.cases.core.model.CaseFeed;
import com.salesforce.android.cases.core.model.CaseLayoutData;
import com.salesforce.android.cases.core.model.CaseListRecord;
import com.salesforce.android.cases.core.model.CommentPost;
import com.salesforce.android.cases.core.model.Community;
import com.salesforce.android.cases.core.model.CreateCaseRecordResult;
import com.salesforce.android.cases.core.model.DefaultValues;
import com.salesforce.android.cases.core.model.ListView;
import com.salesforce.android.cases.core.model.ListViewDescribe;
import com.salesforce.android.cases.core.requests.CaseDetailRequest;
import com.salesforce.android.cases.core.requests.CaseFeedRequest;
import com.salesforce.android.cases.core.requests.CaseListRequest;
import com.salesforce.android.cases.core.requests.CommentPostRequest;
import com.salesforce.android.cases.core.requests.CreateCaseQuickActionRequest;
import com.salesforce.android.cases.core.requests.CreateCaseRecordRequest;
import com.salesforce.android.cases.core.requests.DefaultValuesRequest;
import com.salesforce.android.cases.core.requests.ListViewDescribeRequest;
import com.salesforce.android.service.common.fetchsave.internal.http.HttpService;
import com.salesforce.android.service.common.utilities.control.Async;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Implements the common library's HttpService interface, a different type from the cases http
 * service held in the field below; the one method marked as an override here is isConnected.
 */
public class RemoteRepository implements HttpService {

    private com.salesforce.android.cases.core.internal.http.HttpService httpService;
    private final Context mContext;

    /**
     * The service comes through the builder's getter; because build() fills a missing one first,
     * the null check only throws when this constructor is handed a builder that never went through
     * build().
     */
    public RemoteRepository(Builder builder) {
        httpService = builder.getHttpService();
        if (httpService == null) {
            throw new IllegalStateException("HttpService cannot be null.");
        }
        mContext = builder.context;
    }

    public static Builder builder(Context context, CaseConfiguration caseConfiguration) {
        return new Builder(context, caseConfiguration);
    }

    public Async<CaseLayoutData> getCreateCaseLayoutData(CreateCaseQuickActionRequest request){
        return httpService.getCreateCaseLayoutData(request);
    }

    public Async<CreateCaseRecordResult> createCase(CreateCaseRecordRequest request) {
        return httpService.createCase(request);
    }

    public Async<List<Community>> getCommunities() {
        return httpService.getCommunities();
    }

    public Async<List<ListView>> getCaseListViews() {
        return httpService.getCaseListViews();
    }

    public Async<ListViewDescribe> getListViewDescribe(ListViewDescribeRequest request) {
        return httpService.getListViewDescribe(request);
    }

    public Async<List<CaseListRecord>> getCaseList(CaseListRequest request) {
        return httpService.getCaseList(request);
    }

    public Async<CaseFeed> getCaseFeed(CaseFeedRequest request) {
        return httpService.getCaseFeed(request);
    }

    public Async<CaseDetailRecord> getCaseDetail(CaseDetailRequest request) {
        return httpService.getCaseDetail(request);
    }

    public Async<CommentPost> postComment(CommentPostRequest request) {
        return httpService.postComment(request);
    }

    public Async<DefaultValues> getDefaultValues(DefaultValuesRequest request) {
        return httpService.getDefaultValues(request);
    }

    /**
     * Only the HTTP service's cache is cleared by this call.
     */
    public void clearCache() {
        httpService.clearCache();
    }

    @Override
    public boolean isConnected() {
        // getActiveNetworkInfo returns null when there is no default network, which reports false;
        // a network that exists but is still connecting also reports false.
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static class Builder {

        private final Context context;
        private final CaseConfiguration configuration;
        /**
         * Starts null; build() creates the default service only while this is still null, so a
         * service already present is reused.
         */
        private com.salesforce.android.cases.core.internal.http.HttpService httpService;

        Builder(@NonNull Context context, @NonNull CaseConfiguration configuration) {
            this.context = context;
            this.configuration = configuration;
        }

        @VisibleForTesting
        com.salesforce.android.cases.core.internal.http.HttpService getHttpService() {
            return httpService;
        }

        /**
         * Both checked exceptions can only come from building the default HTTP service, yet they
         * stay declared when a service is already present. Calling build() twice gives two
         * repositories sharing one HTTP service, since the first call stores it on the builder.
         */
        public RemoteRepository build() throws KeyManagementException, NoSuchAlgorithmException {
            if (httpService == null) {
                httpService = new com.salesforce.android.cases.core.internal.http.HttpService.Builder(context, configuration).build();
            }
            RemoteRepository repository = new RemoteRepository(this);
            return repository;
        }
    }
}
