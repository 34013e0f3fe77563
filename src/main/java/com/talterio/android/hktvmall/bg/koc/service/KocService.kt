/*
 * Wraps each KOC backend endpoint used by the app in a suspend function that builds one Ktor
 * request on the injected client and decodes the reply into a typed DTO. Every method follows the
 * same path: read an endpoint from the KOC API config, turn it into a URL (through getKocAPI, by
 * filling a placeholder, or used as-is), set the method, query parameters, headers or body, await
 * the response and decode it with body(). Any Throwable raised along that path, including the
 * IllegalArgumentException thrown for a missing endpoint, is caught and passed to
 * GeneralApiError.from. Callers therefore always receive a Result.Success or Result.Error rather
 * than an exception. The class keeps no state between calls apart from the client, and the config
 * is read again on every call.
 */
package com.talterio.android.hktvmall.bg.koc.service

import com.talterio.android.hktvlib.bg.enums.LanguageEnum
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvlib.config.model.KocApiConfig
import com.talterio.android.hktvmall.bg.koc.model.KocCommentResponse
import com.talterio.android.hktvmall.bg.koc.model.KocCreateCommentRequestDto
import com.talterio.android.hktvmall.bg.koc.model.KocCreatePostReportRequestDto
import com.talterio.android.hktvmall.bg.koc.model.KocEmptyResponseDto
import com.talterio.android.hktvmall.bg.koc.model.KocFollowingStatus
import com.talterio.android.hktvmall.bg.koc.model.KocHeroSlideVod
import com.talterio.android.hktvmall.bg.koc.model.KocPostActionRequestDto
import com.talterio.android.hktvmall.bg.koc.model.KocPostDetail
import com.talterio.android.hktvmall.bg.koc.model.KocPostListPage
import com.talterio.android.hktvmall.bg.koc.model.KocPostType
import com.talterio.android.hktvmall.bg.koc.model.KocRepostPostItem
import com.talterio.android.hktvmall.bg.koc.model.KocResponseDto
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.bg.koc.model.KocStreamerRequest
import com.talterio.android.hktvmall.bg.koc.model.KocTopicGroup
import com.talterio.android.hktvmall.bg.koc.model.KocUpdateUserInfoRequestDto
import com.talterio.android.hktvmall.bg.koc.model.KocUploadedAvatarInfo
import com.talterio.android.hktvmall.bg.koc.model.KocUserActionRequestDto
import com.talterio.android.hktvmall.bg.koc.model.KocUserListPage
import com.talterio.android.hktvmall.bg.koc.model.KocVodPost
import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent
import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContentRequest
import com.talterio.android.hktvmall.bg.koc.model.MyKocUserDetail
import com.talterio.android.hktvmall.bg.koc.model.OtherUserDetail
import com.talterio.android.hktvmall.bg.koc.model.pdp.KocRecommendationDto
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

/**
 * Holds only the injected client, which every method shares. Whatever that client was configured
 * with applies to every call here, including how setBody objects are encoded and how body()
 * decodes replies.
 */
class KocService(private val kocKtorClient: HttpClient) {

    /**
     * Custom getter with no backing field, so each call reads
     * HKTVLibHostConfig.HKTV_KOC_API_CONFIG again and picks up a replaced config on the next
     * request. A null config makes every apiConfig?. lookup below null. Each method then throws
     * IllegalArgumentException through its elvis, and that exception ends up as a Result.Error.
     */
    private val apiConfig: KocApiConfig?
        get() = HKTVLibHostConfig.HKTV_KOC_API_CONFIG

