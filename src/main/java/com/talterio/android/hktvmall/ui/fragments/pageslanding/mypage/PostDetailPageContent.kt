package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView

import c5.LazyPagingItems
import c5.LazyPagingItemsKt

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.LoadingLayout
import com.talterio.android.hktvmall.ui.compose.LoadingOverlay
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.utils.ShareManager
import com.talterio.android.hktvmall.ui.utils.rememberShareManager

import androidx.compose.ui.res.ColorResources_androidKt

import kotlin.jvm.internal.Lambda

import androidx.compose.ui.graphics.Color

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.SnapshotStateKt

/** Content lambda for [PostDetailPageFragment]. */
internal class PostDetailPageContent(
    private val fragment: PostDetailPageFragment,
    private val view: ComposeView,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * Runs the body unless the changed bits mark the parameters as unchanged and the composer can
     * skip; in that case it skips to the current group instead of recomposing.
     */
    override fun invoke(composer: Composer, changed: Int) {
        if (((changed and 0xb) xor 0x2) != 0 || !composer.k()) {
            if (ComposerKt.G()) {
                ComposerKt.S(
                    1802052901,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage.PostDetailPageFragment.onCreateView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PostDetailPageFragment.kt:82)",
                )
            }
            // Keyed on the post UUID, so this effect restarts only when the fragment shows a
            // different post, not on every recomposition.
            EffectsKt.f(
                fragment.postUuid,
                PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x1(fragment),
                composer,
                64
            )
            // Collects the view model's UI state as Compose state; every read through uiState
            // below subscribes this scope to recomposition.
            val state = SnapshotStateKt.b(
                fragment.viewModel.uiState,
                null,
                composer,
                8,
                1
            )
            val comments = uiState(state).comments
            // The paging collection is only remembered when comments exist; this start/end group
            // pair keeps the slot table aligned whether or not that branch runs.
            composer.D(-75432689)
            val rememberLazyItemSource = if (comments == null) null else LazyPagingItemsKt.b(
                comments,
                null,
                composer,
                8,
                1
            )
            composer.T()
            composer.D(-75429769)
            // Remembered flag, created once per composition
            var remembered = composer.E()
            // The sentinel means nothing was remembered yet, so the flag starts false once and
            // then survives recompositions.
            if (remembered == Composer.a.a()) {
                remembered = SnapshotStateKt.j(false, null, 2, null)
                composer.u(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val commentSheetOpen = remembered as MutableState<Boolean>
            composer.T()
            // Keyed on Unit, so this effect with the view runs once when first composed and not
            // again on recomposition.
            EffectsKt.f(
                Unit,
                PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x2(view),
                composer,
                70
            )
            composer.D(-75421005)
            // The overlay is drawn on top of whatever follows while a comment is being sent; the
            // post layout stays composed underneath.
            if (uiState(state).isSendingComment) {
                LoadingOverlay(composer, 0)
            }
            composer.T()
            // While the post detail loads, only the full-size loading layout is shown and neither
            // the post nor the error layout is built.
            if (uiState(state).isLoadingPostDetail) {
                composer.D(1957177659)
                val sub = SizeKt.f(Modifier.a_5, 0.0f, 1, null)
                LoadingLayout(
                    BackgroundKt.d(
                        sub,
                        Color.White,
                        null,
                        2,
                        null
                    ),
                    composer,
                    6,
                    0
                )
                composer.T()
            } else {
                composer.D(1957764024)
                val data = uiState(state).postDetailData
                composer.D(-75392806)
                // With no post data yet, the layout is skipped entirely; an error can still be
                // shown below in the same branch.
                if (data != null) {
                    val manager: ShareManager = rememberShareManager(
                        composer,
                        0
                    )
                    val postDetailPageViewModel = fragment.viewModel
                    PostDetailPageLayout(
                        postDetailPageViewModel.uiEvent,
                        data,
                        uiState(state).typedComment,
                        rememberLazyItemSource,
                        uiState(state).totalCommentCount,
                        uiState(state).myKocProfile,
                        BackgroundKt.d(
                            SizeKt.f(Modifier.a_5, 0.0f, 1, null),
                            ColorResources_androidKt.a(R.color.white, composer, 6),
                            null,
                            2,
                            null
                        ),
                        PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x1(view, fragment),
                        PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x2(data, view, fragment),
                        PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x3(data, fragment),
                        PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x4(view, data, manager),
                        PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x5(fragment),
                        PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x6(data, view, fragment),
                        PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x7(fragment),
                        PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x8(fragment),
                        PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x9(fragment),
                        uiState(state).isLottiePlaying,
                        PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x10(fragment),
                        PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x11(view, data, fragment),
                        PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x12(view, data, fragment),
                        PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x13(view, fragment),
                        PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x14(view, fragment),
                        PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x15(view, fragment),
                        PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x16(view, commentSheetOpen),
                        PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x17(view, fragment),
                        PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x18(fragment),
                        composer,
                        LazyPagingItems.f shl 9 or 0x48,
                        0,
                        0
                    )
                }
                composer.T()
                // Checked independently of the data branch, so when both data and an error are
                // present the error layout is drawn after, and above, the post layout.
                if (uiState(state).error != null) {
                    val sub = SizeKt.f(Modifier.a_5, 0.0f, 1, null)
                    PostDetailPageErrorLayout(
                        PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x4x1(fragment),
                        PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x4x2(fragment),
                        statusBarsPadding(
                            navigationBarsPadding(
                                BackgroundKt.d(
                                    sub,
                                    ColorResources_androidKt.a(R.color.white, composer, 6),
                                    null,
                                    2,
                                    null
                                ),
                                composer,
                                0
                            ),
                            composer,
                            0
                        ),
                        composer,
                        0,
                        0
                    )
                }
                composer.T()
            }
            // Closes the trace section opened at the top, only when tracing is enabled.
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        } else {
            composer.M()
        }
    }

    companion object {
        /**
         * Reading value here, during composition, is what registers the dependency on the state.
         */
        private fun uiState(state: State<PostDetailPageUiState>): PostDetailPageUiState =
            state.value

        internal fun flag(state: MutableState<Boolean>): Boolean =
            state.value

        internal fun setFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }
    }

}
