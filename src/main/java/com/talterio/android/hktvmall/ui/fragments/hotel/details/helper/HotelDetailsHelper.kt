/*
 * Turns hotel content and priced room stays into the display models and UI state of the hotel
 * details screen, and builds the selected-room details when a package is picked.
 * convertDetailsDataToUiState is the main path: it derives the date range and night count first,
 * then passes them with the stays to the room option builder. That builder groups stays by room
 * type and gives each type an overview plus one package per stay, each package carrying a price
 * block from getRoomRatePriceInfo. Prices move between steps as comma-grouped strings made by
 * getTwoDecimals and are parsed back by stripping commas, so the two formats must stay compatible.
 * getSelectedRoomDetailsDisplayModel later reads that price block back out of a chosen package.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.helper

import android.icu.text.DecimalFormat

import androidx.compose.ui.graphics.Color

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.hotel.model.Address
import com.talterio.android.hktvmall.bg.hotel.model.GuestRoom
import com.talterio.android.hktvmall.bg.hotel.model.HotelDescriptiveContent
import com.talterio.android.hktvmall.bg.hotel.model.HotelFacilities
import com.talterio.android.hktvmall.bg.hotel.model.HotelFacility
import com.talterio.android.hktvmall.bg.hotel.model.HotelInfo
import com.talterio.android.hktvmall.bg.hotel.model.HotelMealBreakfast
import com.talterio.android.hktvmall.bg.hotel.model.HotelPetFriendly
import com.talterio.android.hktvmall.bg.hotel.model.MealAdultChild
import com.talterio.android.hktvmall.bg.hotel.model.RatePlan
import com.talterio.android.hktvmall.bg.hotel.model.RoomFacilities
import com.talterio.android.hktvmall.bg.hotel.model.RoomStay
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.AccessibilityHotelFilter
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.BathroomRoomFilter
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.BedroomRoomFilter
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.BreakfastChargeInfoItem
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.BusinessFacilitiesHotelFilter
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.ChildrenInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.CleaningServicesHotelFilter
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.DescriptionInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.GeneralHotelFilter
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.GeneralRoomFilter
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelBasicInfoDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsDateRange
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsFeatureTags
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsLoadingState
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsSearchCriteria
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelFacilitiesDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelFilter
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelPolicyBreakfastInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelPolicyDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelPolicySectionInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelPolicyTimeInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelProfileDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.KitchenRoomFilter
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.LivingAreaRoomFilter
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.MediaTechnologyRoomFilter
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.ReceptionServicesHotelFilter
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomCheckoutInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionFilteringTag
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionFilteringTagCategory
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionFilteringTagId
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionFiltersDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOverviewInfoDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomPackageInfoDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomPackageInfoItem
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomPackageMallDollarRebate
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomPackagePriceInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomPackageSelectionInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomPriceDetailsDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomStayDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomStayWithMarkupPrice
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.SafetyHotelFilter
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsUiState
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.RoomDetailsDisplayModel
import com.talterio.android.hktvmall.ui.theme.AppColor

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Locale

import kotlin.math.floor

/**
 * Holds no mutable state, and every function works from its arguments and the fixed code lists at
 * the end. The exceptions are the pay-later checks, which read today's date, and
 * convertDateToLocalDate, which reads the system time zone.
 */
object HotelDetailsHelper {

    /**
     * Formats an amount with thousands grouping. The fraction is dropped only when it is all zeros
     * and convertToInt is true; otherwise two decimals are always shown. stripTrailingZeros gives
     * 1200.00 a scale of -2, so it takes the integer pattern: 1200.00 → "1,200" and 1200.5 →
     * "1,200.50". With convertToInt false, 1200 → "1,200.00". Null gives an empty string, which
     * callers treat as no value.
     */
    fun getTwoDecimals(decimal: BigDecimal?, convertToInt: Boolean = true): String {
        return if (decimal != null) {
            if (decimal.stripTrailingZeros().scale() <= 0 && convertToInt) {
                val formatter = DecimalFormat("#,###")
                formatter.format(decimal)
            } else {
                // Values with more than two decimals are rounded to two by the formatter.
                val formatter = DecimalFormat("#,###.00")
                formatter.format(decimal)
            }
        } else ""
    }

    /**
     * This String overload first parses through getPriceInBigDecimal, so it accepts its own
     * comma-grouped output: "1,801.50" → "1,801.50" and "2,000.00" → "2,000". Null or unparsable
     * text gives "". Its branches repeat the BigDecimal overload, so both overloads must change
     * together to keep their outputs identical.
     */
    fun getTwoDecimals(price: String?, convertToInt: Boolean = true): String {
        return if (price != null) {
            val decimal = getPriceInBigDecimal(price)
            if (decimal != null) {
                if (decimal.stripTrailingZeros().scale() <= 0 && convertToInt) {
                    val formatter = DecimalFormat("#,###")
                    formatter.format(decimal)
                } else {
                    val formatter = DecimalFormat("#,###.00")
                    formatter.format(decimal)
                }
            } else ""
        } else ""
    }

    /**
     * Divides while keeping the scale of total, so precision follows the input. A total of 1000
     * over 3 nights gives 333 (scale 0, half-even) → "333", while 1000.00 gives 333.33 → "333.33".
     * A zero nights count makes divide throw ArithmeticException.
     */
    private fun calculateAveragePrice(nights: Long, total: BigDecimal): String {
        val valueBigDecimal = BigDecimal.valueOf(nights)
        val result = total.divide(valueBigDecimal, RoundingMode.HALF_EVEN)
        return getTwoDecimals(result)
    }

