package com.talterio.android.hktvlib.config.model

/**
 * Paths of the KOC (creator video) API, from the host configuration; each is joined to the KOC
 * base URL by HKTVLibHostConfig.getKocAPI. A path the configuration leaves out is null.
 */
data class KocApiConfig(
    val comments: String? = null,
    val getFollowKolStatus: String? = null,
    val getKolListAndBanner: String? = null,
    val getKolPreannouncementRerunAndVodComponent: String? = null,
    val getOtherUserDetailsPath: String? = null,
    val getOtherUserWaterfallPostPath: String? = null,
    val getPdpComponent: String? = null,
    val getPostDetailPath: String? = null,
    val getPostDetailPostActionPath: String? = null,
    val getPostDetailReportPath: String? = null,
    val getPostDetailUserActionPath: String? = null,
    val getReportPostItems: String? = null,
    val getSingleVodPost: String? = null,
    val getTopicGroupsPath: String? = null,
    val getUserBlockList: String? = null,
    val getUserDetailsPath: String? = null,
    val getUserFollowers: String? = null,
    val getUserFollowing: String? = null,
    val getWaterfallPostPath: String? = null,
    val profilePhoto: String? = null,
    val userInfo: String? = null,
)
