/*
 * A base class for RecyclerView adapters whose items are ImageComponent values. Each adapter
 * instance keeps its own list of mMabsRefId values, so subclasses can record an item as shown and
 * later check whether it already was.
 */
package com.talterio.android.hktvmall.ui.adapters.brandlist;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import java.util.ArrayList;
import java.util.List;

public abstract class LandingBrandAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private List<String> mShownMabsId = new ArrayList<>();

    public abstract ImageComponent getItem(int position);

    public boolean isMabsShown(ImageComponent imageComponent) {
        return mShownMabsId.contains(imageComponent.mMabsRefId);
    }

    /**
     * The id is appended with no duplicate check, and isMabsShown scans the list linearly with
     * equals. A null mMabsRefId is stored and matched like any other value.
     */
    public void setMabsShown(ImageComponent imageComponent) {
        mShownMabsId.add(imageComponent.mMabsRefId);
    }
}