    /**
     * Builds one breakfast charge row per entry; a null list gives an empty list. The order of the
     * when branches matters. A type "4" entry always takes the adult wording, whatever its ages.
     * Otherwise, minAge "0" shows only the upper bound (0 to 5 → ageInfo ["5"]), and any other
     * pair shows both bounds (6 to 11 → ["6", "11"]). Entries that are not type "4" and lack
     * either age are dropped by mapNotNull. A missing charge value becomes "".
     */
    private fun getBreakfastChargeInfo(
        mealAdultChildren: List<MealAdultChild>?,
    ): List<BreakfastChargeInfoItem> {
        return mealAdultChildren?.mapNotNull {
            val isAdult = it.type == "4"
            val minAge = it.minAge
            val maxAge = it.maxAge
            when {
                isAdult -> BreakfastChargeInfoItem(
                    ageRes = R.string.hotel_details_policy_breakfast_children_adult,
                    ageInfo = null,
                    charge = it.value.orEmpty(),
                )

                minAge == "0" && maxAge != null -> BreakfastChargeInfoItem(
                    ageRes = R.string.hotel_details_policy_breakfast_children_min_age,
                    ageInfo = listOf(maxAge),
                    charge = it.value.orEmpty(),
                )

                minAge != null && maxAge != null -> BreakfastChargeInfoItem(
                    ageRes = R.string.hotel_details_policy_breakfast_children_min_and_max_age,
                    ageInfo = listOf(minAge, maxAge),
                    charge = it.value.orEmpty(),
                )

                else -> null
            }
        }.orEmpty()
    }

    /**
     * Only provide == "1" counts as providing breakfast. Null, "0" or any other value falls back
     * to the standard remark, with no hours or charges. A missing style or type becomes an empty
     * string.
     */
    private fun getBreakfastPolicyInfo(breakfast: HotelMealBreakfast?): HotelPolicyBreakfastInfo {
        return if (breakfast != null && breakfast.provide == "1") {
            // Provide Breakfast
            HotelPolicyBreakfastInfo.BreakfastProvidedInfo(
                serviceStyle = breakfast.style.orEmpty(),
                breakfastType = breakfast.type.orEmpty(),
                serviceHours = getBreakfastServiceHours(breakfast),
                chargeInfo = getBreakfastChargeInfo(breakfast.adultChild),
            )
        } else {
            // Not provide Breakfast
            HotelPolicyBreakfastInfo.BreakfastNotProvidedInfo(
                remarkRes = R.string.hotel_details_policy_breakfast_standard_wording,
            )
        }
    }

    /**
     * Joins an optional bracketed date span and an optional time span; each half appears only when
     * both of its ends are present. With dates D1 and D2 and times 07:00 and 10:30, the result is
     * "[D1 - D2] 07:00 - 10:30". With only the times it is "07:00 - 10:30", and with nothing it is
     * "".
     */
    private fun getBreakfastServiceHours(breakfast: HotelMealBreakfast): String {
        val hourFrom = breakfast.openingHoursDateFrom
        val hourTo = breakfast.openingHoursDateTo
        // The space inside this part separates it from the time part; when there is no time part,
        // the result ends in that space.
        val allWeek = if (hourFrom != null && hourTo != null) {
            "[$hourFrom - $hourTo] "
        } else ""

        val timeFrom = breakfast.openingHoursTimeFrom
        val timeTo = breakfast.openingHoursTimeTo
        val mealTime = if (timeFrom != null && timeTo != null) {
            "$timeFrom - $timeTo"
        } else ""

        return "$allWeek$mealTime"
    }


    /**
     * Joins city, address line and country in that order with ", ", skipping null parts, so a null
     * address gives "". Empty strings are kept, because listOfNotNull removes only nulls.
     */
    private fun getFullAddress(address: Address?): String {
        return listOfNotNull(
            address?.cityName,
            address?.addressLine,
            address?.countryName,
        ).joinToString(", ")
    }

    /**
     * Month values become string resources through getMonthDisplay. duration is the whole number
     * of days from start to end: check-in on the 10th and check-out on the 13th gives 3. An end
     * date before the start date gives a negative value. convertDetailsDataToUiState passes this
     * duration on as the night count.
     */
    private fun getHotelDateRange(startDate: LocalDate, endDate: LocalDate): HotelDetailsDateRange {
        val startMonth = startDate.month.value
        val endMonth = endDate.month.value
        val startDay = startDate.dayOfMonth
        val endDay = endDate.dayOfMonth
        val startMonthRes = getMonthDisplay(startMonth)
        val endMonthRes = getMonthDisplay(endMonth)
        val duration = startDate.until(endDate, ChronoUnit.DAYS)

        return HotelDetailsDateRange(
            startMonthRes = startMonthRes,
            startDay = startDay,
            endMonthRes = endMonthRes,
            endDay = endDay,
            duration = duration,
        )
    }

    private fun getHotelDetailsTagList(
        startDate: LocalDate,
        endDate: LocalDate,
        stays: RoomStayDisplayModel?,
    ): HotelDetailsFeatureTags {
        // find stops at the first stay whose free-cancellation flag reads "TRUE" in any letter
        // case, such as "true" or "True". Comparing the result against null sets the tag when any
        // stay qualifies; null stays give false.
        val hasFreeCancellation = stays?.roomStaysWithMarkupPrice?.find {
            val freeCancellation = it.roomStay.ratePlans?.ratePlan?.ratePlanDescription?.freeCancellation
            freeCancellation?.uppercase(Locale.ROOT) == "TRUE"
        } != null

        val today = LocalDate.now()
        // The test is strictly more than 150 days ahead: 151 days from today sets isPayLater, 150
        // does not, and a past start date does not either. getRoomRatePlanInfoItems uses the same
        // threshold for its pay-later row, so the two must change together.
        val isBeyond150Days = today.until(startDate, ChronoUnit.DAYS) > 150

        return HotelDetailsFeatureTags(
            isFreeCancellation = hasFreeCancellation,
            isPayLater = isBeyond150Days,
        )
    }

    /**
     * Keeps the filters whose numeric code appears among the facility codes, then orders them by
     * displaySequence read as a float, so "2" sorts before "10". Because the loop runs over
     * filterList, facility codes without a matching filter are ignored, and duplicate codes still
     * produce one row. Returns null when nothing matches, which callers use to drop the whole
     * section. Each filter code must parse as an Int, or toInt throws.
     */
    private fun getHotelFacilitiesDisplayModel(
        filterList: Set<HotelFilter>,
        displayTitleRes: Int,
        facilityList: List<HotelFacility>?,
    ): HotelFacilitiesDisplayModel? {
        // Facilities with a null code are skipped.
        val filteredList = facilityList?.mapNotNull {
            it.code
        }.orEmpty()
        val facilities = filterList.filter {
            filteredList.contains(it.code.toInt())
        }

        return if (facilities.isNotEmpty()) {
            HotelFacilitiesDisplayModel(
                facilityHeaderRes = displayTitleRes,
                facilityItemsRes = facilities.sortedBy { it.displaySequence.toFloat() }.map {
                    it.description
                }
            )
        } else null
    }

