/*
 * Gives a flash-sale entry's product and its flash-sale SKU details through two getters.
 */
package com.talterio.android.hktvmall.ui.adapters.flashsale;

import com.talterio.android.hktvlib.bg.dto.occ.flashsale.promotion.FlashSaleSkuBean;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;

public interface IFlashSaleSku {

    OCCProduct getSku();
    FlashSaleSkuBean getItem();

}
