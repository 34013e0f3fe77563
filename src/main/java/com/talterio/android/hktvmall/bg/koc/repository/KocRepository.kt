/*
 * Wraps the remote KOC service so that callers get typed Result values and Paging flows instead of
 * raw response envelopes. Each suspend call sends one service request and passes the reply through
 * one of two private mapResult overloads. A reply flagged unsuccessful, or one with no payload,
 * becomes an error, and transport errors are converted by a mapper. The Pager builders hand the
 * service to new paging sources. A StateFlow caches the signed-in user's profile:
 * fetchMyUserDetail fills it on success, and a collector started in init reacts to changes in the
 * OCC token package.
 */
package com.talterio.android.hktvmall.bg.koc.repository

import androidx.lifecycle.asFlow
import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.talterio.android.hktvmall.bg.utils.JWTUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.bg.koc.model.KocCommentResponse
import com.talterio.android.hktvmall.bg.koc.model.KocCreateCommentRequestDto
import com.talterio.android.hktvmall.bg.koc.model.KocCreatePostReportRequestDto
import com.talterio.android.hktvmall.bg.koc.model.KocEmptyResponseDto
import com.talterio.android.hktvmall.bg.koc.model.KocFollowingStatus
import com.talterio.android.hktvmall.bg.koc.model.KocHeroSlideVod
import com.talterio.android.hktvmall.bg.koc.model.KocPostAction
import com.talterio.android.hktvmall.bg.koc.model.KocPostActionRequestDto
import com.talterio.android.hktvmall.bg.koc.model.KocPostDetail
import com.talterio.android.hktvmall.bg.koc.model.KocPostListPage
import com.talterio.android.hktvmall.bg.koc.model.KocPostType
import com.talterio.android.hktvmall.bg.koc.model.KocRepostPostItem
import com.talterio.android.hktvmall.bg.koc.model.KocResponseDto
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.bg.koc.model.KocTopicGroup
import com.talterio.android.hktvmall.bg.koc.model.KocUpdateUserInfoError
import com.talterio.android.hktvmall.bg.koc.model.KocUpdateUserInfoRequestDto
import com.talterio.android.hktvmall.bg.koc.model.KocUploadedAvatarInfo
import com.talterio.android.hktvmall.bg.koc.model.KocUserAction
import com.talterio.android.hktvmall.bg.koc.model.KocUserActionRequestDto
import com.talterio.android.hktvmall.bg.koc.model.KocVodPost
import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent
import com.talterio.android.hktvmall.bg.koc.model.MyKocUserDetail
import com.talterio.android.hktvmall.bg.koc.model.OtherUserDetail
import com.talterio.android.hktvmall.bg.koc.model.ReportType
import com.talterio.android.hktvmall.bg.koc.model.pdp.KocRecommendationDto
import com.talterio.android.hktvmall.bg.koc.service.KocService
import com.talterio.android.hktvmall.bg.koc.source.KocCommentPagingSource
import com.talterio.android.hktvmall.bg.koc.source.KocOtherUserPostPagingSource
import com.talterio.android.hktvmall.bg.koc.source.KocPostPagingSource
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.Error
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Each instance starts its own background collector at construction, so creating several instances
 * starts several token observers that share the same service.
 */
