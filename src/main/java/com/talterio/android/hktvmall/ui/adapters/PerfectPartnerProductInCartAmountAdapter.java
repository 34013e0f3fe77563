/*
 * Rows come from three sections. Example: 2 parent products, 1 son token at 3 per token, 1
 * discounted son and 1 son gives 2 + max(3, 2) = 5 rows, so row 4 is an empty son slot. getItem
 * walks the sections in order, subtracting each section's quantity from the position, and tags the
 * product it returns.
 */
package com.talterio.android.hktvmall.ui.adapters;

import com.talterio.android.hktvlib.bg.objects.occ.PerfectPartnerPromotion;

/**
 * Lists parent products first, then discounted son products, then the remaining son slots
 */
public class PerfectPartnerProductInCartAmountAdapter extends PerfectPartnerProductInCartBaseAdapter {
    @Override
    public int getItemCount() {
        return getProductQuantity(mPromotion.productsParent) +
                Math.max(
                        mPromotion.currentSonToken * mPromotion.productsPerSonToken,
                        getProductQuantity(mPromotion.productsSon) + getProductQuantity(mPromotion.productsSonDiscount)
                );
    }

    @Override
    protected PerfectPartnerPromotion.ProductInCart getItem(int pos) {
        PerfectPartnerPromotion.ProductInCart product = null;
        int index = pos;

        // Each section sets product only when the index falls inside it. The index is then reduced
        // by the section's size, so it goes negative for every later section.
        if (index >= 0) {
            int quantity = getProductQuantity(mPromotion.productsParent);
            if (index < quantity) {
                product = getProductInCart(mPromotion.productsParent, index);
                product.groupType = PerfectPartnerPromotion.ProductInCart.GroupType.parent;
                product.withDiscount = false;
            }
            index -= quantity;
        }

        if (index >= 0) {
            int quantity = getProductQuantity(mPromotion.productsSonDiscount);
            if (index < quantity) {
                product = getProductInCart(mPromotion.productsSonDiscount, index);
                product.groupType = PerfectPartnerPromotion.ProductInCart.GroupType.son;
                product.withDiscount = true;
            }
            index -= quantity;
        }

        // If the index gets this far, no earlier section matched, so product is null. Positions
        // past the son products become empty slots through notNullProductInCart. Each call also
        // rewrites groupType and withDiscount on the returned object.
        if (index >= 0 ) {
            int quantity = getProductQuantity(mPromotion.productsSon);
            product =
                    index < quantity ?
                            getProductInCart(mPromotion.productsSon, index):
                            notNullProductInCart(product);
            product.groupType = PerfectPartnerPromotion.ProductInCart.GroupType.son;
            product.withDiscount = false;
        }

        return notNullProductInCart(product);
    }
}
