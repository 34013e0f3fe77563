/*
 * Models one entry of a keyword-search video schedule, with its time window and two links, and
 * reports whether the window has started or ended relative to a given instant.
 */
package com.talterio.android.hktvmall.bg.model.config

import com.talterio.android.hktvmall.bg.utils.ZonedDateTimeSerializer
import com.talterio.android.hktvmall.bg.utils.isEqualOrBefore
import java.time.ZonedDateTime
import kotlinx.serialization.Serializable

@Serializable
data class KeywordSearchVideoScheduleItem(
    @Serializable(with = ZonedDateTimeSerializer::class)
    val startTime: ZonedDateTime?,
    @Serializable(with = ZonedDateTimeSerializer::class)
    val endTime: ZonedDateTime?,
    val videoUrl: String?,
    val seeMoreUrl: String?
) {
    /**
     * A null endTime counts as never ended, and ending exactly at now is not ended, because
     * isBefore is strict.
     */
    fun isEnded(now: ZonedDateTime): Boolean = endTime?.isBefore(now) ?: false
    /**
     * A null startTime yields false, so callers must test startTime == null separately.
     */
    fun isStarted(now: ZonedDateTime): Boolean = startTime?.isEqualOrBefore(now) ?: false
}
