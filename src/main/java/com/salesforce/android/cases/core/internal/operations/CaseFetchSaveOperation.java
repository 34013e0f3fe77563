package com.salesforce.android.cases.core.internal.operations;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.android.cases.core.internal.local.LocalRepository;
import com.salesforce.android.cases.core.internal.remote.RemoteRepository;
import com.salesforce.android.service.common.fetchsave.exceptions.OfflineException;
import com.salesforce.android.service.common.fetchsave.internal.http.HttpService;
import com.salesforce.android.service.common.fetchsave.internal.operations.FetchSaveOp;
import com.salesforce.android.service.common.fetchsave.requests.FetchSaveRequest;
import com.salesforce.android.service.common.utilities.control.Async;
import com.salesforce.android.service.common.utilities.control.BasicAsync;
import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;

/**
 * Abstract class to manage Fetch operations for the Case package.
 *
 * @param <S> The {@link FetchSaveRequest} associated with this operation.
 * @param <T> The underlying result type.
 */
abstract class CaseFetchSaveOperation<S extends FetchSaveRequest, T> extends FetchSaveOp<S, T> {

    private final ServiceLogger logger = ServiceLogging.getLogger(CaseFetchSaveOperation.class);

    /**
     * Null for operations that never cache, such as case creation. The db hooks below then throw
     * instead of reaching a repository.
     */
    @Nullable
    final LocalRepository mLocalRepository;
    private final RemoteRepository mRemoteRepository;

    public CaseFetchSaveOperation(S request,
            @Nullable LocalRepository localRepository,
            RemoteRepository remoteRepository) {
        super(request);
        mLocalRepository = localRepository;
        mRemoteRepository = remoteRepository;
    }

    /**
     * Attempt to fetch data from the local repository.
     * Defaults to an immediate Async with no value; override in subclasses that require db access.
     */
    protected Async<T> fetchFromLocalRepository(LocalRepository localRepository, S request) {
        // An empty immediate Async stands for "nothing cached", so subclasses without local
        // storage need not override this.
        return BasicAsync.immediate();
    }

    /**
     * Attempt to store data from the network in the local repository.
     * Defaults to an immediate Async with no value; override in subclasses that require db access.
     */
    protected Async<Void> storeInLocalRepository(LocalRepository localRepository, S request,
            @NonNull T result) {
        // Writes nothing by default; the empty Async completes straight away.
        return BasicAsync.immediate();
    }

    @Override
    protected Async<T> fetchFromDb(S request) {
        // Reaching a db path without a repository is a wiring error, so this fails fast with
        // IllegalStateException before any subclass code runs.
        if (mLocalRepository == null) {
            throw new IllegalStateException("Operations that support caching must provide a LocalRepository.");
        }
        return fetchFromLocalRepository(mLocalRepository, request);
    }

    @Override
    protected Async<T> fetchFromHttp(S request) {
        return fetchFromRemoteRepository(mRemoteRepository, request);
    }

    @Override
    protected Async<Void> writeToDb(S request, T result) {
        // A write needs a repository just as a read does.
        if (mLocalRepository == null) {
            throw new IllegalStateException("Operations that support caching must provide a LocalRepository.");
        }
        return storeInLocalRepository(mLocalRepository, request, result);
    }

    @Override
    protected OfflineException getOfflineException() {
        // Subclasses supply only the text. A new exception is built on each call.
        return new OfflineException(getOfflineExceptionMessage());
    }

    /**
     * Specifies the message to be used in an {@link OfflineException}, in the
     * no cache or network scenario.
     */
    protected abstract String getOfflineExceptionMessage();

    /**
     * The remote repository also serves as the HTTP service handed to the base operation.
     */
    @Override
    protected HttpService getHttpService() {
        return mRemoteRepository;
    }

    /**
     * Fetches data from the remote repository and returns an Async object containing the
     * result. The subclass should implement this by calling a method corresponding to the op.
     */
    protected abstract Async<T> fetchFromRemoteRepository(RemoteRepository remoteRepository, S request);
}
