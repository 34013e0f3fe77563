/*
 * Process-wide holder that passes videos from the rest of the library to the player. Callers stage
 * a share video id, a catwalk url, or a pending playlist with its seek position and mute flag.
 * Each setter broadcasts a numeric event through HKTVLibEvent, and the staged value stays readable
 * until its clear method runs. Separately, the class tracks the playlist now playing and its
 * index, keeping one previous copy of each for fallbackPlayingPlaylist. Static methods build
 * playlists from single videos, dramas and features.
 */
package com.talterio.android.hktvlib.bg.api.ott.helper;

import com.talterio.android.hktvlib.bg.HKTVSingleton;
import com.talterio.android.hktvlib.bg.objects.OTTVideo;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvlib.main.HKTVLibEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for preparing video playlist for video player
 */
public class OTTPlaylistHelper implements HKTVSingleton {

    /**
     * Created lazily by getInstance and set to null by cleanState, so the next getInstance after a
     * clean returns a fresh object with all state empty.
     */
    private static OTTPlaylistHelper instance;

    private String mShareVideoId;

    private String mPendingCatwalkUrl;
    /**
     * List of {@link OTTVideo}
     */
    private List<OTTVideo> mPendingPlaylist;
    private int mPendingSeekPosition;
    private boolean mPendingMute;

    /**
     * List of {@link OTTVideo}
     */
    private List<OTTVideo> mPlayingPlaylist;
    /**
     * Holds the playlist that the last setPlayingPlaylist call replaced; only one level of history
     * is kept.
     */
    private List<OTTVideo> mFallbackPlayingPlaylist;
    private int mPlayingPlaylistIndex;
    /**
     * Tracked separately from the list fallback, so list and index only stay paired when
     * setPlayingPlaylist and setPlayingPlaylistIndex are called together.
     */
    private int mFallbackPlayingPlaylistIndex;

    public static OTTPlaylistHelper getInstance() {
        if (instance == null) instance = new OTTPlaylistHelper();
        return instance;
    }

    private OTTPlaylistHelper() {
        // Registering with HKTVLib is what lets the library later call cleanState on this
        // instance.
        HKTVLib.addSingletons(this);
    }

    @Override
    public void cleanState() {
        // Only the static reference is dropped; the old object keeps its fields but is no longer
        // returned by getInstance.
        instance = null;
    }

    public void playShareVideo(String videoId) {
        mShareVideoId = videoId;
        HKTVLibEvent.getInstance().broadcastEvent(203);
    }

    public void clearShareVideo() {
        mShareVideoId = null;
    }

    public String getShareVideoId() {
        return mShareVideoId;
    }

    /**
     * Play catwalk video
     *
     * @param catwalkUrl catwalk video url
     */
    public void playCatwalk(String catwalkUrl) {
        mPendingCatwalkUrl = catwalkUrl;
        HKTVLibEvent.getInstance().broadcastEvent(202);
    }

    /**
     * Clear catwalk video
     */
    public void clearPendingCatwalk() {
        mPendingCatwalkUrl = null;
    }

    public String getPendingCatwalkUrl() {
        return mPendingCatwalkUrl;
    }

    /**
     * Set pending playlist to player after user open player
     *
     * @param playlist       list of {@link OTTVideo}
     * @param seekPosition   pending seek position
     * @param mute           mute setting
     */
    public void setPendingPlaylist(List<OTTVideo> playlist, int seekPosition, boolean mute) {
        // The list is stored by reference, not copied, so later changes made by the caller show
        // through getPendingPlaylist.
        mPendingPlaylist = playlist;
        mPendingSeekPosition = seekPosition;
        mPendingMute = mute;
        HKTVLibEvent.getInstance().broadcastEvent(201);
    }

    /**
     * Clear pending playlist
     */
    public void clearPendingPlaylist() {
        // Leaves mPendingMute unchanged; the next setPendingPlaylist call overwrites it.
        mPendingPlaylist = null;
        mPendingSeekPosition = 0;
    }

    public List<OTTVideo> getPendingPlaylist() {
        return mPendingPlaylist;
    }

    public int getPendingSeekPosition() {
        return mPendingSeekPosition;
    }

    public boolean getPendingMute() {
        return mPendingMute;
    }

