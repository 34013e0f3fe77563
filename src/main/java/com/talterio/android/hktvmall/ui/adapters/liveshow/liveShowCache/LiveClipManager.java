package com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache;

import android.content.Context;
import android.net.Uri;

import com.talterio.android.hktvlib.bg.network.HttpClient;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * Utility class responsible for downloading, processing, and caching Live Show HLS (HTTP Live Streaming) clips.
 *
 * <p>It performs the following steps for a given master M3U8 playlist URL:
 * <ol>
 * <li>Downloads the master playlist to find the URL of the **Media Playlist (Chunklist)** containing
 * the actual media segments (*.ts files).</li>
 * <li>Downloads the Chunklist and extracts the last ~10 seconds of media.</li>
 * <li>Caches the processed playlist locally to the application's cache directory.</li>
 * </ol>
 *
 * This manager is a thread-safe **Singleton**.
 */

public class LiveClipManager {

    /** Log tag for debugging. */
    private static final String TAG = "LiveClipManager";
    /** The desired duration of the final clip in seconds. */
    private static final double TARGET_CLIP_DURATION_SECONDS = 10.0;
    /** Application context, used for the cache directory. */
    private final Context applicationContext;
    /** Thread pool for executing network downloads and file operations in the background. */
    private final ExecutorService downloadExecutorService;
    /** HTTP Client used for all playlist downloads. */
    private final OkHttpClient httpClient;

    // --- Singleton Implementation ---
    private static volatile LiveClipManager instance;

    /**
     * Private constructor for the Singleton instance.
     * @param context The application context.
     */

    private LiveClipManager(Context context) {
        // Only the application context is kept, because this singleton outlives any activity or
        // fragment passed in.
        applicationContext = context.getApplicationContext();
        // Up to six clip preparations run at once; further requests wait in the pool's queue.
        downloadExecutorService = Executors.newFixedThreadPool(6);
        // Cloned so the timeout changes below apply only to this manager and leave the shared
        // client untouched.
        this.httpClient = HttpClient.get().clone();
        this.httpClient.setConnectTimeout(30L, TimeUnit.SECONDS);
        this.httpClient.setReadTimeout(30L, TimeUnit.SECONDS);
        this.httpClient.setWriteTimeout(30L, TimeUnit.SECONDS);
    }

    /**
     * Constructs the LiveHub chunklist URL.
     *
     * This method performs three tasks:
     * 1.  **Strips Query Parameters**: Removes all parameters after the '?' (e.g., "?token=...").
     * 2.  **Removes Redirect Path**: Removes the '/redirect' segment from the path (e.g., ".../playlist/redirect" -> ".../playlist").
     * 3.  **Appends Chunklist**: Appends the chunklist path.
     *
     * @param masterUrl   The potentially full, generic HLS URL.
     * @param chunkPath   The path to the chunklist file, extracted from the master playlist.
     * @return The media chunklist URL for a LiveHub stream.
     */
    private String buildLiveHubChunklistUrl(String masterUrl, String chunkPath) {
        // 1. Strip query parameters
        int queryIndex = masterUrl.indexOf('?');
        String cleanUrl = (queryIndex != -1) ? masterUrl.substring(0, queryIndex) : masterUrl;

        // 2. Remove the redirect path segment.
        String urlWithoutRedirect = cleanUrl.replace("/redirect", "");

        // 3. Construct the full chunklist URL.
        return !urlWithoutRedirect.endsWith("/")
                ? urlWithoutRedirect + "/" + chunkPath
                : urlWithoutRedirect + chunkPath;
    }

    /**
     * Filters the segments from the end of the stream until the minimum required
     * clip duration is met. The resulting clip is chronologically ordered.
     */
    private List<MediaSegment> clipSegments(List<MediaSegment> allSegments) {
        // Null or empty input gives an empty, mutable list, so the written playlist then has no
        // segments and a target duration of 0.
        if (allSegments == null || allSegments.isEmpty()) {
            return new ArrayList<>();
        }

        // 1. Reverse a copy of the list to process segments from most to least recent.
        List<MediaSegment> reversedSegments = new ArrayList<>(allSegments);
        Collections.reverse(reversedSegments);
        List<MediaSegment> clippedSegments = new ArrayList<>();
        double currentDuration = 0.0;

        // 2. Accumulate segments backward in time until the duration requirement is met.
        for (MediaSegment segment : reversedSegments) {
            clippedSegments.add(segment);
            currentDuration += segment.duration;
            // The segment that reaches the target is still kept, so the clip can run past 10
            // seconds. Example: durations 4, 4, 4 from the end give 12 seconds in three segments.
            if (currentDuration >= TARGET_CLIP_DURATION_SECONDS) {
                break;
            }
        }

        // 3. Reverse the collected segments back to restore the correct chronological order.
        Collections.reverse(clippedSegments);
        // If the whole playlist is shorter than the target, every segment is returned.
        return clippedSegments;
    }

