package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.layout.e0_2
import androidx.compose.foundation.layout.x_2
import androidx.compose.ui.d_2

import c2.v_2

import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarDetails
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStatus
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.CreditType

import h2.i_2

import java.math.BigDecimal
import java.math.RoundingMode

import k1.c_2

import q1.f0_2
import q1.h0_2
import v0.e4_2

import wr.p_2
import y0.i2_2
import y0.j_2
import y0.m3_2
import y0.m_2

import y2.h_2

private fun getStatusBackgroundColor(statusText: String?): f0_2 {
    return when (statusText) {
        "Entitled" -> h0_2.b(452363798)
        "Availabled" -> h0_2.d(4293261038L)
        "Invalid" -> f0_2.v(h0_2.d(4294198070L), 0.1f, 0.0f, 0.0f, 0.0f, 14, null)
        else -> f0_2.b.j()
    }
}

private fun getStatusTextColor(statusText: String?): f0_2 {
    return when (statusText) {
        "Entitled" -> h0_2.d(4294929472L)
        "Availabled" -> h0_2.d(4278232921L)
        "Invalid" -> h0_2.d(4294198070L)
        else -> f0_2.b.a()
    }
}

/**
 * Transform the MallDollarStatus state into custom display string.
 */
fun getStatusDisplayText(status: MallDollarStatus, composer: j_2, changed: Int): String {
    composer.D(-1613272525)
    if (m_2.G()) {
        m_2.S(-1613272525, changed, -1, "com.talterio.android.hktvmall.ui.fragments.cashback.getStatusDisplayText (MyMallDollarScreen.kt:1155)")
    }

    val value = when (status) {
        MallDollarStatus.Entitled -> {
            composer.D(1032509923)
            i_2.a(R.string.mall_dollar_status_entitle, composer, 6).also {
                composer.T()
            }
        }
        MallDollarStatus.Availabled -> {
            composer.D(1032512837)
            i_2.a(R.string.mall_dollar_status_available, composer, 6).also {
                composer.T()
            }
        }
        MallDollarStatus.Invalid -> {
            composer.D(1032515715)
            i_2.a(R.string.mall_dollar_status_invalid, composer, 6).also {
                composer.T()
            }
        }
        MallDollarStatus.Deducted -> {
            composer.D(1032518564)
            i_2.a(R.string.mall_dollar_status_deducted, composer, 6).also {
                composer.T()
            }
        }
    }

    if (m_2.G()) {
        m_2.R()
    }
    composer.T()
    return value
}

/**
 * Transform the MallDollarDetails record into custom title string.
 */
private fun getTitleForItem(details: MallDollarDetails, composer: j_2, changed: Int): String {
    composer.D(1609568564)
    if (m_2.G()) {
        m_2.S(1609568564, changed, -1, "com.talterio.android.hktvmall.ui.fragments.cashback.getTitleForItem (MyMallDollarScreen.kt:1165)")
    }

    val value = when(details.getCreditType()) {
        CreditType.CashBack.value -> {
            composer.D(-1491655764)
            composer.T()

            val storeName = details.getDisplayStoreName().let { string ->
                if (string == null) "" else string
            }
            val propertyName = details.getPropertyName().let { string ->
                if (string == null) "" else string
            }
            if(propertyName.isEmpty()) {
                storeName
            } else {
                if (storeName.isEmpty()) {
                    propertyName
                } else {
                    storeName + " - " + propertyName
                }
            }
        }
        CreditType.Deducted.value -> {
            composer.D(2030104428)
            i_2.a(R.string.my_mall_dollar_cell_title_deducted, composer, 6).also {
                composer.T()
            }
        }
        CreditType.LoyaltyLevel.value -> {
            composer.D(2030107658)
            i_2.a(R.string.my_mall_dollar_cell_title_reward, composer, 6).also {
                composer.T()
            }
        }
        CreditType.MallLevel.value -> {
            composer.D(2030110730)
            i_2.a(R.string.my_mall_dollar_cell_title_refund, composer, 6).also {
                composer.T()
            }
        }
        else -> {
            composer.D(-1491005107)
            composer.T()
            ""
        }
    }

    if (m_2.G()) {
        m_2.R()
    }
    composer.T()
    return value
}

