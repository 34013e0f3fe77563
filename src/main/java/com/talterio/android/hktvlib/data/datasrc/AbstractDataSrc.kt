package com.talterio.android.hktvlib.data.datasrc

import com.talterio.android.hktvlib.data.intent.ApiResponse
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion

abstract class AbstractDataSrc<T, P>: IDataSrc<T, P>{
    /**
     * Resolves to the runtime subclass's simple name, so each concrete source logs under its own
     * name.
     */
    val TAG: String
        get() = this::class.java.simpleName

    protected abstract fun request(param: P): Flow<ApiResponse<T>>
    protected abstract fun response(): Flow<ApiResponse<T>>

    @ExperimentalCoroutinesApi
    open override suspend fun fetch(param: P): Flow<ApiResponse<T>> {
        // A failure in request() is turned into an ApiResponse.Error emission instead of being
        // thrown. Every non-error item request() emits is then replaced by the response() flow, and
        // flatMapLatest cancels the previous response() flow. Errors raised inside response() are
        // not handled here.
        return request(param)
            .onCompletion { cause -> cause?.let { emit(ApiResponse.Error(it)) } }
            .catch { emit(ApiResponse.Error(it)) }
            .flatMapLatest { if (it is ApiResponse.Error) flowOf(it) else response() }
    }
}