    /**
     * Builds the hotel facility sections in a fixed order: general, reception, safety,
     * accessibility, cleaning, business. Each section is matched against its own filter enum and
     * source list. Sections with no matching entry come back null and are removed at the end, so a
     * hotel with no facilities yields an empty list.
     */
    private fun getHotelFacilityList(facilities: HotelFacilities?): List<HotelFacilitiesDisplayModel> {
        val facilityList = mutableListOf<HotelFacilitiesDisplayModel?>()

        val generalList = getHotelFacilitiesDisplayModel(
            filterList = GeneralHotelFilter.entries.toSet(),
            displayTitleRes = R.string.hotel_facilities_filter_general_header,
            facilityList = facilities?.general,
        )
        facilityList.add(generalList)

        val receptionServiceList = getHotelFacilitiesDisplayModel(
            filterList = ReceptionServicesHotelFilter.entries.toSet(),
            displayTitleRes = R.string.hotel_facilities_filter_reception_header,
            facilityList = facilities?.receptionServices,
        )
        facilityList.add(receptionServiceList)

        val safetyList = getHotelFacilitiesDisplayModel(
            filterList = SafetyHotelFilter.entries.toSet(),
            displayTitleRes = R.string.hotel_facilities_filter_safety_header,
            facilityList = facilities?.safetySecurity,
        )
        facilityList.add(safetyList)

        val accessibilityList = getHotelFacilitiesDisplayModel(
            filterList = AccessibilityHotelFilter.entries.toSet(),
            displayTitleRes = R.string.hotel_facilities_filter_accessibility_header,
            facilityList = facilities?.accessibility,
        )
        facilityList.add(accessibilityList)

        val cleaningServicesList = getHotelFacilitiesDisplayModel(
            filterList = CleaningServicesHotelFilter.entries.toSet(),
            displayTitleRes = R.string.hotel_facilities_filter_cleaning_header,
            facilityList = facilities?.cleaningServices,
        )
        facilityList.add(cleaningServicesList)

        val businessFacilitiesList = getHotelFacilitiesDisplayModel(
            filterList = BusinessFacilitiesHotelFilter.entries.toSet(),
            displayTitleRes = R.string.hotel_facilities_filter_business_facilities_header,
            facilityList = facilities?.businessFacilities,
        )
        facilityList.add(businessFacilitiesList)

        return facilityList.filterNotNull()
    }

    /**
     * Returns the non-smoking tag only when the room's smoking value, upper-cased, equals
     * "NONSMOKING", so "nonSmoking" also matches. A missing value returns null through the elvis
     * return, and any other value gives null as well.
     */
    private fun getNonSmokingInfo(stay: RoomStay?): Int? {
        val smokingOrNonSmoking = stay?.roomTypes
            ?.roomType
            ?.roomDescription
            ?.smokingOrNonSmoking
            ?.uppercase(Locale.ROOT) ?: return null
        return if (smokingOrNonSmoking == "NONSMOKING") {
            R.string.hotel_details_room_tag_non_smoking
        } else null
    }

    /**
     * Missing flags count as 0. The combined pets-and-guide-dogs flag is checked first, so it wins
     * when both flags are 1. Only the exact value 1 enables either wording.
     */
    private fun getPetsInfo(friendly: HotelPetFriendly?): Int {
        val petsGuideDogs = friendly?.petsGuideDogs ?: 0
        val guideDogs = friendly?.guideDogs ?: 0
        return when {
            petsGuideDogs == 1 -> R.string.hotel_policy_pets_and_guide_dogs_friendly
            guideDogs == 1 -> R.string.hotel_policy_only_guide_dogs_friendly
            else -> R.string.hotel_policy_no_pets_and_guide_dogs
        }
    }

    /**
     * Removes grouping commas before parsing so that text made by getTwoDecimals can be read back,
     * e.g. "1,801.50" → 1801.50. Text that is still not a number, including "", gives null instead
     * of throwing.
     */
    private fun getPriceInBigDecimal(price: String?): BigDecimal? {
        return if (price != null) {
            val bigDecimalText = price.replace(",", "")
            bigDecimalText.toBigDecimalOrNull()
        } else null
    }

    /**
     * Builds the header card of a room type from one chosen stay. originalPrice is the markup
     * price times the room count, and discountedPrice is the gross after-tax HKD total times the
     * room count. For example, markup 1000, after-tax "900.50" and 2 rooms give "2,000" and
     * "1,801".
     */
    private fun getRoomOptionDetails(
        price: RoomStayWithMarkupPrice,
        room: GuestRoom?,
        numberOfRooms: Int,
    ): RoomOverviewInfoDisplayModel {
        val roomTypeId = price.roomStay.roomTypes?.roomType?.roomTypeCode.orEmpty()
        val imageUrls = price.roomStay.roomTypes?.roomType?.roomDescription?.imageURL
        val rateTotal = price.roomStay.roomRates?.roomRate?.rates?.rate?.total
        val markupPriceText = getTwoDecimals(price.markupPrice.times(BigDecimal.valueOf(numberOfRooms.toLong())))
        // The after-tax amount is turned back into a String, so the String overload of
        // getTwoDecimals formats it. A missing or unparsable total stays null and formats to "".
        val displayPriceBeforeMarkup = rateTotal?.amountAfterTaxGrossHKD
            ?.toBigDecimalOrNull()
            ?.times(BigDecimal.valueOf(numberOfRooms.toLong()))
            ?.toString()

        val priceBeforeTaxText = getTwoDecimals(displayPriceBeforeMarkup)

        return RoomOverviewInfoDisplayModel(
            roomId = roomTypeId,
            roomName = price.roomStay.roomTypes?.roomType?.roomDescription?.name.orEmpty(),
            imageUrls = imageUrls.orEmpty(),
            bedType = room?.roomType?.value,
            viewInfo = room?.roomInformation?.view.getRoomViewAndFloorInfo(),
            sizeInfo = getRoomSize(room?.roomInformation?.size),
            floorInfo = room?.roomInformation?.floor.getRoomViewAndFloorInfo(),
            wifiInfoRes = getWifiInfo(price.roomStay),
            smokingInfoRes = getNonSmokingInfo(price.roomStay),
            originalPrice = markupPriceText,
            discountedPrice = priceBeforeTaxText,
        )
    }

