/*
 * Holds fixed sample instances of the hotel details display models, built bottom-up so that small
 * pieces (date range, room overview, package price, package info rows, policy, facilities) are
 * reused inside larger ones. The two top-level results are a HotelDetailsUiState for the hotel
 * page and a RoomDetailsDisplayModel for one room's details page. Every price and label is a
 * preformatted string or a resource id, so nothing here computes a value. The numbers are picked
 * to agree with each other, for example three nights throughout.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsUiState
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.RoomDetailsDisplayModel
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Properties of a Kotlin object are initialized once, on first access, in declaration order, so
 * each value may only reference values declared above it; a reference to one declared further down
 * would read null during initialization.
 */
object MockDisplayModel {
    /**
     * Both ends use the same month resource, and duration 3 agrees with endDay 4 minus startDay 1,
     * which gives three nights.
     */
    val mockDateRange = HotelDetailsDateRange(
        startMonthRes = R.string.hotel_details_month_aug,
        startDay = 1,
        endMonthRes = R.string.hotel_details_month_aug,
        endDay = 4,
        duration = 3L
    )

    /**
     * Prices here are plain decimal strings without thousands separators, unlike the grouped
     * strings in the package price info below. The image URL has no scheme and starts with "//".
     */
    val mockRoomOverviewInfoDisplayModel = RoomOverviewInfoDisplayModel(
        roomId = "1",
        roomName = "尊貴雙床房",
        imageUrls = listOf("//cdn-staging.shop.example/images/sample.jpg"),
        bedType = "2張小型雙人床（闊1.2米）",
        viewInfo = "城景",
        sizeInfo = "24平方米",
        floorInfo = "2-14樓",
        wifiInfoRes = R.string.hotel_details_room_tag_free_wifi,
        smokingInfoRes = R.string.hotel_details_room_tag_non_smoking,
        originalPrice = "9987.0",
        discountedPrice = "2080.0",
    )

    /**
     * nightCount matches the date range duration, and averagePrice is the discounted total split
     * over the nights: 1,670.35 / 3 ≈ 556.78.
     */
    val mockRoomPlanPackagePriceInfo = RoomPackagePriceInfo(
        nightCount = 3L,
        originalPrice = "3,795.95",
        discountedPrice = "1,670.35",
        averagePrice = "556.78",
        mallDollarRebate = RoomPackageMallDollarRebate(
            percentage = 10,
            amount = "299",
        ),
        discountedPriceInJPY = "999",
        discountedPriceBeforeTax = "999",
    )

    /**
     * All four rows share the same check icon and differ only in text and colour, which runs
     * black01, primary02, primary02, black01. Every package below reuses this one list instance.
     */
    val mockRoomPackageInfoDisplayModelList =
        listOf<RoomPackageInfoItem>(
            RoomPackageInfoItem(
                iconRes = R.drawable.ic_check,
                descriptionRes = R.string.hotel_room_plan_details_no_breakfast,
                color = AppColor.black01
            ),
            RoomPackageInfoItem(
                iconRes = R.drawable.ic_check,
                descriptionRes = R.string.hotel_room_plan_details_no_free_cancellation,
                color = AppColor.primary02
            ),
            RoomPackageInfoItem(
                iconRes = R.drawable.ic_check,
                descriptionRes = R.string.hotel_room_plan_details_instant_confirmation,
                color = AppColor.primary02
            ),
            RoomPackageInfoItem(
                iconRes = R.drawable.ic_check,
                descriptionRes = R.string.hotel_room_plan_details_prepay_online,
                color = AppColor.black01
            )
        )

    /**
     * Uses the BreakfastProvidedInfo variant of HotelPolicyBreakfastInfo. In each charge row,
     * ageInfo carries one value, two values, or null, in step with its ageRes string: minimum age,
     * minimum and maximum age, and adult.
     */
    val mockHotelPolicyDisplayModel = HotelPolicyDisplayModel(
        timeInfo = HotelPolicyTimeInfo(
            checkinInfo = "15:00-24:00",
            checkoutInfo = "12:00前"
        ),
        sectionList = listOf(
            HotelPolicySectionInfo(
                titleRes = R.string.hotel_details_policy_child_policy_header,
                contentListRes = listOf(
                    R.string.hotel_details_policy_child_policy_standard_wording1,
                    R.string.hotel_details_policy_child_policy_standard_wording2,
                )
            ),
            HotelPolicySectionInfo(
                titleRes = R.string.hotel_details_policy_bed_policy_header,
                contentListRes = listOf(
                    R.string.hotel_details_policy_bed_policy_standard_wording
                )
            )
        ),
        breakfastInfo = HotelPolicyBreakfastInfo.BreakfastProvidedInfo(
            serviceStyle = "自助餐",
            breakfastType = "西式。日式",
            serviceHours = "[週一 - 週日] 07:00 - 10:30 營業中",
            chargeInfo = listOf(
                BreakfastChargeInfoItem(
                    ageRes = R.string.hotel_details_policy_breakfast_children_min_age,
                    ageInfo = listOf("5"),
                    charge = "JPY1,200 (約 HK$63.38) /人"
                ),
                BreakfastChargeInfoItem(
                    ageRes = R.string.hotel_details_policy_breakfast_children_min_and_max_age,
                    ageInfo = listOf("13", "17"),
                    charge = "JPY1,200 (約 HK$63.38) /人"
                ),
                BreakfastChargeInfoItem(
                    ageRes = R.string.hotel_details_policy_breakfast_children_adult,
                    ageInfo = null,
                    charge = "自助餐 JPY2,500 (約HK$132.04) / 人"
                )
            ),
        ),
        petsInfoRes = R.string.hotel_policy_pets_and_guide_dogs_friendly
    )

