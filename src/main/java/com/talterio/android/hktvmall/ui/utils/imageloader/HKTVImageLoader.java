/*
 * Wraps two image libraries behind static helpers. The Universal Image Loader singleton handles
 * preloading and display into plain ImageViews, and its calls depend on initial having configured
 * that singleton first. Fresco handles SimpleDraweeView display and the one-off fetches that hand
 * back a decoded Bitmap or the disk cache File of a download. Results reach callers only through
 * the small listener interfaces declared here. No instance state is kept: each load builds its own
 * options or request and then hands off to the library's shared loader or pipeline.
 */
package com.talterio.android.hktvmall.ui.utils.imageloader;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.PerformanceUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * All members are static, so the class is used without instances and shares the library singletons
 * that it configures or reads.
 */
public class HKTVImageLoader {
    private static final String TAG = "HKTVImageLoader";

    /**
     * One mebibyte in bytes (1024 * 1024), used to express the cache limits, e.g. 100 * MiB =
     * 104,857,600 bytes, which still fits in an int.
     */
    private static final int MiB = 1048576;

    /**
     * Byte limit handed to the UIL disk cache in initial. It only takes effect if changed before
     * initial runs.
     */
    private static int DISK_CACHE_MAX_SIZE = 100 * MiB;
    /**
     * Cap on the number of files the UIL disk cache keeps, applied alongside the byte limit in
     * initial.
     */
    private static int DISK_CACHE_MAX_FILES = 10000;

    /**
     * Callbacks for the UIL preload overloads. The overload taking an ImageSize reports success
     * through onComplete(), while the URL-only overload reports it through onCompletedWithUrl.
     * Both report cancellation as onFail.
     */
    public interface PreloadListener {
        void onFail();

        void onComplete();

        void onCompletedWithUrl(String url);
    }

    /**
     * Same preload contract, except that success hands over the decoded Bitmap.
     */
    public interface EnhancedPreloadListener {
        void onFail();

        void onComplete(Bitmap bitmap);

        void onCompletedWithUrl(String url);
    }

    /**
     * Used by the Fresco-based bitmap loaders. The Bitmap passed to onComplete is backed by a
     * Fresco reference that is released right after the callback returns, so callers should copy
     * it if they need it later.
     */
    public interface LoadBitmapListener {
        void onFail();

        void onComplete(Bitmap bitmap);
    }

    /**
     * Receives the file from Fresco's main disk cache that holds the encoded bytes of the
     * requested image.
     */
    public interface LoadAndSaveGifListener {
        void onComplete(File file);
    }

    /**
     * Listener for the SimpleDraweeView overload. Its String argument is filled with the
     * controller id that Fresco passes to the controller listener, not with the URL given to
     * loadImage.
     */
    public interface DraweeViewImageListener {
        void onImageFailed(String url);

        void onImageLoaded(String url, ImageInfo info);
    }

    /**
     * Receives the disk cache file for a request once the decoded image is a static bitmap.
     */
    public interface LoadImageByFrescoCache {
        void onComplete(File file);
    }