    /**
     * Builds the room filter chips from three room filter enums, keeping only codes listed in the
     * constants at the end of the object. The three lists are merged before sorting, so chips are
     * ordered by displaySequence across categories rather than grouped by category. Each id pairs
     * the category with the code, so the same code in two categories gives two distinct tags.
     */
    private fun getRoomOptionFilteringTagList(): List<RoomOptionFilteringTag> {
        val globalFilterList: List<Pair<RoomOptionFilteringTagCategory, HotelFilter>> = GeneralRoomFilter.entries
            .filter { ROOM_FILTERS_GENERAL.contains(it.code) }
            .map {
                Pair(RoomOptionFilteringTagCategory.GENERAL, it)
            }
        val bathroomFilterList: List<Pair<RoomOptionFilteringTagCategory, HotelFilter>> = BathroomRoomFilter.entries
            .filter { ROOM_FILTERS_BATHROOM.contains(it.code) }
            .map {
                Pair(RoomOptionFilteringTagCategory.BATHROOM, it)
            }
        val mediaFilterList: List<Pair<RoomOptionFilteringTagCategory, HotelFilter>> = MediaTechnologyRoomFilter.entries
            .filter { ROOM_FILTERS_MEDIA_TECH.contains(it.code) }
            .map {
                Pair(RoomOptionFilteringTagCategory.MEDIA, it)
            }
        return (globalFilterList + bathroomFilterList + mediaFilterList)
            .sortedBy {
                it.second.displaySequence.toFloat()
            }.map {
                RoomOptionFilteringTag(
                    RoomOptionFilteringTagId(
                        category = it.first,
                        code = it.second.code,
                    ),
                    descriptionRes = it.second.description,
                )
            }
    }

    /**
     * Groups stays by room type code; groupBy keeps the order in which each code first appears, so
     * room options follow the stay order. Stays with a null or empty code are dropped. Each
     * group's overview uses its cheapest stay by markup price; minBy cannot throw, because every
     * group has at least one stay. A null stay model gives an empty list.
     */
    private fun getRoomOptionList(
        startDate: LocalDate,
        stayDisplayModel: RoomStayDisplayModel?,
        guestRooms: List<GuestRoom>?,
        nights: Long,
        checkInTime: String?,
        numberOfRooms: Int,
    ): List<RoomOptionDisplayModel> {
        val stays = stayDisplayModel?.roomStaysWithMarkupPrice ?: return emptyList()
        return stays
            .groupBy { it.roomStay.roomTypes?.roomType?.roomTypeCode }
            .filterKeys { !it.isNullOrEmpty() }
            .toList()
            .mapIndexed { index, (roomTypeId, stayList) ->
                val guestRoom = guestRooms?.find { it.code == roomTypeId }
                RoomOptionDisplayModel(
                    overviewInfo = getRoomOptionDetails(
                        price = stayList.minBy { it.markupPrice },
                        room = guestRoom,
                        numberOfRooms = numberOfRooms,
                    ),
                    roomPackageList = stayList.map {
                        getRoomRatePlanDetails(
                            startDate = startDate,
                            price = it,
                            nights = nights,
                            rebatePercent = stayDisplayModel.mallDollarRebate?.rebatePercent,
                            numberOfRooms = numberOfRooms,
                        )
                    },
                    isRoomExpanded = index == 0, // only the first room option
                )
            }
    }

    /**
     * Subtracts discounted from original after parsing both formatted strings, always showing two
     * decimals: "2,000" and "1,801" → "199.00". The result is negative when discounted exceeds
     * original, and "" when either side is missing or blank.
     */
    private fun getRoomPriceDiscount(
        discountedPrice: String?,
        originalPrice: String?,
    ): String {
        val discounted = getPriceInBigDecimal(discountedPrice)
        val original = getPriceInBigDecimal(originalPrice)
        return if (discounted != null && original != null) {
            getTwoDecimals(original.minus(discounted), false)
        } else ""
    }

    /**
     * Gives the tax amount as the after-tax total minus the before-tax total, both parsed from
     * formatted text: "1,801" and "1,600.50" → "200.50". A blank side gives "".
     */
    private fun getRoomPriceTaxInfo(discountedPrice: String?, priceBeforeTax: String?): String {
        val discounted = getPriceInBigDecimal(discountedPrice)
        val beforeTax = getPriceInBigDecimal(priceBeforeTax)
        return if (discounted != null && beforeTax != null) {
            getTwoDecimals(discounted.minus(beforeTax), false)
        } else ""
    }

    /**
     * Builds one package per stay: the code and name of its rate plan, the condition rows, and an
     * unselected selection block. That block holds the price info and the room's first facility
     * group.
     */
    private fun getRoomRatePlanDetails(
        startDate: LocalDate,
        price: RoomStayWithMarkupPrice,
        nights: Long,
        rebatePercent: String?,
        numberOfRooms: Int,
    ): RoomPackageInfoDisplayModel {
        return RoomPackageInfoDisplayModel(
            packageId = price.roomStay.ratePlans?.ratePlan?.ratePlanCode.orEmpty(),
            infoHeader = price.roomStay.ratePlans?.ratePlan?.ratePlanName.orEmpty(),
            infoItems = getRoomRatePlanInfoItems(
                startDate = startDate,
                stay = price.roomStay,
                plan = price.roomStay.ratePlans?.ratePlan,
            ),
            selectionInfo = RoomPackageSelectionInfo.NonSelectedRoomPackage(
                remainAmount = price.roomStay.roomTypes?.roomType?.numberOfUnits?.toIntOrNull() ?: 1,
                selectedAmount = numberOfRooms,
                priceInfo = getRoomRatePriceInfo(
                    roomStay = price,
                    nights = nights,
                    rebatePercent = rebatePercent,
                    numberOfRooms = numberOfRooms,
                ),
                facilities = price.roomStay.roomTypes?.roomType
                    ?.roomDescription
                    ?.roomFacilities
                    ?.firstOrNull(),
            ),
        )
    }

