package com.talterio.android.hktvmall.ui.fragments.cashback

import kotlin.jvm.internal.AdaptedFunctionReference

/**
 * 前往發帖頁面
 */
internal class CashbackLandingFragmentOnCreateViewClosure1x1x1x7(
    receiver: Any
) : kotlin.jvm.functions.Function0<Unit>, AdaptedFunctionReference(
    0,
    receiver,
    CashbackLandingFragment::class.java,
    "goToCreatePost",
    "goToCreatePost()Ljava/lang/Boolean;",
    8
) {
    /**
     * The Boolean returned by goToCreatePost is discarded, so this callback fits a function type
     * with no result.
     */
    override fun invoke() {
        (this.receiver as CashbackLandingFragment).goToCreatePost()
    }
}
