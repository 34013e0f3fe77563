/*
 * Pairs a future-deals product with its FutureDealsSkuBean, returned by getSku and getItem.
 */
package com.talterio.android.hktvmall.ui.adapters.futureDeals;

import com.talterio.android.hktvlib.bg.dto.occ.hktvplus.FutureDealsSkuBean;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;

public interface IFutureDealsSku {

    OCCProduct getSku();
    FutureDealsSkuBean getItem();
}