    /**
     * Builds the condition rows of a rate plan. The breakfast row appears only when
     * mealsIncluded.breakfast is exactly "1".
     */
    private fun getRoomRatePlanInfoItems(
        startDate: LocalDate,
        stay: RoomStay,
        plan: RatePlan?,
    ): List<RoomPackageInfoItem> {
        val breakfast = plan?.mealsIncluded?.breakfast

        val breakfastItem = if (breakfast == "1") {
            RoomPackageInfoItem(
                iconRes = R.drawable.ic_hotel_details_breakfast,
                descriptionRes = R.string.hotel_room_plan_details_breakfast,
                color = Color(0xFF007B55),
            )
        } else null

        // The pay-later deadline is 150 days before check-in. The row appears only when check-in
        // is more than 150 days from today, the same threshold as isPayLater in
        // getHotelDetailsTagList. For check-in 200 days ahead, the row shows the date 50 days from
        // today.
        val payLaterDate = startDate.minusDays(150L)
        val payLaterItem = if (LocalDate.now().until(startDate, ChronoUnit.DAYS) > 150) RoomPackageInfoItem(
            iconRes = R.drawable.ic_check,
            descriptionRes = R.string.hotel_room_plan_details_pay_later,
            descriptionData = listOf(
                DescriptionInfo.DescriptionInfoText(payLaterDate.year.toString()),
                DescriptionInfo.DescriptionInfoRes(getMonthDisplay(payLaterDate.month.value)),
                DescriptionInfo.DescriptionInfoText(payLaterDate.dayOfMonth.toString()),
            ),
            color = Color(0xFF007B55),
        ) else null

        // Free cancellation ends fromDay days before check-in, taken from the first rule whose
        // value is "0". fromDay "3" with check-in on the 10th gives a deadline of the 7th at
        // 00:00. When no such rule exists, or fromDay is not an integer, the no-free-cancellation
        // row is built instead, so a cancellation row is always present.
        val cancellationDate = stay.ratePlans
            ?.ratePlan
            ?.ratePlanDescription
            ?.cancelPolices
            ?.rule
            ?.find {
                it.value == "0"
            }
            ?.fromDay
            ?.toLongOrNull()
            ?.let {
                startDate.minusDays(it)
            }

        val cancelItem = if (cancellationDate != null) {
            RoomPackageInfoItem(
                iconRes = R.drawable.ic_check,
                descriptionRes = R.string.hotel_room_plan_details_free_cancellation,
                descriptionData = listOf(
                    DescriptionInfo.DescriptionInfoRes(getMonthDisplay(cancellationDate.month.value)),
                    DescriptionInfo.DescriptionInfoText(cancellationDate.dayOfMonth.toString()),
                    DescriptionInfo.DescriptionInfoText("00:00"),
                ),
                color = Color(0xFF007B55),
            )
        } else {
            RoomPackageInfoItem(
                iconRes = R.drawable.ic_hotel_details_room_plan_cross,
                descriptionRes = R.string.hotel_room_plan_details_no_free_cancellation,
                color = AppColor.textPrimary,
            )
        }

        val onlinePaymentItem = RoomPackageInfoItem(
            iconRes = R.drawable.ic_online_payment,
            descriptionRes = R.string.hotel_room_plan_details_prepay_online,
            color = Color(0xFF000000),
        )

        val confirmationItem = RoomPackageInfoItem(
            iconRes = R.drawable.ic_check,
            descriptionRes = R.string.hotel_room_plan_details_instant_confirmation,
            color = Color(0xFF000000),
        )

        // The items are shown in this order; listOfNotNull drops the breakfast and pay-later items
        // when they are not built, since every other item is always built.
        return listOfNotNull(
            breakfastItem,
            payLaterItem,
            cancelItem,
            confirmationItem,
            onlinePaymentItem,
        )
    }

    /**
     * Joins value and unit with no space, e.g. 25 and "m²" → "25m²". A missing unit leaves just
     * the value, and a missing size or value gives "".
     */
    private fun getRoomSize(size: GuestRoom.RoomInformation.Size?): String {
        return if (size == null) {
            ""
        } else if (size.value == null) {
            ""
        } else {
            "${size.value}${size.unit.orEmpty()}"
        }
    }

    // Assume that there is only one room view / floor
    private fun List<GuestRoom.RoomInformation.Info>?.getRoomViewAndFloorInfo(): String? {
        // Null, empty and multi-entry lists all give null, so several views or floors hide the
        // field instead of showing one of them.
        return if (this != null && size == 1) {
            first().value
        } else null
    }

    /**
     * Copies a package for the selected-room view: it prepends a guest-count row with adult and
     * child counts, clears the header and marks the package selected. The selected marker carries
     * no price info, so price lookups must use the original package, as
     * getSelectedRoomDetailsDisplayModel does.
     */
    private fun getSelectedRoomPackageOverview(
        model: RoomPackageInfoDisplayModel,
        adult: Int,
        child: Int,
    ): RoomPackageInfoDisplayModel {
        val paxInfoItem = RoomPackageInfoItem(
            iconRes = R.drawable.ic_room_details_pax_info,
            descriptionRes = R.string.hotel_room_details_pax_info,
            descriptionData = listOf(
                DescriptionInfo.DescriptionInfoText(adult.toString()),
                DescriptionInfo.DescriptionInfoText(child.toString()),
            ),
            color = AppColor.textPrimary,
        )
        return RoomPackageInfoDisplayModel(
            packageId = model.packageId,
            infoHeader = "",
            infoItems = listOf(paxInfoItem) + model.infoItems,
            selectionInfo = RoomPackageSelectionInfo.SelectedRoomPackage,
        )
    }

