/*
 * Models a page's component list as a closed set of kotlinx.serialization types. The "type" value
 * of a JSON object selects which subclass decodes it, and that subclass then reads its own typed
 * "data" payload alongside a shared background color. Because the hierarchy is sealed, rendering
 * code can match exhaustively with when over Component. Supporting a new kind of component means
 * adding a subclass here with a new serial name. The classes hold no behaviour, and the only state
 * beyond the decoded fields is the generated id.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampResponseBody
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.HotelHotSearchBox
import java.util.UUID
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * A page component. Each subclass is picked by the `type` field when it is (de)serialized.
 * The `id` is optional in the payload and defaults to a random UUID.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@JsonClassDiscriminator("type")
sealed class Component {

    /**
     * This is initialised in the base class body, outside every data class primary constructor. As
     * a result, equals, hashCode and toString ignore it, so two components with identical fields
     * compare equal even when their ids differ. Calling copy() runs this initializer again and
     * yields a fresh UUID. Decoding keeps an id supplied in the payload.
     */
    val id: String = UUID.randomUUID().toString()

    /**
     * Nullable in every subclass except UserOneComponent, which narrows it to a non-null
     * ColorData.
     */
    abstract val bgColor: ColorData?

    abstract val type: String

    /**
     * Most subclasses repeat this shape: type, bgColor and a nullable data with no default value.
     * Because there is no default, the data key must still be present when decoding, even though
     * its value may be null. The constructor does not check that type matches the serial name.
     */
    @Serializable
    @SerialName("CARD_SLIDER")
    data class CardSlider(
        override val type: String,
        override val bgColor: ColorData?,
        val data: CardSliderData?
    ) : Component()

    @Serializable
    @SerialName("COUNT_DOWN_TIMER")
    data class CountDownTimer(
        override val type: String,
        override val bgColor: ColorData?,
        val data: CountDownTimerData?
    ) : Component()

    @Serializable
    @SerialName("COUNTER_SLIDER")
    data class CounterSlider(
        override val type: String,
        override val bgColor: ColorData?,
        val data: CounterSliderData?
    ) : Component()

    /**
     * Both bgColor and data are non-null and have no defaults. A USER_ONE object whose color or
     * data is missing or null therefore fails to decode, rather than producing a partly filled
     * component.
     */
    @Serializable
    @SerialName("USER_ONE")
    data class UserOneComponent(
        override val type: String,
        override val bgColor: ColorData,
        val data: UserOneData
    ) : Component()


    @Serializable
    @SerialName("HERO_BANNER")
    data class HeroBanner constructor(
        override val type: String,
        override val bgColor: ColorData?,
        val data: HeroBannerData?
    ) : Component()

    @Serializable
    @SerialName("HERO_SLIDER")
    data class HeroSlider constructor(
        override val type: String,
        override val bgColor: ColorData?,
        val data: HeroSliderData?
    ) : Component()

    /**
     * Matched by THANKFUL_FLASH_SALE, and its payload reuses FlashSaleRevampResponseBody from the
     * promotion model. Objects tagged plain FLASH_SALE decode into FlashSale further down instead.
     */
    @Serializable
    @SerialName("THANKFUL_FLASH_SALE")
    data class FlashSaleRevamp constructor(
        override val type: String,
        override val bgColor: ColorData?,
        val data: FlashSaleRevampResponseBody?
    ) : Component()

    @Serializable
    @SerialName("HOT_CATEGORIES")
    data class HotCategories(
        override val type: String,
        override val bgColor: ColorData?,
        val data: HotCategoriesData?
    ) : Component()

    @Serializable
    @SerialName("IMAGE_SLIDER")
    data class ImageSlider(
        override val type: String,
        override val bgColor: ColorData?,
        val data: ImageSliderData?
    ) : Component()

    /**
     * This is the only subclass whose data has a default, so a HOTEL_SEARCH object may omit the
     * data key entirely and still decode, with data left null.
     */
    @Serializable
    @SerialName("HOTEL_SEARCH")
    data class HotelHotSearchModel(
        override val type: String,
        override val bgColor: ColorData?,
        val data: HotelHotSearchBox? = null
    ) : Component()

    @Serializable
    @SerialName("KOL_CONTENT_WATERFALL")
    data class KolContentWaterfall(
        override val type: String,
        override val bgColor: ColorData?,
        val data: KolContentWaterfallData?
    ) : Component()

    @Serializable
    @SerialName("LIVE_PRE_ANNOUNCEMENT_REPLAY")
    data class LivePreAnnouncementReplay(
        override val type: String,
        override val bgColor: ColorData?,
        val data: LivePreAnnouncementReplayData?
    ) : Component()

    @Serializable
    @SerialName("LIVE_SHOW_GRID")
    data class LiveShowGrid(
        override val type: String,
        override val bgColor: ColorData?,
        val data: LiveShowGridData?
    ) : Component()


    @Serializable
    @SerialName("MECHANICS_REVIEW")
    data class MechanicsReview(
        override val type: String,
        override val bgColor: ColorData?,
        val data: MechanicsReviewData?,
    ) : Component()

    @Serializable
    @SerialName("PERSONAL_PRICE")
    data class PersonalPrice(
        override val type: String,
        override val bgColor: ColorData?,
        val data: PersonalPriceData?,
    ) : Component()

    @Serializable
    @SerialName("PERSONALIZED_CARD_SLIDER")
    data class PersonalizedCardSlider(
        override val type: String,
        override val bgColor: ColorData?,
        val data: PersonalizedCardSliderData?,
    ) : Component()

    /**
     * RECENTLY_VIEWED objects decode into this class, and its payload type is RecentlyViewedData,
     * not the FeaturedLogoData used by FeaturedLogo.
     */
    @Serializable
    @SerialName("RECENTLY_VIEWED")
    data class RecentlyViewedFeaturedLogo(
        override val type: String,
        override val bgColor: ColorData?,
        val data: RecentlyViewedData?,
    ) : Component()

    @Serializable
    @SerialName("SIMPLIFIED_SKU_CONTENT")
    data class SimplifiedSkuContent(
        override val type: String,
        override val bgColor: ColorData?,
        val data: SimplifiedSkuContentData?,
    ) : Component()

    @Serializable
    @SerialName("SKU_PROMOTION_BOX")
    data class SkuPromotionBox(
        override val type: String,
        override val bgColor: ColorData?,
        val data: SkuPromotionBoxData?,
    ) : Component()

    @Serializable
    @SerialName("SKU_WATERFALL")
    data class SkuWaterfall(
        override val type: String,
        override val bgColor: ColorData?,
        val data: SkuWaterfallData?
    ) : Component()

    @Serializable
    @SerialName("UNLIMITED_SKU_WATERFALL")
    data class UnlimitedSkuWaterfall(
        override val type: String,
        override val bgColor: ColorData?,
        val data: UnlimitedSkuWaterfallData?
    ) : Component()

    @Serializable
    @SerialName("FEATURED_LOGO")
    data class FeaturedLogo(
        override val type: String,
        override val bgColor: ColorData?,
        val data: FeaturedLogoData?
    ) : Component()

    @Serializable
    @SerialName("FEATURED_TEXT")
    data class FeaturedText(
        override val type: String,
        override val bgColor: ColorData?,
        val data: FeaturedTextData?
    ) : Component()

    @Serializable
    @SerialName("FLASH_SALE")
    data class FlashSale(
        override val type: String,
        override val bgColor: ColorData?,
        val data: FlashSaleData?
    ) : Component()

    /**
     * The uplifted businesses are fetched by the page when this component arrives; the component
     * carries no payload of its own.
     */
    @Serializable
    @SerialName("UPLIFT_BUSINESS")
    data class UpliftBusiness(
        override val type: String,
        override val bgColor: ColorData?
    ) : Component()

    /**
     * This is the last subclass that carries a data payload. Vod, below, takes only type and
     * bgColor, so a VOD object needs no data key. Any data key it does include is rejected unless
     * the Json instance ignores unknown keys.
     */
    @Serializable
    @SerialName("VERTICAL_CARD_SLIDER")
    data class VerticalCardSlider(
        override val type: String,
        override val bgColor: ColorData?,
        val data: VerticalCardSliderData?
    ) : Component()

    /** The video list is fetched by the page when this component arrives. */
    @Serializable
    @SerialName("VOD")
    data class Vod(
        override val type: String,
        override val bgColor: ColorData?
    ) : Component()

}
