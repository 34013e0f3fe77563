/*
 * Narrows a product list to in-stock items that have a rating of either 0 or at least 4, at least
 * one non-null price above 0, and a delivery mode that is not the closed-store code. It keeps at
 * most one item per base product, cuts the result to a limit and orders it by a reference id list.
 * mSkuCodeListVariant records the base product ids already accepted and is never cleared here. As
 * a result, a base product taken in one skuFilter call is rejected by every later call on the same
 * instance.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class PinkBoxSkuFilter {

    private static final Double NULL_SKU_RATING = 0.0;
    private static final Double MIN_SKU_RATING = 4.0;
    private static final Double MIN_SKU_PRICE = 0.0;
    private List<String> mSkuCodeListVariant;

    public PinkBoxSkuFilter() {
        mSkuCodeListVariant = new ArrayList<>();
    }

    private String getProductBaseOrSkuId(OCCProduct it) {
        return it.getBaseProductId();
    }


    /**
     * The filters run in the order written, so the per-base-product check only sees items that
     * passed every earlier test, and limit is applied in input order before sorting. The sort key
     * is the index in productIdList; ids missing from that list get -1 and sort first. A null or
     * empty productList returns a new empty list.
     */
    public List<OCCProduct> skuFilter(List<OCCProduct> productList, long limit, List<String> productIdList) {
        if (productList != null && !productList.isEmpty()) {
            return productList.stream()
                    .filter(Objects::nonNull)
                    .filter(product -> !StringUtils.isNullOrEmpty(product.getStockCode())
                            && product.getPriceList() != null)
                    .filter(product -> product.getAverageRating() == NULL_SKU_RATING || product.getAverageRating() >= MIN_SKU_RATING)
                    .filter(product -> "inStock".equals(product.getStockCode()))
                    .filter(product -> {
                        // When there is no label the product is kept; only a label whose mode
                        // matches the closed-store code, ignoring case, drops it.
                        DeliveryLabel deliveryLabel = DeliveryLabelHelper.deliveryLabelFlowLogic(product.getDeliveryLabelScheduleCode(), product.getDeliveryLabelCode());
                        return (deliveryLabel == null || !HKTVmallHostConfig.CLOSED_STORE_CODE.equalsIgnoreCase(deliveryLabel.getDeliveryModeCode()));
                    })
                    .filter(product -> product.getPriceList().stream()
                                .filter(Objects::nonNull)
                                .map(price -> price.getValue() > MIN_SKU_PRICE)
                                .reduce(false, (b1, b2) -> b1 || b2)
                    )
                    // Keep only one SKU per base product
                    .filter(product -> {
                        if (!mSkuCodeListVariant.contains(getProductBaseOrSkuId(product))) {
                            mSkuCodeListVariant.add(getProductBaseOrSkuId(product));
                            return true;
                        }
                        return false;
                    })
                    .limit(limit)
                    .sorted(Comparator.comparing(product -> productIdList.indexOf(product.getId())))
                    .collect(Collectors.toList());
        }
        return new ArrayList<>();
    }
}