    /**
     * Loads and decodes via UIL with no view attached. The ImageSize is the decode target, and the
     * configuration's default display options apply. Success calls onComplete() without handing
     * over the bitmap.
     */
    public static void preload(final String url, ImageSize options, final PreloadListener listener) {
        ImageLoader.getInstance().loadImage(url, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A null listener is allowed; the load still runs and fills the caches.
                if (listener != null) {
                    listener.onFail();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }

    /**
     * Identical to the overload above, except that the decoded bitmap from onLoadingComplete is
     * forwarded to the listener.
     */
    public static void preload(final String url, ImageSize options, final EnhancedPreloadListener listener) {
        ImageLoader.getInstance().loadImage(url, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    listener.onFail();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null) {
                    listener.onComplete(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }

    /**
     * No target size is passed, so UIL picks the decode size itself. On success the URI that UIL
     * reports is handed back, which lets one listener tell apart several preloads.
     */
    public static void preload(final String url, final PreloadListener listener) {
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    listener.onFail();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null) {
                    listener.onCompletedWithUrl(imageUri);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }

    /**
     * width and sizeRef are passed to UIL as drawable resource ids, and Integer.MIN_VALUE means
     * none. For example, loadImage(u, v, MIN_VALUE, r, true) shows no placeholder while loading
     * and shows r when u is empty or the load fails.
     */
    public static void loadImage(String url, final ImageView imageView, int width, int sizeRef, boolean cache) {
        DisplayImageOptions.Builder cb = new DisplayImageOptions.Builder();
        // Clears the view's current image before the new load starts, so a recycled view does not
        // keep showing the previous picture.
        cb.resetViewBeforeLoading(true);
        // The single cache flag drives both the memory and the disk cache, so they are always on or off together.
        cb.cacheInMemory(cache);
        cb.cacheOnDisk(cache);
        // Power-of-two subsampling plus RGB_565 halves the memory per pixel compared to ARGB_8888,
        // with no alpha channel. A 1000x1000 image takes 2,000,000 bytes instead of 4,000,000.
        cb.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
        cb.bitmapConfig(Bitmap.Config.RGB_565);

        if (width != Integer.MIN_VALUE) {
            cb.showImageOnLoading(width);
        }

        // The same sizeRef feeds both the empty-URI and the failure image. Both are skipped together when it is MIN_VALUE.
        if (sizeRef != Integer.MIN_VALUE) {
            cb.showImageForEmptyUri(sizeRef);
        }

        if (sizeRef != Integer.MIN_VALUE) {
            cb.showImageOnFail(sizeRef);
        }

        DisplayImageOptions options = cb.build();

        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void loadImage(String url, final ImageView imageView, int width, int sizeRef, int cornerRadius, boolean cache) {
        DisplayImageOptions.Builder cb = new DisplayImageOptions.Builder();
        cb.resetViewBeforeLoading(true);
        cb.cacheInMemory(cache);
        cb.cacheOnDisk(cache);
        cb.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
        cb.bitmapConfig(Bitmap.Config.RGB_565);

        // In this overload, width goes to the fade-in displayer and is not guarded by the MIN_VALUE check.
        // Instead sizeRef is the loading image and cornerRadius the empty-URI and failure image.
        cb.displayer(new FadeInBitmapDisplayer(width));

        if (sizeRef != Integer.MIN_VALUE) {
            cb.showImageOnLoading(sizeRef);
        }

        if (cornerRadius != Integer.MIN_VALUE) {
            cb.showImageForEmptyUri(cornerRadius);
        }

        if (cornerRadius != Integer.MIN_VALUE) {
            cb.showImageOnFail(cornerRadius);
        }

        DisplayImageOptions options = cb.build();

        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * A null view returns at once. Resource ids of 0 or less leave that slot of the hierarchy
     * untouched. The hierarchy belongs to the view, so images set by earlier calls stay in place.
     */
    public static void loadImage(final String url, final SimpleDraweeView draweeView, int failureImageResId, int retryImageResId, int placeholderImageResId, boolean fadeEnabled, DraweeViewImageListener listener) {
        if (draweeView == null) {
            return;
        }

        // The hierarchy is changed in place and then set back on the view.
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        if (retryImageResId > 0) {
            hierarchy.setRetryImage(retryImageResId);
        }
        if (placeholderImageResId > 0) {
            hierarchy.setPlaceholderImage(placeholderImageResId);
        }
        if (failureImageResId > 0) {
            hierarchy.setFailureImage(failureImageResId);
        }
        draweeView.setHierarchy(hierarchy);

        // An empty or null URL returns after the hierarchy update without installing a controller,
        // so a reused view keeps whatever controller and image it already had.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // No resize options or other settings are added, so Fresco decodes the image without
        // downsampling it.
        ImageRequest imageRequest = ImageRequestBuilder.fromRequest(ImageRequest.fromUri(url))
                .build();

        draweeView.setController(
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setControllerListener(
                                new BaseControllerListener<ImageInfo>() {

                                    private boolean failedImage = false;

                                    @Override
                                    public void onFinalImageSet(
                                            String id,
                                            ImageInfo imageInfo,
                                            Animatable anim) {
                                        super.onFinalImageSet(id, imageInfo, anim);
                                        // Runs for intermediate and final images alike, so the
                                        // view gets its proportions from the first image that
                                        // arrives.
                                        updateViewSize(imageInfo);

                                        if (listener != null) {
                                            listener.onImageLoaded(id, imageInfo);
                                        }
                                    }

                                    @Override
                                    public void onIntermediateImageSet(
                                            String id, ImageInfo imageInfo) {
                                        super.onIntermediateImageSet(id, imageInfo);
                                        updateViewSize(imageInfo);
                                    }

                                    // Derives the aspect ratio from the image when the view has none set
                                    private void updateViewSize(ImageInfo imageInfo) {
                                        // The view's aspect ratio is 0 or less until something
                                        // sets it. Once it has been set from an image, later
                                        // images never change it.
                                        if (imageInfo != null && draweeView.getAspectRatio() <= 0) {
                                            int w = imageInfo.getWidth();
                                            int h = imageInfo.getHeight();
                                            // The 1.0f factor forces float division: 800x600 gives
                                            // 1.333f, whereas integer division would give 1.
                                            draweeView.setAspectRatio(w * 1.0f / h);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String id, Throwable throwable) {
                                        super.onFailure(id, throwable);
                                        if (listener != null) {
                                            listener.onImageFailed(id);
                                        }
                                    }
                                })
                        .setAutoPlayAnimations(fadeEnabled)
                        .build());
    }


    /**
     * Fetches a decoded image from Fresco at high priority. FULL_FETCH allows a network download
     * when the caches miss. Results arrive through UiThreadImmediateExecutorService, so the
     * callbacks run on the main thread.
     */
    public static void loadImage(Context context, String url, final LoadBitmapListener loadBitmapListener) {
        ImageRequestBuilder bd = ImageRequestBuilder.fromRequest(ImageRequest.fromUri(url));
        bd.setRequestPriority(Priority.HIGH);
        ImageRequest imageRequest = bd.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).build();
        DataSource dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context, ImageRequest.RequestLevel.FULL_FETCH);
        dataSource.subscribe(new BaseDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(DataSource dataSource) {
                        // Intermediate (progressive) results are ignored; only the final result is
                        // handled.
                        if (!dataSource.isFinished()) {
                            return;
                        }
                        CloseableReference result = (CloseableReference) dataSource.getResult();
                        if (result != null) {
                            try {
                                CloseableImage pic = (CloseableImage) result.get();
                                if (pic instanceof CloseableBitmap) {
                                    Bitmap bitmap = ((CloseableBitmap) pic).getUnderlyingBitmap();
                                    // The listener is called only for a CloseableBitmap image with a
                                    // non-null bitmap. Other image types and exceptions never reach
                                    // it. A fetch failure is reported through onFail.
                                    if (loadBitmapListener != null && bitmap != null) {
                                        loadBitmapListener.onComplete(bitmap);
                                    }
                                }

                            } catch (Exception e) {

                            } finally {
                                // Releases the reference to the decoded image. Without this,
                                // Fresco could not reclaim the memory held by the reference.
                                CloseableReference.closeSafely(result);
                            }
                        }

                    }

                    @Override
                    protected void onFailureImpl(DataSource dataSource) {
                        if (loadBitmapListener != null) {
                            loadBitmapListener.onFail();
                        }
                    }
                }, UiThreadImmediateExecutorService.getInstance()
        );
    }

    /**
     * First decodes through the pipeline, which makes sure the image was fetched, then looks up
     * the encoded file in Fresco's main disk cache. A null listener throws inside the try and is
     * absorbed there.
     */
    public static void loadImage(Context context, String url, final LoadImageByFrescoCache loadImageByFrescoCache) {
        ImageRequestBuilder bd = ImageRequestBuilder.fromRequest(ImageRequest.fromUri(url));
        bd.setRequestPriority(Priority.HIGH);
        final ImageRequest imageRequest = bd.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).build();
        DataSource dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context, ImageRequest.RequestLevel.FULL_FETCH);
        dataSource.subscribe(new BaseDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(DataSource dataSource) {
                        if (!dataSource.isFinished()) {
                            return;
                        }
                        CloseableReference result = (CloseableReference) dataSource.getResult();
                        if (result != null) {
                            try {
                                CloseableImage pic = (CloseableImage) result.get();
                                if (pic instanceof CloseableBitmap) {
                                    // The file is looked up from the disk cache under the key of
                                    // the same request. The listener is called only for a CloseableBitmap
                                    // image, and any exception, such as a missing entry, ends the
                                    // callback silently.
                                    CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
                                    FileBinaryResource resource = (FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                                    File file = resource.getFile();
                                    loadImageByFrescoCache.onComplete(file);
                                }

                            } catch (Exception e) {

                            } finally {
                                CloseableReference.closeSafely(result);
                            }
                        }

                    }

                    @Override
                    protected void onFailureImpl(DataSource dataSource) {

                    }
                }, UiThreadImmediateExecutorService.getInstance()
        );
    }

    /**
     * Unlike the cache-file loader above, there is no CloseableBitmap check. An animated GIF
     * decodes to an image type other than CloseableBitmap, and it still reaches the disk cache
     * lookup here.
     */
    public static void loadGifImage(Context context, String url, final LoadAndSaveGifListener loadAndSaveGifListener) {
        ImageRequestBuilder bd = ImageRequestBuilder.fromRequest(ImageRequest.fromUri(url));
        bd.setRequestPriority(Priority.HIGH);
        final ImageRequest imageRequest = bd.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).build();
        DataSource dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context, ImageRequest.RequestLevel.FULL_FETCH);
        dataSource.subscribe(new BaseDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(DataSource dataSource) {
                        if (!dataSource.isFinished()) {
                            return;
                        }
                        CloseableReference result = (CloseableReference) dataSource.getResult();
                        if (result != null) {
                            try {
                                CloseableImage pic = (CloseableImage) result.get();
                                // The key comes from the same request object that was fetched, so
                                // it matches the entry that the pipeline wrote to disk.
                                CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
                                FileBinaryResource resource = (FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                                File file = resource.getFile();
                                // A missing cache entry makes resource null. The resulting
                                // exception is absorbed below, and the listener is not called.
                                loadAndSaveGifListener.onComplete(file);

                            } catch (Exception e) {

                            } finally {
                                CloseableReference.closeSafely(result);
                            }
                        }

                    }

                    @Override
                    protected void onFailureImpl(DataSource dataSource) {

                    }
                }, UiThreadImmediateExecutorService.getInstance()
        );
    }

