package com.talterio.android.hktvmall.ui.utils.brandlist;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

/**
 * Told once for each brand that scrolls into view, to report its MABS exposure.
 */
public interface OnMabsShowListener {

    /**
     * position is the brand's adapter position in the list.
     */
    void pingGA(int position, ImageComponent imageComponent);
}