    /**
     * NonSelectedRoomPackage carries stock and price data (remainAmount 2, selectedAmount 1). The
     * room details model at the bottom instead uses SelectedRoomPackage, which takes no arguments.
     */
    val mockRoomPackage = RoomPackageInfoDisplayModel(
        packageId = "",
        infoHeader = "免費取消",
        infoItems = mockRoomPackageInfoDisplayModelList,
        selectionInfo = RoomPackageSelectionInfo.NonSelectedRoomPackage(
            remainAmount = 2,
            selectedAmount = 1,
            priceInfo = mockRoomPlanPackagePriceInfo,
            facilities = null
        )
    )

    /**
     * The first option lists the same mockRoomPackage instance twice. The second option uses copy
     * to give the shared overview roomId "2" and builds two packages inline whose content equals
     * mockRoomPackage.
     */
    val mockRoomList = listOf(
        RoomOptionDisplayModel(
            overviewInfo = mockRoomOverviewInfoDisplayModel,
            roomPackageList = listOf(
                mockRoomPackage,
                mockRoomPackage
            ),
        ),
        RoomOptionDisplayModel(
            overviewInfo = mockRoomOverviewInfoDisplayModel.copy(roomId = "2"),
            roomPackageList = listOf(
                RoomPackageInfoDisplayModel(
                    packageId = "",
                    infoHeader = "免費取消",
                    infoItems = mockRoomPackageInfoDisplayModelList,
                    selectionInfo = RoomPackageSelectionInfo.NonSelectedRoomPackage(
                        remainAmount = 2,
                        selectedAmount = 1,
                        priceInfo = mockRoomPlanPackagePriceInfo,
                        facilities = null
                    )
                ),
                RoomPackageInfoDisplayModel(
                    packageId = "",
                    infoHeader = "免費取消",
                    infoItems = mockRoomPackageInfoDisplayModelList,
                    selectionInfo = RoomPackageSelectionInfo.NonSelectedRoomPackage(
                        remainAmount = 2,
                        selectedAmount = 1,
                        priceInfo = mockRoomPlanPackagePriceInfo,
                        facilities = null
                    )
                )
            )
        ),
    )

    /**
     * All four tags carry an identical id (GENERAL, "1") and differ only in their label resource,
     * so telling them apart by id alone is not possible.
     */
    val mockRoomOptionFilteringTagList =
        listOf(
            RoomOptionFilteringTag(
                RoomOptionFilteringTagId(RoomOptionFilteringTagCategory.GENERAL, "1"),
                R.string.hotel_room_filter_general_air_conditioning
            ),
            RoomOptionFilteringTag(
                RoomOptionFilteringTagId(RoomOptionFilteringTagCategory.GENERAL, "1"),
                R.string.hotel_room_filter_general_non_smoking
            ),
            RoomOptionFilteringTag(
                RoomOptionFilteringTagId(RoomOptionFilteringTagCategory.GENERAL, "1"),
                R.string.hotel_room_filter_general_wake_up_service
            ),
            RoomOptionFilteringTag(
                RoomOptionFilteringTagId(RoomOptionFilteringTagCategory.GENERAL, "1"),
                R.string.hotel_room_filter_general_private_entrance
            )
        )

    /**
     * The two entries are identical, with the same header and the same four item resources.
     */
    val mockFacilityList =
        listOf(
            HotelFacilitiesDisplayModel(
                facilityHeaderRes = R.string.hotel_facilities_filter_general_header,
                facilityItemsRes =
                    listOf(
                        R.string.hotel_facilities_filter_general_restaurant,
                        R.string.hotel_facilities_filter_general_parking,
                        R.string.hotel_facilities_filter_general_vending_machine_snacks,
                        R.string.hotel_facilities_filter_general_vending_machine_drinks
                    )
            ),
            HotelFacilitiesDisplayModel(
                facilityHeaderRes = R.string.hotel_facilities_filter_general_header,
                facilityItemsRes =
                    listOf(
                        R.string.hotel_facilities_filter_general_restaurant,
                        R.string.hotel_facilities_filter_general_parking,
                        R.string.hotel_facilities_filter_general_vending_machine_snacks,
                        R.string.hotel_facilities_filter_general_vending_machine_drinks
                    )
            )
        )

