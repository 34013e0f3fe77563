/*
 * Callback the like animation calls when it completes; it is routed through the fragment's view
 * model.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

class PostDetailPageLottieFinish(private val fragment: PostDetailPageFragment) : () -> Unit {
    override fun invoke() {
        // This only asks the view model to hide the like animation and sends no analytics.
        fragment.viewModel.hideLikePostLottie()
    }
}
