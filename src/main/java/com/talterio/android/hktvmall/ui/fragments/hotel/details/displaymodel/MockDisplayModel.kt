package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsUiState
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.RoomDetailsDisplayModel
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Fixed sample data for the hotel details and room details screens. Every value is hard-coded.
 * Nothing here is computed from another field, so sums, counts and dates do not have to agree with
 * each other.
 */
object MockDisplayModel {
    /**
     * Check-in on the 1st and check-out on the 4th of the same month string gives 3 nights, which
     * matches nightCount = 3L. Change the days and the count together.
     */
    val mockDateRange = HotelDetailsDateRange(
        checkInDateString = R.string.hotel_details_month_aug,
        checkInDateInt = 1,
        checkOutDateString = R.string.hotel_details_month_aug,
        checkOutDateInt = 4,
        nightCount = 3L
    )

    /**
     * The base room. The second room option reuses it through copy(id = "2"), so any edit here
     * shows up in both rooms except for the id.
     */
    val mockRoomOverviewInfoDisplayModel = RoomOverviewInfoDisplayModel(
        roomId = "1",
        roomName = "尊貴雙床房",
        photoUrlList = listOf("//cdn-staging.shop.example/images/sample.jpg"),
        bedInformation = "2張小型雙人床（闊1.2米）",
        viewName = "城景",
        area = "24平方米",
        floorLevel = "2-14樓",
        freeAmenityInfo1 = R.string.hotel_details_room_tag_free_wifi,
        freeAmenityInfo2 = R.string.hotel_details_room_tag_non_smoking,
        mallDollarEarning = "9987.0",
        hktvDollarEarning = "2080.0",
    )

    /**
     * The price strings are independent literals. The subtotal minus the redemptions does not
     * equal totalPrice, so nothing should treat these numbers as a consistent calculation.
     */
    val mockRoomPlanPackagePriceInfo = RoomPackagePriceInfo(
        roomPrice = 3L,
        priceSubtotal = "3,795.95",
        mallDollarRedemption = "1,670.35",
        couponRedemption = "556.78",
        mallDollarRebate = RoomPackageMallDollarRebate(
            mallDollarToRebate = 10,
            mallDollarRebateValue = "299",
        ),
        expectedRebate = "999",
        totalPrice = "999",
    )

    /**
     * All four items use the same check icon. Only the string and the colour vary, with primary02
     * on two of them and black01 on the other two.
     */
    val mockRoomPackageInfoDisplayModelList =
        listOf<RoomPackageInfoItem>(
            RoomPackageInfoItem(
                iconRes = R.drawable.ic_check,
                content = R.string.hotel_room_plan_details_no_breakfast,
                color = AppColor.black01
            ),
            RoomPackageInfoItem(
                iconRes = R.drawable.ic_check,
                content = R.string.hotel_room_plan_details_no_free_cancellation,
                color = AppColor.primary02
            ),
            RoomPackageInfoItem(
                iconRes = R.drawable.ic_check,
                contentListRes = R.string.hotel_room_plan_details_instant_confirmation,
                color = AppColor.primary02
            ),
            RoomPackageInfoItem(
                iconRes = R.drawable.ic_check,
                contentListRes = R.string.hotel_room_plan_details_prepay_online,
                color = AppColor.black01
            )
        )

