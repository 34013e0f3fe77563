package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Decoding picks the subclass whose SerialName equals the JSON "type" value; an unlisted value
 * fails to decode unless the Json instance is configured otherwise.
 */
@Serializable
@JsonClassDiscriminator("type")
sealed class Component {
    // Background colour of the component, may be absent
    abstract val bgColor: ColorData?

    // Discriminator value identifying the kind of component
    abstract val type: String


    /**
     * Each SerialName must match the server's type string exactly, case included, or that
     * component fails to decode.
     */
    @Serializable
    @SerialName("KOL_CONTENT_WATERFALL")
    data class KolContentWaterfall(
        override val type: String,
        override val bgColor: ColorData?,
        val data: KolContentWaterfallData?
    ) : Component()

    /**
     * The payload is nullable, so this component can decode even when "data" is absent.
     */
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
}
