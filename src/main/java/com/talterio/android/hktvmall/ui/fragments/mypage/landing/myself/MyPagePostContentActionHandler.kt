/*
 * One callback that routes every PostContentAction from the landing screen's posts to a fragment
 * navigation method, a web view, a deeplink executor or the SKU scroll dedupe list. It reads the
 * selected topic group from uiState at the moment of each click instead of capturing it at
 * construction. The SKU dedupe list lives in the caller's MutableState, not in this handler, so it
 * outlasts any one instance.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.fragments.mypage.PostContentAction
import com.talterio.android.hktvmall.ui.fragments.mypage.WaterfallPostAnalytics
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.MyPageLandingUiState
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailAnalytics

/**
 * Routes each post content action to analytics and the matching fragment navigation.
 */
internal class MyPagePostContentActionHandler(
    private val composeView: ComposeView,
    private val fragment: MyPageLandingFragment,
    private val uiState: State<MyPageLandingUiState>,
    private val trackedPostSkuList: MutableState<List<String>>,
) : (PostContentAction) -> Unit {
    override fun invoke(action: PostContentAction) {
        // A return inside a branch, as in the SKU scroll case, exits invoke entirely. Nothing
        // follows the when today, but code added after it would be skipped on those paths.
        when (action) {
            is PostContentAction.OnPostDetailClicked -> {
                // Reading the State at click time means the topic group used is the one selected
                // when the tap happens.
                val topicId = uiState.value.selectedPostTopicGroup?.id
                val topicName = uiState.value.selectedPostTopicGroup?.name
                // Click analytics needs a selected topic with a non-empty name; without one the
                // click is not tracked but navigation still happens.
                if (topicId != null && topicName != null && topicName.isNotEmpty()) {
                    // The ping uses the ComposeView's context, while navigation goes through the
                    // fragment.
                    WaterfallPostAnalytics.ClickPost(
                        action.postUuid,
                        topicId,
                        topicName,
                    ).ping(composeView.context)
                }
                // Navigation happens whether or not analytics was sent.
                fragment.goToPostDetails(action.postUuid)
            }
            is PostContentAction.OnPostRedirectLinkClicked -> {
                // This screen analytics fires before the web view starts, whether or not the link
                // yields a host.
                PostDetailAnalytics.ViewScreenLinkPostDetails.ping(composeView.context)
                // The host of the parsed link is passed on; a link without a host gives null here.
                val deeplinkUri = Uri.parse(action.link)
                // Uri.parse does not validate its input, so even a malformed link reaches
                // startWebView as the raw string, alongside whatever host parsing found.
                fragment.startWebView(
                    200,
                    action.link,
                    deeplinkUri.host,
                    null,
                )
            }
            is PostContentAction.OnPostQcsSkuClicked -> {
                // A QCS SKU without a paylink URL does nothing.
                action.qcsSku.paylinkUrl?.let {
                    // Only the paylink URL is forwarded; nothing else from the QCS SKU is used.
                    fragment.openQcsPayPage(it)
                }
            }
            is PostContentAction.OnPostLittleMallSkuClicked -> {
                // A little mall SKU without a uuid does nothing.
                action.littleMallSku.uuid?.let {
                    fragment.openLittleMallPdp(it)
                }
            }
            is PostContentAction.OnPostSkuClicked -> {
                // A SKU without a code does nothing.
                action.kocSku.code?.let {
                    // Only the SKU code reaches the fragment; any other fields of kocSku are
                    // ignored.
                    fragment.openMallPdp(it)
                }
            }
            is PostContentAction.OnPostVodClicked -> {
                // Opens the post as a VOD live show deeplink with the "mypage" source; external
                // browsers are allowed as fallback.
                DeeplinkExecutor.Create(
                    fragment.fragmentActivity,
                    DeeplinkParser.Parse(
                        HKTVLibHostConfig.getLiveShowDeepLinkUrl(
                            action.postUuid,
                            LiveShow.LiveShowAppType.KOC_VOD,
                            "",
                            "mypage",
                        ),
                    ),
                ).setAllowExternalBrowser(true).execute()
            }
            is PostContentAction.OnScrollSkuList -> {
                // A post without a uuid cannot be deduplicated, so its scroll is ignored.
                val postId = action.post.postUuid ?: return
                // Each post's SKU list scroll is only tracked once.
                if (!trackedPostSkuList.value.contains(postId)) {
                    // A new list is assigned instead of mutating so the state change is observed.
                    trackedPostSkuList.value = trackedPostSkuList.value + postId
                    // The analytics object is built with an empty SKU list and position 1 but is
                    // not pinged here.
                    WaterfallPostAnalytics.ScrollSkuList(
                        emptyList(),
                        fragment.gaScreenName,
                        1,
                        postId,
                    )
                }
            }
            is PostContentAction.OnCreatePostClicked -> {
                // Create post navigation needs no data from the action or the UI state.
                fragment.goToCreatePost()
            }
        }
    }
}