    val mockHotelPolicyDisplayModel = HotelPolicyDisplayModel(
        timeInfo = HotelPolicyTimeInfo(
            checkinInfo = "15:00-24:00",
            checkoutInfo = "12:00前"
        ),
        hotelPolicySectionInfoList = listOf(
            HotelPolicySectionInfo(
                titleRes = R.string.hotel_details_policy_child_policy_header,
                policyText = listOf(
                    R.string.hotel_details_policy_child_policy_standard_wording1,
                    R.string.hotel_details_policy_child_policy_standard_wording2,
                )
            ),
            HotelPolicySectionInfo(
                titleRes = R.string.hotel_details_policy_bed_policy_header,
                policyText = listOf(
                    R.string.hotel_details_policy_bed_policy_standard_wording
                )
            )
        ),
        breakfastInfo = HotelPolicyBreakfastInfo.BreakfastProvidedInfo(
            breakfastType = "自助餐",
            breakfastCategory = "西式。日式",
            availableTime = "[週一 - 週日] 07:00 - 10:30 營業中",
            chargeInfo = listOf(
                BreakfastChargeInfoItem(
                    title = R.string.hotel_details_policy_breakfast_children_min_age,
                    ageList = listOf("5"),
                    ageInfo = "JPY1,200 (約 HK$63.38) /人"
                ),
                BreakfastChargeInfoItem(
                    title = R.string.hotel_details_policy_breakfast_children_min_and_max_age,
                    ageList = listOf("13", "17"),
                    ageInfo = "JPY1,200 (約 HK$63.38) /人"
                ),
                BreakfastChargeInfoItem(
                    title = R.string.hotel_details_policy_breakfast_children_adult,
                    ageList = null,
                    ageInfo = "自助餐 JPY2,500 (約HK$132.04) / 人"
                )
            ),
        ),
        petPolicyDisplayText = R.string.hotel_policy_pets_and_guide_dogs_friendly
    )

    /**
     * This single instance appears twice in the first room's package list, so the two entries are
     * the same object.
     */
    val mockRoomPackage = RoomPackageInfoDisplayModel(
        imageUrl = "",
        headerTitle = "免費取消",
        infoList = mockRoomPackageInfoDisplayModelList,
        priceInfoModel = RoomPackageSelectionInfo.NonSelectedRoomPackage(
            roomPrice = 2,
            roomLeft = 1,
            priceInfo = mockRoomPlanPackagePriceInfo,
            cancellationPoint = null
        )
    )

    /**
     * The first room repeats the shared package. The second room builds two identical packages
     * inline, so each is a separate object with equal contents.
     */
    val mockRoomList = listOf(
        RoomOptionDisplayModel(
            overviewInfo = mockRoomOverviewInfoDisplayModel,
            roomPackageInfoModelList = listOf(
                mockRoomPackage,
                mockRoomPackage
            ),
        ),
        RoomOptionDisplayModel(
            overviewInfo = mockRoomOverviewInfoDisplayModel.copy(packageId = "2"),
            roomPackageInfoModelList = listOf(
                RoomPackageInfoDisplayModel(
                    imageUrl = "",
                    headerTitle = "免費取消",
                    infoList = mockRoomPackageInfoDisplayModelList,
                    priceInfoModel = RoomPackageSelectionInfo.NonSelectedRoomPackage(
                        roomPrice = 2,
                        roomLeft = 1,
                        priceInfo = mockRoomPlanPackagePriceInfo,
                        cancellationPoint = null
                    )
                ),
                RoomPackageInfoDisplayModel(
                    imageUrl = "",
                    headerTitle = "免費取消",
                    infoList = mockRoomPackageInfoDisplayModelList,
                    priceInfoModel = RoomPackageSelectionInfo.NonSelectedRoomPackage(
                        roomPrice = 2,
                        roomLeft = 1,
                        priceInfo = mockRoomPlanPackagePriceInfo,
                        cancellationPoint = null
                    )
                )
            )
        ),
    )

    /**
     * All four tags share the same category and id "1", so any logic keyed on the tag id sees them
     * as duplicates. Only the string resource tells them apart.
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
     * The two facility groups are identical, with the same header and the same four names, so the
     * screen renders the same group twice.
     */
    val mockFacilityList =
        listOf(
            HotelFacilitiesDisplayModel(
                facilityHeaderRes = R.string.hotel_facilities_filter_general_header,
                facilityNameList =
                    listOf(
                        R.string.hotel_facilities_filter_general_restaurant,
                        R.string.hotel_facilities_filter_general_parking,
                        R.string.hotel_facilities_filter_general_vending_machine_snacks,
                        R.string.hotel_facilities_filter_general_vending_machine_drinks
                    )
            ),
            HotelFacilitiesDisplayModel(
                facilityHeaderRes = R.string.hotel_facilities_filter_general_header,
                facilityNameList =
                    listOf(
                        R.string.hotel_facilities_filter_general_restaurant,
                        R.string.hotel_facilities_filter_general_parking,
                        R.string.hotel_facilities_filter_general_vending_machine_snacks,
                        R.string.hotel_facilities_filter_general_vending_machine_drinks
                    )
            )
        )

