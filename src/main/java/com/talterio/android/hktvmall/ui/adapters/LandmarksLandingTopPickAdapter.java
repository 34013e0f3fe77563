/*
 * Reuses the fashion top-pick adapter, reporting one landmarks cell layout as every item's view
 * type.
 */
package com.talterio.android.hktvmall.ui.adapters;

import com.talterio.android.hktvmall.R;

public class LandmarksLandingTopPickAdapter extends FashionLandingTopPickAdapter {

    @Override
    public int getItemViewType(int position) {
        return R.layout.element_landmarks_landing_top_pick_cell;
    }
}
