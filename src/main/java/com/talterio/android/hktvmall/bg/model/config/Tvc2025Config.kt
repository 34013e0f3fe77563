package com.talterio.android.hktvmall.bg.model.config

import java.time.ZonedDateTime
import kotlinx.serialization.Serializable

@Serializable
data class Tvc2025Config(
    val isKeywordSearchVideoEnabled: Boolean = true,
    val isSixTabMenuBarEnabled: Boolean = true,
    val keywordSearchVideo: List<KeywordSearchVideoScheduleItem>?,
    val keywordSearchVideoIntervalInMinutes: Int?,
    val keywordSearchVideoIntervalShowCount: Int?,
) {
    /**
     *  The logic to get current schedule:
     *      - The schedule has started at or before now, or has no start time.
     *      - The schedule has not ended before now, or has no end time.
     *      - The first schedule matching both conditions is returned.
     */
    fun getCurrentKeywordSearchVideo(now: ZonedDateTime):  KeywordSearchVideoScheduleItem?{
        // List order sets priority: the earliest qualifying item wins even when later items also
        // cover now.
        keywordSearchVideo?.forEach { item ->
            if(
                (item.isStarted(now) && item.isEnded(now).not())
                ||
                (item.isStarted(now) && item.endTime == null)
                ||
                (item.startTime == null && item.isEnded(now).not())
                ||
                (item.startTime == null && item.endTime == null)
            ){
                // This return leaves the whole function from inside the inline forEach.
                return item
            }
        }
        // Reached when the list is null, empty, or has no current item.
        return null
    }
}