    /**
     * Uses loadImage rather than displayImage, so UIL is not tied to the view and shows no
     * placeholder. The bitmap is set when loading completes, and a failure leaves the view
     * unchanged. If the view is reused, an earlier, slower load can still set its bitmap after a
     * later one.
     */
    public static void loadImageSimple(String url, final ImageView imageView, boolean cache) {
        DisplayImageOptions.Builder cb = new DisplayImageOptions.Builder();
        cb.resetViewBeforeLoading(true);
        cb.cacheInMemory(cache);
        cb.cacheOnDisk(cache);
        cb.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
        cb.bitmapConfig(Bitmap.Config.RGB_565);

        DisplayImageOptions options = cb.build();

        ImageLoader.getInstance().loadImage(url, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);

                if (imageView != null) {
                    imageView.setImageBitmap(loadedImage);
                }
            }
        });
    }

    /**
     * BaseBitmapDataSubscriber ignores results that are not finished and passes only the
     * underlying bitmap. That bitmap is valid only during the callback, because the subscriber
     * releases the reference afterwards.
     */
    public static void loadImageWithBitmap(Context context, String url, final LoadBitmapListener loadBitmapListener) {
        ImageRequestBuilder bd = ImageRequestBuilder.fromRequest(ImageRequest.fromUri(url));
        bd.setRequestPriority(Priority.HIGH);
        ImageRequest imageRequest = bd.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).build();
        DataSource dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context, ImageRequest.RequestLevel.FULL_FETCH);
        // Here BaseBitmapDataSubscriber supplies the Bitmap directly, and failure is forwarded to onFail, unlike the
        // file-based BaseDataSubscriber loaders above.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onFailureImpl(DataSource dataSource) {
                if (loadBitmapListener != null) {
                    loadBitmapListener.onFail();
                }
            }

            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // A null bitmap occurs when the decoded image is not a static bitmap, such as an
                // animated image, and it is reported as onFail.
                if (loadBitmapListener != null)
                    if (bitmap != null) {
                        loadBitmapListener.onComplete(bitmap);
                    } else {
                        loadBitmapListener.onFail();
                    }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * The flags mean that loads keep running during normal scrolling and pause only while a list
     * is flinging. A new listener instance is created on every call.
     */
    public static PauseOnScrollListener getPauseOnScrollListener() {
        return new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
    }

    /**
     * Configures the shared UIL singleton. It must run before any UIL-based method here. A second
     * call keeps the first configuration, because ImageLoader.init does not re-initialize until
     * destroy() has been called.
     */
    public static void initial(Application application) {
        // The index selects the thread count and memory cache size through the exact matches
        // below. Any value other than 1002 to 1005 keeps one thread and memory size 0.
        int deviceQuality = PerformanceUtils.getDevicePerformanceIndex();

        // Higher performance index gets more loader threads and a larger memory cache
        int threadPoolSize = 1;

        // Traced values: 1005 gives 3 threads and 48 MiB, 1004 gives 2 and 24 MiB, 1003 gives 2
        // and 12 MiB, and 1002 gives 1 thread and size 0.
        if (deviceQuality == 1005) {
            threadPoolSize = 3;
        }
        if (deviceQuality == 1004) {
            threadPoolSize = 2;
        }
        if (deviceQuality == 1003) {
            threadPoolSize = 2;
        }
        if (deviceQuality == 1002) {
            threadPoolSize = 1;
        }

        // Stays 0 unless one of the three matches below applies, and 0 selects the weak cache
        // further down.
        int memoryCacheSize = 0;

        if (deviceQuality == 1005) {
            // 48 * 1,048,576 = 50,331,648 bytes.
            memoryCacheSize = 48 * MiB;
        }

        if (deviceQuality == 1004) {
            memoryCacheSize = 24 * MiB;
        }

        if (deviceQuality == 1003) {
            memoryCacheSize = 12 * MiB;
        }

        ImageLoaderConfiguration.Builder cb = new ImageLoaderConfiguration.Builder(application);
        // Last-in-first-out ordering runs the most recently queued load tasks first.
        cb.tasksProcessingOrder(QueueProcessingType.LIFO);
        cb.threadPoolSize(threadPoolSize);
        cb.diskCacheSize(DISK_CACHE_MAX_SIZE);
        cb.diskCacheFileCount(DISK_CACHE_MAX_FILES);

        // A size of 0 picks WeakMemoryCache rather than passing 0 as a limit to LruMemoryCache.
        if (memoryCacheSize == 0) {
            cb.memoryCache(new WeakMemoryCache());
        } else {
            cb.memoryCache(new LruMemoryCache(memoryCacheSize));
        }

        // Every HTTP connection that UIL opens for downloads passes through this override, so each
        // image request carries the cookie built below.
        cb.imageDownloader(new BaseImageDownloader(application) {

            @Override
            protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
                HttpURLConnection connection = super.createConnection(url, extra);
                StringBuilder cookieBuilder = new StringBuilder();
                cookieBuilder.append("inapp=true");
                // The extra cookie is added only when the FENCE name is configured and a token
                // package exists. For example, a name f with a member limit level of 2 gives
                // "inapp=true;f=2".
                boolean fencedProductsSameAsVideo = !StringUtils.isNullOrEmpty(HKTVLibHostConfig.FENCE) && TokenUtils.getInstance().getOCCTokenPackage() != null;
                if (fencedProductsSameAsVideo) {
                    cookieBuilder.append(";").append(HKTVLibHostConfig.FENCE).append("=")
                            .append(TokenUtils.getInstance().getOCCTokenPackage().getMemberLimitLevel());
                }
                // setRequestProperty replaces any Cookie value already on the connection, so the
                // header holds exactly the string built here.
                connection.setRequestProperty("Cookie", cookieBuilder.toString());
                return connection;
            }
        });

        ImageLoaderConfiguration config = cb.build();

        ImageLoader.getInstance().init(config);

        // The sizes are logged in bytes. A memory value of 0 means the weak cache was chosen.
        LogUtils.i(TAG, String.format("Memcache Limit: %d , Diskcache Max: %d , Threadpool %d", memoryCacheSize, DISK_CACHE_MAX_SIZE, threadPoolSize));
    }
}