fun d0.v_2.mallDollarListItems(lazyPagingItems: c5.a_2<MallDollarDetails>, onItemClick: p_2<*, *, *>) {
    d0.v_2.g(this, lazyPagingItems.g(), null, null, g1.c_2.c(-686604461, true,
        { itemScope: d0.b_2, index: Int, composer: j_2, changed: Int ->
            var dirty = changed
            if ((dirty and 0x70) == 0) {
                dirty = dirty or if (composer.d(index)) 32 else 16
            }
            if ((dirty and 0x2d1) == 144 && composer.k()) {
                composer.M()
            } else {
                if (m_2.G()) {
                    m_2.S(-686604461, dirty, -1, "com.talterio.android.hktvmall.ui.fragments.cashback.mallDollarListItems.<anonymous> (MyMallDollarScreen.kt:809)")
                }
                val details = lazyPagingItems.f(index)
                if (details != null) {
                    val alignment = c_2.a.b()
                    val modifierCompanion = d_2.a_5
                    val modifier = e0_2.h(modifierCompanion, 0.0f, 1, null)
                    composer.D(733328855)
                    var lastOfDate = false
                    val measurePolicy = androidx.compose.foundation.layout.h_2.g(alignment, false, composer, 6)
                    composer.D(-1323940314)
                    val compositeKeyHash = y0.g_2.a(composer, 0)
                    val localMap = composer.s()
                    val nodeFactory = e2.g_2.t_2
                    val constructor = nodeFactory.a()
                    val materializer = v_2.b(modifier)
                    if (composer.l() !is y0.d_2) {
                        y0.g_2.c()
                    }
                    composer.K()
                    if (composer.g()) {
                        composer.q(constructor)
                    } else {
                        composer.t()
                    }
                    val updater = m3_2.a(composer)
                    m3_2.b(updater, measurePolicy, nodeFactory.c())
                    m3_2.b(updater, localMap, nodeFactory.e())
                    val setCompositeKeyHash = nodeFactory.b()
                    if (updater.g() || updater.E() != compositeKeyHash) {
                        updater.u(compositeKeyHash)
                        updater.y(compositeKeyHash, setCompositeKeyHash)
                    }
                    materializer.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                    composer.D(2058660585)

                    // First entry of its issue date
                    composer.D(-143248141)
                    val indexChanged = dirty and 0x70
                    val firstInvalid = indexChanged == 32
                    var firstCached = composer.E()
                    if (firstInvalid || firstCached == j_2.a.a()) {
                        val firstOfDate: Boolean = if (index != 0) {
                            if (index > 0) {
                                val previous = lazyPagingItems.f(index - 1)
                                previous?.getIssueDate() != details.getIssueDate()
                            } else {
                                false
                            }
                        } else {
                            true
                        }
                        firstCached = firstOfDate
                        composer.u(firstCached)
                    }
                    val isFirstOfDate = firstCached as Boolean
                    composer.T()

                    // Last entry of its issue date, followed by a divider
                    composer.D(-143242425)
                    val lastInvalid = indexChanged == 32
                    var lastCached = composer.E()
                    if (lastInvalid || lastCached == j_2.a.a()) {
                        if (index != lazyPagingItems.g() - 1) {
                            if (index < lazyPagingItems.g() - 1) {
                                val next = lazyPagingItems.f(index + 1)
                                if (next?.getIssueDate() != details.getIssueDate()) {
                                    lastOfDate = true
                                }
                            }
                        } else {
                            lastOfDate = true
                        }
                        lastCached = lastOfDate
                        composer.u(lastCached)
                    }
                    val isLastOfDate = lastCached as Boolean
                    composer.T()

                    MallDollarItem(details, isFirstOfDate,
                        MyMallDollarScreenMallDollarListItemsClosure1x1x1(onItemClick, details, isFirstOfDate),
                        e0_2.h(modifierCompanion, 0.0f, 1, null), composer, 3080, 0)
                    composer.D(-143226671)
                    if (isLastOfDate) {
                        v0.m0_2.b(androidx.compose.foundation.c_2.d(x_2.k(e0_2.h(modifierCompanion, 0.0f, 1, null), h_2.s(16f),
                            0.0f, 2, null), f0_2.v(h0_2.d(4287733419L), 0.24f, 0.0f, 0.0f, 0.0f, 14, null),
                            null, 2, null), 0.0f, 0L, composer, 6, 6)
                    }
                    composer.T()
                    composer.T()
                    composer.w()
                    composer.T()
                    composer.T()
                }
                if (m_2.G()) {
                    m_2.R()
                }
            }
        }), 6, null)

    val append = lazyPagingItems.i().a()
    if (append is b5.r_2.b_2) {
        d0.v_2.d(this, null, null,
            `ComposableSingletons$MyMallDollarScreenKt`.INSTANCE.`getLambda_2$androidHKTVmall_release`(), 3, null)
    } else if (append is b5.r_2.a_2) {
        d0.v_2.d(this, null, null, g1.c_2.c(332992107, true,
            { itemScope: d0.b_2, composer: j_2, changed: Int ->
                if ((changed and 0x51) == 16 && composer.k()) {
                    composer.M()
                } else {
                    if (m_2.G()) {
                        m_2.S(332992107, changed, -1, "com.talterio.android.hktvmall.ui.fragments.cashback.mallDollarListItems.<anonymous> (MyMallDollarScreen.kt:856)")
                    }
                    val modifier = x_2.i(e0_2.h(d_2.a_5, 0.0f, 1, null), h_2.s(16f))
                    val alignment = c_2.a.e()
                    composer.D(733328855)
                    val measurePolicy = androidx.compose.foundation.layout.h_2.g(alignment, false, composer, 6)
                    composer.D(-1323940314)
                    val compositeKeyHash = y0.g_2.a(composer, 0)
                    val localMap = composer.s()
                    val nodeFactory = e2.g_2.t_2
                    val constructor = nodeFactory.a()
                    val materializer = v_2.b(modifier)
                    if (composer.l() !is y0.d_2) {
                        y0.g_2.c()
                    }
                    composer.K()
                    if (composer.g()) {
                        composer.q(constructor)
                    } else {
                        composer.t()
                    }
                    val updater = m3_2.a(composer)
                    m3_2.b(updater, measurePolicy, nodeFactory.c())
                    m3_2.b(updater, localMap, nodeFactory.e())
                    val setCompositeKeyHash = nodeFactory.b()
                    if (updater.g() || updater.E() != compositeKeyHash) {
                        updater.u(compositeKeyHash)
                        updater.y(compositeKeyHash, setCompositeKeyHash)
                    }
                    materializer.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                    composer.D(2058660585)
                    val message = append.b().message
                    e4_2.b(i_2.b(R.string.my_mall_dollar_empty_action, arrayOf<Any>(),
                        composer, 70), null, f0_2.b.i(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 384, 0, 131066)
                    composer.T()
                    composer.w()
                    composer.T()
                    composer.T()
                    if (m_2.G()) {
                        m_2.R()
                    }
                }
            }), 3, null)
    }
}

private fun toStringOrEmpty(decimal: BigDecimal?, integer: Int? = 0, mode: RoundingMode = RoundingMode.HALF_UP): String {
    return decimal?.setScale(integer?: 0, mode)?.stripTrailingZeros()?.toPlainString() ?: ""
}
