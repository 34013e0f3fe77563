package com.talterio.android.hktvmall.bg.utils.product

import com.talterio.android.hktvmall.R

/**
 * Where a Green Lab product stands against its best-before date: no date at all (LifeForEver),
 * still before it (BestBefore) or past it (ExpiredAlready). Two values of the same kind are equal.
 * maskImageRes is the drawable laid over the product image for that kind.
 */
sealed class DeadLineType(val maskImageRes: Int) {
    class LifeForEver : DeadLineType(R.drawable.bg_greenlab_sku_overlay)

    class BestBefore : DeadLineType(R.drawable.bg_greenlab_sku_overlay)

    class ExpiredAlready : DeadLineType(R.drawable.bg_greenlab_expired_sku_overlay)

    /**
     * Equality is by subclass, so a new instance from each whichDeadlineBelong call equals any
     * earlier one of the same kind.
     */
    override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

    /**
     * Kept in step with equals.
     */
    override fun hashCode(): Int = javaClass.hashCode()
}
