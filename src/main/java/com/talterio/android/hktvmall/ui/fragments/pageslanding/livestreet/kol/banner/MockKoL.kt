/*
 * Implements IKoL as a plain data holder for three nullable values that are passed in.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner

import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem

data
class MockKoL(
    override val kolBannerId: String?,
    override val kocStreamer: KocStreamer?,
    override val rawKol: KolListItem?,
): IKoL {
    /**
     * Returns true whatever the fields hold, so even an instance with all three set to null counts
     * as valid.
     */
    override
    val isValid get() = true
}
