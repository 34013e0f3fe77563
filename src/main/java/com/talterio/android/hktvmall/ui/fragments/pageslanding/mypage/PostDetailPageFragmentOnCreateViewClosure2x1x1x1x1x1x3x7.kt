package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlin.jvm.internal.Lambda

internal class PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x7(
    private val fragment: PostDetailPageFragment
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Refresh is skipped while the fragment has no post uuid.
        fragment.postUuid?.let { postUuid ->
            fragment.viewModel.onAction(PostDetailPageAction.Refresh(postUuid))
        }
    }
}
