// The constructor taking class annotations is internal to the serialization library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Supplies the polymorphic serializer for the Component hierarchy as a no-argument function, so
 * any caller that expects a serializer factory can use it. The opt-ins are needed because
 * SealedClassSerializer is internal library API and JsonClassDiscriminator is experimental.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object ComponentSerializerFactory : () -> KSerializer<Component> {
    /**
     * Each call builds and returns a new serializer; nothing is cached, so callers that need it
     * often should keep the result.
     */
    override fun invoke(): KSerializer<Component> {
        // The two arrays are paired by position: entry i of subclasses is handled by entry i of
        // subclassSerializers. The constructor rejects arrays of unequal length and rejects two
        // subclass serializers with the same serial name. Any Component subclass that is left out
        // of both arrays cannot be encoded, and its JSON cannot be decoded. With the
        // JsonClassDiscriminator annotation, Json reads the "type" key from the object. For
        // example, if "type" holds the serial name of HeroBanner's descriptor, decoding uses
        // Component.HeroBanner.serializer().
        return SealedClassSerializer(
            serialName = "com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.Component",
            baseClass = Component::class,
            subclasses = arrayOf(
                Component.CardSlider::class,
                Component.CountDownTimer::class,
                Component.CounterSlider::class,
                Component.FeaturedLogo::class,
                Component.FeaturedText::class,
                Component.FlashSale::class,
                Component.FlashSaleRevamp::class,
                Component.HeroBanner::class,
                Component.HeroSlider::class,
                Component.HotCategories::class,
                Component.HotelHotSearchModel::class,
                Component.ImageSlider::class,
                Component.KolContentWaterfall::class,
                Component.LivePreAnnouncementReplay::class,
                Component.LiveShowGrid::class,
                Component.MechanicsReview::class,
                Component.PersonalPrice::class,
                Component.PersonalizedCardSlider::class,
                Component.RecentlyViewedFeaturedLogo::class,
                Component.SimplifiedSkuContent::class,
                Component.SkuPromotionBox::class,
                Component.SkuWaterfall::class,
                Component.UnlimitedSkuWaterfall::class,
                Component.UpliftBusiness::class,
                Component.UserOneComponent::class,
                Component.VerticalCardSlider::class,
                Component.Vod::class,
            ),
            subclassSerializers = arrayOf(
                Component.CardSlider.serializer(),
                Component.CountDownTimer.serializer(),
                Component.CounterSlider.serializer(),
                Component.FeaturedLogo.serializer(),
                Component.FeaturedText.serializer(),
                Component.FlashSale.serializer(),
                Component.FlashSaleRevamp.serializer(),
                Component.HeroBanner.serializer(),
                Component.HeroSlider.serializer(),
                Component.HotCategories.serializer(),
                Component.HotelHotSearchModel.serializer(),
                Component.ImageSlider.serializer(),
                Component.KolContentWaterfall.serializer(),
                Component.LivePreAnnouncementReplay.serializer(),
                Component.LiveShowGrid.serializer(),
                Component.MechanicsReview.serializer(),
                Component.PersonalPrice.serializer(),
                Component.PersonalizedCardSlider.serializer(),
                Component.RecentlyViewedFeaturedLogo.serializer(),
                Component.SimplifiedSkuContent.serializer(),
                Component.SkuPromotionBox.serializer(),
                Component.SkuWaterfall.serializer(),
                Component.UnlimitedSkuWaterfall.serializer(),
                Component.UpliftBusiness.serializer(),
                Component.UserOneComponent.serializer(),
                Component.VerticalCardSlider.serializer(),
                Component.Vod.serializer(),
            ),
            classAnnotations = arrayOf<Annotation>(JsonClassDiscriminator("type")),
        )
    }
}
