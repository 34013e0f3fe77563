package com.talterio.android.hktvlib.data.datasrc

import com.talterio.android.hktvlib.data.intent.ApiResponse
import kotlinx.coroutines.flow.Flow

/**
 * A data source that fetches one result of type [T] for the parameters [P].
 */
interface IDataSrc<T, P> {
    /**
     * Each result arrives wrapped in an ApiResponse on the returned flow.
     */
    suspend fun fetch(param: P): Flow<ApiResponse<T>>
}
