/*
 * Holds the signed-in user's account and profile data and links the remote services, local data
 * store and paging library behind one API. The profile cache is a state flow that callers fill
 * through setMyOccUserProfileCache and that the token listener empties when the OCC token changes.
 * Both profile update methods build their request from that cache, so it must be filled first.
 * "Read post" progress goes through a channel whose single collector, started in init, merges each
 * update into the data store one at a time. The block, follower and following lists are paged
 * flows backed by the KOC service.
 */
package com.talterio.android.hktvmall.bg.repository.user

import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.koc.model.KocUserAccountData
import com.talterio.android.hktvmall.bg.koc.service.KocService
import com.talterio.android.hktvmall.bg.koc.source.KocUserBlockListPagingSource
import com.talterio.android.hktvmall.bg.koc.source.KocUserFollowersPagingSource
import com.talterio.android.hktvmall.bg.koc.source.KocUserFollowingPagingSource
import com.talterio.android.hktvmall.bg.model.user.MyAccount
import com.talterio.android.hktvmall.bg.model.user.MyPageReadPostRecords
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile
import com.talterio.android.hktvmall.bg.model.user.UpdateUserProfileApiError
import com.talterio.android.hktvmall.bg.model.user.toUpdateUserProfileForm
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.bg.service.OccService
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService
import com.talterio.android.hktvmall.main.HKTVmallDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.joda.time.LocalDate

/**
 * The constructor's init block registers a token listener and starts a channel collector, so every
 * instance does both as soon as it is built.
 */
