/*
 * Lays out perfect partner products as repeated groups of thresholdLevel parent units followed by
 * productsPerSonToken son units, with discounted son units filling son slots before regular ones.
 * getItemCount adds three parts. The first is complete groups earned by parent quantity, capped by
 * maxSonToken unless that is negative. The second is partly filled groups, and the third is
 * leftover units beyond them. getItem reverses this layout and stamps each unit's groupType and
 * withDiscount. Every helper recomputes from mPromotion on each call, so no cached counts need
 * resetting after setPromotion.
 */
package com.talterio.android.hktvmall.ui.adapters;

import androidx.annotation.Nullable;

import com.talterio.android.hktvlib.bg.objects.occ.PerfectPartnerPromotion.ProductInCart;

/**
 * Handles product array positions using the interleaved positions style used by some product quantity promotions (like perfect partner), where products are laid out in groups of thresholdLevel parent products followed by productsPerSonToken son products (discounted ones first). Products that do not fit into the first maxSonToken groups are put last.
 */
public class PerfectPartnerProductInCartQuantityAdapter extends PerfectPartnerProductInCartBaseAdapter {

    /**
     * Counts the extra son groups needed for son units that complete groups cannot hold, rounded
     * up. With productsPerSonToken 2, 5 son units and 1 complete group, this is ceil((5 - 2) / 2)
     * = 2, then it is clamped to between 0 and getMaxPotentialGroup. It is 0 whenever productsSon
     * is null, even if discounted sons exist.
     */
    private int getPotentialSonGroup() {
        int sonGroup;
        if (mPromotion.productsSon != null) {
            sonGroup = (int) Math.ceil(1.0 * (
                    getProductQuantity(mPromotion.productsSon) +
                    getProductQuantity(mPromotion.productsSonDiscount) -
                    getCompleteParentSonGroup() * (mPromotion.productsPerSonToken)
            ) / (mPromotion.productsPerSonToken));
        } else {
            sonGroup = 0;
        }
        return Math.min(getMaxPotentialGroup(), Math.max(0, sonGroup));
    }

    /**
     * Gives at least as many partial parent groups as extra son groups. A parent remainder, or a
     * discounted son count equal to currentSonToken times productsPerSonToken, forces at least
     * one. With threshold 3 and 4 parents the remainder gives 1. The result is capped by
     * getMaxPotentialGroup.
     */
    private int getPotentialParentGroup() {
        if (mPromotion.thresholdLevel == 0) {
            return 0;
        } else {
            int remainderCount = 0;
            if (getProductQuantity(mPromotion.productsParent) % mPromotion.thresholdLevel != 0) {
                remainderCount = 1;
            }
            if (getProductQuantity(mPromotion.productsSonDiscount) == mPromotion.currentSonToken * (mPromotion.productsPerSonToken)) {
                remainderCount = 1;
            }
            return Math.min(getMaxPotentialGroup(), Math.max(getPotentialSonGroup(), remainderCount));
        }
    }

    /**
     * Full parent groups by integer division: 7 parents at threshold 3 give 2, or 1 if maxSonToken
     * is 1. A negative maxSonToken means no cap.
     */
    private int getCompleteParentSonGroup() {
        if (mPromotion.thresholdLevel == 0) {
            return 0;
        } else {
            int completeGroup = getProductQuantity(mPromotion.productsParent) / mPromotion.thresholdLevel;
            if (mPromotion.maxSonToken < 0) {
                return completeGroup;
            } else {
                return Math.min(mPromotion.maxSonToken, completeGroup);
            }
        }
    }

    /**
     * Groups still allowed after the complete ones; a negative maxSonToken means unlimited, shown
     * as Integer.MAX_VALUE.
     */
    private int getMaxPotentialGroup() {
        if (mPromotion.maxSonToken < 0) {
            return Integer.MAX_VALUE;
        } else {
            return mPromotion.maxSonToken - getCompleteParentSonGroup();
        }
    }

    /**
     * Son slots in complete and potential groups not taken by discounted sons, which are the slots
     * left for regular sons, floored at 0.
     */
    private int groupedSon() {
        return Math.max(0, (getPotentialSonGroup() + getCompleteParentSonGroup()) * (mPromotion.productsPerSonToken) - getProductQuantity(mPromotion.productsSonDiscount));
    }

    /**
     * Parent units beyond every group's parent slots, which are counted after the groups.
     */
    private int getOutNumberParent() {
        return Math.max(0, getProductQuantity(mPromotion.productsParent) - (getCompleteParentSonGroup() + getPotentialParentGroup()) * (mPromotion.thresholdLevel));
    }

    /**
     * Regular sons beyond groupedSon, plus discounted sons beyond all group son slots.
     */
    private int getOutNumberSon() {
        return Math.max(0, getProductQuantity(mPromotion.productsSon) - groupedSon() + Math.max(0, getProductQuantity(mPromotion.productsSonDiscount) - (getPotentialSonGroup() + getCompleteParentSonGroup()) * mPromotion.productsPerSonToken));
    }

