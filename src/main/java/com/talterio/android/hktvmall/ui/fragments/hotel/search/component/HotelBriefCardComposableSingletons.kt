package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.bg.hotel.model.HotelBrief
import com.talterio.android.hktvmall.bg.hotel.model.HotelPriceMarkup
import com.talterio.android.hktvmall.bg.hotel.model.MallDollarRebate
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.toUiState
import java.math.BigDecimal

/**
 * Holds composable lambda instances that render the hotel card components with sample data.
 * */
object HotelBriefCardComposableSingletons {
    /**
 * Mall dollar rebate section on a tinted, rounded background.
 * */

    @Suppress("ModifierNotUsedAtRoot", "UnusedReceiverParameter")
    internal val mallDollarRebatePreview: @Composable () -> Unit = {
        MallDollarRebateSection(
            BigDecimal("50"),
            MallDollarRebate("10"),
            Modifier
                .background(Color(0xFF00A759).copy(alpha = 0.1f), RoundedCornerShape(4.dp))
                .padding(horizontal = 6.dp, vertical = 4.dp),
        )
    }

    /**
 * Free-cancel and pay-later badges.
 * */

    @Suppress("ModifierNotUsedAtRoot", "UnusedReceiverParameter")
    internal val filterBadgesPreview: @Composable () -> Unit = {
        FilterBadges(listOf(FilterBadge.FreeCancel, FilterBadge.PayLater), Modifier)
    }

    /**
 * Hotel card with a one-night stay.
 * */

    @Suppress("ModifierNotUsedAtRoot", "UnusedReceiverParameter")
    internal val oneNightCardPreview: @Composable () -> Unit = {
        HotelBriefCard(
            HotelBrief(
                null,
                "\u6771\u4eac\u54c1\u5ddd\u8a69\u7a4e\u6d32\u969b\u9152\u5e97",
                "okinawaken",
                "\u6c96\u7e04\u770c",
                "nahashi",
                "\u90a3\u8987\u5e02",
                "ikanikeisaiganaibaai",
                "\u4ee5\u4e0b\u306b\u63b2\u8f09\u304c\u306a\u3044\u5834\u5408",
                "0.89598526",
                "21.0285",
                "10.7626",
                "2793.0",
                "121.2",
                HotelPriceMarkup("H0000000010", BigDecimal("121.2"), BigDecimal("10")),
                listOf("https://images.unsplash.com/photo-1566073771259-6a8506099945?w=400"),
                "true",
                MallDollarRebate("10"),
                "12000",
                null,
            ).toUiState(HotelDateData(1759801798000L, 1759888198000L), emptySet()),
            {  },
            {  },
        )
    }

    /**
 * Hotel card with a multi-night stay.
 * */

    @Suppress("ModifierNotUsedAtRoot", "UnusedReceiverParameter")
    internal val multiNightCardPreview: @Composable () -> Unit = {
        HotelBriefCard(
            HotelBrief(
                null,
                "\u6771\u4eac\u54c1\u5ddd\u8a69\u7a4e\u6d32\u969b\u9152\u5e97",
                "okinawaken",
                "\u6c96\u7e04\u770c",
                "nahashi",
                "\u90a3\u8987\u5e02",
                "ikanikeisaiganaibaai",
                "\u4ee5\u4e0b\u306b\u63b2\u8f09\u304c\u306a\u3044\u5834\u5408",
                "0.89598526",
                "21.0285",
                "10.7626",
                "2793.0",
                "121.2",
                HotelPriceMarkup("H0000000010", BigDecimal("121.2"), BigDecimal("10")),
                listOf("https://images.unsplash.com/photo-1566073771259-6a8506099945?w=400"),
                "true",
                MallDollarRebate("10"),
                "12000",
                null,
            ).toUiState(HotelDateData(1759628998000L, 1760060998000L), emptySet()),
            {  },
            {  },
        )
    }
}