    /**
     * Reads the price block only from an unselected package; for a null or already selected
     * package, every price field comes out "". The per-night price divides the parsed original
     * total and keeps its scale: "2,000" over 3 nights → 667 → "667.00". A zero night count makes
     * divide throw.
     */
    private fun getSelectedRoomPriceDetails(
        packageModel: RoomPackageInfoDisplayModel?,
        numberOfRooms: Int,
        nights: Int,
    ): RoomPriceDetailsDisplayModel {
        val priceInfo = (packageModel?.selectionInfo as? RoomPackageSelectionInfo.NonSelectedRoomPackage)?.priceInfo

        val originalPriceBigDecimal = getPriceInBigDecimal(priceInfo?.originalPrice)
        val originalPriceText = getTwoDecimals(originalPriceBigDecimal, false)
        val priceForOneNight = originalPriceBigDecimal?.divide(BigDecimal.valueOf(nights.toLong()), RoundingMode.HALF_EVEN)
        val priceForOneNightText = getTwoDecimals(priceForOneNight, false)

        // Fixed hotel offer text
        val hotelOffer = "\uff0dHKD2,734.62"

        val discount = getRoomPriceDiscount(priceInfo?.discountedPrice, priceInfo?.originalPrice)
        // These totals always show two decimals, because convertToInt is false; getTwoDecimals
        // re-parses the already formatted strings from the price block.
        val totalPriceText = getTwoDecimals(priceInfo?.discountedPrice, false)
        val totalPriceInJpyText = getTwoDecimals(priceInfo?.discountedPriceInJPY, false)

        val taxInfo = getRoomPriceTaxInfo(
            priceInfo?.discountedPrice,
            priceInfo?.discountedPriceBeforeTax,
        )
        return RoomPriceDetailsDisplayModel(
            roomCount = numberOfRooms,
            nightCount = nights,
            totalOriginalPrice = originalPriceText,
            originalPricePerNight = priceForOneNightText,
            discount = discount,
            amountPaidByHKTV = hotelOffer,
            totalPriceInHKD = totalPriceText,
            totalPriceInJPY = totalPriceInJpyText,
            totalPriceWithTax = taxInfo,
            mallDollarRebate = priceInfo?.mallDollarRebate,
        )
    }

    /**
     * Entries with a null count add nothing, and an empty list gives 0.
     */
    private fun getTotalAmountOfChildren(children: List<ChildrenInfo>): Int {
        return children.sumOf {
            it.count ?: 0
        }
    }

    /**
     * Looks only at the room's first facility group; the tag appears when its general list
     * contains code 11. A missing group or general list returns null through the elvis return.
     */
    private fun getWifiInfo(stay: RoomStay?): Int? {
        val facilityList = stay?.roomTypes?.roomType?.roomDescription?.roomFacilities?.firstOrNull()?.general ?: return null
        val wifi = facilityList.find { it.code == 11 }
        return if (wifi != null) R.string.hotel_details_room_tag_free_wifi else null
    }

    /**
     * Converts epoch milliseconds to a calendar date in the device's default time zone, so the
     * same instant can give different dates on devices in different zones. Null gives null.
     */
    fun convertDateToLocalDate(millis: Long?): LocalDate? {
        return if (millis != null) {
            Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate()
        } else null
    }

    /**
     * Builds the whole screen state from hotel content and optional priced stays. With no stays
     * yet, the room list is empty, rooms are marked loading, and no free-cancellation tag or
     * rebate is set. Hotel info, facilities, filters and policy are still built. The night count
     * is the date-range duration, so equal start and end dates make the average price division
     * throw once stays are present.
     */
    fun convertDetailsDataToUiState(
        hotelCode: String,
        hotelDetails: HotelDescriptiveContent,
        stayDisplayModel: RoomStayDisplayModel?,
        startDate: LocalDate,
        endDate: LocalDate,
        numberOfRooms: Int,
        numberOfAdults: Int,
        childrenDetail: List<ChildrenInfo>,
    ): HotelDetailsUiState {
        val hotelDateRange = getHotelDateRange(startDate, endDate)
        // The hotel details are loaded (this state is built from them); the rooms are still loading
        // while there is no stay data.
        val loadingState = HotelDetailsLoadingState(
            isHotelDetailsLoading = false,
            isRoomDetailsLoading = stayDisplayModel == null,
        )
        val hotelBasicInfo = HotelBasicInfoDisplayModel(
            hotelCode = hotelCode,
            hotelName = hotelDetails.hotelInfo?.hotelName?.hotelShortName,
            dateRange = hotelDateRange,
            images = hotelDetails.hotelInfo?.imageList?.imageUrls,
            address = getFullAddress(hotelDetails.hotelInfo?.contactInfos?.contactInfo?.addresses?.address),
            featureTags = getHotelDetailsTagList(startDate, endDate, stayDisplayModel),
            rebate = stayDisplayModel?.mallDollarRebate?.rebatePercent?.toIntOrNull(),
        )

        val hotelFacilityList = getHotelFacilityList(hotelDetails.hotelInfo?.hotelFacilities)

        // The children are summed here because the filter model takes a single count rather than
        // the children details.
        val totalAmountOfChildren = getTotalAmountOfChildren(childrenDetail)
        val roomOptionFiltersDisplayModel = RoomOptionFiltersDisplayModel(
            hotelDateRange,
            numberOfRooms,
            numberOfAdults,
            totalAmountOfChildren,
            getRoomOptionFilteringTagList(),
        )

        val roomOptionList = getRoomOptionList(
            startDate = startDate,
            stayDisplayModel = stayDisplayModel,
            guestRooms = hotelDetails.hotelInfo?.facilityInfo?.guestRooms?.guestRoom,
            nights = hotelDateRange.duration,
            checkInTime = hotelDetails.hotelInfo?.policies?.policy?.policyInfo?.checkInTime,
            numberOfRooms = numberOfRooms,
        )

        // Index 0 matches the option that getRoomOptionList marks as expanded.
        val selectedRoomTypeId = 0

        val hotelProfile = HotelProfileDisplayModel(
            openedYear = hotelDetails.hotelInfo?.yearHotelOperations.orEmpty(),
            description = hotelDetails.hotelInfo?.hotelDescription.orEmpty(),
        )

        val hotelPolicy = getHotelPolicy(hotelDetails.hotelInfo)

        return HotelDetailsUiState(
            loadingState = loadingState,
            basicInfo = hotelBasicInfo,
            facilities = hotelFacilityList,
            roomFilters = roomOptionFiltersDisplayModel,
            filteredRoomOptions = roomOptionList,
            expandedRoomIndex = selectedRoomTypeId,
            hotelProfile = hotelProfile,
            hotelPolicy = hotelPolicy,
        )
    }

