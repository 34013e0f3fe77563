package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner

import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem

/**
 * A KoL banner entry exposes both the raw list item and the streamer model, so callers can choose
 * either source.
 */
interface IKoL {
    /**
     * Every field but isValid is nullable, so an entry may lack its id or either source.
     */
    val kolBannerId: String?
    val rawKol: KolListItem?
    val kocStreamer: KocStreamer?
    val isValid: Boolean
}
