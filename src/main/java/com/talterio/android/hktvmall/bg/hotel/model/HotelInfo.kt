/*
 * Decodes one hotel's descriptive record with kotlinx.serialization, mapping capitalized JSON keys
 * onto Kotlin properties; nested sections such as position, images, facilities and policies are
 * parsed by their own serializable types.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable but has no default, so under default Json settings each key must
 * still appear in the input, even if its value is null.
 */
@Serializable
data class HotelInfo(
	@SerialName("HotelName")
	val hotelName: HotelName?,
	@SerialName("HotelDescription")
	val hotelDescription: String?,
	@SerialName("YearHotelOperations")
	val yearHotelOperations: String?,
	@SerialName("BusinessHoursFrom")
	val businessHoursFrom: String?,
	@SerialName("BusinessHoursTo")
	val businessHoursTo: String?,
	@SerialName("GeneralCheckinTime")
	val generalCheckinTime: String?,
	@SerialName("GeneralCheckoutTime")
	val generalCheckoutTime: String?,
	@SerialName("Position")
	val position: HotelPosition?,
	@SerialName("ImageList")
	val imageList: ImageList?,
	@SerialName("HotelFacilities")
	val hotelFacilities: HotelFacilities?,
	@SerialName("PetFriendly")
	val petFriendly: HotelPetFriendly?,
	@SerialName("MealBreakfast")
	val mealBreakfast: HotelMealBreakfast?,
	@SerialName("FacilityInfo")
	val facilityInfo: HotelFacilityInfo?,
	@SerialName("Policies")
	val policies: HotelPolicies?,
	@SerialName("ContactInfos")
	val contactInfos: HotelContactInfos?,
	@SerialName("TPA_Extensions")
	val tpaExtension: HotelTpaExtensions?
)
