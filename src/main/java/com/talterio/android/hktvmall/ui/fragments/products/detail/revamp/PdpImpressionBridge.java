package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp;

import java.util.List;
import java.util.Map;

/**
 * Lets a PDP component look up impressions that were already pinged, so it does not send them
 * twice.
 */
public interface PdpImpressionBridge {

    /** Get the already pinged impression: Map<PdpImpression, List<String>> */
    Map<PdpImpression, List<String>> getReadPingedMap();

}
