/*
 * Reacts to each emitted user id by updating the repository's profile state: zero clears the
 * cached profile, and any other id asks the repository to fetch the current user's detail again.
 * It writes the repository's cache field directly, so it shares that state with the repository.
 */
package com.talterio.android.hktvmall.bg.koc.repository

// Clears the cached profile on logout (user id 0), otherwise reloads the current user's detail
internal class KocUserIdChangeHandler(private val repository: KocRepository) : suspend (Long) -> Unit {
    /**
     * Runs on each user id emitted; zero means no logged-in user, any other value triggers a fresh
     * detail fetch.
     */
    override suspend operator fun invoke(userId: Long) {
        when (userId) {
            0L -> {
                // Setting the cache to null makes observers see no profile rather than the
                // previous user's.
                repository._myKocUserProfileCache.value = null
            }

            else -> {
                // Every nonzero id starts another fetch, including negative ids and a repeat of
                // the previous id.
                repository.fetchMyUserDetail()
            }
        }
    }
}
