/*
 * A base for variant pickers that list product qualifiers, keeping the selected position and a
 * layer index. Subclasses supply the qualifier list and its items.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.widget.BaseAdapter;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

import java.util.List;

public abstract class ProductVariantAdapter extends BaseAdapter {
    protected int mSelection;
    /**
     * Starts at -1 until setLayerIndex is called, while mSelection starts at 0.
     */
    protected int mLayerIndex = -1;

    @Override
    abstract public OCCProduct.Qualifier getItem(int position);

    public int getSelection() {
        return mSelection;
    }

    abstract public void setData(List<OCCProduct.Qualifier> data);

    public void setLayerIndex(int index) {
        mLayerIndex = index;
    }

    public void setSelection(int selection) {
        mSelection = selection;
    }
}
