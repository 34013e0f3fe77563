/* Stand-in for the Service SDK's cases HttpService (not served): the Salesforce REST and Chatter calls of the cases SDK, made with OkHttp on a background thread against the configured community URL; a configured user account's calls go through its RestClient. */
package com.salesforce.android.cases.core.internal.http;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.salesforce.android.cases.core.CaseConfiguration;
import com.salesforce.android.cases.core.internal.http.response.CaseDetailResponse;
import com.salesforce.android.cases.core.internal.http.response.CaseFeedResponse;
import com.salesforce.android.cases.core.internal.http.response.CaseListResponse;
import com.salesforce.android.cases.core.internal.http.response.CommentPostResponse;
import com.salesforce.android.cases.core.internal.http.response.CommunitiesResponse;
import com.salesforce.android.cases.core.internal.http.response.CreateCaseRecordResponse;
import com.salesforce.android.cases.core.internal.http.response.DefaultValuesResponse;
import com.salesforce.android.cases.core.internal.http.response.ListViewDescribeResponse;
import com.salesforce.android.cases.core.internal.http.response.ListViewsResponse;
import com.salesforce.android.cases.core.internal.http.response.QuickActionResponse;
import com.salesforce.android.cases.core.internal.model.CaseDetailRecordModel;
import com.salesforce.android.cases.core.internal.model.CaseFeedModel;
import com.salesforce.android.cases.core.internal.model.CaseLayoutDataModel;
import com.salesforce.android.cases.core.internal.model.CaseListRecordModel;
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
import com.salesforce.android.service.common.utilities.control.Async;
import com.salesforce.android.service.common.utilities.control.BasicAsync;
import com.salesforce.android.service.common.utilities.control.ResultReceiver;
import com.salesforce.android.service.common.utilities.functional.Function;
import com.salesforce.android.service.common.utilities.threading.Job;
import com.salesforce.androidsdk.rest.ClientManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpService {

    private static final String API = "services/data/v41.0";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final CaseConfiguration configuration;
    private final OkHttpClient client;
    private final ClientManager clientManager = new ClientManager();
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "cases-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    HttpService(Builder builder) {
        configuration = builder.configuration;
        client = new OkHttpClient.Builder()
                .cache(new Cache(new File(builder.context.getCacheDir(), "cases-http"), 10L * 1024 * 1024))
                .build();
    }

    public Async<List<Community>> getCommunities() {
        return get(url("connect/communities"), CommunitiesResponse.class)
                .map(new Function<CommunitiesResponse, List<Community>>() {
                    @Override
                    public List<Community> apply(CommunitiesResponse response) {
                        return new ArrayList<Community>(orEmpty(response.getCommunities()));
                    }
                });
    }

    public Async<List<ListView>> getCaseListViews() {
        return get(url("sobjects/Case/listviews"), ListViewsResponse.class)
                .map(new Function<ListViewsResponse, List<ListView>>() {
                    @Override
                    public List<ListView> apply(ListViewsResponse response) {
                        return new ArrayList<ListView>(orEmpty(response.getListViews()));
                    }
                });
    }

    public Async<ListViewDescribe> getListViewDescribe(ListViewDescribeRequest request) {
        return this.<ListViewDescribeResponse>get(url("sobjects/Case/listviews/" + request.getListViewId() + "/describe"),
                ListViewDescribeResponse.class).map(new Function<ListViewDescribeResponse, ListViewDescribe>() {
            @Override
            public ListViewDescribe apply(ListViewDescribeResponse response) {
                return response;
            }
        });
    }

    public Async<List<CaseListRecord>> getCaseList(CaseListRequest request) {
        HttpUrl base = url("query");
        HttpUrl url = base == null ? null : base.newBuilder().addQueryParameter("q", request.getQuery()).build();
        return get(url, CaseListResponse.class).map(new Function<CaseListResponse, List<CaseListRecord>>() {
            @Override
            public List<CaseListRecord> apply(CaseListResponse response) {
                List<CaseListRecord> records = new ArrayList<>();
                for (com.salesforce.android.cases.core.internal.http.response.CaseListRecord record : orEmpty(response.getRecords())) {
                    records.add(CaseListRecordModel.fromHttpModel(record));
                }
                return records;
            }
        });
    }

    public Async<CaseFeed> getCaseFeed(CaseFeedRequest request) {
        HttpUrl url = url("connect/communities/" + request.getCommunityId() + "/chatter/feeds/record/"
                + request.getCaseId() + "/feed-elements");
        return get(url, CaseFeedResponse.class).map(new Function<CaseFeedResponse, CaseFeed>() {
            @Override
            public CaseFeed apply(CaseFeedResponse response) {
                return CaseFeedModel.fromHttpModel(response);
            }
        });
    }

    public Async<CaseDetailRecord> getCaseDetail(CaseDetailRequest request) {
        return get(url("sobjects/Case/" + request.getCaseId()), CaseDetailResponse.class)
                .map(new Function<CaseDetailResponse, CaseDetailRecord>() {
                    @Override
                    public CaseDetailRecord apply(CaseDetailResponse response) {
                        return CaseDetailRecordModel.fromHttpResponse(response);
                    }
                });
    }

    /** Posts the comment as a text feed item on the case. */
    public Async<CommentPost> postComment(CommentPostRequest request) {
        Map<String, Object> segment = new HashMap<>();
        segment.put("type", "Text");
        segment.put("text", request.getComment());
        Map<String, Object> body = new HashMap<>();
        body.put("messageSegments", Collections.singletonList(segment));
        Map<String, Object> element = new HashMap<>();
        element.put("feedElementType", "FeedItem");
        element.put("subjectId", request.getCaseId());
        element.put("body", body);
        HttpUrl url = url("connect/communities/" + request.getCommunityId() + "/chatter/feed-elements");
        return this.<CommentPostResponse>post(url, element, CommentPostResponse.class)
                .map(new Function<CommentPostResponse, CommentPost>() {
                    @Override
                    public CommentPost apply(CommentPostResponse response) {
                        return response;
                    }
                });
    }

    public Async<DefaultValues> getDefaultValues(DefaultValuesRequest request) {
        return this.<DefaultValuesResponse>get(url("sobjects/Case/quickActions/" + request.getQuickActionName() + "/defaultValues"),
                DefaultValuesResponse.class).map(new Function<DefaultValuesResponse, DefaultValues>() {
            @Override
            public DefaultValues apply(DefaultValuesResponse response) {
                return response;
            }
        });
    }

    public Async<CaseLayoutData> getCreateCaseLayoutData(CreateCaseQuickActionRequest request) {
        return get(url("sobjects/Case/quickActions/" + request.getResource() + "/describe"), QuickActionResponse.class)
                .map(new Function<QuickActionResponse, CaseLayoutData>() {
                    @Override
                    public CaseLayoutData apply(QuickActionResponse response) {
                        return CaseLayoutDataModel.fromQuickActionResponse(response);
                    }
                });
    }

    /** Runs the create-case quick action with the record's field values. */
    public Async<CreateCaseRecordResult> createCase(CreateCaseRecordRequest request) {
        Map<String, Object> body = new HashMap<>();
        body.put("record", request.getCaseRecord().getFields());
        return this.<CreateCaseRecordResponse>post(url("sobjects/Case/quickActions/" + request.getResource()), body,
                CreateCaseRecordResponse.class).map(new Function<CreateCaseRecordResponse, CreateCaseRecordResult>() {
            @Override
            public CreateCaseRecordResult apply(CreateCaseRecordResponse response) {
                return response;
            }
        });
    }

    public void clearCache() {
        try {
            client.cache().evictAll();
        } catch (IOException e) {
            // the next calls go to the network anyway
        }
    }

    /** Null when the community URL is not an http(s) URL. */
    private HttpUrl url(String path) {
        String base = configuration.getCommunityUrl();
        HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base.endsWith("/") ? base : base + "/");
        return baseUrl == null ? null : baseUrl.resolve(API + "/" + path);
    }

    private <T> Async<T> get(HttpUrl url, Class<T> type) {
        if (url == null) {
            return noUrl();
        }
        return submit(new Request.Builder().url(url).get().build(), type);
    }

    private <T> Async<T> post(HttpUrl url, Object body, Class<T> type) {
        if (url == null) {
            return noUrl();
        }
        return submit(new Request.Builder().url(url).post(RequestBody.create(gson.toJson(body), JSON)).build(), type);
    }

    private <T> Async<T> noUrl() {
        return BasicAsync.error(new IOException("No valid community URL: " + configuration.getCommunityUrl()));
    }

    private <T> Async<T> submit(Request request, Class<T> type) {
        final BasicAsync<T> async = BasicAsync.create();
        final Job<T> job = configuration.getUserAccount() != null
                ? AuthenticatedHttpJob.create(clientManager, configuration.getUserAccount(), request, type, gson)
                : new GuestHttpJob<>(request, type);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                job.execute(async);
            }
        });
        return async;
    }

    private static <E> List<E> orEmpty(List<E> list) {
        return list == null ? Collections.<E>emptyList() : list;
    }

    /** A call made without a signed-in user, as a guest of the community. */
    private class GuestHttpJob<T> implements Job<T> {
        private final Request request;
        private final Class<T> type;

        GuestHttpJob(Request request, Class<T> type) {
            this.request = request;
            this.type = type;
        }

        @Override
        public void execute(ResultReceiver<T> receiver) {
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    receiver.setError(new IOException("Unsuccessful HTTP request: " + response));
                    return;
                }
                receiver.setResult(gson.fromJson(response.body().charStream(), type));
                receiver.complete();
            } catch (Exception e) {
                receiver.setError(e);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private final CaseConfiguration configuration;

        public Builder(@NonNull Context context, @NonNull CaseConfiguration configuration) {
            this.context = context;
            this.configuration = configuration;
        }

        public HttpService build() {
            return new HttpService(this);
        }
    }
}
