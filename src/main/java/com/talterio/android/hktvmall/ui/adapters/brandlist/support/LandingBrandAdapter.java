/*
 * A deprecated BaseAdapter counterpart of the RecyclerView base. It narrows getItem to
 * ImageComponent and records, for each adapter instance, which mMabsRefId values have been marked
 * as shown.
 */
package com.talterio.android.hktvmall.ui.adapters.brandlist.support;

import android.widget.BaseAdapter;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class LandingBrandAdapter extends BaseAdapter {

    private List<String> mShownMabsId = new ArrayList<>();

    /**
     * BaseAdapter declares getItem with an Object return type, and this covariant override narrows
     * it to ImageComponent.
     */
    @Override
    public abstract ImageComponent getItem(int position);

    public boolean isMabsShown(ImageComponent imageComponent) {
        return mShownMabsId.contains(imageComponent.mMabsRefId);
    }

    public void setMabsShown(ImageComponent imageComponent) {
        mShownMabsId.add(imageComponent.mMabsRefId);
    }
}