    @Nullable
    @Override
    protected ProductInCart getItem(int position) {
        ProductInCart productInCart = null;
        // Positions inside the first maxSonToken groups, or every position when maxSonToken is
        // negative, are decoded by group size. With threshold 2 and one son per group (size 3),
        // position 4 is group 1, offset 1, which is parent unit 2 * 1 + 1 = 3. Position 5 is
        // offset 2, which is son index 1 * 1 + 2 - 2 = 1.
        if (position < (mPromotion.thresholdLevel + mPromotion.productsPerSonToken) * (mPromotion.maxSonToken) || mPromotion.maxSonToken < 0) {
            int groupStart = position / (mPromotion.thresholdLevel + mPromotion.productsPerSonToken);
            int indexOffset = position % (mPromotion.thresholdLevel + mPromotion.productsPerSonToken);
            if (indexOffset < mPromotion.thresholdLevel) {
                productInCart = getProductInCart(mPromotion.productsParent, mPromotion.thresholdLevel * groupStart + indexOffset);
                productInCart.groupType = ProductInCart.GroupType.parent;
                productInCart.withDiscount = false;
            } else {
                int regularIndex = (mPromotion.productsPerSonToken) * groupStart + indexOffset - (mPromotion.thresholdLevel);
                // Discounted sons come first, and indexes past them shift into productsSon.
                if (regularIndex < getProductQuantity(mPromotion.productsSonDiscount)) {
                    productInCart = getProductInCart(mPromotion.productsSonDiscount, regularIndex);
                    productInCart.withDiscount = true;
                } else {
                    regularIndex -= getProductQuantity(mPromotion.productsSonDiscount);
                    productInCart = getProductInCart(mPromotion.productsSon, regularIndex);
                    productInCart.withDiscount = false;
                }
                productInCart.groupType = ProductInCart.GroupType.son;
            }
        } else {
            // Past the capped groups, branches are tried in order: parent units, then discounted
            // sons, then regular sons. Discounted sons here get withDiscount false, so they show
            // no tag.
            int offset = position - Math.max((mPromotion.maxSonToken) * (mPromotion.thresholdLevel), getProductQuantity(mPromotion.productsParent));
            if (getProductQuantity(mPromotion.productsParent) > position - (mPromotion.maxSonToken) * (mPromotion.productsPerSonToken)) {
                productInCart = getProductInCart(mPromotion.productsParent, position - (mPromotion.maxSonToken) * (mPromotion.productsPerSonToken));
                productInCart.groupType = ProductInCart.GroupType.parent;
                productInCart.withDiscount = false;
            } else if (offset >= (mPromotion.maxSonToken) * (mPromotion.productsPerSonToken) && offset < getProductQuantity(mPromotion.productsSonDiscount)) {
                productInCart = getProductInCart(mPromotion.productsSonDiscount, offset);
                productInCart.groupType = ProductInCart.GroupType.son;
                productInCart.withDiscount = false;
            } else if (getProductQuantity(mPromotion.productsSon) > position - Math.max((mPromotion.maxSonToken) * (mPromotion.thresholdLevel), getProductQuantity(mPromotion.productsParent)) - getProductQuantity(mPromotion.productsSonDiscount)) {
                productInCart = getProductInCart(mPromotion.productsSon, position - Math.max((mPromotion.maxSonToken) * (mPromotion.thresholdLevel), getProductQuantity(mPromotion.productsParent)) - getProductQuantity(mPromotion.productsSonDiscount));
                productInCart.groupType = ProductInCart.GroupType.son;
                productInCart.withDiscount = false;
            }
        }
        // A position that matches no product becomes an empty placeholder, which onBindViewHolder
        // shows blank.
        return notNullProductInCart(productInCart);
    }

    @Override
    public int getItemCount() {
        int completeSonGroup = getCompleteParentSonGroup();
        int prev = (completeSonGroup) * (mPromotion.thresholdLevel + mPromotion.productsPerSonToken);
        int potentialParentPart = getPotentialParentGroup();
        prev += (potentialParentPart) * (mPromotion.thresholdLevel);
        int potentialSonPart = getPotentialSonGroup();
        prev += (potentialSonPart) * (mPromotion.productsPerSonToken);
        int outNumberParentPart = getOutNumberParent();
        prev += outNumberParentPart;
        int outNumberSonPart = getOutNumberSon();
        prev += outNumberSonPart;
        // Take threshold 3, productsPerSonToken 2, negative maxSonToken, 7 parents, 3 regular sons
        // and no discounted sons. There are 2 complete groups, no extra son groups and 1 partial
        // parent group, because of the remainder. That gives 2 * 5 + 1 * 3 = 13 cells, with no
        // leftovers. Positions 9, 11 and 12 have no unit to show and render as blank placeholders.
        return (getCompleteParentSonGroup()) * (mPromotion.thresholdLevel + mPromotion.productsPerSonToken)
                + (getPotentialParentGroup()) * (mPromotion.thresholdLevel)
                + (getPotentialSonGroup()) * (mPromotion.productsPerSonToken)
                + getOutNumberParent()
                + getOutNumberSon();
    }
}