    /**
     * Brings together the values above. basicInfo and roomFilters share mockDateRange, and the
     * rebate of 10 agrees with the 10 percent mall dollar rebate used in the package prices.
     */
    val mockHotelDetailsUiState =
        HotelDetailsUiState(
            basicInfo = HotelBasicInfoDisplayModel(
                hotelCode = "09",
                hotelName = "東京品川詩穎洲際酒店",
                dateRange = mockDateRange,
                images = listOf(
                    "//cdn-staging.shop.example/images/sample.jpg",
                    "//cdn-staging.shop.example/images/sample.jpg"
                ),
                featureTags = HotelDetailsFeatureTags(
                    isFreeCancellation = true,
                    isPayLater = true
                ),
                rebate = 10,
                address = "東京都, 東京, Minato-ku, Konan 2-16-1 Shinagawa East One Tower 26-32 Floor, 日本",
                isWishListed = false
            ),
            facilities = mockFacilityList,
            roomFilters = RoomOptionFiltersDisplayModel(
                dateRange = mockDateRange,
                numberOfRooms = 1,
                numberOfAdults = 2,
                filteringTagList = mockRoomOptionFilteringTagList
            ),
            filteredRoomOptions = mockRoomList,
            hotelProfile = HotelProfileDisplayModel(
                openedYear = "2003",
                description = "該酒店緊鄰JR品川站，驅車約30分鐘即可抵達羽田機場。從酒店出發，您可便捷地搭乘公共交通前往熱鬧繁華的銀座，眾多名品旗艦店、高檔百貨及百年老店匯聚於此，定會讓徜徉於東京購物天堂的您收穫頗豐。東京的標誌性建築東京塔亦距離酒店不遠，您可在眺望廳極目遠眺，將廣闊迷人的東京全景盡收眼底；晚間時分還可欣賞如寶石般璀璨閃耀的塔身燈光。7-11便利店及藥粧店雲集於酒店周圍，將為您帶來諸多便捷。 酒店外觀宏偉大氣，淺色牆身搭配明亮的玻璃窗鑲嵌其間，在暖陽的映照下顯得格外引人矚目、獨放異彩。步入酒店內，華麗迷人的獨特氣息撲面而來，以金色為主色調的大堂給人富麗堂皇的視覺美感，瑰麗高雅的燈飾將酒店對細節一絲不苟的追求纖毫畢現。"
            ),
            hotelPolicy = mockHotelPolicyDisplayModel
        )

    /**
     * The figures add up: 1,769.46 × 3 nights = 5,308.38, and 5,308.38 − 734.00 − 2,734.62 =
     * 1,839.76 = totalPriceInHKD. The deductions are written with a full-width minus sign as part
     * of the preformatted string.
     */
    val mockRoomPriceDetails = RoomPriceDetailsDisplayModel(
        roomCount = 1,
        nightCount = 3,
        totalOriginalPrice = "HKD5,308.38",
        originalPricePerNight = "HKD1,769.46",
        discount = "－HKD734.00",
        amountPaidByHKTV = "－HKD2,734.62",
        totalPriceInHKD = "HKD1,839.76",
        totalPriceInJPY = "JPY25,000",
        totalPriceWithTax = "HKD192.09",
        mallDollarRebate = RoomPackageMallDollarRebate(
            percentage = 10,
            amount = "299",
        )
    )

    /**
     * Reuses the same room overview and facility list as the hotel page. Here markupPrice equals
     * the overview's originalPrice, "9987.0", and nightCount again matches the three-night date
     * range.
     */
    val mockRoomDetailsUiState = RoomDetailsDisplayModel(
        roomOverview = mockRoomOverviewInfoDisplayModel,
        packageOverview = RoomPackageInfoDisplayModel(
            packageId = "",
            infoHeader = "你的選擇",
            infoItems = mockRoomPackageInfoDisplayModelList,
            selectionInfo = RoomPackageSelectionInfo.SelectedRoomPackage
        ),
        roomFacilities = mockFacilityList,
        roomPriceDetails = mockRoomPriceDetails,
        roomCheckoutInfo = RoomCheckoutInfo(
            nightCount = 3,
            discountedPrice = "2665.71",
            markupPrice = "9987.0"
        )
    )
}