    /**
     * This is the full hotel details state built from the pieces above. The date range object is
     * shared between the basic info and the room filters.
     */
    val mockHotelDetailsUiState =
        HotelDetailsUiState(
            hotelBasicInfo = HotelBasicInfoDisplayModel(
                hotelCode = "09",
                hotelName = "東京品川詩穎洲際酒店",
                dateRange = mockDateRange,
                hotelImageList = listOf(
                    "//cdn-staging.shop.example/images/sample.jpg",
                    "//cdn-staging.shop.example/images/sample.jpg"
                ),
                featureTags = HotelDetailsFeatureTags(
                    isPetFriendly = true,
                    isShortStay = true
                ),
                discount = 10,
                address = "東京都, 東京, Minato-ku, Konan 2-16-1 Shinagawa East One Tower 26-32 Floor, 日本",
                isUserFavourite = false
            ),
            facilitiesList = mockFacilityList,
            hotelRoomFiltersInfo = RoomOptionFiltersDisplayModel(
                dateRange = mockDateRange,
                roomNum = 1,
                roomGuestNum = 2,
                roomNightNum = 1,
                roomOptionFilteringTagList = mockRoomOptionFilteringTagList
            ),
            hotelRoomList = mockRoomList,
            hotelProfile = HotelProfileDisplayModel(
                headerId = "2003",
                hotelProfileContent = "該酒店緊鄰JR品川站，驅車約30分鐘即可抵達羽田機場。從酒店出發，您可便捷地搭乘公共交通前往熱鬧繁華的銀座，眾多名品旗艦店、高檔百貨及百年老店匯聚於此，定會讓徜徉於東京購物天堂的您收穫頗豐。東京的標誌性建築東京塔亦距離酒店不遠，您可在眺望廳極目遠眺，將廣闊迷人的東京全景盡收眼底；晚間時分還可欣賞如寶石般璀璨閃耀的塔身燈光。7-11便利店及藥粧店雲集於酒店周圍，將為您帶來諸多便捷。 酒店外觀宏偉大氣，淺色牆身搭配明亮的玻璃窗鑲嵌其間，在暖陽的映照下顯得格外引人矚目、獨放異彩。步入酒店內，華麗迷人的獨特氣息撲面而來，以金色為主色調的大堂給人富麗堂皇的視覺美感，瑰麗高雅的燈飾將酒店對細節一絲不苟的追求纖毫畢現。"
            ),
            policyInfo = mockHotelPolicyDisplayModel
        )

    /**
     * The amounts are preformatted display strings. Some carry a full-width minus sign and one
     * uses JPY, so they are shown as written rather than parsed.
     */
    val mockRoomPriceDetails = RoomPriceDetailsDisplayModel(
        roomSelected = 1,
        roomNight = 3,
        priceSubtotal = "HKD5,308.38",
        mallDollarRedemption = "HKD1,769.46",
        couponRedemption = "－HKD734.00",
        pointRedemption = "－HKD2,734.62",
        totalPayment = "HKD1,839.76",
        mallDollarRebate = "JPY25,000",
        expectedRebateValue = "HKD192.09",
        mallDollarRebateValue = RoomPackageMallDollarRebate(
            mallDollarToRebate = 10,
            mallDollarRebateValue = "299",
        )
    )

    val mockRoomDetailsUiState = RoomDetailsDisplayModel(
        roomOverviewInfo = mockRoomOverviewInfoDisplayModel,
        selectedRoomPackageInfo = RoomPackageInfoDisplayModel(
            imageUrl = "",
            headerTitle = "你的選擇",
            infoList = mockRoomPackageInfoDisplayModelList,
            priceInfoModel = RoomPackageSelectionInfo.SelectedRoomPackage
        ),
        facilitiesList = mockFacilityList,
        roomPriceDetails = mockRoomPriceDetails,
        roomCheckoutInfo = RoomCheckoutInfo(
            nightCount = 3,
            discountedPrice = "2665.71",
            markupPrice = "9987.0"
        )
    )
}