    /**
     * Sends the KOL uuids wrapped in KocStreamerRequest as a POST body and decodes a list of
     * streamers. An empty list is sent as-is, because no check is made on it here.
     */
    suspend fun getKolStreamers(uuids: List<String>): Result<KocResponseDto<List<KocStreamer>>, GeneralApiError> {
        return try {
            // If getKocAPI yields null, the elvis throws. The same try catches that throw, so a
            // missing endpoint never leaves this method as an exception and returns Result.Error
            // instead.
            val getKolListAndBannerEP = HKTVLibHostConfig.getKocAPI(apiConfig?.getKolListAndBanner)
                ?: throw IllegalArgumentException("getKolListAndBanner endpoint is not found in KOC API config")
            val response = kocKtorClient.request {
                url(getKolListAndBannerEP)
                method = HttpMethod.Post
                setBody(KocStreamerRequest(uuids))
            }
            // body() both awaits and decodes the response. A reply whose shape does not match
            // KocResponseDto<List<KocStreamer>> throws here and also goes to the catch.
            val payload = response.body<KocResponseDto<List<KocStreamer>>>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * Fetches one page of the main post feed. pageNo and pageSize are passed through with no range
     * check, and topicGroup defaults to null.
     */
    suspend fun getWaterfallPosts(pageNo: Int, pageSize: Int, topicGroup: Int? = null): Result<KocResponseDto<KocPostListPage>, GeneralApiError> {
        return try {
            val getWaterfallPostEP = HKTVLibHostConfig.getKocAPI(apiConfig?.getWaterfallPostPath)
                ?: throw IllegalArgumentException("getWaterfallPostPath endpoint is not found in KOC API config")
            val response = kocKtorClient.request {
                url(getWaterfallPostEP)
                method = HttpMethod.Get
                parameter("pageNo", pageNo)
                parameter("pageSize", pageSize)
                // topicGroup is always present in the query. With topicGroup = 3 the query gets
                // topicGroup=3. With null it gets topicGroup= with an empty value, because the
                // else branch passes "" instead of leaving the key out.
                if (topicGroup != null) {
                    parameter("topicGroup", topicGroup)
                } else {
                    parameter("topicGroup", "")
                }
            }
            val payload = response.body<KocResponseDto<KocPostListPage>>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * Same shape as getKolStreamers, but the uuids are wrapped in KocVodPostContentRequest and the
     * reply is decoded as KocVodPostContent.
     */
    suspend fun getVodPostContent(kolUuids: List<String>): Result<KocResponseDto<KocVodPostContent>, GeneralApiError> {
        return try {
            val getKolPreannouncementRerunAndVodComponentEP = HKTVLibHostConfig.getKocAPI(apiConfig?.getKolPreannouncementRerunAndVodComponent)
                ?: throw IllegalArgumentException("getKolPreannouncementRerunAndVodComponent endpoint is not found in KOC API config")
            val response = kocKtorClient.request {
                url(getKolPreannouncementRerunAndVodComponentEP)
                method = HttpMethod.Post
                setBody(KocVodPostContentRequest(kolUuids))
            }
            val payload = response.body<KocResponseDto<KocVodPostContent>>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * Fills the post uuid into the configured template before the path is resolved. For example, a
     * template containing {{postUuid}} with uuid "p1" has the placeholder replaced by p1, and that
     * path is then passed to getKocAPI. If the template has no such placeholder, replace leaves it
     * unchanged and the same URL is used for every uuid.
     */
    suspend fun getSingleVodPost(
        uuid: String,
        lang: String?,
        zone: String?
    ): Result<KocResponseDto<KocVodPost>, GeneralApiError> {
        return try {
            val getSingleVodPath = apiConfig?.getSingleVodPost?.replace("{{postUuid}}", uuid)
            val getSingleVodUrl = HKTVLibHostConfig.getKocAPI(getSingleVodPath)
                ?: throw IllegalArgumentException("getSingleVodPath endpoint is not found in KOC API config")
            val response = kocKtorClient.request {
                url(getSingleVodUrl)
                method = HttpMethod.Get
                // Ktor's parameter() skips null values. A null lang or zone therefore leaves that
                // key out of the query rather than sending an empty value.
                parameter("lang", lang)
                parameter("zone", zone)
            }
            val payload = response.body<KocResponseDto<KocVodPost>>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * Takes no identifier at all. The request carries only the URL plus whatever kocKtorClient
     * adds by default.
     */
    suspend fun getUserDetail(): Result<KocResponseDto<MyKocUserDetail>, GeneralApiError> {
        return try {
            val getUserDetailsPath = HKTVLibHostConfig.getKocAPI(apiConfig?.getUserDetailsPath)
                ?: throw IllegalArgumentException("getUserDetailsPath is not found in KOC API config")
            val response = kocKtorClient.request {
                url(getUserDetailsPath)
                method = HttpMethod.Get
            }
            val payload = response.body<KocResponseDto<MyKocUserDetail>>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    suspend fun getOtherUserDetail(uuid: String): Result<KocResponseDto<OtherUserDetail>, GeneralApiError> {
        return try {
            // Unlike getSingleVodPost, the {{uuid}} placeholder is replaced after getKocAPI
            // resolves the template, so the replacement runs on the full URL. An empty uuid simply
            // leaves nothing where the placeholder was. The elvis is reached only when getKocAPI
            // returns null.
            val getOtherUserDetailsPath = HKTVLibHostConfig.getKocAPI(apiConfig?.getOtherUserDetailsPath)?.replace("{{uuid}}", uuid)
                ?: throw IllegalArgumentException("getOtherUserDetailsPath is not found in KOC API config or uuid is empty")
            val response = kocKtorClient.request {
                url(getOtherUserDetailsPath)
                method = HttpMethod.Get
            }
            val payload = response.body<KocResponseDto<OtherUserDetail>>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * Fetches another user's posts of one type, paged by pageNo and pageSize. type.name sends the
     * enum constant's declared name as the type query value.
     */
    suspend fun getOtherUserWaterfallPosts(pageNo: Int, pageSize: Int, userUuid: String, type: KocPostType): Result<KocResponseDto<KocPostListPage>, GeneralApiError> {
        return try {
            // The path is appended to the base URL directly instead of going through getKocAPI
            val path = apiConfig?.getOtherUserWaterfallPostPath?.replace("{userUuid}", userUuid)?.trim('/')
            // Plain string concatenation adds no separator. HKTV_KOC_API_BASE_URL has to end with
            // "/" for the example above to produce base/a/u1 rather than basea/u1.
            val getOtherUserWaterfallPostPath = HKTVLibHostConfig.HKTV_KOC_API_BASE_URL + path
                ?: throw IllegalArgumentException("getWaterfallPostPath endpoint is not found in KOC API config or userUuid is empty")
            val response = kocKtorClient.request {
                url(getOtherUserWaterfallPostPath)
                method = HttpMethod.Get
                parameter("pageNo", pageNo)
                parameter("pageSize", pageSize)
                // The enum name is sent as-is, so the server-side values must match the constant
                // names exactly, including case.
                parameter("type", type.name)
            }
            val payload = response.body<KocResponseDto<KocPostListPage>>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * Following list of the given user. {{uuid}} is filled into the template before getKocAPI
     * resolves it, and the list is paged by pageNo and pageSize with no range checks.
     */
    suspend fun getFollowingUserList(userUuid: String, pageNo: Int, pageSize: Int): Result<KocResponseDto<KocUserListPage>, GeneralApiError> {
        return try {
            // An empty userUuid is not caught here. replace just removes the placeholder, and the
            // elvis fires only when getKocAPI returns null.
            val getUserFollowingPath = HKTVLibHostConfig.getKocAPI(apiConfig?.getUserFollowing?.replace("{{uuid}}", userUuid))
                ?: throw IllegalArgumentException("getUserFollowingPath endpoint is not found in KOC API config or uuid is empty")
            val response = kocKtorClient.request {
                url(getUserFollowingPath)
                method = HttpMethod.Get
                parameter("pageNo", pageNo)
                parameter("pageSize", pageSize)
            }
            val payload = response.body<KocResponseDto<KocUserListPage>>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * The user uuid travels as the userUuid query parameter here, whereas the follower and
     * following lists put it into the path.
     */
    suspend fun getUserFollowingStatus(userUuid: String): Result<KocResponseDto<KocFollowingStatus>, GeneralApiError> {
        return try {
            val getFollowKolStatusPath = HKTVLibHostConfig.getKocAPI(apiConfig?.getFollowKolStatus)
                ?: throw IllegalArgumentException("getFollowKolStatus endpoint is not found in KOC API config")
            val response = kocKtorClient.request {
                url(getFollowKolStatusPath)
                method = HttpMethod.Get
                parameter("userUuid", userUuid)
            }
            val payload = response.body<KocResponseDto<KocFollowingStatus>>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * Mirrors getFollowingUserList with the getUserFollowers template. It uses the same {{uuid}}
     * substitution, the same query parameters and the same reply type, KocUserListPage.
     */
    suspend fun getFollowerList(userUuid: String, pageNo: Int, pageSize: Int): Result<KocResponseDto<KocUserListPage>, GeneralApiError> {
        return try {
            val getUserFollowersPath = HKTVLibHostConfig.getKocAPI(apiConfig?.getUserFollowers?.replace("{{uuid}}", userUuid))
                ?: throw IllegalArgumentException("getUserFollowersPath endpoint is not found in KOC API config or uuid is empty")
            val response = kocKtorClient.request {
                url(getUserFollowersPath)
                method = HttpMethod.Get
                parameter("pageNo", pageNo)
                parameter("pageSize", pageSize)
            }
            val payload = response.body<KocResponseDto<KocUserListPage>>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * Paged like the follower lists, but with a fixed path and no uuid substitution, so only
     * pageNo and pageSize vary between calls.
     */
    suspend fun getBlockedUserList(pageNo: Int, pageSize: Int): Result<KocResponseDto<KocUserListPage>, GeneralApiError> {
        return try {
            val getUserBlockListPath = HKTVLibHostConfig.getKocAPI(apiConfig?.getUserBlockList)
                ?: throw IllegalArgumentException("getUserBlockListPath endpoint is not found in KOC API config")
            val response = kocKtorClient.request {
                url(getUserBlockListPath)
                method = HttpMethod.Get
                parameter("pageNo", pageNo)
                parameter("pageSize", pageSize)
            }
            val payload = response.body<KocResponseDto<KocUserListPage>>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * Sends the DTO as a PUT body. The reply is decoded straight into KocEmptyResponseDto, not
     * wrapped in KocResponseDto as the read methods' replies are.
     */
    suspend fun updateUserInfo(requestDto: KocUpdateUserInfoRequestDto?): Result<KocEmptyResponseDto, GeneralApiError> {
        return try {
            val path = HKTVLibHostConfig.getKocAPI(apiConfig?.userInfo)
                ?: throw IllegalArgumentException("userInfo endpoint is not found in KOC API config")
            val response = kocKtorClient.request {
                url(path)
                method = HttpMethod.Put
                setBody(requestDto)
            }
            val payload = response.body<KocEmptyResponseDto>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * Uploads avatar bytes as multipart form data with POST to the profilePhoto endpoint.
     * deleteProfilePhoto uses the same config entry with DELETE, so both methods depend on that
     * one path.
     */
    suspend fun uploadProfilePhoto(fileBytes: ByteArray, fileName: String): Result<KocResponseDto<KocUploadedAvatarInfo>, GeneralApiError> {
        return try {
            val path = HKTVLibHostConfig.getKocAPI(apiConfig?.profilePhoto)
                ?: throw IllegalArgumentException("profilePhoto endpoint is not found in KOC API config")
            val response = kocKtorClient.request {
                url(path)
                // The multipart content type is set before the body. The form parts themselves
                // come from KocProfilePhotoFormBuilder, which receives the
                // raw bytes and file name.
                contentType(ContentType.MultiPart.FormData)
                setBody(MultiPartFormDataContent(formData(KocProfilePhotoFormBuilder(fileBytes, fileName))))
                // Setting the method after the body is fine. The builder block only configures the
                // request, and the request is sent once the block returns.
                method = HttpMethod.Post
            }
            // A successful upload decodes KocUploadedAvatarInfo inside KocResponseDto. Callers
            // read the new avatar details from there.
            val payload = response.body<KocResponseDto<KocUploadedAvatarInfo>>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * Same URL as uploadProfilePhoto. Only the DELETE method distinguishes the two operations, and
     * no body is sent.
     */
    suspend fun deleteProfilePhoto(): Result<KocEmptyResponseDto, GeneralApiError> {
        return try {
            val path = HKTVLibHostConfig.getKocAPI(apiConfig?.profilePhoto)
                ?: throw IllegalArgumentException("profilePhoto endpoint is not found in KOC API config")
            val response = kocKtorClient.request {
                url(path)
                method = HttpMethod.Delete
            }
            val payload = response.body<KocEmptyResponseDto>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * The post uuid is passed as a query parameter, not substituted into the path as
     * getSingleVodPost does.
     */
    suspend fun getPostDetail(uuid: String): Result<KocResponseDto<KocPostDetail>, GeneralApiError> {
        return try {
            val getPostPath = HKTVLibHostConfig.getKocAPI(apiConfig?.getPostDetailPath)
                ?: throw IllegalArgumentException("getPostDetailPath endpoint is not found in KOC API config")
            val response = kocKtorClient.request {
                url(getPostPath)
                method = HttpMethod.Get
                parameter("uuid", uuid)
            }
            val payload = response.body<KocResponseDto<KocPostDetail>>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * Takes publishedDateTime and pageSize instead of a page number. publishedDateTime is added
     * only when it is non-null, and a null postUuid is also left out, because parameter() skips
     * nulls.
     */
    suspend fun getComments(postUuid: String?, publishedDateTime: Long?, pageSize: Int): Result<KocResponseDto<KocCommentResponse>, GeneralApiError> {
        return try {
            val commentsPath = HKTVLibHostConfig.getKocAPI(apiConfig?.comments)
                ?: throw IllegalArgumentException("comments endpoint is not found in KOC API config")
            val response = kocKtorClient.request {
                url(commentsPath)
                method = HttpMethod.Get
                parameter("postUuid", postUuid)
                // This explicit check gives the same result as passing null to parameter(), which
                // would also skip the key.
                if (publishedDateTime != null) {
                    parameter("publishedDateTime", publishedDateTime)
                }
                parameter("pageSize", pageSize)
            }
            val payload = response.body<KocResponseDto<KocCommentResponse>>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * Shares the comments path with getComments. POST here versus GET there chooses the operation,
     * and the request DTO is sent as the body.
     */
    suspend fun createComment(model: KocCreateCommentRequestDto?): Result<KocEmptyResponseDto, GeneralApiError> {
        return try {
            val commentsPath = HKTVLibHostConfig.getKocAPI(apiConfig?.comments)
                ?: throw IllegalArgumentException("comments endpoint is not found in KOC API config")
            val response = kocKtorClient.request {
                url(commentsPath)
                method = HttpMethod.Post
                setBody(model)
            }
            val payload = response.body<KocEmptyResponseDto>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * Posts the DTO to the post-detail user-action endpoint and returns the decoded
     * KocEmptyResponseDto on success.
     */
    suspend fun userAction(model: KocUserActionRequestDto?): Result<KocEmptyResponseDto, GeneralApiError> {
        return try {
            val userActionPath = HKTVLibHostConfig.getKocAPI(apiConfig?.getPostDetailUserActionPath)
                ?: throw IllegalArgumentException("getPostDetailUserActionPath endpoint is not found in KOC API config")
            val response = kocKtorClient.request {
                url(userActionPath)
                method = HttpMethod.Post
                setBody(model)
            }
            val payload = response.body<KocEmptyResponseDto>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * Same pattern as userAction, but it targets the post-action endpoint with a
     * KocPostActionRequestDto body.
     */
    suspend fun postAction(model: KocPostActionRequestDto?): Result<KocEmptyResponseDto, GeneralApiError> {
        return try {
            val postActionPath = HKTVLibHostConfig.getKocAPI(apiConfig?.getPostDetailPostActionPath)
                ?: throw IllegalArgumentException("getPostDetailPostActionPath endpoint is not found in KOC API config")
            val response = kocKtorClient.request {
                url(postActionPath)
                method = HttpMethod.Post
                setBody(model)
            }
            val payload = response.body<KocEmptyResponseDto>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * Same pattern again, sending a KocCreatePostReportRequestDto to the report endpoint. The
     * reason choices offered to users come from getReportPostItems.
     */
    suspend fun createPostReport(model: KocCreatePostReportRequestDto?): Result<KocEmptyResponseDto, GeneralApiError> {
        return try {
            val createPostReportPath = HKTVLibHostConfig.getKocAPI(apiConfig?.getPostDetailReportPath)
                ?: throw IllegalArgumentException("getPostDetailReportPath endpoint is not found in KOC API config")
            val response = kocKtorClient.request {
                url(createPostReportPath)
                method = HttpMethod.Post
                setBody(model)
            }
            val payload = response.body<KocEmptyResponseDto>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * The path template is a literal here, not read from apiConfig, and it uses single braces. For
     * example, postUuid "p1" gives app/image_slider/p1 before getKocAPI resolves it.
     */
    suspend fun getHeroSlideVod(postUuid: String): Result<KocResponseDto<KocHeroSlideVod>, GeneralApiError> {
        return try {
            // Because the template is a literal, this lookup does not depend on apiConfig. The
            // elvis fires only if getKocAPI returns null for the filled path.
            val getSingleVodPath = HKTVLibHostConfig.getKocAPI("app/image_slider/{postUuid}".replace("{postUuid}", postUuid))
                ?: throw IllegalArgumentException("getSingleVodPath endpoint is not found in KOC API config")
            val response = kocKtorClient.request {
                url(getSingleVodPath)
                method = HttpMethod.Get
            }
            val payload = response.body<KocResponseDto<KocHeroSlideVod>>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * Fetches the topic groups, whose values can be used as the topicGroup filter in
     * getWaterfallPosts.
     */
    suspend fun getPostTopicGroup(lang: LanguageEnum): Result<KocResponseDto<List<KocTopicGroup>>, GeneralApiError> {
        return try {
            val url = HKTVLibHostConfig.getKocAPI(apiConfig?.getTopicGroupsPath)
                ?: throw IllegalArgumentException("getTopicGroupsPath endpoint is not found in KOC API config")
            val response = kocKtorClient.request {
                url(url)
                method = HttpMethod.Get
                // The query value is whatever LanguageEnum.toString() returns. For an enum without
                // an override, that is the constant name.
                parameter("lang", lang.toString())
            }
            val payload = response.body<KocResponseDto<List<KocTopicGroup>>>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * Takes no parameters and returns the list of report items decoded as KocRepostPostItem
     * entries.
     */
    suspend fun getReportPostItems(): Result<KocResponseDto<List<KocRepostPostItem>>, GeneralApiError> {
        return try {
            val url = HKTVLibHostConfig.getKocAPI(apiConfig?.getReportPostItems)
                ?: throw IllegalArgumentException("getReportPostItems endpoint is not found in KOC API config")
            val response = kocKtorClient.request {
                url(url)
                method = HttpMethod.Get
            }
            val payload = response.body<KocResponseDto<List<KocRepostPostItem>>>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

    /**
     * Fetches KOC recommendation content for a product page. It adds an Authorization header built
     * from kocAPIBearerToken to this request only, and it sends lang and baseProductCode as query
     * parameters.
     */
    suspend fun getPdpComponent(productCode: String?, languageCode: String?, kocAPIBearerToken: String?): Result<KocResponseDto<KocRecommendationDto>, GeneralApiError> {
        return try {
            // This endpoint is used as a full URL, not resolved through getKocAPI
            val pdpComponentUrl = apiConfig?.getPdpComponent
                ?: throw IllegalArgumentException("getPdpComponent endpoint is not found in KOC API config")
            val response = kocKtorClient.request {
                url(pdpComponentUrl)
                header(HttpHeaders.Authorization, "Bearer $kocAPIBearerToken")
                // A null languageCode or productCode is left out of the query, because parameter()
                // skips null values.
                parameter("lang", languageCode)
                parameter("baseProductCode", productCode)
                method = HttpMethod.Get
            }
            val payload = response.body<KocResponseDto<KocRecommendationDto>>()
            Result.Success(data = payload)
        } catch (e: Throwable) {
            val error = GeneralApiError.from(e)
            Result.Error(error = error)
        }
    }

}
