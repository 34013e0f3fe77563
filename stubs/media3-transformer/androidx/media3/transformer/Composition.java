/*
 * Stand-in for androidx.media3:media3-transformer / media3-effect, which the registry does not
 * serve. Only the members app.video.VideoCompressor calls. It cannot re-encode here: an export
 * writes the input unchanged to the output file and reports completion through the listener.
 */
package androidx.media3.transformer;

public final class Composition {
    public final EditedMediaItem editedMediaItem;

    Composition(EditedMediaItem editedMediaItem) {
        this.editedMediaItem = editedMediaItem;
    }
}
