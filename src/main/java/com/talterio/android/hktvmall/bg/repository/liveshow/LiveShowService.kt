/*
 * Wraps three live-show schedule endpoints on one injected Ktor client, and each call returns a
 * Result instead of throwing. Every call resolves its URL through
 * HKTVLibHostConfig.getSchedulePageAPI. It also sends the current user's mall id from TokenUtils
 * and a signature from LiveShowUtils keyed by a per-endpoint tag, then decodes the body into
 * LiveShowResponseDto. The notify-me and list calls POST a request object as the body, while the
 * by-id lookup sends the same three fields as query parameters. Nothing is stored between calls,
 * so they need no particular order.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.liveshow.LiveShowUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.repository.liveshow.model.LiveShowResponseDto
import com.talterio.android.hktvmall.bg.repository.liveshow.model.PreAnnouncement
import com.talterio.android.hktvmall.bg.repository.liveshow.model.PreAnnouncementNotifyMe
import com.talterio.android.hktvmall.bg.repository.liveshow.model.PreAnnouncementNotifyMeRequest
import com.talterio.android.hktvmall.bg.repository.liveshow.model.PreAnnouncementRequest
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse

/**
 * The only state is the injected client, and how bodies are encoded and decoded depends on the
 * plugins it was built with.
 */
class LiveShowService(
    private val liveShowKtorClient: HttpClient
) {

    // region LiveShow
    suspend fun getNotifyMe(eventId: Long): com.talterio.android.hktvmall.bg.repository.utils.Result<LiveShowResponseDto<PreAnnouncementNotifyMe>, GeneralApiError> {
        // Any Throwable from building the URL, sending the request or decoding the body becomes
        // Result.Error, so callers branch on the Result rather than catching.
        return try {
            val urlString =
                HKTVLibHostConfig.getSchedulePageAPI(HKTVLibHostConfig.LIVE_SHOW_POST_NOTIFY_ME_STATUS)
            // The notify-me status for one event is requested by POST, and eventId travels in the
            // body as componentId.
            val response: HttpResponse =
                liveShowKtorClient.post {
                    url(urlString)
                    // With no token package the muid falls back to 0L; the signature is computed
                    // from the tag LIVE_SCHEDULES_NOTIFY_ME and the same eventId that is sent as
                    // componentId.
                    setBody(
                        PreAnnouncementNotifyMeRequest(
                            componentId = eventId,
                            muid = TokenUtils.getInstance().ottTokenPackage?.ottMallUId ?: 0L,
                            signature = LiveShowUtils.getPreAnnouncementSignature(
                                "LIVE_SCHEDULES_NOTIFY_ME",
                                eventId
                            )
                        )
                    )
                }

            // body<T>() decodes into the typed DTO, and a decode failure lands in the catch below
            // just like a network error.
            com.talterio.android.hktvmall.bg.repository.utils.Result.Success(response.body<LiveShowResponseDto<PreAnnouncementNotifyMe>>())
        } catch (error: Throwable) {
            com.talterio.android.hktvmall.bg.repository.utils.Result.Error(com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError.from(error))
        }
    }

    /**
     * All eventIds go out together as kocIdList in a single request, so an empty list still makes
     * one call.
     */
    suspend fun getPreAnnouncement(eventIds: List<String>): com.talterio.android.hktvmall.bg.repository.utils.Result<LiveShowResponseDto<List<PreAnnouncement>>, GeneralApiError> {
        return try {
            val urlString = HKTVLibHostConfig.getSchedulePageAPI(
                HKTVLibHostConfig.LIVE_SHOW_GET_KOL_PREANNOUNCEMENT_LIVE_SHOW_LIST
            )
            val response: HttpResponse =
                liveShowKtorClient.post {
                    url(urlString)
                    // The signature here uses the tag LIVE_SCHEDULES with 0L, not any of the ids
                    // in the list.
                    setBody(
                        PreAnnouncementRequest(
                            kocIdList = eventIds,
                            muid = TokenUtils.getInstance().ottTokenPackage?.ottMallUId ?: 0L,
                            signature = LiveShowUtils.getPreAnnouncementSignature(
                                "LIVE_SCHEDULES",
                                0L
                            )
                        )
                    )
                }

            com.talterio.android.hktvmall.bg.repository.utils.Result.Success(response.body<LiveShowResponseDto<List<PreAnnouncement>>>())
        } catch (error: Throwable) {
            com.talterio.android.hktvmall.bg.repository.utils.Result.Error(com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError.from(error))
        }
    }

    suspend fun getPreAnnouncementById(id: Long): com.talterio.android.hktvmall.bg.repository.utils.Result<LiveShowResponseDto<PreAnnouncement>, GeneralApiError> {
        return try {
            val requestUrl = HKTVLibHostConfig.getSchedulePageAPI(HKTVLibHostConfig.LIVE_SHOW_GET_LIVE_DETAILS_VIA_DEEPLINK)
            // Unlike the two POST calls, this lookup is a GET, and the request carries only query
            // parameters.
            val response: HttpResponse =
                liveShowKtorClient.get(requestUrl) {
                    // These three parameters mirror the notify-me body fields, with the signature
                    // built from the tag LIVE_SCHEDULES_BY_ID over the same id.
                    parameter("componentId", id)
                    parameter("muid", TokenUtils.getInstance().ottTokenPackage?.ottMallUId.toString())
                    parameter("signature", LiveShowUtils.getPreAnnouncementSignature("LIVE_SCHEDULES_BY_ID", id))
                }

            com.talterio.android.hktvmall.bg.repository.utils.Result.Success(response.body<LiveShowResponseDto<PreAnnouncement>>())
        } catch (error: Throwable) {
            com.talterio.android.hktvmall.bg.repository.utils.Result.Error(com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError.from(error))
        }
    }
    // endregion
}