    /**
     * Creates a new local HLS Media Playlist (.m3u8) in the application's cache directory based
     * the clipped segments.
     * This generated playlist includes a cache buster to prevent stale network/player caching.
     *
     * @return The file URI (`file://`) pointing to the newly created local playlist.
     */
    private Uri createLocalPlaylistFile(List<MediaSegment> clippedSegments, String masterUrl) throws IOException {
        // Create a file name based on the hash of the master URL and the current timestamp.
        String fileName = "clip_" + Math.abs(masterUrl.hashCode()) + "_" + System.currentTimeMillis() + ".m3u8";
        File localPlaylistFile = new File(applicationContext.getCacheDir(), fileName);
        // One value is shared by every segment in this file, so all URLs written for one clip
        // carry the same token.
        final long cacheBuster = System.currentTimeMillis();

        // Write the complete M3U8 playlist structure.
        try (FileOutputStream fos = new FileOutputStream(localPlaylistFile);
             OutputStreamWriter writer = new OutputStreamWriter(fos)) {

            writer.write("#EXTM3U\n");
            writer.write("#EXT-X-VERSION:3\n");

            // Calculate the EXT-X-TARGETDURATION (max segment length rounded up).
            double maxSegmentDuration = 0.0;
            for (MediaSegment segment : clippedSegments) {
                if (segment.duration > maxSegmentDuration) {
                    maxSegmentDuration = segment.duration;
                }
            }
            // HLS requires each segment duration, once rounded, to be no greater than this value.
            // Example: segments of 5.2 and 6.006 give 7.
            writer.write("#EXT-X-TARGETDURATION:" + (int) Math.ceil(maxSegmentDuration) + "\n");

            // Write segment entries with the cache buster token.
            for (MediaSegment segment : clippedSegments) {
                String url = segment.url;
                // Append a cache-busting query parameter to force HLS to fetch a fresh version.
                if (url.contains("?")) {
                    // The URL already has a query, so the token is joined with "&" to keep the
                    // existing parameters.
                    url += "&hktv_cache_bust=" + cacheBuster;
                } else {
                    url += "?hktv_cache_bust=" + cacheBuster;
                }

                // Write the segment information tag and the URL
                writer.write(segment.rawExtInfTag + "\n");
                writer.write(url + "\n");
            }

            // ENDLIST makes the player treat this as a finished clip instead of polling it for new
            // segments like a live stream.
            writer.write("#EXT-X-ENDLIST\n"); // Indicate it's a static playlist (VOD)
        }

        return Uri.fromFile(localPlaylistFile);
    }