class UserRepository(
    private val occService: OccService,
    private val solnobexEcomService: SolnobexEcomService,
    private val kocService: KocService,
    private val dataStore: HKTVmallDataStore,
) {
    /**
     * Uses the IO dispatcher with a SupervisorJob, so a failing child such as a launch from
     * markMyPagePostAsRead does not cancel the scope or the read-record collector that runs in it.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Null means no profile is cached; it is cleared on each OCC token change and is not refreshed
     * by either update method.
     */
    private val _myOccUserProfileCache: MutableStateFlow<OccUserProfile?> = MutableStateFlow(null)
    val myOccUserProfileCache = _myOccUserProfileCache.asStateFlow()

    val myPageReadPostRecords = dataStore.myPageReadPostRecords
    /**
     * A Channel created with no arguments is a rendezvous channel: a sender suspends until the
     * init collector takes the pair, which holds a topic group id and a post index.
     */
    internal val updateMyPageReadPostChannel = Channel<Pair<Int, Int>>()

    init {
        // TokenListener is an inner class, so the registered listener clears this instance's
        // cache.
        TokenUtils.addListener(TokenListener())
        // Persists the highest read post index per topic group sent through the channel
        updateMyPageReadPostChannel.receiveAsFlow().onEach { (topicGroupId, postIndex) ->
            var records = myPageReadPostRecords.first()
            // Null means nothing is stored yet; the first pair then starts a one-entry map.
            if (records == null) {
                LogUtils.d(
                    TAG,
                    "No previous read records found, creating new record for topicGroupId=$topicGroupId, postIndex=$postIndex"
                )
                records = MyPageReadPostRecords(
                    mapOf(topicGroupId to postIndex),
                    LocalDate.now(),
                )
            } else {
                val lastPostIndex = records.lastReadMap[topicGroupId]

                // Only a higher index moves the record forward. For example, with a stored map of
                // {5→3}, the pair (5, 7) stores {5→7}, and a later (5, 2) leaves it unchanged.
                if (lastPostIndex == null || postIndex > lastPostIndex) {
                    LogUtils.d(TAG, "Updating read record for topicGroupId=$topicGroupId, postIndex=$postIndex")
                    val newMap = records.lastReadMap + (topicGroupId to postIndex)
                    // createDate is reset to today only when the map actually changes.
                    records = records.copy(
                        lastReadMap = newMap,
                        createDate = LocalDate.now(),
                    )
                } else {
                    LogUtils.d(
                        TAG,
                        "No update needed for topicGroupId=$topicGroupId, postIndex=$postIndex (lastPostIndex=$lastPostIndex)"
                    )
                }
            }

            // The record is written back on every branch, including when nothing changed.
            dataStore.setMyPageReadPostRecords(records)
        }.launchIn(coroutineScope)
    }

    /**
     * Each of these cold flows calls its service once per collection and emits one result.
     */
    internal suspend fun getMallProfile() = flow {
        emit(occService.getAccount())
    }

    internal suspend fun getNewMallProfile() = flow {
        emit(solnobexEcomService.getOccUserProfile())
    }

    internal suspend fun getPosProfile() = flow {
        emit(occService.getPosProfile())
    }

    /**
     * combine emits once all three flows have emitted, so a single Triple arrives after the three
     * service calls finish, and collecting again repeats all three calls.
     */
    suspend fun getPosData() =
        combine(getMallProfile(), getPosProfile(), getNewMallProfile()) { mallProfile, posProfile, newMallProfile ->
            Triple(mallProfile, posProfile, newMallProfile)
        }

    suspend fun clearMyPageReadPostRecords(topicGroupId: Int) {
        LogUtils.d(TAG, "clearMyPageReadPostRecords")
        // Only the given topic group's entry is cleared, as the parameter shows; the stored
        // handling is up to the data store.
        dataStore.clearMyPageReadPostRecords(topicGroupId)
    }

    /**
     * The factory builds a new paging source on each refresh or invalidation. prefetchDistance 1
     * loads the next page only near the list's end, and with placeholders off the list holds only
     * loaded items. The callback receives each source's account data.
     */
    fun getBlockedUserList(pageSize: Int = 24, onUserAccountDataReceived: ((KocUserAccountData?) -> Unit)? = null) =
        Pager(
            config = PagingConfig(
                pageSize = pageSize,
                prefetchDistance = 1,
                enablePlaceholders = false,
            ),
            pagingSourceFactory = {
                KocUserBlockListPagingSource(
                    kocService = kocService,
                    pageSize = pageSize,
                    onUserAccountDataReceived = onUserAccountDataReceived,
                )
            },
        ).flow

    /**
     * Set up like the block list, but the source is keyed by userUuid and lists that user's
     * followers.
     */
    fun getFollowerList(
        userUuid: String,
        pageSize: Int = 24,
        onUserAccountDataReceived: ((KocUserAccountData?) -> Unit)? = null
    ) =
        Pager(
            config = PagingConfig(
                pageSize = pageSize,
                prefetchDistance = 1,
                enablePlaceholders = false,
            ),
            pagingSourceFactory = {
                KocUserFollowersPagingSource(
                    kocService = kocService,
                    userUuid = userUuid,
                    pageSize = pageSize,
                    onUserAccountDataReceived = onUserAccountDataReceived,
                )
            },
        ).flow

    /**
     * Same paging setup, listing the accounts that userUuid follows.
     */
    fun getFollowingUserList(
        userUuid: String,
        pageSize: Int = 24,
        onUserAccountDataReceived: ((KocUserAccountData?) -> Unit)? = null
    ) =
        Pager(
            config = PagingConfig(
                pageSize = pageSize,
                prefetchDistance = 1,
                enablePlaceholders = false,
            ),
            pagingSourceFactory = {
                KocUserFollowingPagingSource(
                    kocService = kocService,
                    userUuid = userUuid,
                    pageSize = pageSize,
                    onUserAccountDataReceived = onUserAccountDataReceived,
                )
            },
        ).flow

    /**
     * Calls the service directly, with no caching and no flow wrapper.
     */
    suspend fun getMyAccount(): Result<MyAccount, GeneralApiError> {
        return occService.getAccount()
    }

    suspend fun getOccUserProfile(): Result<OccUserProfile, GeneralApiError> {
        return solnobexEcomService.getOccUserProfile()
    }

    fun markMyPagePostAsRead(topicGroupId: Int, postIndex: Int) {
        // The block built from the topic group id, post index and this repository runs on the IO
        // scope, so this call returns without waiting for it.
        coroutineScope.launch(block = MyPagePostReadRequestSender(topicGroupId, postIndex, this))
    }

    fun setMyOccUserProfileCache(occUserProfile: OccUserProfile?) {
        _myOccUserProfileCache.value = occUserProfile
    }

    suspend fun updateContactEmail(email: String? = null): Result<Unit, UpdateUserProfileApiError> {
        // Throws IllegalStateException if the cache, its info or the converted form is null. A
        // null email keeps the cached address.
        val updateUserProfileForm = checkNotNull(
            myOccUserProfileCache
                .value
                ?.info
                ?.toUpdateUserProfileForm()
                ?.let { updateUserProfileRequest ->
                    updateUserProfileRequest.copy(
                        realContactEmail = email ?: updateUserProfileRequest.realContactEmail
                    )
                }
        ) { "updateOccUserProfile request is null" }

        // Unlike updateOccUserProfile, this returns the raw UpdateUserProfileApiError, so callers
        // can tell an invalid email apart.
        return solnobexEcomService.updateOccUserProfile(form = updateUserProfileForm)
    }

    suspend fun updateOccUserProfile(
        firstName: String? = null,
        lastName: String? = null,
        realContactEmail: String? = null,
        gender: String? = null,
        ageGroup: String? = null,
        incomeRange: String? = null,
        birthday: String? = null
    ): Result<Unit, GeneralApiError> {
        // Each null argument keeps the cached value, so this method cannot clear a field to null.
        // It throws IllegalStateException when no cached form can be built.
        val updateUserProfileForm = checkNotNull(
            myOccUserProfileCache
                .value
                ?.info
                ?.toUpdateUserProfileForm()
                ?.let { updateUserProfileRequest ->
                    updateUserProfileRequest.copy(
                        firstName = firstName ?: updateUserProfileRequest.firstName,
                        lastName = lastName ?: updateUserProfileRequest.lastName,
                        realContactEmail = realContactEmail ?: updateUserProfileRequest.realContactEmail,
                        gender = gender ?: updateUserProfileRequest.gender,
                        ageGroup = ageGroup ?: updateUserProfileRequest.ageGroup,
                        incomeRange = incomeRange ?: updateUserProfileRequest.incomeRange,
                        birthday = birthday ?: updateUserProfileRequest.birthday
                    )
                }
        ) { "updateOccUserProfile request is null" }

        val result = solnobexEcomService
            .updateOccUserProfile(form = updateUserProfileForm)
        // Both error kinds become GeneralApiError.Unknown, and any success payload is dropped.
        return when (result) {
            is Result.Error -> {
                when (val error = result.error) {
                    is UpdateUserProfileApiError.InvalidContactEmail -> {
                        // The rejected email, if the error carries one, is kept only in the
                        // exception message.
                        val e = IllegalStateException("Invalid contact email: ${error.error?.realContactEmail}")
                        Result.Error(GeneralApiError.Unknown(e))
                    }
                    is UpdateUserProfileApiError.Unknown -> {
                        Result.Error(GeneralApiError.Unknown(error.throwable))
                    }
                }
            }
            is Result.Success -> {
                Result.Success(Unit)
            }
        }
    }

    inner class TokenListener : TokenUtils.Listener {
        override fun onAutoLogin() = Unit

        override fun onAutoLoginFail() = Unit

        override fun onAutoLoginSuccess() = Unit

        override fun onForceLogoutUser() = Unit

        /**
         * A new OCC token may belong to another user, so the cached profile is dropped; the update
         * methods then throw until the cache is set again.
         */
        override fun onOCCTokenChanged() {
            setMyOccUserProfileCache(null)
        }

        override fun onOCCTokenError() = Unit

        override fun onOTTTokenChanged() = Unit

        override fun onOTTTokenError() = Unit
    }

    companion object {
        private const val TAG = "UserRepository"
    }
}
