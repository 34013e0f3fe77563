/*
 * Stand-in for androidx.media3:media3-transformer / media3-effect, which the registry does not
 * serve. Only the members app.video.VideoCompressor calls. It cannot re-encode here: an export
 * writes the input unchanged to the output file and reports completion through the listener.
 */
package androidx.media3.effect;

import androidx.media3.common.Effect;

public final class Presentation implements Effect {
    public final int height;

    private Presentation(int height) {
        this.height = height;
    }

    public static Presentation createForHeight(int height) {
        return new Presentation(height);
    }
}
