/*
 * Stand-in for androidx.media3:media3-transformer / media3-effect, which the registry does not
 * serve. Only the members app.video.VideoCompressor calls. It cannot re-encode here: an export
 * writes the input unchanged to the output file and reports completion through the listener.
 */
package androidx.media3.transformer;

import androidx.media3.common.Effect;
import androidx.media3.common.audio.AudioProcessor;

import java.util.List;

public final class Effects {
    public final List<AudioProcessor> audioProcessors;
    public final List<Effect> videoEffects;

    public Effects(List<AudioProcessor> audioProcessors, List<Effect> videoEffects) {
        this.audioProcessors = audioProcessors;
        this.videoEffects = videoEffects;
    }
}