class KocRepository(
    private val kocService: KocService,
) {
    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling the scope, so other work
     * launched here keeps running. The Default dispatcher keeps the token collection off the main
     * thread.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Mutable backing field for the profile cache, left internal so other code in the module can
     * write to it directly as well as through setMyKocUserProfileCache. It starts as null until a
     * profile is fetched or set.
     */
    internal val _myKocUserProfileCache: MutableStateFlow<MyKocUserDetail?> = MutableStateFlow(null)
    /**
     * Read-only view for observers. Because it is a StateFlow, a new collector gets the current
     * value at once, and setting a value equal to the current one does not notify collectors.
     */
    val myKocUserProfileCache: StateFlow<MyKocUserDetail?> = _myKocUserProfileCache.asStateFlow()

    init {
        // React to changes of the OCC token package.
        scope.launch {
            // collectLatest cancels the handler still running for the previous token value when a
            // newer value arrives, so only the latest token package is handled to completion. The
            // LiveData is turned into a Flow so it can be collected in this coroutine scope.
            KocTokenUserIdFlow(
                TokenUtils.getInstance().occTokenPackageLiveData.asFlow()
            ).collectLatest(KocUserIdChangeHandler(this@KocRepository))
        }
    }

    /**
     * Unwraps a KocResponseDto envelope into Result<DR, ER>. The transform and mapError defaults
     * are the shared identity objects, cast to the caller's type parameters without a check. If
     * the caller omits transform, D must already match DR, or a ClassCastException can surface
     * later where the value is used. Only onError has no default, because each caller decides how
     * a failed envelope is reported.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <D, E : Error, DR, ER : Error> Result<KocResponseDto<D>, E>.mapResult(
        transform: (D) -> DR = KocIdentityDataTransform as (D) -> DR,
        onError: (status: Int?, message: String?) -> ER,
        mapError: (E) -> ER = KocIdentityErrorMapper as (E) -> ER,
    ): Result<DR, ER> {
        // Errors from the service call never reach onError; only mapError sees them. onError is
        // only for replies that arrived but are flagged as failed or carry no data.
        return when (this) {
            is Result.Error -> Result.Error(mapError(error))
            is Result.Success -> {
                val dto = data
                when {
                    // A reply marked unsuccessful is an error even if it also carries data.
                    !dto.isSuccess -> Result.Error(onError(dto.status, dto.message))
                    // A successful reply with null data is still an error. For example, status
                    // 200, message "ok" and no data become
                    // GeneralApiError.Unknown(IllegalStateException("200: ok")) in the callers
                    // below. When both fields are null, the message reads "null: null".
                    dto.data == null -> Result.Error(onError(dto.status, dto.message))
                    else -> Result.Success(transform(dto.data))
                }
            }
        }
    }

    /**
     * Overload for replies with no payload. Only the isSuccess flag decides the outcome, and a
     * successful reply becomes Result.Success(Unit).
     */
    @Suppress("UNCHECKED_CAST")
    private fun <E : Error, ER : Error> Result<KocEmptyResponseDto, E>.mapResult(
        onError: (status: Int?, message: String?) -> ER,
        mapError: (E) -> ER = KocEmptyResponseIdentityErrorMapper as (E) -> ER,
    ): Result<Unit, ER> {
        return when (this) {
            is Result.Error -> Result.Error(mapError(error))
            is Result.Success -> {
                val dto = data
                when {
                    !dto.isSuccess -> Result.Error(onError(dto.status, dto.message))
                    else -> Result.Success(Unit)
                }
            }
        }
    }

    /**
     * Returns a Paging flow for the main waterfall. The factory builds a fresh KocPostPagingSource
     * each time Paging needs a new source, for example after invalidation, and each new source
     * gets the same topic group and initialPage. The first load asks for pageSize items, the same
     * size as later pages.
     */
    fun getWaterfallPostPaging(
        topicGroupId: Int? = null,
        pageSize: Int,
        initialPage: Int? = null,
    ) = Pager(
        config = PagingConfig(
            pageSize = pageSize,
            initialLoadSize = pageSize,
        ),
        initialKey = initialPage,
        pagingSourceFactory = {
            KocPostPagingSource(
                service = kocService,
                topicGroupId = topicGroupId,
                initialPage = initialPage,
            )
        }
    ).flow

    /**
     * Same paging setup for one user's posts, filtered by type. No initialKey is given, so the
     * first load starts from the source's own default key.
     */
    fun getOtherUserWaterfallPostPaging(
        userUuid: String,
        type: KocPostType,
        pageSize: Int,
    ) = Pager(
        config = PagingConfig(
            pageSize = pageSize,
            initialLoadSize = pageSize,
        ),
        pagingSourceFactory = {
            KocOtherUserPostPagingSource(
                service = kocService,
                type = type,
                userUuid = userUuid,
            )
        }
    ).flow

    /**
     * This method and the single-request getters below it share the same error mapping: a failed
     * or empty reply becomes GeneralApiError.Unknown with "status: message", and transport errors
     * pass through the default mapper.
     */
    suspend fun getWaterfallPosts(page: Int, pageSize: Int, cursor: Int,): Result<KocPostListPage, GeneralApiError> {
        return kocService.getWaterfallPosts(page, pageSize, cursor).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            }
        )
    }

    suspend fun getVodPostContent(uuids: List<String>): Result<KocVodPostContent, GeneralApiError> {
        return kocService.getVodPostContent(uuids).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            }
        )
    }

    suspend fun getHeroSlideVod(uuid: String): Result<KocHeroSlideVod, GeneralApiError> {
        return kocService.getHeroSlideVod(uuid).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            }
        )
    }

    /**
     * Passes the language object itself, whereas getVodPost and getPdpComponent pass its code. The
     * language is read on every call, so a change takes effect on the next request.
     */
    suspend fun getPostTopicGroups(): Result<List<KocTopicGroup>, GeneralApiError> {
        return kocService.getPostTopicGroup(HKTVLib.getLanguage()).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            }
        )
    }

    suspend fun getVodPost(postUuid: String, vodUuid: String): Result<KocVodPost, GeneralApiError> {
        return kocService.getSingleVodPost(postUuid, HKTVLib.getLanguage().code, vodUuid).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            }
        )
    }

    /**
     * Fetches the current user's profile and stores it in the cache as a side effect.
     */
    suspend fun fetchMyUserDetail(): Result<MyKocUserDetail, GeneralApiError> {
        val result: Result<MyKocUserDetail, GeneralApiError> = kocService.getUserDetail().mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            }
        )
        // Only a success updates the cache. On failure the previously cached profile, or null, is
        // left in place.
        if (result is Result.Success) {
            setMyKocUserProfileCache(result.data)
        }
        return result
    }

    /**
     * Replaces the cached profile without looking at the old value. Passing null clears it, and
     * observers of myKocUserProfileCache receive the new value.
     */
    fun setMyKocUserProfileCache(detail: MyKocUserDetail?) {
        _myKocUserProfileCache.update { _ ->
            detail
        }
    }

    suspend fun updateMyUserInfo(
        description: String,
        profileId: String,
        name: String,
    ): Result<Unit, KocUpdateUserInfoError> {
        // Uses its own error type. A failed reply becomes Known with the server message, or an
        // empty string when the message is null. A transport error becomes Unknown and carries the
        // original error's cause. This method does not touch the profile cache, so callers must
        // refetch or call setMyKocUserProfileCache to see the new name or description.
        return kocService.updateUserInfo(
            KocUpdateUserInfoRequestDto(
                profileId = profileId,
                name = name,
                description = description,
            )
        ).mapResult(
            onError = { _, message ->
                KocUpdateUserInfoError.Known(message?.let { it }.orEmpty())
            },
            mapError = {
                KocUpdateUserInfoError.Unknown(it.cause)
            },
        )
    }

    /**
     * Sends the raw image bytes and file name to the service and returns the uploaded avatar info
     * from the reply. As with updateMyUserInfo, the profile cache is not changed here.
     */
    suspend fun updateMyProfilePhoto(
        imageBytes: ByteArray,
        fileName: String,
    ): Result<KocUploadedAvatarInfo, GeneralApiError> {
        return kocService.uploadProfilePhoto(
            fileBytes = imageBytes,
            fileName = fileName,
        ).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            },
        )
    }

    /**
     * Uses the empty-reply overload, so only the reply's isSuccess flag decides whether the delete
     * counts as done.
     */
    suspend fun deleteMyProfilePhoto(): Result<Unit, GeneralApiError> {
        return kocService.deleteProfilePhoto().mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            },
        )
    }

    suspend fun getPostDetail(postUuid: String): Result<KocPostDetail, GeneralApiError> {
        return kocService.getPostDetail(postUuid).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            },
        )
    }

    /**
     * Looks up another user by UUID. The reply is not stored in the profile cache, which holds
     * only the signed-in user's profile.
     */
    suspend fun getOtherUserDetail(userUuid: String): Result<OtherUserDetail, GeneralApiError> {
        return kocService.getOtherUserDetail(userUuid).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            },
        )
    }

    suspend fun getUserFollowingStatus(userUuid: String): Result<KocFollowingStatus, GeneralApiError> {
        return kocService.getUserFollowingStatus(userUuid).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            },
        )
    }

    /**
     * This method and the next three send the same userAction request and differ only in the
     * KocUserAction value. Each returns Unit on success and does not change any local state, so
     * callers must refresh the following or block status themselves.
     */
    suspend fun followUser(userUuid: String): Result<Unit, GeneralApiError> {
        return kocService.userAction(
            KocUserActionRequestDto(
                action = KocUserAction.FOLLOW,
                targetUserUuId = userUuid,
            )
        ).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            },
        )
    }

    suspend fun unfollowUser(userUuid: String): Result<Unit, GeneralApiError> {
        return kocService.userAction(
            KocUserActionRequestDto(
                action = KocUserAction.UNFOLLOW,
                targetUserUuId = userUuid,
            )
        ).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            },
        )
    }

    suspend fun blockUser(userUuid: String): Result<Unit, GeneralApiError> {
        return kocService.userAction(
            KocUserActionRequestDto(
                action = KocUserAction.BLOCK,
                targetUserUuId = userUuid,
            )
        ).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            },
        )
    }

    suspend fun unblockUser(userUuid: String): Result<Unit, GeneralApiError> {
        return kocService.userAction(
            KocUserActionRequestDto(
                action = KocUserAction.UNBLOCK,
                targetUserUuId = userUuid,
            )
        ).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            },
        )
    }

    /**
     * The five post actions that follow share one postAction request shape and differ only in the
     * KocPostAction value. Each reports success only through the empty-reply flag.
     */
    suspend fun likePost(postUuid: String): Result<Unit, GeneralApiError> {
        return kocService.postAction(
            KocPostActionRequestDto(
                action = KocPostAction.LIKE,
                targetPostUuid = postUuid,
            )
        ).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            },
        )
    }

    suspend fun dislikePost(postUuid: String): Result<Unit, GeneralApiError> {
        return kocService.postAction(
            KocPostActionRequestDto(
                action = KocPostAction.DISLIKE,
                targetPostUuid = postUuid,
            )
        ).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            },
        )
    }

    suspend fun bookmarkPost(postUuid: String): Result<Unit, GeneralApiError> {
        return kocService.postAction(
            KocPostActionRequestDto(
                action = KocPostAction.BOOKMARK,
                targetPostUuid = postUuid,
            )
        ).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            },
        )
    }

    suspend fun unbookmarkPost(postUuid: String): Result<Unit, GeneralApiError> {
        return kocService.postAction(
            KocPostActionRequestDto(
                action = KocPostAction.UNBOOKMARK,
                targetPostUuid = postUuid,
            )
        ).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            },
        )
    }

    suspend fun sharePost(postUuid: String): Result<Unit, GeneralApiError> {
        return kocService.postAction(
            KocPostActionRequestDto(
                action = KocPostAction.SHARE,
                targetPostUuid = postUuid,
            )
        ).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            },
        )
    }

    /**
     * lastCommentId is forwarded as the service's publishedDateTime argument, and page as its
     * pageSize argument. A null lastCommentId is passed on as null.
     */
    suspend fun getComments(postUuid: String, lastCommentId: Long?, page: Int): Result<KocCommentResponse, GeneralApiError> {
        return kocService.getComments(
            postUuid = postUuid,
            publishedDateTime = lastCommentId,
            pageSize = page,
        ).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            },
        )
    }

    /**
     * When no parent is given, the default is sent as parentUuid without change. The result is
     * Unit, so the new comment is not returned and any open comment list must be reloaded to show
     * it.
     */
    suspend fun createComment(
        postUuid: String,
        content: String,
        parentCommentUuid: String = "",
    ): Result<Unit, GeneralApiError> {
        return kocService.createComment(
            KocCreateCommentRequestDto(
                postUuid = postUuid,
                parentUuid = parentCommentUuid,
                content = content,
            )
        ).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            },
        )
    }

    /**
     * Every new KocCommentPagingSource gets the same onTotalCountUpdated callback, so the callback
     * may run again after each refresh or invalidation. The pageSize is passed both to
     * PagingConfig and to the source itself.
     */
    fun getCommentPaging(
        postUuid: String,
        pageSize: Int,
        onTotalCountUpdated: (Int) -> Unit,
    ) = Pager(
        config = PagingConfig(
            pageSize = pageSize,
            initialLoadSize = pageSize,
        ),
        pagingSourceFactory = {
            KocCommentPagingSource(
                service = kocService,
                postUuid = postUuid,
                pageSize = pageSize,
                onTotalCountUpdated = onTotalCountUpdated,
            )
        }
    ).flow

    suspend fun getReportPostItems(): Result<List<KocRepostPostItem>, GeneralApiError> {
        return kocService.getReportPostItems().mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            },
        )
    }

    /**
     * Sends the chosen report type with the post UUID. The types offered to the user are expected
     * to come from getReportPostItems.
     */
    suspend fun createPostReport(reportType: ReportType, postUuid: String): Result<Unit, GeneralApiError> {
        return kocService.createPostReport(
            KocCreatePostReportRequestDto(
                reportType = reportType,
                postUuid = postUuid,
            )
        ).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            },
        )
    }

    /**
     * Looks up streamers by a list of UUIDs in one request. A reply flagged unsuccessful or
     * without data becomes an error for the whole list, not for each UUID.
     */
    suspend fun fetchKolStreamerList(uuids: List<String>): Result<List<KocStreamer>, GeneralApiError> {
        return kocService.getKolStreamers(uuids).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            },
        )
    }

    /**
     * Sends the language code and the KOC JWT built at call time (JWTUtils), so a token
     * change is picked up on the next call.
     */
    suspend fun getPdpComponent(productCode: String): Result<KocRecommendationDto, GeneralApiError> {
        // The product code, language code and token are sent in this order as plain arguments.
        return kocService.getPdpComponent(
            productCode,
            HKTVLib.getLanguage().code,
            JWTUtils.getKOCJWT()
        ).mapResult(
            onError = { status, message ->
                GeneralApiError.Unknown(IllegalStateException("$status: $message"))
            },
        )
    }
}
