/*
 * An abstract BaseAdapter contract. Subclasses must accept an OrderBase, a has-batches flag and a
 * Listener that receives a product id string.
 */
package com.talterio.android.hktvmall.ui.adapters.common;

import android.widget.BaseAdapter;

import com.talterio.android.hktvlib.bg.objects.occ.OrderBase;

public abstract class OrderBaseAdapter extends BaseAdapter {
    public interface Listener {
        void onProductClick(String pid);
    }

    public abstract void setListener(Listener listener);

    public abstract void setData(OrderBase order);

    public abstract void setHasBatches(boolean status);
}
