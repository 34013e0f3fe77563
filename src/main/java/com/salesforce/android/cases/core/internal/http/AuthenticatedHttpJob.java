/*
 * Sends one prepared OkHttp request through the HTTP client of the REST client the ClientManager
 * holds for one user account, and reports the outcome to a ResultReceiver. A 2xx response body is
 * parsed as JSON by Gson into the given response class, then setResult is followed by complete. A
 * non-2xx status or any thrown exception goes only to setError. The response is closed on every
 * path once it exists.
 */
package com.salesforce.android.cases.core.internal.http;

import com.google.gson.Gson;
import com.salesforce.android.service.common.utilities.control.ResultReceiver;
import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.service.common.utilities.threading.Job;
import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.rest.ClientManager;
import com.salesforce.androidsdk.rest.RestClient;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class AuthenticatedHttpJob<T> implements Job<T> {
    private final static ServiceLogger log = ServiceLogging.getLogger(AuthenticatedHttpJob.class);
    private final ClientManager mClientManager;
    private final UserAccount mUserAccount;
    private final Request mRequest;
    /**
     * Target type Gson builds from the whole response body.
     */
    private final Class<T> mResponseClass;
    private final Gson mGson;

    /**
     * The constructor is private, so this factory is the only way to build a job.
     */
    public static <T> AuthenticatedHttpJob<T> create(ClientManager clientManager,
                                                     UserAccount userAccount,
                                                     Request request,
                                                     Class<T> responseClass,
                                                     Gson gson) {
        return new AuthenticatedHttpJob<>(clientManager, userAccount, request, responseClass, gson);
    }

    private AuthenticatedHttpJob(ClientManager clientManager,
                                 UserAccount userAccount,
                                 Request request,
                                 Class<T> responseClass,
                                 Gson gson) {
        mClientManager = clientManager;
        mUserAccount = userAccount;
        mRequest = request;
        mResponseClass = responseClass;
        mGson = gson;
    }

    @Override
    public void execute(ResultReceiver<T> receiver) {
        log.trace("Submitting http request to {}", mRequest.url());
        Response response = null;
        try {
            // The request runs on this client's OkHttpClient, not on a client built here.
            RestClient client = mClientManager.peekRestClient(mUserAccount);
            OkHttpClient httpClient = client.getOkHttpClient();
            response = httpClient.newCall(mRequest).execute();
            // For a status outside 200 to 299 the error text holds the response's string form, the
            // body is never parsed, and complete is not called.
            if (!response.isSuccessful()) {
                log.warn("Unsuccessful HTTP request: {}", response);
                receiver.setError(new IOException("Unsuccessful HTTP request: " + response));
                return;
            }
            // A parse failure here throws into the catch below and becomes an error instead of a
            // result.
            receiver.setResult(mGson.fromJson(response.body().charStream(), mResponseClass));
            receiver.complete();
        } catch (Exception e) {
            log.warn("Encountered Exception during HTTP request {}", e);
            receiver.setError(e);
        } finally {
            // Null only if the call failed before returning; closing also covers the early return
            // on an unsuccessful status.
            if (response != null) {
                response.close();
            }
        }
    }

    public String getUrlString() {
        return mRequest.url().toString();
    }

    public Request getHttpRequest() {
        return mRequest;
    }
}