    /**
     * Check-in and check-out times are passed on as raw text, possibly null. The child and bed
     * policy sections always show fixed wording; only breakfast and pets are taken from the
     * hotel's data.
     */
    fun getHotelPolicy(info: HotelInfo?): HotelPolicyDisplayModel {
        val checkInTime = info?.policies?.policy?.policyInfo?.checkInTime
        val checkOutTime = info?.policies?.policy?.policyInfo?.checkOutTime
        val policyTimeInfo = HotelPolicyTimeInfo(
            checkinInfo = checkInTime,
            checkoutInfo = checkOutTime,
        )

        val childPolicySection = HotelPolicySectionInfo(
            titleRes = R.string.hotel_details_policy_child_policy_header,
            contentListRes = listOf(
                R.string.hotel_details_policy_child_policy_standard_wording1,
                R.string.hotel_details_policy_child_policy_standard_wording2,
            ),
        )
        val bedPolicySection = HotelPolicySectionInfo(
            titleRes = R.string.hotel_details_policy_bed_policy_header,
            contentListRes = listOf(
                R.string.hotel_details_policy_bed_policy_standard_wording,
            ),
        )
        val others = listOf(
            childPolicySection,
            bedPolicySection,
        )

        val breakfastInfo = getBreakfastPolicyInfo(info?.mealBreakfast)

        val petsAndGuideDogsInfo = getPetsInfo(info?.petFriendly)

        return HotelPolicyDisplayModel(
            timeInfo = policyTimeInfo,
            breakfastInfo = breakfastInfo,
            petsInfoRes = petsAndGuideDogsInfo,
            sectionList = others,
        )
    }

    /**
     * Maps 1 to 11 to their month resources, and every other value, including 12 and out-of-range
     * numbers, to December. Callers pass java.time month values, which run from 1 to 12.
     */
    fun getMonthDisplay(month: Int): Int {
        return when (month) {
            1 -> R.string.hotel_details_month_jan
            2 -> R.string.hotel_details_month_feb
            3 -> R.string.hotel_details_month_mar
            4 -> R.string.hotel_details_month_apr
            5 -> R.string.hotel_details_month_may
            6 -> R.string.hotel_details_month_jun
            7 -> R.string.hotel_details_month_jul
            8 -> R.string.hotel_details_month_aug
            9 -> R.string.hotel_details_month_sep
            10 -> R.string.hotel_details_month_oct
            11 -> R.string.hotel_details_month_nov
            else -> R.string.hotel_details_month_dec
        }
    }


    /**
     * Computes a package's price block, with each amount scaled by the room count. The original
     * price is always the markup price. The discounted price is the gross after-tax HKD total,
     * falling back to the markup price when that total is missing or unparsable. Markup 1000,
     * after-tax "900.50", 2 rooms and 3 nights give original "2,000", discounted "1,801" and an
     * average of 1801.00 / 3 → 600.33 → "600.33".
     */
    fun getRoomRatePriceInfo(
        roomStay: RoomStayWithMarkupPrice,
        nights: Long,
        rebatePercent: String?,
        numberOfRooms: Int,
    ): RoomPackagePriceInfo {
        val total = roomStay.roomStay.roomRates?.roomRate?.rates?.rate?.total
        val originalPriceBigDecimal = total?.amountAfterTaxGrossHKD
            ?.toBigDecimalOrNull()
            ?: roomStay.markupPrice
        val discountedPriceBigDecimal = originalPriceBigDecimal.multiply(BigDecimal.valueOf(numberOfRooms.toLong()))

        val originalPriceText = getTwoDecimals(roomStay.markupPrice.multiply(BigDecimal.valueOf(numberOfRooms.toLong())))
        val discountedPriceText = getTwoDecimals(discountedPriceBigDecimal)

        val averagePriceText = calculateAveragePrice(
            nights = nights,
            total = (total?.amountAfterTaxGrossHKD?.toBigDecimalOrNull() ?: roomStay.markupPrice)
                .multiply(BigDecimal.valueOf(numberOfRooms.toLong())),
        )

        // The rebate is computed as a Float and floored to a whole amount: 1801 at 5% → 90.05 →
        // 90.0 → "90.00". A rebate percent that is not an integer leaves the rebate null.
        val dollarRebateData = rebatePercent?.toIntOrNull()?.let { rebate ->
            val percent = floor(discountedPriceBigDecimal.toFloat() * rebate / 100)
            RoomPackageMallDollarRebate(
                percentage = rebate,
                amount = "${getTwoDecimals(percent.toString(), false)}",
            )
        }

        // The JPY and before-tax totals have no fallback. When they are missing they format to "",
        // which also leaves the tax line of the selected-room details blank.
        val discountedPriceInJpy = total?.amountAfterTaxGrossJPY
            ?.toBigDecimalOrNull()
            ?.multiply(BigDecimal.valueOf(numberOfRooms.toLong()))
        val discountedPriceInJpyText = getTwoDecimals(discountedPriceInJpy)
        val discountedPriceBeforeTax = total?.amountBeforeTaxGrossHKD
            ?.toBigDecimalOrNull()
            ?.multiply(BigDecimal.valueOf(numberOfRooms.toLong()))
        val discountedPriceBeforeTaxText = getTwoDecimals(discountedPriceBeforeTax)

        return RoomPackagePriceInfo(
            nightCount = nights,
            originalPrice = originalPriceText,
            discountedPrice = discountedPriceText,
            averagePrice = averagePriceText,
            mallDollarRebate = dollarRebateData,
            discountedPriceInJPY = discountedPriceInJpyText,
            discountedPriceBeforeTax = discountedPriceBeforeTaxText,
        )
    }

