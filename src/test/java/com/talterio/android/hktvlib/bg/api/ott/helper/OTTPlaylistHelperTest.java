/*
 * Checks that OTTPlaylistHelper.featureToPlaylist gives an empty playlist for a drama (video_level
 * 2) with missing content at two depths. The first call has no seasons at all; the second has one
 * season (video_level 1) with no episodes.
 */
package com.talterio.android.hktvlib.bg.api.ott.helper;

import static org.junit.Assert.assertTrue;

import com.talterio.android.hktvlib.bg.objects.OTTVideo;

import org.junit.Test;

import java.util.ArrayList;

public class OTTPlaylistHelperTest {

    /** A drama whose season list, or first season's episode list, is empty gives an empty playlist. */
    @Test
    public void dramaWithEmptySeasonsGivesEmptyPlaylist() {
        OTTVideo drama = new OTTVideo();
        drama.video_level = 2;
        drama.childs = new ArrayList<>();
        assertTrue(OTTPlaylistHelper.featureToPlaylist(drama).isEmpty());

        OTTVideo season = new OTTVideo();
        season.video_level = 1;
        season.childs = new ArrayList<>();
        // The season is added to the same list the drama already holds, so the second call sees
        // exactly one empty season.
        drama.childs.add(season);
        assertTrue(OTTPlaylistHelper.featureToPlaylist(drama).isEmpty());
    }
}
