package com.talterio.android.hktvmall.bg.utils.product

/**
 * Where a Green Lab product stands against its best-before date: no date at all (LifeForEver),
 * still before it (BestBefore) or past it (ExpiredAlready). Two values of the same kind are equal.
 */
sealed class DeadLineType {
    class LifeForEver : DeadLineType()

    class BestBefore : DeadLineType()

    class ExpiredAlready : DeadLineType()

    override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

    override fun hashCode(): Int = javaClass.hashCode()
}
