/*
 * Groups one future-deals slot: its start and end stamps, whether saved amounts should be
 * displayed, and the SKU entries it contains. The stamps arrive as arguments, while the display
 * flag is read from the FutureDealsBean. The SKU list is copied into this object's own list. The
 * nested FutureDealsSkuExt joins a future-deals item bean to its product, so adapter code can use
 * both through IFutureDealsSku.
 */
package com.talterio.android.hktvmall.bg.occ.hktvplus;

import com.talterio.android.hktvlib.bg.dto.occ.hktvplus.FutureDealsBean;
import com.talterio.android.hktvlib.bg.dto.occ.hktvplus.FutureDealsSkuBean;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.ui.adapters.futureDeals.IFutureDealsSku;

import java.util.ArrayList;
import java.util.List;

public class PlusFutureDealsExt {

    private final long mStartStamp;
    private final long mEndStamp;
    private final boolean isSavedAmountDisplay;
    private final List<IFutureDealsSku> mProductExtList = new ArrayList<IFutureDealsSku>();

    public PlusFutureDealsExt(long start, long end, FutureDealsBean campaignBean, List<IFutureDealsSku> productExtList) {
        mStartStamp = start;
        mEndStamp = end;
        // Only this one value is taken from the bean, and it is read once here and never
        // refreshed.
        isSavedAmountDisplay = campaignBean.getSavedAmountDisplay();
        mProductExtList.addAll(productExtList);
    }

    public long getEndStamp() {
        return mEndStamp;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<IFutureDealsSku> getProductExtList() {
        return mProductExtList;
    }

    public boolean getSavedAmountDisplay() {
        return isSavedAmountDisplay;
    }


    public long getStartStamp() {
        return mStartStamp;
    }

    /**
     * An immutable pair; neither reference is checked, so either may be null.
     */
    public static class FutureDealsSkuExt implements IFutureDealsSku {
        private final FutureDealsSkuBean item;
        private final OCCProduct sku;

        public FutureDealsSkuExt(FutureDealsSkuBean item, OCCProduct sku) {
            this.item = item;
            this.sku = sku;
        }

        @Override
        public FutureDealsSkuBean getItem() {
            return item;
        }

        @Override
        public OCCProduct getSku() {
            return sku;
        }

        @Override
        public String toString() {
            return "PlusFutureDealsExt{" +
                    "item=" + item +
                    ", sku=" + sku +
                    '}';
        }
    }
}
