package com.talterio.android.hktvmall.ui.fragments.pageslanding

import kotlin.jvm.internal.AdaptedFunctionReference

/**
 * Adapts goToCreatePost, which returns Boolean, into a no-argument action; the descriptor keeps
 * the real return type.
 */
internal class CreatePostRef(
    private val receiver: SimpleCompPageFragment
) : Function0<Unit> {

    // The Boolean result is dropped; callers expect a Unit-returning action
    operator override fun invoke() {
        (this.receiver as SimpleCompPageFragment).goToCreatePost()
    }
}
