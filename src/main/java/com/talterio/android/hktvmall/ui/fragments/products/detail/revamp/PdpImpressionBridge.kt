package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp

/**
 * Lets a PDP component look up impressions that were already pinged, so it does not send them
 * twice.
 */
interface PdpImpressionBridge {

    /** Get the already pinged impression: Map<PdpImpression, List<String>> */
    val readPingedMap: MutableMap<PdpImpression, MutableList<String>>
}