    /**
     * Rebuilds the chosen package for the detail view. Nights are recomputed from the search dates
     * instead of being taken from the package's own nightCount. When packageId matches no package,
     * packageOverview is null, the facility list is empty and every price text is "", but the room
     * overview still shows.
     */
    fun getSelectedRoomDetailsDisplayModel(
        packageId: String,
        roomOption: RoomOptionDisplayModel,
        searchCriteria: HotelDetailsSearchCriteria,
    ): RoomDetailsDisplayModel {
        val selectedPackage = roomOption.roomPackageList.find { it.packageId == packageId }
        val packageSelectInfo = selectedPackage?.selectionInfo as? RoomPackageSelectionInfo.NonSelectedRoomPackage
        val priceInfo = packageSelectInfo?.priceInfo

        val nightsInBigDecimal = searchCriteria.startDate.until(searchCriteria.endDate, ChronoUnit.DAYS)
        val nights = nightsInBigDecimal.toInt()

        return RoomDetailsDisplayModel(
            roomOverview = roomOption.overviewInfo,
            packageOverview = selectedPackage?.let {
                getSelectedRoomPackageOverview(
                    model = selectedPackage,
                    adult = searchCriteria.numberOfAdults,
                    child = searchCriteria.childrenDetail.sumOf { it.count ?: 0 },
                )
            },
            roomFacilities = getSelectedRoomFacilities(packageSelectInfo?.facilities),
            roomPriceDetails = getSelectedRoomPriceDetails(
                packageModel = selectedPackage,
                numberOfRooms = packageSelectInfo?.selectedAmount ?: searchCriteria.numberOfRooms,
                nights = nights,
            ),
            roomCheckoutInfo = RoomCheckoutInfo(
                nightCount = nights,
                discountedPrice = getTwoDecimals(priceInfo?.discountedPrice),
                markupPrice = getTwoDecimals(priceInfo?.originalPrice),
            ),
        )
    }

    /**
     * Room facility entries are reduced to their codes and wrapped as HotelFacility, so they go
     * through the same matching as hotel facilities. Sections follow a fixed order: general,
     * bedroom, bathroom, kitchen, living area, media. Empty sections are dropped, so a null
     * facility group gives an empty list.
     */
    fun getSelectedRoomFacilities(facilities: RoomFacilities?): List<HotelFacilitiesDisplayModel> {
        val facilityList = mutableListOf<HotelFacilitiesDisplayModel?>()

        val generals = getHotelFacilitiesDisplayModel(
            filterList = GeneralRoomFilter.entries.toSet(),
            displayTitleRes = R.string.hotel_room_filter_general_header,
            facilityList = facilities?.general?.map {
                HotelFacility(code = it.code)
            },
        )
        facilityList.add(generals)

        val bedroom = getHotelFacilitiesDisplayModel(
            filterList = BedroomRoomFilter.entries.toSet(),
            displayTitleRes = R.string.hotel_room_filter_bedroom_header,
            facilityList = facilities?.bedroom?.map {
                HotelFacility(code = it.code)
            },
        )
        facilityList.add(bedroom)

        val bathroom = getHotelFacilitiesDisplayModel(
            filterList = BathroomRoomFilter.entries.toSet(),
            displayTitleRes = R.string.hotel_room_filter_bathroom_header,
            facilityList = facilities?.bathroom?.map {
                HotelFacility(code = it.code)
            },
        )
        facilityList.add(bathroom)

        val kitchen = getHotelFacilitiesDisplayModel(
            filterList = KitchenRoomFilter.entries.toSet(),
            displayTitleRes = R.string.hotel_room_filter_kitchen_header,
            facilityList = facilities?.kitchen?.map {
                HotelFacility(code = it.code)
            },
        )
        facilityList.add(kitchen)

        val livingArea = getHotelFacilitiesDisplayModel(
            filterList = LivingAreaRoomFilter.entries.toSet(),
            displayTitleRes = R.string.hotel_room_filter_living_area_header,
            facilityList = facilities?.livingArea?.map {
                HotelFacility(code = it.code)
            },
        )
        facilityList.add(livingArea)

        val mediaTechnology = getHotelFacilitiesDisplayModel(
            filterList = MediaTechnologyRoomFilter.entries.toSet(),
            displayTitleRes = R.string.hotel_room_filter_media_header,
            facilityList = facilities?.mediaTechnology?.map {
                HotelFacility(code = it.code)
            },
        )
        facilityList.add(mediaTechnology)

        return facilityList.filterNotNull()
    }

    /**
     * Maps 1 to Monday through 6 to Saturday, and every other value to Sunday, matching java.time
     * DayOfWeek values, where 7 is Sunday.
     */
    fun getWeekdayDisplay(dayOfWeek: Int): Int {
        return when (dayOfWeek) {
            1 -> R.string.hotel_details_weekday_mon
            2 -> R.string.hotel_details_weekday_tue
            3 -> R.string.hotel_details_weekday_wed
            4 -> R.string.hotel_details_weekday_thu
            5 -> R.string.hotel_details_weekday_fri
            6 -> R.string.hotel_details_weekday_sat
            else -> R.string.hotel_details_weekday_sun
        }
    }

    /**
     * Codes compared with GeneralRoomFilter codes to choose the general filter chips. A chip
     * appears only for a code that is listed here and also exists in the enum.
     */
    private val ROOM_FILTERS_GENERAL = listOf("1", "2", "5", "8", "10", "11", "12", "13", "14", "15")

    /**
     * Bathroom chip codes, matched against BathroomRoomFilter codes in the same way.
     */
    private val ROOM_FILTERS_BATHROOM = listOf("7", "8")

    /**
     * Media chip codes, matched against MediaTechnologyRoomFilter codes in the same way.
     */
    private val ROOM_FILTERS_MEDIA_TECH = listOf("4")
}
