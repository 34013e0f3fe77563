/*
 * Defines sample composables for the hotel profile: one draws HotelProfile with a fixed model, and
 * the other passes that same lambda as the content of a full-size grey Surface. Both are fields of
 * a singleton object, so each lambda is created once and shared.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelProfileDisplayModel

object ComposableSingletonsHotelProfile {

    @JvmField
    val hotelProfileSample: @Composable () -> Unit = {
        HotelProfile(
            model = HotelProfileDisplayModel(
                openedYear = "",
                description = "該酒店緊鄰JR品川站，" +
                        "驅車約30分鐘即可抵達羽田機場。" +
                        "從酒店出發，您可便捷地搭乘公共交通前往熱鬧繁華的銀座，" +
                        "眾多名品旗艦店、高檔百貨及百年老店" +
                        "匯聚於此，定會讓徜徉於東京購物天堂的您收穫頗豐。" +
                        "東京的標誌性建築東京塔亦距離酒店不遠，" +
                        "您可在眺望廳極目遠眺，將廣闊迷人的東京全景盡收眼底；" +
                        "晚間時分還可欣賞如寶石般璀璨閃耀的塔身燈光。" +
                        "7-11便利店及藥粧店雲集於酒店周圍，" +
                        "將為您帶來諸多便捷。 " +
                        "酒店外觀宏偉大氣，淺色牆身搭配明亮的玻璃窗鑲嵌其間，" +
                        "在暖陽的映照下顯得格外引人矚目、獨放異彩。" +
                        "步入酒店內，華麗迷人的獨特氣息撲面而來，" +
                        "以金色為主色調的大堂給人富麗堂皇的視覺美感，" +
                        "瑰麗高雅的燈飾將酒店對細節一絲不苟的追求纖毫畢現。",
            ),
        )
    }

    /**
     * Wraps hotelProfileSample in a full-size light-grey surface, so hotelProfileSample has to be initialised first;
     * declaration order matters here.
     */
    @JvmField
    val hotelProfileSampleSurface: @Composable () -> Unit = {
        Surface(
            Modifier.fillMaxSize(),
            color = Color(
                0xFFF7F7F7,
            ),
            content = hotelProfileSample,
        )
    }
}
