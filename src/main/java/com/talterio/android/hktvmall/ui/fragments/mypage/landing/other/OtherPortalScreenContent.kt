/*
 * Builds the composable content of another user's portal page. On each recomposition it collects
 * the fragment view model's ui state and its optional post paging flow, restarts a screen-view
 * ping only when the selected post type changes, and passes everything to OtherLandingScreen. Ui
 * actions go through OtherPortalUiActionForwarder to the view model. Post-content clicks are
 * logged with the viewed profile's uuid and name, then routed to fragment navigation, deep links
 * or a web view. Top-bar, profile-area and share actions are bundled into one
 * OnCollapsableContentAction. The ComposeView supplies the context for every analytics ping.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.paging.compose.collectAsLazyPagingItems
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.koc.model.KocPostType
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.fragments.mypage.PostContentAction
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.OtherPageLandingUiAction
import com.talterio.android.hktvmall.ui.utils.rememberShareManager

/**
 * Composable body set on the ComposeView; it holds the fragment so that every action can reach its
 * view model and navigation helpers.
 */
internal class OtherPortalScreenContent(
    private val fragment: OtherPortalFragment,
    private val view: ComposeView
) : @Composable () -> Unit {
    /**
     * Runs on each recomposition, so every lambda below is rebuilt and captures that pass's ui
     * state. The state is collected with collectAsState, which is not lifecycle-aware, so updates
     * keep arriving while the fragment is stopped for as long as the view stays composed.
     */
    @Composable
    override fun invoke() {
        // Provides no new values; it only groups the screen content inside a single composable
        // scope.
        CompositionLocalProvider {
            // Each new ui state recomposes this block, so every callback below reads the latest
            // kocUserDetail when it runs.
            val otherPageLandingUiState by fragment.viewModel.uiState.collectAsState()

            // Null while the ui state has no postPaging flow; OtherLandingScreen then receives
            // null pagers instead of an empty list.
            val postsPaging = otherPageLandingUiState.postPaging?.collectAsLazyPagingItems()

            // For example, switching from ALL to VIDEO changes the key: the old block is cancelled
            // and the new one pings ViewScreenPostWaterfallVideo, and a later switch back to ALL
            // pings the all-posts view again. A new ping object is built on every recomposition,
            // but only the one present when the key changes is run.
            val selectedPostType = otherPageLandingUiState.selectedPostType
            // The effect restarts only when selectedPostType changes, so recomposing with the same
            // type keeps the running block instead of relaunching it.
            LaunchedEffect(
                selectedPostType,
                OtherPortalPostTypeScreenViewPing(selectedPostType, view)
            )

            // Remembered across recompositions so the share closure below keeps one manager.
            val shareManager = rememberShareManager()

            // onAction feeds the view model through the forwarder, while the post-content and
            // post-type callbacks mix analytics with fragment calls. The collapsable content
            // action combines the fragment's top-bar and profile-area events with a share action
            // built on the remembered shareManager. onPostScroll differs from the post-content
            // events: it falls back to "NA" instead of empty strings and always sends mpcat as
            // "NA".
            OtherLandingScreen(
                uiState = otherPageLandingUiState,
                postPagingItems = postsPaging,
                onAction = OtherPortalUiActionForwarder(fragment.viewModel),
                modifier = Modifier
                    .fillMaxWidth(),
                onPostContentAction = onPostContentAction@{ action ->
                    when (action) {
                        is PostContentAction.OnCreatePostClicked -> {
                            // The create-post, VOD and redirect-link branches send no analytics
                            // from here; only the detail, sku and scroll-list branches ping before
                            // they act.
                            fragment.goToCreatePost()
                        }

                        is PostContentAction.OnPostDetailClicked -> {
                            // The viewed profile's uuid and name fill mcat and mpcat; before
                            // kocUserDetail loads, both are sent as empty strings.
                            OtherProfileAnalytics.ClickViewPost(
                                pid = action.postUuid,
                                pcat = "",
                                mod = "post",
                                mcat = otherPageLandingUiState.kocUserDetail?.uuid.orEmpty(),
                                mpcat = otherPageLandingUiState.kocUserDetail?.name.orEmpty()
                            ).ping(view.context)

                            // The click is logged before navigation so the event carries the
                            // profile details present at the time of the tap.
                            fragment.goToPostDetails(action.postUuid)
                        }

                        is PostContentAction.OnPostSkuClicked -> {
                            // The three sku branches send the same ClickSku shape, with empty
                            // prank and ptype and mod "post". They differ only in where pid and
                            // ppid come from: code and name here, code and name for qcsSku, uuid
                            // and skuNameEn for littleMallSku. For example, a kocSku with a null
                            // code and the name "Soap" logs pid "" and ppid "Soap".
                            OtherProfileAnalytics.ClickSku(
                                pid = action.kocSku.code.orEmpty(),
                                ppid = action.kocSku.name.orEmpty(),
                                prank = "",
                                ptype = "",
                                mod = "post",
                                mcat = otherPageLandingUiState.kocUserDetail?.uuid.orEmpty(),
                                mpcat = otherPageLandingUiState.kocUserDetail?.name.orEmpty()
                            ).ping(view.context)

                            // A sku without a code is logged with an empty pid and opens nothing.
                            action.kocSku.code?.let { code ->
                                fragment.openMallPdp(code)
                            }
                        }

                        is PostContentAction.OnPostVodClicked -> {
                            // The post uuid becomes a live show deep link of type KOC_VOD with
                            // "mypage" as source, and the parsed link is executed rather than
                            // navigated to directly. External browsers are allowed, so the link
                            // may leave the app.
                            DeeplinkExecutor.Create(
                                fragment.getFragmentActivity(),
                                DeeplinkParser.Parse(
                                    HKTVLibHostConfig.getLiveShowDeepLinkUrl(
                                        action.postUuid,
                                        LiveShow.LiveShowAppType.KOC_VOD,
                                        "",
                                        "mypage",
                                    )
                                )

                                ).setAllowExternalBrowser(true)
                                .execute()
                        }

                        is PostContentAction.OnPostRedirectLinkClicked -> {
                            // The host comes from parsing the link itself; for a link with no
                            // scheme or authority, Uri.parse yields a null host and null is passed
                            // on.
                            fragment.startWebView(
                                200,
                                action.link,
                                Uri.parse(action.link).host,
                                null
                            )
                        }

                        is PostContentAction.OnPostQcsSkuClicked -> {
                            // pid comes from code, but the page opened comes from paylinkUrl, so
                            // the two can disagree: a qcsSku with a code and no paylinkUrl logs a
                            // non-empty pid and opens nothing.
                            OtherProfileAnalytics.ClickSku(
                                pid = action.qcsSku.code.orEmpty(),
                                ppid = action.qcsSku.name.orEmpty(),
                                prank = "",
                                ptype = "",
                                mod = "post",
                                mcat = otherPageLandingUiState.kocUserDetail?.uuid.orEmpty(),
                                mpcat = otherPageLandingUiState.kocUserDetail?.name.orEmpty()
                            ).ping(view.context)

                            // Nothing opens when paylinkUrl is null, but the click is still logged
                            // above, so the analytics count can exceed the pages opened.
                            action.qcsSku.paylinkUrl?.let { payUrl ->
                                fragment.openQcsPayPage(payUrl)
                            }
                        }

                        is PostContentAction.OnPostLittleMallSkuClicked -> {
                            // pid is the uuid and ppid is skuNameEn, so the logged ppid is empty
                            // whenever skuNameEn is null.
                            OtherProfileAnalytics.ClickSku(
                                pid = action.littleMallSku.uuid.orEmpty(),
                                ppid = action.littleMallSku.skuNameEn.orEmpty(),
                                prank = "",
                                ptype = "",
                                mod = "post",
                                mcat = otherPageLandingUiState.kocUserDetail?.uuid.orEmpty(),
                                mpcat = otherPageLandingUiState.kocUserDetail?.name.orEmpty()
                            ).ping(view.context)

                            // The same uuid is the logged pid; when it is null the event goes out
                            // with an empty pid and no page opens.
                            action.littleMallSku.uuid?.let { uuid ->
                                fragment.openLittleMallPdp(uuid)
                            }
                        }

                        is PostContentAction.OnScrollSkuList -> {
                            // Only the profile fields are known here; the sku fields are sent
                            // empty.
                            OtherProfileAnalytics.ScrollSkuList(
                                pid = "",
                                ppid = "",
                                ptype = "",
                                ppos = "",
                                mod = "post",
                                mcat = otherPageLandingUiState.kocUserDetail?.uuid.orEmpty(),
                                mpcat = otherPageLandingUiState.kocUserDetail?.name.orEmpty()
                            ).ping(view.context)
                        }
                    }
                },
                onCollapsableContentAction = OtherPageLandingUiAction.OnCollapsableContentAction(
                    fragment.onTopBarEvent,
                    fragment.onProfileAreaEvent,
                    OtherPortalShareKocUserAction(shareManager, fragment)
                ),
                onScrollDirectionChanged = {
                    // Scroll direction changes are ignored on this screen
                },
                onPostTypeChanged = { postType ->
                    when (postType) {
                        // Each post type sends its own analytics event before the view model
                        // changes the type; types other than ALL and VIDEO send none but still
                        // update the view model.
                        KocPostType.ALL -> OtherProfileAnalytics.ClickOtherProfileWaterfallAll.ping(
                            view.context
                        )

                        // The click event fires at once, while the view event from the
                        // LaunchedEffect above follows only when the ui state's selectedPostType
                        // changes. Choosing the type that is already selected still pings the
                        // click and sends UpdatePostType, but does not relaunch the view ping.
                        KocPostType.VIDEO -> OtherProfileAnalytics.ClickOtherProfileWaterfallVideo.ping(
                            view.context
                        )

                        else -> {}
                    }

                    fragment.viewModel.onAction(OtherPageLandingUiAction.UpdatePostType(type = postType))
                },
                onFollowButtonClick = {
                    OtherProfileAnalytics.ClickFollowOtherProfile.ping(view.context)
                },
                onPostScroll = { post ->
                    OtherProfileAnalytics.ScrollViewPostList(
                        pid = post.postUuid ?: "NA",
                        ppid = post.title ?: "NA",
                        ptype = post.attachmentType ?: "NA",
                        mcat = post.userUuid ?: "NA",
                        mpcat = "NA"
                    ).ping(view.context)
                }
            )
        }
    }

}
