package com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache;

import android.net.Uri;

public class ClipPreparationResult {
    /**
     * Holds the result of a successfully prepared clip: the URI of the local playlist and the time
     * it was created.
     */

        public final Uri localPlaylistUri;
        /**
         * Milliseconds since the epoch, set right after the playlist file is written.
         */
        public final long creationTimestamp;

        public ClipPreparationResult(Uri localPlaylistUri, long creationTimestamp) {
            this.localPlaylistUri = localPlaylistUri;
            this.creationTimestamp = creationTimestamp;
        }
}
