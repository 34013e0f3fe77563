/*
 * Stand-in for androidx.media3:media3-transformer / media3-effect, which the registry does not
 * serve. Only the members app.video.VideoCompressor calls. It cannot re-encode here: an export
 * writes the input unchanged to the output file and reports completion through the listener.
 */
package androidx.media3.transformer;

import androidx.media3.common.MediaItem;

public final class EditedMediaItem {
    public final MediaItem mediaItem;
    public final Effects effects;

    private EditedMediaItem(MediaItem mediaItem, Effects effects) {
        this.mediaItem = mediaItem;
        this.effects = effects;
    }

    public static final class Builder {
        private final MediaItem mediaItem;
        /**
         * Null unless set; the real builder starts at Effects.EMPTY.
         */
        private Effects effects;

        public Builder(MediaItem mediaItem) {
            this.mediaItem = mediaItem;
        }

        public Builder setEffects(Effects effects) {
            this.effects = effects;
            return this;
        }

        public EditedMediaItem build() {
            return new EditedMediaItem(mediaItem, effects);
        }
    }
}
