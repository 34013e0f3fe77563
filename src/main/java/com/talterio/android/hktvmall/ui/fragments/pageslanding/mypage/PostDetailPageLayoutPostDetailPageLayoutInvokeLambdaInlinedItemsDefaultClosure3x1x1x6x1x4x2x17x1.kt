package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlin.jvm.internal.Lambda

object PostDetailPageLayoutPostDetailPageLayoutInvokeLambdaInlinedItemsDefaultClosure3x1x1x6x1x4x2x17x1 :
    Lambda<Void?>(1), (Any?) -> Void? {
    /**
     * Default key selector; null leaves the item without an explicit key.
     */
    override fun invoke(item: Any?): Void? = null
}
