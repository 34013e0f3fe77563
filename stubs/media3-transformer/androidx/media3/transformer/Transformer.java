/*
 * Stand-in for androidx.media3:media3-transformer / media3-effect, which the registry does not
 * serve. Only the members app.video.VideoCompressor calls. It cannot re-encode here: an export
 * writes the input unchanged to the output file and reports completion through the listener.
 */
package androidx.media3.transformer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Transformer {

    public interface Listener {
        default void onCompleted(Composition composition, ExportResult exportResult) {}

        default void onError(Composition composition, ExportResult exportResult, ExportException exportException) {}
    }

    public static final class Builder {
        private final Context context;
        private final List<Listener> listeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /** The output MIME type; the stand-in keeps the input's encoding. */
        public Builder setVideoMimeType(String videoMimeType) {
            return this;
        }

        public Builder addListener(Listener listener) {
            listeners.add(listener);
            return this;
        }

        public Transformer build() {
            return new Transformer(context, listeners);
        }
    }

    private final Context context;
    private final List<Listener> listeners;
    /**
     * Listeners always run on the main looper here, whereas Media3 calls them on the looper of the
     * thread that built the Transformer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile Thread exportThread;

    private Transformer(Context context, List<Listener> listeners) {
        this.context = context;
        this.listeners = listeners;
    }

    /** Copies the item's input to path on a worker thread; listeners hear the outcome on the main thread. */
    public void start(EditedMediaItem editedMediaItem, String path) {
        // Unlike Media3's Transformer, which throws IllegalStateException when an export is
        // already in progress, this stub starts another copy thread on each call.
        Composition composition = new Composition(editedMediaItem);
        Thread thread = new Thread(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(editedMediaItem.mediaItem.localConfiguration.uri);
                 OutputStream out = new FileOutputStream(path)) {
                if (in == null) {
                    throw new java.io.IOException("Cannot open " + editedMediaItem.mediaItem.localConfiguration.uri);
                }
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    out.write(buffer, 0, read);
                }
                handler.post(() -> {
                    for (Listener listener : listeners) {
                        listener.onCompleted(composition, new ExportResult());
                    }
                });
            } catch (Exception e) {
                ExportException exception = new ExportException(e.getMessage(), e);
                handler.post(() -> {
                    for (Listener listener : listeners) {
                        listener.onError(composition, new ExportResult(), exception);
                    }
                });
            }
        });
        exportThread = thread;
        thread.start();
    }

    public void cancel() {
        Thread thread = exportThread;
        if (thread != null) {
            thread.interrupt();
        }
    }
}