    /**
     * Set current playing playlist
     *
     * @param playlist list of {@link OTTVideo}
     */
    public void setPlayingPlaylist(List<OTTVideo> playlist) {
        // Example: after setting A and then B, the fallback is A; setting C makes the fallback B,
        // and A is dropped.
        mFallbackPlayingPlaylist = mPlayingPlaylist;
        mPlayingPlaylist = playlist;
    }

    public List<OTTVideo> getPlayingPlaylist() {
        return mPlayingPlaylist;
    }

    public void setPlayingPlaylistIndex(int index) {
        mFallbackPlayingPlaylistIndex = mPlayingPlaylistIndex;
        mPlayingPlaylistIndex = index;
    }

    public int getPlayingPlaylistIndex() {
        return mPlayingPlaylistIndex;
    }

    /**
     * Clear current playing playlist
     */
    public void clearPlayingPlaylist() {
        // Indexes are kept, and a later fallbackPlayingPlaylist call restores a null list.
        mPlayingPlaylist = null;
        mFallbackPlayingPlaylist = null;
        HKTVLibEvent.getInstance().broadcastEvent(204);
    }

    public void fallbackPlayingPlaylist() {
        // The fallback fields are not cleared, so repeated calls restore the same list and index
        // each time.
        mPlayingPlaylist = mFallbackPlayingPlaylist;
        mPlayingPlaylistIndex = mFallbackPlayingPlaylistIndex;
        HKTVLibEvent.getInstance().broadcastEvent(204);
    }

    public static List<OTTVideo> videoToPlaylist(OTTVideo video) {
        List<OTTVideo> result = new ArrayList<>();
        result.add(video);
        return result;
    }

    /**
     * Builds the episode list of a level-2 drama, starting at startAfter and including it. Returns
     * an empty list on null input, on any other level, or when startAfter is never found.
     */
    public static List<OTTVideo> dramaToPlaylist(OTTVideo drama, OTTVideo startAfter) {
        List<OTTVideo> result = new ArrayList<>();

        if (drama == null) return result;
        if (startAfter == null) return result;
        if (drama.video_level != 2) return result;

        boolean afterStartAfter = false;

        // get all episodes from start after video
        if (drama.childs != null) {
            // Seasons are visited from the last index to the first, while episodes within a season
            // go in index order. Example: seasons [S1: e1, e2] and [S2: e3, e4] are walked e3, e4,
            // e1, e2, so starting at e4 gives e4, e1, e2.
            for (int seasonIdx = drama.childs.size() - 1; seasonIdx >= 0; seasonIdx--) {
                OTTVideo season = drama.childs.get(seasonIdx);
                if (season.childs != null) {
                    for (int episodeIdx = 0; episodeIdx < season.childs.size(); episodeIdx++) {
                        OTTVideo episode = season.childs.get(episodeIdx);
                        // Matched by video_id. Once a match is found the flag stays true, so every
                        // later episode in the walk is added.
                        if (episode.video_id == startAfter.video_id)
                            afterStartAfter = true;
                        if (afterStartAfter)
                            result.add(episode);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Chooses how to build the playlist from video_level: 2 is treated as a drama, 0 as a single
     * video, and any other level as the list of its direct children.
     */
    public static List<OTTVideo> featureToPlaylist(OTTVideo feature) {
        List<OTTVideo> result = new ArrayList<>();

        if (feature == null) return result;

        if (feature.video_level == 2) {
            // Empty lists and nulls are both checked before childs.get(0).
            if (feature.childs != null && !feature.childs.isEmpty()
                    && feature.childs.get(0) != null
                    && feature.childs.get(0).childs != null && !feature.childs.get(0).childs.isEmpty()
                    && feature.childs.get(0).childs.get(0) != null) {
                // Starts at the first episode of the season at index 0, which the drama walk
                // visits last. Example: seasons [S1: e1, e2] and [S2: e3, e4] give e1, e2.
                result = OTTPlaylistHelper.dramaToPlaylist(feature, feature.childs.get(0).childs.get(0));
            }
        } else if (feature.video_level == 0) {
            result = OTTPlaylistHelper.videoToPlaylist(feature);
        } else {
            // This branch reads feature.childs without a null check, so callers must supply
            // children for levels other than 0 and 2.
            for (int a = 0; a < feature.childs.size(); a++) {
                result.add(feature.childs.get(a));
            }
        }

        return result;
    }
}
