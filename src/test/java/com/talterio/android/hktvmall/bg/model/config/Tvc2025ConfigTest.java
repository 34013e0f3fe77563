package com.talterio.android.hktvmall.bg.model.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talterio.android.hktvmall.main.JsonCreator;

import java.time.ZonedDateTime;

import org.junit.Test;

public class Tvc2025ConfigTest {

    /**
     * The items are checked in list order. The last has no start or end and so covers every
     * moment, but it is chosen only when no earlier item covers it.
     */
    private static final String JSON = "{\"keywordSearchVideo\":["
            + "{\"startTime\":\"2026-01-01T00:00:00+08:00\",\"endTime\":\"2026-01-31T23:59:59+08:00\",\"videoUrl\":\"ended.mp4\",\"seeMoreUrl\":null},"
            + "{\"startTime\":\"2026-02-01T00:00:00+08:00\",\"endTime\":\"2026-02-28T23:59:59+08:00\",\"videoUrl\":\"february.mp4\",\"seeMoreUrl\":null},"
            + "{\"startTime\":null,\"endTime\":null,\"videoUrl\":\"always.mp4\",\"seeMoreUrl\":null}],"
            + "\"keywordSearchVideoIntervalInMinutes\":30,\"keywordSearchVideoIntervalShowCount\":2}";

    /** The config document's schedule decodes, and the first item that covers the moment is the one shown. */
    @Test
    public void scheduleFromConfigPicksTheFirstItemCoveringNow() {
        Tvc2025Config config = JsonCreator.INSTANCE.defaultJson().decodeFromString(Tvc2025Config.Companion.serializer(), JSON);

        // 10 February lies in both the second item and the open-ended one, and the earlier of the
        // two in the list wins.
        assertEquals("february.mp4", config.getCurrentKeywordSearchVideo(ZonedDateTime.parse("2026-02-10T12:00:00+08:00")).getVideoUrl());
        // Ended at 23:59:59 local time, so one second later only the open-ended item is left.
        assertEquals("always.mp4", config.getCurrentKeywordSearchVideo(ZonedDateTime.parse("2026-03-01T00:00:00+08:00")).getVideoUrl());
        // With every nullable field null there is nothing to pick, and the result is null rather
        // than an exception.
        assertNull(new Tvc2025Config(true, true, null, null, null).getCurrentKeywordSearchVideo(ZonedDateTime.parse("2026-02-10T12:00:00+08:00")));
    }
}