    /**
     * Downloads the text content of a playlist URL with a retry mechanism (up to 5 times).
     * Performs network I/O, so it must run on a background thread.
     */
    private String downloadPlaylist(String url) throws SocketTimeoutException {
        LogUtils.d(TAG, "downloadPlaylist: "+"Start to download Playlist，URL = "+url);
        // At most five attempts, with a two-second pause after each failed one except where the
        // fifth throws.
        for (int i = 0; i < 5; i++) {
            try {
                // With OkHttp-style client building, a malformed URL throws
                // IllegalArgumentException, which is not caught here and reaches the caller.
                Request request = new Request.Builder().url(url).build();
                Response response = httpClient.newCall(request).execute();

                // Check for HTTP success code (2xx)
                if (response.isSuccessful() && response.body() != null) {
                    String content =  response.body().string();
                    LogUtils.d(TAG, "downloadPlaylist: "+"Playlist download success，URL = "+url+"，content = "+content);
                    return content;
                }
                // If unsuccessful, treat it as a failure and prepare for retry
                LogUtils.w(TAG, "Download playlist failed with code: " + response.code() + ", retry: " + (i + 1));
                if (i == 4) {
                    // This IOException is caught by the handler below in the same loop, so a fifth
                    // non-2xx response ends in a null return, not a thrown exception.
                    throw new IOException("Failed to download playlist after 5 retries, code: " + response.code());
                }
            } catch (SocketTimeoutException e) {
                // Socket timeout is retried; rethrown on the last attempt
                LogUtils.w(TAG, "Download playlist timed out, retry: " + (i + 1), e);
                if (i == 4) {
                    // Only a timeout on the last attempt is thrown; other failures exhaust the
                    // loop and return null.
                    throw e;
                }
            } catch (IOException e) {
                // Other IOExceptions are logged and the attempt is retried
                LogUtils.e(TAG, "Download playlist failed due to exception: " + e.getMessage());
            }

            // Wait before the next attempt
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                // Restore the interrupt status
                Thread.currentThread().interrupt();
            }
        }
        LogUtils.e(TAG, "downloadPlaylist: "+"download Playlist failed，URL = "+url);
        // Callers must handle null, which means every attempt failed without a final timeout.
        return null;
    }

    /**
     * Parses the master playlist to find the URL of the first media stream's chunklist (.m3u8).
     * Performs network I/O, so it must run on a background thread.
     */
    private String getChunklistUrl(String masterUrl) throws SocketTimeoutException {
        LogUtils.d(TAG, "getChunklistUrl: "+"masterUrl = "+masterUrl);
        String masterPlaylist = downloadPlaylist(masterUrl);
        // A master download failure gives null without any exception.
        if (masterPlaylist == null) return null;

        try (BufferedReader reader = new BufferedReader(new StringReader(masterPlaylist))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // HLS tag for a stream variant
                String trimmedLine = line.trim();
                // Only the first variant is used, so the first stream listed in the master decides
                // the quality of the clip.
                if (trimmedLine.startsWith("#EXT-X-STREAM-INF")) {
                    String chunklistUrl = reader.readLine();
                    // Only the line right after the tag is read as the URI; a blank or tag line
                    // there skips this variant and the search goes on.
                    if (chunklistUrl != null && !chunklistUrl.trim().startsWith("#")) {
                        chunklistUrl = chunklistUrl.trim();
                        // Any URL containing "livehub" uses its own rule, which drops the query
                        // and "/redirect"; all others resolve the path by standard URI rules.
                        if (masterUrl.contains("livehub")) {
                            return buildLiveHubChunklistUrl(masterUrl, chunklistUrl);
                        } else {
                            return resolveStandardUrl(masterUrl, chunklistUrl);
                        }

                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getChunklistUrl error: "+e);
        }

        // Simple check: if master already contains a segment, assume it is the chunklist itself.
        if (!masterPlaylist.contains(".ts")) {
            LogUtils.e(TAG, "getChunklistUrl: "+"Failed to parse Chunklist URL, masterUrl = "+masterUrl);
            return null;
        }

        // The masterUrl already points directly to a chunklist
        return masterUrl;
    }

    /**
     * Singleton access method using double-checked locking.
     * @param context The context used to initialize the Singleton.
     * @return The thread-safe LiveClipManager instance.
     */
    public static LiveClipManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LiveClipManager.class) {
                // The second check stops two threads that passed the first check together from
                // both creating an instance; volatile on instance makes the new object fully
                // visible to other threads.
                if (instance == null) {
                    // Later calls ignore the context, so the first caller fixes the context used
                    // for the life of the process.
                    instance = new LiveClipManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Parses the raw content of a chunklist playlist into a list of MediaSegment objects.
     */
    private List<MediaSegment> parseSegmentsFromPlaylist(String playlistContent, String playlistUrl) throws IOException {
        List<MediaSegment> segments = new ArrayList<>();
        String lastInfTag = null;

        try (BufferedReader reader = new BufferedReader(new StringReader(playlistContent))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Only the most recent EXTINF before a URI line is used; a tag with no URI is
                // replaced by the next one.
                if (line.startsWith("#EXTINF:")) {
                    // Store the raw tag for the next URL line
                    lastInfTag = line;
                } else if (!line.startsWith("#") && !line.isEmpty() && lastInfTag != null) {
                    // This line is the URL for the previously seen #EXTINF tag.
                    try {
                        int commaIndex = lastInfTag.lastIndexOf(',');
                        // Index 8 skips "#EXTINF:". Example: "#EXTINF:6.006,title" gives 6.006. A
                        // tag without a comma makes substring throw, and the segment is skipped
                        // with a warning.
                        double duration = Double.parseDouble(lastInfTag.substring(8, commaIndex));
                        String segmentUrl = resolveStandardUrl(playlistUrl, line);
                        // Segment URIs are always resolved against the chunklist URL, not the
                        // master, even for livehub streams.
                        segments.add(new MediaSegment(duration, segmentUrl, lastInfTag));
                    } catch (Exception e) {
                        LogUtils.w(TAG, "Could not parse segment from: " + lastInfTag + " and " + line);
                    }
                    // Reset for the next segment
                    lastInfTag = null;
                }
            }
        }
        return segments;
    }

    /**
     * Resolves a relative URI against a base URI to get an absolute URL.
     */
    private String resolveStandardUrl(String baseUrl, String relativeUrl) {
        try {
            java.net.URI baseUri = java.net.URI.create(baseUrl);
            // The result is unchanged if relativeUrl is already absolute.
            return baseUri.resolve(relativeUrl).toString();
        } catch (IllegalArgumentException e) {
            // A base or relative string that fails URI parsing is returned as given, so a relative
            // path may pass through unresolved.
            return relativeUrl;
        }
    }

    /**
     * The core public method to initiate the clip preparation process.
     *
     * <p>It executes the entire pipeline in the background:
     * Download Master -> Download Chunklist -> Clip Segments -> Create Local Playlist -> Notify Callback.</p>
     */
    public void prepareClip(String url, final ClipPreparationCallback callback) {
        LogUtils.d(TAG, "prepareClip: "+"maURL = "+url);
        downloadExecutorService.submit(() -> {
            try {
                // 1. Get the URL of the stream's actual media chunklist.
                String chunkListUrl = getChunklistUrl(url);
                LogUtils.d(TAG, "prepareClip: "+"chunkListUrl = "+chunkListUrl);
                if (chunkListUrl == null) {
                    throw new IOException("Failed to get chunkList URL from master playlist.");
                }

                // 2. Download the actual chunklist content.
                String playlistContent = downloadPlaylist(chunkListUrl);

                // 3. Parse all available segments.
                List<MediaSegment> allSegments = parseSegmentsFromPlaylist(playlistContent, chunkListUrl);

                // 4. Filter the segments to meet the 10-second target.
                List<MediaSegment> clippedSegments = clipSegments(allSegments);

                // 5. Create a local playlist file that combines the segments.
                Uri localPlaylistUri = createLocalPlaylistFile(clippedSegments, url);

                // 6. Success: Notify the callback.
                ClipPreparationResult result = new ClipPreparationResult(localPlaylistUri, System.currentTimeMillis());

                // Both callbacks run on a pool thread, not the main thread; callers must switch
                // threads before touching views.
                callback.onClipReady(result);
                LogUtils.d(TAG, "prepareClip: "+"Clip is ready，URL = "+url+"，localPlaylistUri = "+result.localPlaylistUri);
            } catch (Exception e) {
                // 7. Failure: Notify the callback of the error.
                try {
                    // An exception thrown by onClipReady also reaches this handler, so one request
                    // can produce both callbacks.
                    callback.onClipFailed(e);
                    LogUtils.e(TAG, "Clip preparation failed for URL: " + url, e);
                } catch (Exception ex) {
                    // If onClipFailed throws, it is called a second time with that new exception;
                    // a throw here goes to the executor's Future and is not reported.
                    callback.onClipFailed(ex);
                    LogUtils.e(TAG, "prepareClip: "+"Clip failed for，URL = "+url, ex);
                }
            }
        });
    }

    /**
     * Callback interface for reporting the asynchronous result of the clip preparation process.
     */
    public interface ClipPreparationCallback {
        void onClipReady(ClipPreparationResult result);
        void onClipFailed(Exception e);
    }

    /**
     * Represents a single .ts media segment parsed from an HLS media playlist.
     */
    public static class MediaSegment {
        /** Segment length in seconds (from EXTINF tag). */
        final double duration;
        /** The fully resolved, absolute URL of the .ts file. */
        final String url;
        /** The original #EXTINF line (e.g., "#EXTINF:6.006,"). Used to rebuild the local playlist. */
        final String rawExtInfTag;

        MediaSegment(double duration, String url, String rawExtInfTag) {
            this.duration = duration;
            this.url = url;
            this.rawExtInfTag = rawExtInfTag;
        }
    }
}
