/*
 * Defines the closed set of click events the screen can emit, each carrying the post fields or SKU
 * model a handler needs.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.waterfall

import com.talterio.android.hktvmall.bg.koc.model.KocLittleMallSku
import com.talterio.android.hktvmall.bg.koc.model.KocQcsSku
import com.talterio.android.hktvmall.bg.koc.model.KocSku

sealed interface UiAction {
    /**
     * Every field is nullable, so a handler must cope with a post lacking its id, redirect URL or
     * attachment type.
     */
    data class OnWaterfallPostClicked(
        val postUuid: String?,
        val redirectUrl: String?,
        val attachmentType: String?
    ) : UiAction
    data class OnPostQcsSkuClicked(
        val qcsSku: KocQcsSku
    ) : UiAction
    data class OnPostSkuClicked(
        val kocSku: KocSku
    ) : UiAction
    data class OnPostLittleMallSkuClicked(
        val littleMallSku: KocLittleMallSku
    ) : UiAction
    /**
     * Data objects carry no payload, so every such click equals the previous one.
     */
    data object OnKoCClicked : UiAction
    data object OnCreatePostClicked: UiAction
}
